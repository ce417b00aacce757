/*
 * Turns the hiding of the DialogCube alert into a command for that dialog's ActionListener.
 */
package qnext.external.services.backgammon.dialogs;

import com.qnext.skin.SkinFrameListener;

import java.awt.event.ActionEvent;

final class CubeDialogListener implements SkinFrameListener
  {

	private DialogCube cube;

  CubeDialogListener(DialogCube dialogCube)
    {
    cube = dialogCube;
    }

  public final boolean windowHide()
    {

    int status = cube.alertDialog.getStatus();

         // A hide requested with hide(true) is swallowed once, and the flag is cleared here.
         if (cube.hiding)
         {
            cube.hiding = false; 
				return true;
         }

         // Status 0 sends command "0", and 1 or any negative status sends "1"; other values send
         // nothing.
         if (status == 0)
				{
    			cube.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "0"));
				}
			else if (status == 1  ||  status < 0)
				{
    		cube.listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "1"));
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

  public final void  windowShown()
    {
    }

  }
