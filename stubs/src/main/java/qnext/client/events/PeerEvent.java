// Stand-in for the host client: an event about a peer.
package qnext.client.events;

public class PeerEvent
{
	private final int uid;

	public PeerEvent(int uid)
	{
		this.uid = uid;
	}

	public int getUID()
	{
		return uid;
	}
}
