// Stand-in for the host client: the base of a service's client (one per player window).
package qnext.services;

import javax.swing.JPanel;

import qnext.client.user.PeerServiceDescriptor;
import qnext.services.api.BroadcastNode;
import qnext.services.api.ClientAPI;

/**
 * The host sets {@link #api} before it calls {@link #initializeClient}.
 */
public class DefaultClient
{
	public ClientAPI api;
	public JPanel component;

	public boolean initializeClient(BroadcastNode node, JPanel component, PeerServiceDescriptor descriptor)
	{
		this.component = component;
		return true;
	}

	public void closeClient()
	{
	}
}
