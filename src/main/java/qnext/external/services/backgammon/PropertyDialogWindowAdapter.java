/*
 * When the property dialog's skin frame is hidden, refreshes the dialog's controls and returns
 * true.
 */
package qnext.external.services.backgammon;

import com.qnext.skin.SkinFrameAdapter;

final class PropertyDialogWindowAdapter
extends SkinFrameAdapter
{
	private BackgammonPropertyDialog
		dialog;
	PropertyDialogWindowAdapter( BackgammonPropertyDialog dialog )
	{
		this.dialog = dialog;
	}
	public final boolean windowHide()
	{
		dialog.updateControls();
		return true;
	}

}
