// Stand-in for the host client: a peer joined (its description is known).
package qnext.client.events;

public class PeerDescriptionEvent extends PeerEvent
{
	public PeerDescriptionEvent(int uid)
	{
		super(uid);
	}
}
