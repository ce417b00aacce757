/*
 * Edits a stored backgammon setup (match points, game type and computer skill) through a dialog
 * laid out by the skin. The constructor decodes the stored string into BackgammonParameters, finds
 * the named controls, fills the combo boxes and copies the values into them with updateControls,
 * then shows the dialog. When the skin reports the OK button to parseAction, the controls are read
 * back into the parameters. The parameters are re-encoded, and the new string goes to the listener
 * as the action command before the dialog hides.
 */
package qnext.external.services.backgammon;

import com.qnext.skin.ApplicationCallback;
import com.qnext.skin.InstanceComboBox;
import com.qnext.skin.InstanceLabel;
import com.qnext.skin.InstanceQuery;
import com.qnext.skin.InstanceTextField;
import com.qnext.skin.Skin;
import com.qnext.skin.SkinDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import qnext.services.api.SkinAPI;

public class BackgammonPropertyDialog implements ApplicationCallback
{
    /**
     * The getters of BackgammonParameters parse its encoded string while the setters change only
     * fields, so new values show through the getters only after toString and stringToData have
     * run.
     */
    private BackgammonParameters parameters = null;

	private InstanceTextField matchPointsField = null;
	private InstanceComboBox gameTypeCombo = null,
                             pcSkillCombo = null;
    private InstanceLabel skillLabel;

    /**
     * The latest encoded setup, the value sent to the listener.
     */
    private String data;

	private Skin skin;
	private JFrame parentFrame;
	private SkinDialog dialog = null;
	private SkinAPI api = null;

	private ActionListener listener;

