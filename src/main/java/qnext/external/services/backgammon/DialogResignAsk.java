/*
 * Shows a skinned, non-resizable resign dialog and turns its button presses into ActionEvents for
 * the listener passed in. The constructor builds the dialog, finds three buttons by skin id,
 * labels them with point values for the current cube, attaches a window adapter and makes the
 * dialog visible. The skin later calls parseAction, which maps the pressed button to a command
 * string. show and hide only toggle visibility, and both do nothing if building the dialog failed.
 */
package qnext.external.services.backgammon;

import com.qnext.skin.ApplicationCallback;
import com.qnext.skin.InstanceButton;
import com.qnext.skin.InstanceQuery;
import com.qnext.skin.Skin;
import com.qnext.skin.SkinDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import qnext.services.api.SkinAPI;

/**
 *  Class created to ask for resign mode.
 *
 */

 
public class DialogResignAsk implements ApplicationCallback
{
    private Skin skin;
    private JFrame parentFrame;
    private ActionListener listener;
    private SkinDialog dialog = null;
	private SkinAPI skinApi = null;
    private int cubeValue;
    private InstanceButton cubeButton = null;
    private InstanceButton gammonButton = null;
    private InstanceButton backgammonButton = null;

    
    public DialogResignAsk(ActionListener act, SkinAPI skinAPI, JFrame screen, int cubeVal){
    	   	
        this.skin = skinAPI.getSkin();
        this.skinApi = skinAPI;
        this.parentFrame = screen;
        this.listener = act;
        this.cubeValue = cubeVal;

        try
        {
        	
            // A failure while building the dialog or finding the buttons is only printed. dialog
            // may then be null, which show and hide tolerate.
            dialog = new SkinDialog(skin, this , parentFrame, "BACKGAMMON.RESIGN", "Default.Title", false, null);
            dialog.setResizable(false);
            // find controls and localize texts
            cubeButton = (InstanceButton) dialog.getSkinContentPane().findComponent("BACKGAMMON.RESIGN.Button.Cube", InstanceButton.class);
            gammonButton = (InstanceButton) dialog.getSkinContentPane().findComponent("BACKGAMMON.RESIGN.Button.Gammon", InstanceButton.class);
            backgammonButton = (InstanceButton) dialog.getSkinContentPane().findComponent("BACKGAMMON.RESIGN.Button.Backgammon", InstanceButton.class);
            
            setButtonsText(cubeValue);
            
            dialog.addSkinFrameListener(new ResignAskWindowAdapter(this));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Called from the constructor, so creating the object opens the dialog at once.
        show();
        
   }//constructor

    
    public void show(){
        if(dialog != null)
        {
            dialog.setVisible(true);
        }   	
    }
    
    
    public void hide(){
        if(dialog != null)
        {
            dialog.setVisible(false);
        }   	
    }
    
    
    /**
     * Each label is skin text, a dash, and a multiple of cubeVal: one, two and three times. With
     * cubeVal 2 the buttons end in -2, -4 and -6.
     */
    public void setButtonsText( int cubeVal){
    	
        String cubeText = skinApi.getSkin().findStringTableEntry("IDS_BACKGAMMON_CUBE") + "-" + Integer.toString(cubeVal);
        String gammonText = skinApi.getSkin().findStringTableEntry("IDS_GAMMON") + "-" + Integer.toString(2*cubeVal);
        String backgammonText = skinApi.getSkin().findStringTableEntry("IDS_BACKGAMMON") + "-" + Integer.toString(3*cubeVal);
        
		cubeButton.setText(cubeText);
		gammonButton.setText(gammonText);
		backgammonButton.setText(backgammonText);	} 
    
    
    /**
     * Only action id 3 from the control group named BackgammonResignDlg is handled, and args[2]
     * names the button. Cube, Gammon and Backgammon send "1", "2" and "3", Resign sends "4", and
     * Cancel sends an empty command. Unknown names send nothing. Once the id matches, args must
     * hold at least three entries.
     */
    public void parseAction(InstanceQuery instanceQuery, String[] args, int actionID){
        if(actionID != 3)
            return;

        if(!args[1].equals("BackgammonResignDlg"))
            return;
       
        if(args[2].equals("Cube")) {
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "1"));
        }
        else if(args[2].equals("Gammon")) {
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "2"));
        }
        else if(args[2].equals("Backgammon")) {
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "3"));
        }
        else if(args[2].equals("Cancel")) {
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
        }
        else if(args[2].equals("Resign")) {
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "4"));
        }

    }    
    
}
