/*
 * Gives the white player's icon a contact popup and a tooltip for the white player's UID, with no
 * single-player check.
 */
package qnext.external.services.backgammon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class WhitePlayerMouseAdapter extends MouseAdapter
{
private FrameLayout
		layout;
		
	WhitePlayerMouseAdapter( FrameLayout layout )
	{
		this.layout = layout;
	}
	/**
	 * Shared by click, press and release so that the popup appears on whichever event the platform
	 * reports as the popup trigger.
	 */
	private void handlePopup( MouseEvent e )
	{		
		if ( e.isPopupTrigger() )
		{
			int uid = Integer.valueOf( layout.game.getWhitePlayerUID()).intValue();
			layout.clientApi.performContactPopup( null, uid, e );
		}
	}
	public final void mouseClicked( MouseEvent e )
	{
		handlePopup( e );
	}
	public final void mousePressed( MouseEvent e )
	{
		handlePopup( e );
	}
	public final void mouseReleased( MouseEvent e )
	{
		handlePopup( e );
	}
	public final void mouseEntered(MouseEvent e) 
	{
		// The tooltip is fetched again on every mouse entry rather than stored.
		layout.whitePlayerIcon.setToolTipText( layout.clientApi.getPeerToolTip( Integer.valueOf( layout.game.getWhitePlayerUID()).intValue() ));
	}
}
