/*
 * Drives the board on each timer event. It carries out UI actions that other code requested by
 * setting flags on FrameLayout, clearing each flag as it goes. It then ticks the game's message
 * timer, counts down the pending time, animates the dice and advances dragged and hit checkers.
 * Nothing happens until a game exists.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GameTickListener implements ActionListener
{
	private FrameLayout
		layout;
	GameTickListener( FrameLayout layout )
	{
		this.layout = layout;
	}
	public final void actionPerformed( ActionEvent e )
	{
		if ( layout.game != null )
		{
			if ( layout.pcBraneMovePending )
			{
				// Cleared before broadcasting, so a later tick does not send the same computer
				// move again.
				layout.pcBraneMovePending = false;
				layout.broadcastMove( false, layout.game.getBestMove() );
			}
			if ( layout.bDisplayCubeAskDialog )
			{
				layout.showCubeDialog();
				layout.bDisplayCubeAskDialog = false;
			}
			if ( layout.friendFound )
			{
				layout.friendFound = false;
				layout.updateObserversList();
			}
			if ( layout.bDisplayResignDialog )
			{
				layout.showResignConfirm( layout.sPlayerName, layout.points );
				layout.bDisplayResignDialog = false;
			}				
			if ( layout.bDisplayNewGameDialog )
			{
				layout.showNewMatchDialog( layout.sPropose );
				layout.bDisplayNewGameDialog = false;
			}				
			layout.game.timerMessageTick();
			// Count down the pending time and refresh the board when it runs out
			if ( layout.iPendingTimeLeft > 0 )
			{
				// Example: a value of 3 refreshes the board on the third tick; zero or negative
				// values are left alone.
				--layout.iPendingTimeLeft;
				if ( layout.iPendingTimeLeft == 0 )
					layout.imageBoardPanel.updateUI();
			}
			layout.animateDice();
			layout.advanceDragMove();
			layout.advanceBittenMove();
		}
	}
}
