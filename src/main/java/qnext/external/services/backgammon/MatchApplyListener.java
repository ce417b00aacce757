/*
 * Takes the match settings from the action command and stores them as the layout's
 * BackgammonParameters. When the player may start a game, it also queues PlNewAp_ followed by the
 * settings and then the player's own uid.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MatchApplyListener implements ActionListener{
	private FrameLayout layout = null;

    
    MatchApplyListener(FrameLayout layout){
        this.layout = layout;
    }
    
    public final void actionPerformed(ActionEvent actionEvent){
    	String param = actionEvent.getActionCommand();
		
		// An empty command means no settings were chosen, so nothing is stored or sent.
		if(param.compareTo("") == 0)
			return;
		
		layout.backgammonParameters = new BackgammonParameters(param);
		
		String msg= GameDefine.MSG_PLAYER_NEW_MATCH_APPLY + param +
		layout.game.getMyUID();
		
		// The settings are kept even when this check fails. Only the broadcast depends on the
		// start tool being enabled and the player not observing.
		if(layout.startGameTool.isEnabled()  && !layout.bYouObserver){
			layout.messageRunnble.setBroadcastMessage(msg);	
		}
    }
}
