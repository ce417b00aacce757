/*
 * Handles the reply to the cube dialog: command "0" queues DoublOK_ and "1" queues PlResCu_, each
 * followed by the player's own uid. Any other command sends nothing, yet every call clears
 * bDialogCubeActive, so the mouse-release handler stops reshowing the dialog.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CubeDialogListener implements ActionListener{
	private FrameLayout layout = null;

    CubeDialogListener(FrameLayout layout){
        this.layout = layout;
    }
    
    public final void actionPerformed(ActionEvent actionEvent){
    	String sCmd  = actionEvent.getActionCommand();
        
    	if (sCmd.compareTo("0")==0){
    		String msg= GameDefine.MSG_PLAYER_DOUBLE_OK + layout.game.getMyUID();
    		layout.messageRunnble.setBroadcastMessage(msg);
        } else if (sCmd.compareTo("1")==0){
        	
        	String msg= GameDefine.MSG_PLAYER_GAME_RESIGN_CUBE + layout.game.getMyUID();
        	layout.messageRunnble.setBroadcastMessage(msg);
        }
    	
    	layout.game.bDialogCubeActive = false;
    }
    
}
