/*
 * Shows a warning-icon alert with ok and cancel buttons and reports the choice to an
 * ActionListener through ResignDialogListener. Creating the object shows the alert, and
 * setMessageText rebuilds and reshows it. The listener reads listener, alertDialog and hiding
 * directly.
 */
package qnext.external.services.backgammon.dialogs;

import com.qnext.skin.Skin;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

import qnext.client.dialog.AlertDialog;
import qnext.services.api.ClientAPI;
import qnext.services.api.SkinAPI;

public class DialogResignOkNo
{
  ActionListener listener = null;
  private Skin skin;
  private String messageText = null;
  private JDialog dialog = null;
  AlertDialog alertDialog = null;
  boolean hiding = false;
  private ClientAPI clientApi = null;

	public DialogResignOkNo(ActionListener al, ClientAPI clientApi, SkinAPI skinAPI, String message)
		{
		listener = al;
		this.clientApi = clientApi;
		skin = skinAPI.getSkin();
		messageText = message;
		// The alert appears as soon as the object is constructed.
		createDialog();
		}

  private void createDialog()
  {
    try {
      String title = skin.findStringTableEntry("IDS_BACKGAMMON_QNEXT");
      ImageIcon icon = Skin.findImage("Common.Warning");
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

      // Each new AlertDialog gets its own listener, because setMessageText replaces the dialog.
      alertDialog.addSkinFrameListener(new ResignDialogListener(this));
    } 
    catch(Exception e) {
      // A failure is only printed, which can leave alertDialog null; show and hide check for that.
      e.printStackTrace();
    }

    show();
  }

  public void show() {
    if(alertDialog != null) {
      alertDialog.show();
    }
  }

  public void hide(boolean keepStatus) {
    // keepStatus: the next windowHide does not notify the listener
    hiding = keepStatus; 
    if(alertDialog != null) {
      alertDialog.hide();
    }
  }


  public void setMessageText(String message) {
    messageText = message;
    if(dialog != null){
      dialog.dispose();
    }
    createDialog();
  }

}
