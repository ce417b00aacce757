/*
 * Applies incoming game messages one per timer event, taking the next only after the previous
 * parse reported success through bMessageExecuteOK. A PlayCLR_ message switches deferral on. While
 * deferral is on, other messages are parked in pendingMessagesList, except PlayCLR_, BlaName_,
 * PlayAdd_ and PlayDon_, which are still parsed. BlaName_ switches deferral off, after which
 * parked messages are replayed ahead of new ones.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MessagePumpListener implements ActionListener
{
	private FrameLayout
		layout;
	MessagePumpListener( FrameLayout layout )
	{
		this.layout = layout;
	}
	public final void actionPerformed( ActionEvent e )
	{
		if ( layout.game == null )
			return;
		if ( layout.boardReady )
		{
			layout.boardReady = false;
			layout.board2D.setBoardDiagram( false, false, false, true );
			layout.mainPanel.updateUI();
		}
		
		// While deferMessages is clear, deferred messages run before new ones.
		if (!layout.deferMessages )
		{		
			layout.messageIndex = layout.game.pendingMessagesList.getFirstMessageIndex();
			if (  layout.messageIndex >= 0 && layout.bMessageExecuteOK )
			{
				// Cleared before parsing; if parseMessageData returns false, neither list is read
				// again until something else sets the flag.
				layout.bMessageExecuteOK = false;
				String msg = layout.game.pendingMessagesList.getMessage( layout.messageIndex );
				layout.game.pendingMessagesList.delete( layout.messageIndex );
				layout.bMessageExecuteOK=(layout.game.parseMessageData( msg ));
				// Returns so that at most one message is handled per event.
				return;
			}
		}
		layout.messageIndex = layout.game.messagesList.getFirstMessageIndex();
		if ( layout.messageIndex >= 0 && layout.bMessageExecuteOK )
		{
			layout.bMessageExecuteOK = false;
			String msg = layout.game.messagesList.getMessage( layout.messageIndex );
			layout.game.messagesList.delete( layout.messageIndex );
			if ( msg.startsWith( "PlayCLR_" ) )
				layout.deferMessages = true;	
			if ( msg.startsWith( "BlaName_" ) )
				layout.deferMessages = false;
			if (layout.deferMessages && !msg.startsWith( "PlayCLR_" ) && !msg.startsWith( "BlaName_" ) && !msg.startsWith( "PlayAdd_" ) && !msg.startsWith( "PlayDon_" ) )
			{
				layout.game.pendingMessagesList.add( msg );
				// Parking counts as success so that the next message can be taken on a later
				// event.
				layout.bMessageExecuteOK = true;
			}
			else
				layout.bMessageExecuteOK=(layout.game.parseMessageData( msg ));		
		}
	}
}
