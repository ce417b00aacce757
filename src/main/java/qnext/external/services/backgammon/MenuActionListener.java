/*
 * Dispatches menu choices by comparing the action command with localized strings from the current
 * skin, so a command must match the skin's text exactly. Mute and Animation work for everyone.
 * Resign, Play, Double and Auto roll are ignored while bYouObserver is set. The first matching
 * branch wins.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuActionListener implements ActionListener{
	private FrameLayout layout = null;

    MenuActionListener(FrameLayout layout){
        this.layout = layout;
    }
    
    public final void actionPerformed(ActionEvent actionEvent){
    	
    	String sCom = actionEvent.getActionCommand();
    	
    	if (sCom.compareTo(layout.skin.getSkin().findStringTableEntry("IDS.GAME.Mute")) == 0)
    	{
    		layout.toggleSound();
    	}
    	else if (sCom.compareTo(layout.skin.getSkin().findStringTableEntry("IDS.GAME.Animation")) == 0){
    		layout.toggleAnimation();
    	}
    	else if (sCom.compareTo(layout.skin.getSkin().findStringTableEntry("IDS.GAME.Resign")) == 0 && !layout.bYouObserver){
    		layout.showResignAsk();
    	}
    	else if (sCom.compareTo(layout.skin.getSkin().findStringTableEntry("IDS.GAME.Play")) == 0 && !layout.bYouObserver){
    		layout.startGameClicked();
    	}
    	else if (sCom.compareTo(layout.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_DOUBLE")) == 0 && !layout.bYouObserver){
    		layout.doubleClicked();
    	}
    	else if (sCom.compareTo(layout.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_AUTO_ROLL")) == 0 && !layout.bYouObserver){
    		layout.toggleAutoRoll();
    	}
    }
}
