/*
 * Converts the hiding of a DialogNewMatch alert into an ActionEvent for that dialog's listener,
 * unless the hide was requested with keepStatus.
 */
package qnext.external.services.backgammon.dialogs;

import com.qnext.skin.SkinFrameListener;

import java.awt.event.ActionEvent;

final class NewMatchDialogListener implements SkinFrameListener
  {

	private DialogNewMatch newMatchDialog;

  NewMatchDialogListener(DialogNewMatch dialog)
  	{
  	newMatchDialog = dialog;
  	}

  public final boolean windowHide()
    {
    int status = newMatchDialog.alertDialog.getStatus();

    // The flag is cleared, so it suppresses only this one hide.
    if (newMatchDialog.hiding)
    	{
    	newMatchDialog.hiding = false;
    	return true;
    	}

         // Status 0 gives command "0", and status 1 or below zero gives "1"; larger statuses fire
         // nothing.
         if (status == 0)
				{
    			newMatchDialog.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "0"));
				}
			else if (status == 1  ||  status < 0)
				{
    			newMatchDialog.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "1"));
				}

    return true;
    }

  public final void windowHidden()
    {
    }

  public final boolean windowShow()
    {
    return true;
    }

  public final void windowShown()
    {
    }
  }