	/**
	 * Constructor builds the dialog from the stored parameters and displays it.
	 * 
	 * @param listener notified when the parameters are confirmed.
	 * @param aapi the skin interface.
	 * @param strData the stored parameters.
	 * @param parentFrame the frame for the dialog.
	 * @param visible show the computer skill controls.
	 */
	public BackgammonPropertyDialog(ActionListener listener, SkinAPI aapi, String strData, JFrame parentFrame, boolean visible)
	{
        skin = aapi.getSkin();
		this.api = aapi;
		this.parentFrame = parentFrame;
		this.listener = listener;

        // An empty string or one not five characters long leaves the defaults in place: 3 points,
        // type 1 and skill 1 encode as "00311".
        parameters = new BackgammonParameters(strData);
        // Only an empty string is replaced by the encoded defaults; any other input is kept in
        // data as given.
        if(strData.compareTo("") == 0)
        {
            strData = parameters.toString();
        }
        data = strData;

		try
		{
			dialog = new SkinDialog(skin,this,parentFrame,"BACKGAMMON.PROPERTIES","Default.Title",false,null);
			dialog.setResizable(false);

			// Get the dialog controls and populate them
			matchPointsField = (InstanceTextField) dialog.getSkinContentPane().findComponent("BACKGAMMON.PROPERTIES.TextMatchPoints",InstanceTextField.class);
			gameTypeCombo = (InstanceComboBox) dialog.getSkinContentPane().findComponent("BACKGAMMON.PROPERTIES.ComboBox.GameType",InstanceComboBox.class);
            skillLabel = (InstanceLabel) dialog.getSkinContentPane().findComponent("BACKGAMMON.PROPERTIES.Label.ComputerSkill", InstanceLabel.class);
			pcSkillCombo = (InstanceComboBox) dialog.getSkinContentPane().findComponent("BACKGAMMON.PROPERTIES.ComboBox.ComputerSkill",InstanceComboBox.class);

			// Match points are shown without their leading zeros, so "003" becomes 3.
			matchPointsField.setText(Integer.toString(parameters.getMatchPoints()));

            // The order in which items are added fixes the combo indexes that parseAction and
            // updateControls map to the Ind constants, so these lists and those mappings must
            // change together.
            pcSkillCombo.addItem(this.api.getSkin().findStringTableEntry("IDS.GAME.EASY"));
            pcSkillCombo.addItem(this.api.getSkin().findStringTableEntry("IDS.GAME.MEDIUM"));
            pcSkillCombo.addItem(this.api.getSkin().findStringTableEntry("IDS.GAME.HARD"));

            gameTypeCombo.addItem(this.api.getSkin().findStringTableEntry("IDS_BACKGAMMON"));
            gameTypeCombo.addItem(this.api.getSkin().findStringTableEntry("IDS_NACKGAMMON"));
            gameTypeCombo.addItem(this.api.getSkin().findStringTableEntry("IDS_HYPERGAMMON"));
            gameTypeCombo.addItem(this.api.getSkin().findStringTableEntry("IDS_ACEYDEUCY"));
			
			// This runs only after the items exist, so setSelectedIndex has entries to select.
			updateControls();

			dialog.addSkinFrameListener(new PropertyDialogWindowAdapter(this));

		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// The flag controls only the computer skill controls; show always makes the dialog itself
		// visible.
		show(visible);
	}

	/**
	 * Show the dialog; the flag controls the computer skill controls.
	 */
	public void show(boolean visible)
	{
		if(visible)
        {
            pcSkillCombo.setVisible(true);
            skillLabel.setVisible(true);
        }
        else
        {
            pcSkillCombo.setVisible(false);
            skillLabel.setVisible(false);
        }
		if (dialog != null) dialog.setVisible(true);
	}

	/**
	 * Hide the dialog.
	 */
	public void hide()
	{
		if (dialog != null) dialog.setVisible(false);
	}

	/**
	 * Get notification of button push.
	 */
	public void parseAction(InstanceQuery query, String[] parts,int action)
	{
		// parts[1] names the dialog and parts[2] names the button; only the OK button of this
		// dialog is handled.
		if (action!=3) return;
		if (!parts[1].equals("BACKGAMMON.PROPERTIES")) return;

		if (parts[2].equals("ok"))
		{
            String strInputText = matchPointsField.getText();
            try
            {
                int nVal;
                nVal = Integer.parseInt(strInputText, 10);
                // Match points are clamped to 1..128 and the field is corrected, so "200" becomes
                // 128 and "0" becomes 1; at most three digits fit the encoding.
                if(nVal > 128)
                {
                    nVal = 128;
                    matchPointsField.setText(Integer.toString(nVal));
                }
                if(nVal < 1)
                {
                    nVal = 1;
                    matchPointsField.setText(Integer.toString(nVal));
                }
                parameters.setMatchPoints(nVal);
            }
            catch(NumberFormatException e)
            {
                // Text that is not a number puts the current value back in the field and leaves
                // the match points unchanged.
                matchPointsField.setText(Integer.toString(parameters.getMatchPoints()));
            }

                // game type
                if(gameTypeCombo.getSelectedIndex() == 0)
                {
                    parameters.setGameType(Ind.GAME_TIPE_BACKGAMMON);
                }
                else if(gameTypeCombo.getSelectedIndex() == 1)
                {
	                parameters.setGameType(Ind.GAME_TIPE_NACKGAMMON);
                }
                else if(gameTypeCombo.getSelectedIndex() == 2)
                {
	                parameters.setGameType(Ind.GAME_TIPE_HYPERGAMMON);
                }
                else if (gameTypeCombo.getSelectedIndex() == 3)
                {
	                parameters.setGameType(Ind.GAME_TIPE_HOME);
                }
                else
                {
                    parameters.setGameType(Ind.GAME_TIPE_NARDE);
                }

                // computer skill
                if(pcSkillCombo.getSelectedIndex() == 0)
                {
                    parameters.setPCSkill(Ind.PC_SKILL_EASY);
                }
                else if(pcSkillCombo.getSelectedIndex() == 1)
                {
                    parameters.setPCSkill(Ind.PC_SKILL_MEDIUM);
                }
                else
                {
                    parameters.setPCSkill(Ind.PC_SKILL_HARD);
                }
            // The setup is encoded and decoded again so the getters used by updateControls return
            // the new values; for example, 7 points are encoded as "007".
            String strData = parameters.toString();
            parameters.stringToData(strData);

			updateControls();

            data = strData;
            // The listener receives the encoded setup as the action command of this event.
            listener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_FIRST,data));

            hide();
		}
	}

	/**
	 * Update the dialog controls with the current parameters.
	 */
	final void updateControls()
	{
		matchPointsField.setText(Integer.toString(parameters.getMatchPoints()));

		// Each game type maps back to its combo index, and any type not listed here selects index
		// 4.
		if (parameters.getGameType()==Ind.GAME_TIPE_BACKGAMMON) gameTypeCombo.setSelectedIndex(0);
		else if (parameters.getGameType()==Ind.GAME_TIPE_NACKGAMMON) gameTypeCombo.setSelectedIndex(1);
		else if (parameters.getGameType()==Ind.GAME_TIPE_HYPERGAMMON) gameTypeCombo.setSelectedIndex(2);
		else if (parameters.getGameType()==Ind.GAME_TIPE_HOME) gameTypeCombo.setSelectedIndex(3);
        else gameTypeCombo.setSelectedIndex(4);
		
		if (parameters.getPCSkill() == Ind.PC_SKILL_EASY) pcSkillCombo.setSelectedIndex(0);
		else if (parameters.getPCSkill() == Ind.PC_SKILL_MEDIUM) pcSkillCombo.setSelectedIndex(1);
		else pcSkillCombo.setSelectedIndex(2);
	}
}
