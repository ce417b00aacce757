package qnext.external.services.backgammon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class BoardMouseAdapter extends MouseAdapter
{
	private FrameLayout layout = null;
	
	BoardMouseAdapter(FrameLayout fl){
		layout = fl;
	}
	
	private void handlePopup(MouseEvent e)
	{
		if(e.isPopupTrigger()){
			layout.showPopupProperty(e);
		}
	}
	
	public final void mouseClicked(MouseEvent e)
	{
		handlePopup(e);
	}

	/**
	 * A stone left from an earlier drag is shown again and the drag image is hidden before the press
	 * point is clicked on the board, which selects a stone. The pending point is then reset to -1,-1.
	 */
	public final void mousePressed(MouseEvent e)
	{	
		if(layout.mouseMotionListener.fDragStone != null){
			layout.mouseMotionListener.fDragStone.setVisible(true);
			layout.board2D.imageDragStone[0].setVisible(false);
		}
		
		layout.mouseMotionListener.fDragStone = null;
		
		layout.onBoardClick(e.getPoint());
        layout.pendingDragPoint.setLocation(-1, -1);
		
		handlePopup(e);
	}

	/**
	 * Release reshows each dialog whose active flag is still set; their listeners clear those
	 * flags once answered.
	 */
	public final void mouseReleased(MouseEvent e)
	{
		//show any dialog that is still active
        if(layout.game.dialogNewMatch != null && layout.game.bDialogNewMatchActive == true){
        	layout.game.dialogNewMatch.show();
        }
        
        if(layout.game.dialogCube != null && layout.game.bDialogCubeActive == true){
        	layout.game.dialogCube.show();
        }
        
        if(layout.game.dialogResignOkNo != null && layout.game.bDialogResignOkNoActive == true){
        	layout.game.dialogResignOkNo.show();
        }
		
		handlePopup(e);
		
		if(layout.mouseMotionListener.fDragStone != null){
			// An x of 0 or more marks a pending drag. If the release point completes a move, the
			// restore below is skipped.
			if(layout.pendingDragPoint.getX() >= 0.0){
                if(layout.onBoardClick(e.getPoint()))
                {
                    return;
                }
            }
			
            // Layout invalidation is held off while the stone is restored and the drag image is
            // hidden.
            layout.setInvalidateLayoutsDisable(true);
            if(layout.mouseMotionListener.fDragStone != null)
                layout.mouseMotionListener.fDragStone.setVisible(true);
            
            layout.board2D.imageDragStone[0].setVisible(false);
            layout.setInvalidateLayoutsDisable(false);
		}
	}
}
