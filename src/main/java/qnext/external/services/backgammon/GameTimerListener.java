/*
 * Forwards each timer event to the game's timerDown, ignoring events that arrive before a game has
 * been created.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GameTimerListener implements ActionListener
{
	private FrameLayout
		layout;
	GameTimerListener( FrameLayout layout )
	{
		this.layout = layout;
	}
	public final void actionPerformed( ActionEvent e )
	{
		if ( layout.game != null )
			layout.game.timerDown();
	}
}
