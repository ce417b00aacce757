/*
 * Toggles auto-roll on any action event, unless the local user is only observing the game.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NonObserverActionListener implements ActionListener
{
	private FrameLayout
		layout;
		
	NonObserverActionListener( FrameLayout layout )
	{
		this.layout = layout;
	}
	public final void actionPerformed( ActionEvent e )
	{
		// Observers never switch auto-roll.
		if ( layout.bYouObserver )
			return;
		layout.toggleAutoRoll();
	}	
}
