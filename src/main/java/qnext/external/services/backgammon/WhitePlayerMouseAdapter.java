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
	 * The popup trigger is checked on click, press and release, because Swing reports it on
	 * different events depending on the platform.
	 */
	private void handlePopup( MouseEvent e )
	{		
		if ( e.isPopupTrigger() )
		{
			int uid;
			// Unlike the black player's adapter, there is no single-player check here.
			layout.clientApi.performContactPopup( null, uid = Integer.valueOf( layout.game.getWhitePlayerUID()).intValue(), e );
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
		layout.whitePlayerIcon.setToolTipText( layout.clientApi.getPeerToolTip( Integer.valueOf( layout.game.getWhitePlayerUID()).intValue() ));
	}
}
