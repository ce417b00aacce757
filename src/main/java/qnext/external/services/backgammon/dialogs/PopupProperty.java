/*
 * Builds a skinned context menu, shows it at once at the mouse position, and gives it three game
 * actions and three toggles that reflect current settings and toolbar state. Every item reports to
 * the caller's ActionListener. The PopupProperty is registered as well but ignores events, so the
 * constructor does all the work.
 */
package qnext.external.services.backgammon.dialogs;

import com.qnext.skin.InstanceMenuItem;
import com.qnext.skin.Skin;
import com.qnext.skin.SkinPopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import qnext.external.services.backgammon.FrameLayout;
import qnext.external.services.backgammon.com.Game;
import qnext.services.api.SkinAPI;

public class PopupProperty implements ActionListener
	{
  public PopupProperty(ActionListener listener, SkinAPI skinAPI, MouseEvent e, Game game, FrameLayout frameLayout)
    {
		Skin skin;
		// create popup menu
		SkinPopupMenu skinPopup = new SkinPopupMenu();
		skinPopup.setOpaque(false);
		skinPopup.setBorderPainted(false);
		skin = skinAPI.getSkin();
		// The skin menu initializes the popup before any items are added.
		skin.skinMenu.initializePopup(skinPopup);
		// add popup menu items
		InstanceMenuItem newRound = skin.skinMenu.constructMenuItem("qnservice.MenuItem.backgammon.new_game_icon", null, this, skinPopup, 0);
		// Each item is built with this object as a listener and also gets the caller's listener
		// below.
		InstanceMenuItem resign = skin.skinMenu.constructMenuItem("qnservice.MenuItem.backgammon.resign_icon", null, this, skinPopup, 0);
		InstanceMenuItem contDouble = skin.skinMenu.constructMenuItem("qnservice.MenuItem.backgammon.double_icon", null, this, skinPopup, 0);
		// A separator divides the action items above from the toggle items below.
		skin.skinMenu.addSeparator(skinPopup);
		InstanceMenuItem autoRoll = skin.skinMenu.constructMenuItem("BACKGAMMON.SERVICE.MenuItem.AutoRoll", null, this, skinPopup, 0);
		InstanceMenuItem sound = skin.skinMenu.constructMenuItem("BACKGAMMON.SERVICE.MenuItem.Sound", null, this, skinPopup, 0);
		InstanceMenuItem animation = skin.skinMenu.constructMenuItem("BACKGAMMON.SERVICE.MenuItem.Animation", null, this, skinPopup, 0);
		// set auto roll menu item
		autoRoll.setState(game.bAutoRoll);
		// set sound menu item
		sound.setState(game.soundManager.isSoundOn());
		// set animation menu item
		animation.setState(frameLayout.bAnimationOn);
		// enable menu items based on current activity
		if (!frameLayout.startGameTool.isEnabled()) newRound.setEnabled(false);
		// An item is disabled when its matching toolbar tool is, so the menu and the toolbar offer
		// the same choices; sound and animation are not disabled here.
		if (!frameLayout.resignTool.isEnabled()) resign.setEnabled(false);
		if (!frameLayout.cubeDoubleTool.isEnabled()) contDouble.setEnabled(false);
		if (!frameLayout.autoRollTool.isEnabled()) autoRoll.setEnabled(false);
		// set the listener for menu items
    newRound.addActionListener(listener);
    // All six items get the caller's listener in addition to this object.
    contDouble.addActionListener(listener);
    resign.addActionListener(listener);
    autoRoll.addActionListener(listener);
    sound.addActionListener(listener);
    animation.addActionListener(listener);
    // show the popup menu
		skinPopup.show(e.getComponent(), e.getX(), e.getY());
    }

	public void actionPerformed(ActionEvent e)
	/*
		Empty listener; the menu items also report to the listener passed in
	*/
		{
		return;
		}

	}
