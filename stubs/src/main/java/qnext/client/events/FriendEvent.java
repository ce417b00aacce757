// Stand-in for the host client: a peer left.
package qnext.client.events;

public class FriendEvent extends PeerEvent
{
	public FriendEvent(int uid)
	{
		super(uid);
	}
}
