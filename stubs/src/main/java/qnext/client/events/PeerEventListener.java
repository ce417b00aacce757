// Stand-in for the host client: receives events about peers.
package qnext.client.events;

public interface PeerEventListener
{
	void updateEvent(PeerEvent event);
}
