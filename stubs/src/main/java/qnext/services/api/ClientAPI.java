// Stand-in for the host client: what the host offers a service's client and configuration page.
package qnext.services.api;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

import qnext.client.dialog.AlertDialog;
import qnext.client.events.PeerEventListener;

public abstract class ClientAPI extends BaseAPI
{
	public SkinAPI skin;

	/** The player's own folder; it ends with a separator. */
	public abstract String getAccountPath();

	public abstract void addEventListener(PeerEventListener listener);

	public abstract void removeEventListener(PeerEventListener listener);

	public abstract String getPeerToolTip(int uid);

	/** The client's own uid. */
	public abstract int getClientThreadID();

	/** The uid of the peer the node belongs to. */
	public abstract int getActiveThreadID(BroadcastNode node);

	/** The peer's node, or null when the peer is not in the session. */
	public abstract PeerNode getNode(int uid);

	/** Shows a small popup naming the contact where the mouse is. */
	public abstract void performContactPopup(Object group, int uid, MouseEvent e);

	public AlertDialog createAlertDialog(JDialog dialog, ImageIcon icon, String type, String message, String title,
			String[] buttons, int defaultButton, boolean modal)
	{
		return new AlertDialog(dialog, icon, type, message, title, buttons, defaultButton, modal);
	}
}
