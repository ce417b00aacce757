// Stand-in for the host client: the base of a service's configuration page.
package qnext.services;

import javax.swing.JPanel;

import qnext.services.api.ClientAPI;

/**
 * The host sets {@link #api} (and {@link #data}, empty when nothing is stored) before it calls
 * {@link #initializeConfiguration}.
 */
public class DefaultConfiguration
{
	public ClientAPI api;
	public String data = "";
	public JPanel layoutComponent;

	/** Called when the page is first shown, with the panel the page fills. */
	public boolean initializeConfiguration(JPanel component)
	{
		layoutComponent = component;
		return true;
	}

	public void closeConfiguration()
	{
	}
}
