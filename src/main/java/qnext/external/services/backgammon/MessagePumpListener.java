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
	/**
	 * At most one message runs per event, and only while bMessageExecuteOK is true. The result of
	 * parseMessageData sets that flag again.
	 */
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
		
		// While spareFlag is clear, deferred messages run before new ones.
		if (!layout.spareFlag )
		{		
			layout.spareIndex = layout.game.pendingMessagesList.getFirstMessageIndex();
			if (  layout.spareIndex >= 0 && layout.bMessageExecuteOK )
			{
				layout.bMessageExecuteOK = false;
				String msg = layout.game.pendingMessagesList.getMessage( layout.spareIndex );
				layout.game.pendingMessagesList.delete( layout.spareIndex );
				layout.bMessageExecuteOK=(layout.game.parseMessageData( msg ));
				return;
			}
		}
		layout.spareIndex = layout.game.messagesList.getFirstMessageIndex();
		if ( layout.spareIndex >= 0 && layout.bMessageExecuteOK )
		{
			layout.bMessageExecuteOK = false;
			String msg = layout.game.messagesList.getMessage( layout.spareIndex );
			layout.game.messagesList.delete( layout.spareIndex );
			if ( msg.startsWith( "PlayCLR_" ) )
				layout.spareFlag = true;	
			if ( msg.startsWith( "BlaName_" ) )
				layout.spareFlag = false;
			// "PlayCLR_" starts deferring and "BlaName_" ends it. In between, every message except
			// these two, "PlayAdd_" and "PlayDon_" is moved to pendingMessagesList.
			if (layout.spareFlag && !msg.startsWith( "PlayCLR_" ) && !msg.startsWith( "BlaName_" ) && !msg.startsWith( "PlayAdd_" ) && !msg.startsWith( "PlayDon_" ) )
			{
				layout.game.pendingMessagesList.add( msg );
				// A deferred message counts as success, so the pump keeps running.
				layout.bMessageExecuteOK = true;
			}
			else
				layout.bMessageExecuteOK=(layout.game.parseMessageData( msg ));		
		}
	}
}
