/*
 * Passes the closing of a DialogResignOkNo alert to that dialog's ActionListener as command "0" or
 * "1".
 */
package qnext.external.services.backgammon.dialogs;

import com.qnext.skin.SkinFrameListener;

import java.awt.event.ActionEvent;

final class ResignDialogListener implements SkinFrameListener
  {

	private DialogResignOkNo resignDialog;

  ResignDialogListener(DialogResignOkNo dialog)
  	{
  	resignDialog = dialog;
  	}

  public final boolean windowHide()
    {
    int status = resignDialog.alertDialog.getStatus();
         // A hide started with hide(true) is used up here without notifying, and the flag is reset
         // for the next one.
         if (resignDialog.hiding)
         {
    			resignDialog.hiding = false; 
    			return true;
	   }

         // Status 0 maps to "0", and status 1 or any negative value maps to "1"; any other status
         // sends no event.
         if (status == 0)
				{
    			resignDialog.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "0"));
				}
			else if (status == 1  ||  status < 0)
				{
    			resignDialog.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "1"));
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
