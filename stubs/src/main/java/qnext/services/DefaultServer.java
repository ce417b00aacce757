// Stand-in for the host client: the base of a service's server side.
package qnext.services;

/**
 * The host sets {@link #api} before it calls {@link #initializeService}.
 */
public class DefaultServer
{
	public ServerAPI api;

	public boolean initializeService(String table, String source)
	{
		return true;
	}
}
