/*
 * Presents an information-icon alert with the given message and ok and cancel buttons, and
 * forwards the answer to an ActionListener through NewMatchDialogListener. That listener reads
 * listener, alertDialog and hiding directly.
 */
package qnext.external.services.backgammon.dialogs;

import com.qnext.skin.Skin;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

import qnext.client.dialog.AlertDialog;
import qnext.services.api.ClientAPI;
import qnext.services.api.SkinAPI;

public class DialogNewMatch
	{
  ActionListener listener = null;
  private Skin skin;
  private String messageText = null;
  private JDialog dialog = null;
  AlertDialog alertDialog = null;
  boolean hiding = false;
  private ClientAPI clientApi = null;

  public DialogNewMatch(ActionListener al, ClientAPI clientApi, SkinAPI skinAPI, String message)
    {
    listener = al;
    this.clientApi = clientApi;
    this.skin = skinAPI.getSkin();
    messageText = message;
    // The dialog is built and shown at once, with no separate show step after construction.
    createDialog();
    }

  private void createDialog()
		{
		try
		  {
		  // Title, icon and button labels all come from the skin, with ok placed before cancel.
		  String title = skin.findStringTableEntry("IDS_BACKGAMMON_QNEXT");
		  ImageIcon icon = Skin.findImage("Common.Information");
		  String[] buttonNames = {skin.findStringTableEntry("ok"), skin.findStringTableEntry("cancel")};
		  dialog = new JDialog();

		  alertDialog = clientApi.createAlertDialog(
		                  dialog,
		                  icon,
		                  "question",
		                  messageText,
		                  title,
		                  buttonNames,
		                  0,
		                  false
		                );

		  alertDialog.addSkinFrameListener(new NewMatchDialogListener(this));
		  }
		catch(Exception e)
		{
		  // A failure is only printed; show and hide then skip a null alertDialog.
		  e.printStackTrace();
		} 
		
		show();
		}
		
	public void show()
 		{
 		if(alertDialog != null)
   		{
   		alertDialog.show();
   		}
 		}

	public void hide(boolean keepStatus)
		{
		// keepStatus: the next windowHide does not notify the listener
		hiding = keepStatus; 
		
		if(alertDialog != null)
			{
     	alertDialog.hide();
         }
		}


	public void setMessageText(String message)
	    {
			messageText = message;
			if(dialog != null)
				{
  	  	// Only the old JDialog is disposed; the replacement gets a fresh NewMatchDialogListener
  	  	// and is shown again.
  	  	dialog.dispose();
	     	}
		
	     createDialog();
	 		}

}
