/*
 * Handles the reply to a new-match offer: "0" queues PlNewAg_ to agree and "1" queues PlNewCa_ to
 * cancel, each followed by the player's own uid. Every call clears bDialogNewMatchActive, so the
 * mouse-release handler no longer reshows the dialog.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewMatchListener implements ActionListener{
	private FrameLayout layout = null;

    NewMatchListener(FrameLayout layout){
        this.layout = layout;
    }
    
    public final void actionPerformed(ActionEvent actionEvent){
    	String sCmd  = actionEvent.getActionCommand();
        
    	if (sCmd.compareTo("0")==0){
    		String msg= GameDefine.MSG_PLAYER_NEW_MATCH_AGREE + layout.game.getMyUID();
    		layout.messageRunnble.setBroadcastMessage(msg);
        } else if (sCmd.compareTo("1")==0){
        	String msg= GameDefine.MSG_PLAYER_NEW_MATCH_CANCEL+ layout.game.getMyUID();
        	layout.messageRunnble.setBroadcastMessage(msg);
        }
    	
    	layout.game.bDialogNewMatchActive = false;
    }
}
