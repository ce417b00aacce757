// Stand-in for the host client: the peer pictures the host offers a service.
package qnext.services.api;

import javax.swing.Icon;

public abstract class BaseAPI
{
	/** The peer's avatar of that size, or null when the peer is unknown. */
	public abstract Icon getPeerAvatar(int uid, int size, boolean online);

	public abstract Icon getPeerAvatar(int uid, int size);

	public abstract Icon getDefaultAvatar(int size);
}
