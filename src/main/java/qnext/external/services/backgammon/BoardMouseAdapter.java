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
			layout.showPopup(e);
		}
	}
	
	public final void mouseClicked(MouseEvent e)
	{
		handlePopup(e);
	}

	/**
	 * A stone left from an earlier drag is shown again and the drag image is hidden before a new
	 * pick-up is tried at the press point. The pending point is then reset to -1,-1.
	 */
	public final void mousePressed(MouseEvent e)
	{	
		if(layout.dragListener.draggedStone != null){
			layout.dragListener.draggedStone.setVisible(true);
			layout.board2D.imageDragStone[0].setVisible(false);
		}
		
		layout.dragListener.draggedStone = null;
		
		layout.startDraggingIfStoneAt(e.getPoint());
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
		
		if(layout.dragListener.draggedStone != null){
			// An x of 0 or more marks a pending drag. If a stone can be picked up at the release
			// point, the drag goes on and the restore below is skipped.
			if(layout.pendingDragPoint.getX() >= 0.0){
                if(layout.startDraggingIfStoneAt(e.getPoint()))
                {
                    return;
                }
            }
			
            // Layout invalidation is held off while the stone is restored and the drag image is
            // hidden.
            layout.setInvalidateLayoutsDisable(true);
            if(layout.dragListener.draggedStone != null)
                layout.dragListener.draggedStone.setVisible(true);
            
            layout.board2D.imageDragStone[0].setVisible(false);
            layout.setInvalidateLayoutsDisable(false);
		}
	}
}
