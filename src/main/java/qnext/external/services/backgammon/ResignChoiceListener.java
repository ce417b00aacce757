/*
 * Turns a resign dialog choice into a broadcast message. Choices 1 to 3 offer to resign for
 * single, double or triple the per-game points via PlResAs_, and choice 4 sends PlMResg_. The
 * user's UID ends each message.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResignChoiceListener implements ActionListener
{
	private FrameLayout
		layout;
		
	ResignChoiceListener( FrameLayout layout )
	{
		this.layout = layout;
	}
	public final void actionPerformed( ActionEvent e )
	{
		String command = e.getActionCommand();
		if ( command.compareTo( "1" ) == 0 )
			layout.messageRunnble.setBroadcastMessage( "PlResAs_" + layout.pointsToString( layout.game.pointsPerGame ) + layout.game.getMyUID());
		else if ( command.compareTo( "2" ) == 0  )
			layout.messageRunnble.setBroadcastMessage( "PlResAs_" + layout.pointsToString( layout.game.pointsPerGame<<1 ) + layout.game.getMyUID());
		else if ( command.compareTo( "3" ) == 0  )
			layout.messageRunnble.setBroadcastMessage( "PlResAs_" + layout.pointsToString( layout.game.pointsPerGame*3 ) + layout.game.getMyUID());
		else if (  command.compareTo( "4" ) == 0  )
			layout.messageRunnble.setBroadcastMessage( "PlMResg_" + layout.game.getMyUID());
		// Runs for every command, so an unrecognized command sends nothing but still hides the
		// panels and the dialog.
		layout.showHidePanels( false);
		layout.dialogResignAsk.hide();
	}
}
