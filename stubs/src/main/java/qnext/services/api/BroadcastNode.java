// Stand-in for the host client: a client's link to its session.
package qnext.services.api;

public interface BroadcastNode
{
	/** Sends the message to the service's server side. */
	void broadcast(String message);
}
