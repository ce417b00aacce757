/*
 * Opens the resign question through the layout on any action, whatever its command.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResignActionListener implements ActionListener{
	private FrameLayout layout = null;
	
	ResignActionListener(FrameLayout layout){
        this.layout = layout;
    }
    
    public final void actionPerformed(ActionEvent actionEvent){
  	  layout.showResignAsk();
    }
}
