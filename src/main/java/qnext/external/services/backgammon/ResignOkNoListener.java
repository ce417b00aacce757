/*
 * Answers an opponent's resign offer: "0" queues PlResOk_ to accept and "1" queues PlResNo_ to
 * refuse. The payload is resignPointsString followed directly by the player's uid, with no
 * separator. Every call clears bDialogResignOkNoActive, so the mouse-release handler stops
 * reshowing the dialog.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResignOkNoListener implements ActionListener{
	private FrameLayout layout = null;

    ResignOkNoListener(FrameLayout layout){
        this.layout = layout;
    }
    
    public final void actionPerformed(ActionEvent actionEvent){
    	String sCmd  = actionEvent.getActionCommand();
        
    	if (sCmd.compareTo("0")==0){
    		String msg= GameDefine.MSG_PLAYER_GAME_RESIGN_OK + layout.resignPointsString + layout.game.getMyUID();
    		layout.messageRunnble.setBroadcastMessage(msg);
        } else if (sCmd.compareTo("1")==0){
        	String msg= GameDefine.MSG_PLAYER_GAME_RESIGN_NO + layout.resignPointsString + layout.game.getMyUID();
        	layout.messageRunnble.setBroadcastMessage(msg);
        }
    	
    	layout.game.bDialogResignOkNoActive = false;
    }
}
