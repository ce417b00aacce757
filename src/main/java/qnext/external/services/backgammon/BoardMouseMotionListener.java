package qnext.external.services.backgammon;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import qnext.external.services.backgammon.com.Game;

final class BoardMouseMotionListener implements MouseMotionListener
{
    public BoardMouseMotionListener(FrameLayout frameLayout)
    {
        this.frameLayout = frameLayout;
    }

    private boolean canPlayerMove()
    {
        if(frameLayout.game.getGameStatus() != Game.GAME_START)
        {
            // game is not running
            return false;
        }
        if(frameLayout.game.backgammonBoard.diceTurn[1][0] == 0 ||
                frameLayout.game.backgammonBoard.diceTurn[0][0] == 0)
        {
            // dices are not thrown
            return false;
        }

        // single player game or it is my turn
        if(frameLayout.game.bSinglePlayer || frameLayout.game.isMyTurn())
        {
            if(frameLayout.bYouObserver)
            {
                // you are observer : can't play
                return false;
            }
            if(frameLayout.game.bSinglePlayer && frameLayout.game.bPCbraneOn && !frameLayout.game.isMyTurn())
            {
                // single player game and over pc...
                return false;
            }
            // you can play
            return true;
        }
        return false;
    }

    /** You have selected (and not placed yet) a stone. If you move the mouse over a possible destination point
     * the point is showed with a lamp, if you move away the point is reset. */
    private void updateDestinationHighlight(MouseEvent ev)
    {
        byte iPoint = getBoardPointAt(ev.getPoint());
        if(frameLayout.game.bitBoardAnalyzer.bDestinationPly[iPoint])
        {
            // destination point found
            if(iHighlightedPoint < 0)
            {
                iHighlightedPoint = iPoint;
                if(frameLayout.game.bitBoardAnalyzer.bDestinationBackPly[iPoint])
                {
                    frameLayout.board2D.imageLabels[iHighlightedPoint].setIcon(frameLayout.board2D.imagePointLamps[3]);
                }
                else
                {
                    frameLayout.board2D.imageLabels[iHighlightedPoint].setIcon(frameLayout.board2D.imagePointLamps[1]);
                }
                frameLayout.board2D.imageLabels[iHighlightedPoint].updateUI();
            }
            else
            {
                if(iHighlightedPoint != iPoint)
                {
                    if(frameLayout.game.bitBoardAnalyzer.bDestinationBackPly[iHighlightedPoint])
                    {
                        frameLayout.board2D.imageLabels[iHighlightedPoint].setIcon(frameLayout.board2D.imagePointLamps[2]);
                    }
                    else
                    {
                        frameLayout.board2D.imageLabels[iHighlightedPoint].setIcon(frameLayout.board2D.imagePointLamps[0]);
                    }
                    frameLayout.board2D.imageLabels[iHighlightedPoint].updateUI();

                    iHighlightedPoint = iPoint;
                    if(frameLayout.game.bitBoardAnalyzer.bDestinationBackPly[iPoint])
                    {
                        frameLayout.board2D.imageLabels[iHighlightedPoint].setIcon(frameLayout.board2D.imagePointLamps[3]);
                    }
                    else
                    {
                        frameLayout.board2D.imageLabels[iHighlightedPoint].setIcon(frameLayout.board2D.imagePointLamps[1]);
                    }
                    frameLayout.board2D.imageLabels[iHighlightedPoint].updateUI();
                }
            }
        }
        else
        {
            // destination point is not found
            // is there an highlighted point ?
            if(iHighlightedPoint >= 0)
            {
                // yes: reset highlight
                if(frameLayout.game.bitBoardAnalyzer.bDestinationBackPly[iHighlightedPoint])
                {
                    frameLayout.board2D.imageLabels[iHighlightedPoint].setIcon(frameLayout.board2D.imagePointLamps[2]);
                }
                else
                {
                    frameLayout.board2D.imageLabels[iHighlightedPoint].setIcon(frameLayout.board2D.imagePointLamps[0]);
                }
                frameLayout.board2D.imageLabels[iHighlightedPoint].updateUI();
                iHighlightedPoint = -1;
            }
        }
    }

