/*
 * Forwards every action to the layout's doubleClicked and ignores the command string.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DoubleActionListener implements ActionListener{
	private FrameLayout layout = null;

    
    DoubleActionListener(FrameLayout layout){
        this.layout = layout;
    }
    
    public final void actionPerformed(ActionEvent actionEvent){
    	layout.doubleClicked();
    }
}
