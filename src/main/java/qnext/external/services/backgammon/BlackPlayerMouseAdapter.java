/*
 * Gives the black player's icon a contact popup and a tooltip. In single-player games the popup is
 * suppressed and the tooltip comes from the skin's computer-player string.
 */
package qnext.external.services.backgammon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class BlackPlayerMouseAdapter extends MouseAdapter
{
	private FrameLayout
		layout;
		
	BlackPlayerMouseAdapter( FrameLayout layout)
	{
		this.layout = layout;
	}
	/**
	 * Called from click, press and release because the popup trigger arrives on a different event
	 * depending on the platform; isPopupTrigger lets only that one through.
	 */
	private void handlePopup( MouseEvent e )
	{
		if ( layout.game.bSinglePlayer )
			return;
		if ( e.isPopupTrigger() )
		{
			int uid = Integer.valueOf( layout.game.getBlackPlayerUID()).intValue();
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
		if ( layout.game.bSinglePlayer )
		{
			String tooltip = layout.skin.getSkin().findStringTableEntry( "IDS.GAME.COMPUTER" );
			// If the string table has no entry, the icon keeps whatever tooltip it had before.
			if ( tooltip != null )
				layout.blackPlayerIcon.setToolTipText( tooltip );
			return;
		}
		layout.blackPlayerIcon.setToolTipText( layout.clientApi.getPeerToolTip( Integer.valueOf( layout.game.getBlackPlayerUID()).intValue()));
	}
}