    public final void mouseMoved(MouseEvent ev)
    {
        if(frameLayout.imageBoardPanel.getName() != null)
        {
            // a dialog is open
            if(frameLayout.game.dialogNewMatch != null && frameLayout.game.bDialogNewMatchActive)
            {
                frameLayout.game.dialogNewMatch.show();
            }
            if(frameLayout.game.dialogCube != null && frameLayout.game.bDialogCubeActive)
            {
                frameLayout.game.dialogCube.show();
            }
            if(frameLayout.game.dialogResignOkNo != null && frameLayout.game.bDialogResignOkNoActive)
            {
                frameLayout.game.dialogResignOkNo.show();
            }
            frameLayout.imageBoardPanel.setName(null);
            return;
        }
        // when a dialog is open no action is performed in the board
        if(frameLayout.game.bDialogNewMatchActive || frameLayout.game.bDialogCubeActive || frameLayout.game.bDialogResignOkNoActive)
        {
            return;
        }

        if(!canPlayerMove())
        {
            // it is not possible to do any action now
            return;
        }

        if(frameLayout.bStoneSelected)
        {
            // on the board there is possibly an highlighted point (lamp)
            updateDestinationHighlight(ev);
            return;
        }

        // is under the mouse cursor there is one of 30 stones ?
        byte iUnderStoneInd = getStoneIndexAt(ev.getPoint());
        if(iUnderStoneInd < 0)
        {
            // no stone is positioned under the mouse cursor
            if(iUnderStoneSelectedInd >= 0)
            {
                // a stone was selected (stone pointer are changed)
                if(!frameLayout.isSelectedStone(iUnderStoneSelectedInd))
                {
                    // the stone was not still selected (not pressed by the mouse)
                    // restore stone and shadow icon
                    frameLayout.board2D.showSelectedStone(false, iUnderStoneSelectedInd);
                }
            }
            ev.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            iUnderStoneSelectedInd = -1;
            return;
        }

        if(iUnderStoneSelectedInd == iUnderStoneInd)
        {
            // mouse cursor is still on the same stone
            // no action to do
            return;
        }
        if(iUnderStoneSelectedInd != iUnderStoneInd && iUnderStoneSelectedInd >= 0)
        {
            // the mouse cursor over a different stone and a possible previous one was changed
            if(!frameLayout.isSelectedStone(iUnderStoneSelectedInd))
            {
                // the stone was not still selected (not pressed by the mouse)
                // restore stone and shadow icon
                frameLayout.board2D.showSelectedStone(false, iUnderStoneSelectedInd);
            }
        }
        // get stone name to  determine point and color
        String strStoneName = frameLayout.board2D.imageStones[iUnderStoneInd].getName();
        if(strStoneName == null)
        {
            return;
        }

        byte iStonePoint = frameLayout.getStonePointFromName(strStoneName);
        byte iStoneColor = frameLayout.getStoneColorFromName(strStoneName);

        boolean bIsStoneOfPlayer = false;
        if( (frameLayout.game.isWhiteTurn() && iStoneColor==0) ||
            (!frameLayout.game.isWhiteTurn() && iStoneColor!=0) )
        {
            // stone belongs to the player on turn
            bIsStoneOfPlayer = true;
        }
        if(bIsStoneOfPlayer && frameLayout.game.bitBoardAnalyzer.bSourcePly[iStonePoint])
        {
            // stone can be selected
            frameLayout.board2D.showSelectedStone(true, iUnderStoneInd);
            // set mouse selection cursor
            ev.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            iUnderStoneSelectedInd = iUnderStoneInd;
        }
        else
        {
            // stone can NOT be selected
            iUnderStoneSelectedInd = -1;
            ev.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        if(frameLayout.bStoneSelected && frameLayout.game.bitBoardAnalyzer.bDestinationPly[iStonePoint])
        {
            // a source stone is selected and the mouse is over a possible destination point
            // in this case show the stone shadow
            frameLayout.board2D.showSelectedStone(true, iUnderStoneInd);
            iUnderStoneSelectedInd = iUnderStoneInd;
            // set mouse selection cursor
            ev.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    public final void mouseDragged(MouseEvent ev)
    {
        // when a dialog is open no action is performed in the board
        if(frameLayout.game.bDialogNewMatchActive || frameLayout.game.bDialogCubeActive || frameLayout.game.bDialogResignOkNoActive)
        {
            return;
        }

        if(!canPlayerMove())
        {
            // it is not possible to do any action now
            return;
        }
        if(iUnderStoneSelectedInd < 0)
        {
            // no stone is selected
            return;
        }

        if((ev.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == 0)
        {
            // only if first button is pressed you can drag a stone
            return;
        }

        byte iStoneSelectedInd = frameLayout.iStoneSelectedInd;
        if(iStoneSelectedInd < 0)
        {
            return;
        }
        if(fDragStone == null)
        {
            frameLayout.setInvalidateLayoutsDisable(true);
            // set stone icon according to the player on turn
            if(frameLayout.game.isWhiteTurn())
            {
                frameLayout.board2D.imageDragStone[0].setIcon(frameLayout.board2D.stonesIcons2D[0][0]);
            }
            else
            {
                frameLayout.board2D.imageDragStone[0].setIcon(frameLayout.board2D.stonesIcons2D[1][0]);
            }
            frameLayout.board2D.imageDragStone[0].updateUI();

            frameLayout.board2D.imageDragStone[0].setSize(frameLayout.board2D.imageStones[iStoneSelectedInd].getWidth(),
                    frameLayout.board2D.imageStones[iStoneSelectedInd].getWidth());
            frameLayout.board2D.imageDragStone[0].setLocation(frameLayout.board2D.imageStones[iStoneSelectedInd].getLocation());
            frameLayout.board2D.imageDragStone[0].setVisible(true);

            // hide the stone you are dragging
            frameLayout.board2D.imageStones[iStoneSelectedInd].setVisible(false);

            fDragStone = frameLayout.board2D.imageStones[iStoneSelectedInd];
            dragPoint = ev.getPoint();
            fStonePoint = frameLayout.board2D.imageStones[iStoneSelectedInd].getLocation();

            frameLayout.setInvalidateLayoutsDisable(false);
        }
        int x = (int) ( fStonePoint.getX() + (ev.getPoint().getX()-dragPoint.getX()) );
        int y = (int) ( fStonePoint.getY() + (ev.getPoint().getY()-dragPoint.getY()) );

        frameLayout.setInvalidateLayoutsDisable(true);
        frameLayout.board2D.imageDragStone[0].setLocation(x, y);
        updateDestinationHighlight(ev);
        frameLayout.pendingDragPoint.setLocation(ev.getPoint());
        frameLayout.setInvalidateLayoutsDisable(false);
    }


    public final byte getStoneIndexAt(Point point)
    {
        if(frameLayout.game.bDialogNewMatchActive || frameLayout.game.bDialogCubeActive || frameLayout.game.bDialogResignOkNoActive)
        {
            return -1;
        }
        for(byte i=0; i<Ind.STONE_COUNT; i++)
        {
            if(frameLayout.board2D.imageStones[i].getName() == null)
                continue;
            Point p=frameLayout.board2D.imageStones[i].getLocation();
            double height=frameLayout.board2D.imageStones[i].getHeight();
            double width=frameLayout.board2D.imageStones[i].getWidth();
            Point p2=new Point();
            p2.setLocation(p.getX()+width, p.getY()+height);
            if ( (point.getX()>p.getX()) && (point.getY()>p.getY()) && (point.getX()<p2.getX()) && (point.getY()<p2.getY()) )
                return i;
        }
        return -1;
    }

    public final byte getBoardPointAt(Point point)
    {
        Point p;
        int minDistance = 10000, actualDistance;
        byte newIndex=-1;

        if(frameLayout.bYouObserver)
        {
            return -1;
        }

        if(Math.abs(point.y-frameLayout.board2D.imageLabels[0].getLocation().y) <
           Math.abs(point.y-frameLayout.board2D.imageLabels[12].getLocation().y))
        {
            for(byte i=0; i<12; i++)
            {
                p=frameLayout.board2D.imageLabels[i].getLocation();
                actualDistance=Math.abs(p.x-point.x);
                if(actualDistance<minDistance)
                {
                    minDistance=actualDistance;
                    newIndex=i;
                }
            }
            p=frameLayout.board2D.imageLabels[26].getLocation();
            actualDistance=Math.abs(p.x-point.x);
            if(actualDistance < minDistance)
            {
                minDistance=actualDistance;
                newIndex = 26;
            }
            p=frameLayout.board2D.imageLabels[25].getLocation();
            actualDistance=Math.abs(p.x-point.x);
            if(actualDistance<minDistance)
            {
                newIndex=25;
            }
        }
        else
        {
            for(byte i=12; i<24; i++)
            {
                p=frameLayout.board2D.imageLabels[i].getLocation();
                actualDistance=Math.abs(p.x-point.x);
                if(actualDistance<minDistance)
                {
                    minDistance=actualDistance;
                    newIndex=i;
                }
            }
            p=frameLayout.board2D.imageLabels[24].getLocation();
            actualDistance=Math.abs(p.x-point.x);
            if(actualDistance < minDistance)
            {
                minDistance=actualDistance;
                newIndex = 24;
            }
            p=frameLayout.board2D.imageLabels[27].getLocation();
            actualDistance=Math.abs(p.x-point.x);
            if(actualDistance<minDistance)
            {
                newIndex=27;
            }
        }
        return newIndex;
    }

    private FrameLayout frameLayout;

    public ACimages fDragStone = null;

    private byte iUnderStoneSelectedInd = -1;
    private byte iHighlightedPoint = -1;
    private Point dragPoint;
    private Point fStonePoint;
}
