/*
 * Handles the mouse on the roll-dice button: a release asks the Board2D to roll, and while the
 * button is enabled, hovering shows rollDiceIcons[1] and leaving restores rollDiceIcons[0].
 */
package qnext.external.services.backgammon.com;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import qnext.external.services.backgammon.ACimages;

// event listeners for the roll dice button
final class DiceRollListener extends MouseAdapter
  {
	
  private Board2D board;
  
  DiceRollListener(Board2D board)
  	{
  	this.board = board;
  	}

  public final void mouseReleased(MouseEvent e)
    {
  	board.diceRollMouseClick();
    }

  public final void mouseEntered(MouseEvent e)
    {
		// The component must be an ACimages or the cast throws; a disabled button keeps its icon.
		if (e.getComponent().isEnabled())
			{
	    ((ACimages) e.getComponent()).setIcon(board.rollDiceIcons[1]);
	    ((ACimages) e.getComponent()).updateUI();
			}
    }

  public final void mouseExited(MouseEvent e)
    {
		if (e.getComponent().isEnabled())
			{
	    ((ACimages) e.getComponent()).setIcon(board.rollDiceIcons[0]);
	    ((ACimages) e.getComponent()).updateUI();
	   	}
    }

  } // DiceRollListener
