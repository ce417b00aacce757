// Stand-in for the host client: what the host offers a service's server side.
package qnext.services;

import qnext.services.api.BroadcastNode;

public abstract class ServerAPI
{
	/** The number of joined threads (one per player). */
	public abstract int threadCount();

	/** The uid of joined thread i, in join order. */
	public abstract int getThread(int index);

	/** Sends the message to the client of that uid. */
	public abstract void broadcast(String message, int uid, int flags);

	/** The uid of the peer the node belongs to. */
	public abstract int getActiveThreadID(BroadcastNode node);

	/** The name of the player of that uid. */
	public abstract String getUser(int uid);
}
