/*
 * Builds and updates the 2D backgammon board view on the frame's board panel. The constructor
 * loads skin images and cuts the strip images into per-frame icons. It then creates every board
 * component, installs the pieces layout and attaches the dice-roll listener. Each component
 * carries a comma-separated name holding its coordinates in 700-wide board units, and stones also
 * carry their point, color and an optional ",m" suffix that the frame's ...FromName methods read
 * back. The update methods read game state through the frame and switch icons and visibility,
 * mostly between frame.setInvalidateLayoutsDisable(true) and (false) calls.
 */
package qnext.external.services.backgammon.com;

import com.qnext.skin.InstanceImage;
import com.qnext.skin.InstanceLabel;
import com.qnext.skin.Skin;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.ImageIcon;

import qnext.external.services.backgammon.ACimages;
import qnext.external.services.backgammon.FrameLayout;
import qnext.external.services.backgammon.Ind;

public class Board2D 
{
	/**
	 * Board background image; its current size drives the scaling in getFirstStonePointLocation
	 * and getStoneLocationFromImage (width/700) and the jump in getTrackStoneJumpDy (height/30).
	 */
	private ACimages boardImage = null;

	/**
	 * Thirty reusable stone components; setBoardDiagram gives them names and icons in point order,
	 * and until then their names are null.
	 */
	public ACimages [] imageStones = null;
	/**
	 * Four dice slots: setDiceImages puts black dice in slots 0 and 1 and white dice in slots 2
	 * and 3.
	 */
	public ACimages [] imageDice = null;
	public ACimages [] imageDragStone = null;
	public ACimages [] imageCubes = null;
	/**
	 * One lamp per point index 0..27, matching the indices of bitBoardAnalyzer's destination
	 * arrays.
	 */
	public ACimages [] imageLabels = null;
	public ACimages [] buttonImageRollDice = null;
	private ImageIcon [] boardIcons = null;
	private ImageIcon [] messageFrameIcons = null;
	public InstanceImage imageMessagePanel = null;
	/**
	 * Index 0 is "To", 1 "Dest", 2 "From" and 3 "Back", which is not the order they are loaded in;
	 * showSelectedStone uses 2 for a move back and 0 for any other destination.
	 */
	public ImageIcon[] imagePointLamps = null;
	private InstanceImage [] spareImages = null;
	public InstanceLabel textMessagePanel = null;

	/**
	 * Indexed [color][variant]: variant 1 is used for a selected stone and variant 2 for marked
	 * stones or the non-winning side.
	 */
	public ImageIcon[][] stonesIcons2D = null;
	/**
	 * Side-view stones, used only for points 24 and 26.
	 */
	public ImageIcon[][] stonesSideIcons2D = null;
	/**
	 * Indexed [color][face - 1], so a rolled 4 uses index 3.
	 */
	private ImageIcon[][] diceIcons2D = null;
	private ImageIcon[] cubeIcons = null;
	public ImageIcon[][] dicesIconsAnimate = null;
	         ImageIcon [] rollDiceIcons = null;
	
	/**
	 * Makes initDices reset the lamp icons only on its first call.
	 */
	private boolean labelsInitialized = false;
	
	 BoardGeometry layout = null; 		// board layout positions
	 private FrameLayout frame = null;
	
	public BoardPiecesLayout boardPiecesLayout = null;

	public Board2D(FrameLayout ACframe)
	{
		frame = ACframe;
		layout = new BoardGeometry();
		// Orientation is set before createBoardImages reads dicePos, labelPos and cubePos for the
		// component names.
		layout.setOrientation(true);
		
		imageDragStone = new ACimages [2];
		imageDice = new ACimages [4];
		imageStones = new ACimages [30];
		spareImages = new InstanceImage [2];
		imageLabels = new ACimages [28];
		imageCubes = new ACimages [2];
		boardIcons = new ImageIcon [1];
		messageFrameIcons = new ImageIcon [1];
		buttonImageRollDice = new ACimages [1];
		imagePointLamps = new ImageIcon [4];
		stonesIcons2D = new ImageIcon [2][3];
		stonesSideIcons2D = new ImageIcon [2][3];
		diceIcons2D = new ImageIcon [2][6];
		cubeIcons = new ImageIcon [6];
		dicesIconsAnimate = new ImageIcon [2][7];	// white: 0, black: 1
		rollDiceIcons = new ImageIcon [2]; 	// two frame animation
		
		// Only slot 0 is used, as a holder for each strip before it is cropped.
		ImageIcon [] sharedIcons = new ImageIcon [6];
		

		boardIcons[0] = Skin.findImage("Image.Backgammon.board");
		messageFrameIcons[0] = Skin.findImage("Image.Backgammon.messageFrame");
		
		// 0, 1 - white, black
		sharedIcons[0] = Skin.findImage("Image.Backgammon.stonesStrip");
		// Strip frames alternate colors, so frame 2*variant+color holds that icon; frame 3, for
		// example, is black variant 1.
		stonesIcons2D[0][0] = IconCropper.cropIcon(sharedIcons[0], 0, 6);
		stonesIcons2D[1][0] = IconCropper.cropIcon(sharedIcons[0], 1, 6);
		stonesIcons2D[0][1] = IconCropper.cropIcon(sharedIcons[0], 2, 6);
		stonesIcons2D[1][1] = IconCropper.cropIcon(sharedIcons[0], 3, 6);
		stonesIcons2D[0][2] = IconCropper.cropIcon(sharedIcons[0], 4, 6);
		stonesIcons2D[1][2] = IconCropper.cropIcon(sharedIcons[0], 5, 6);
		
		sharedIcons[0] = Skin.findImage("Image.Backgammon.stonesSideStrip");
		stonesSideIcons2D[0][0] = IconCropper.cropIcon(sharedIcons[0], 0, 6);
		stonesSideIcons2D[1][0] = IconCropper.cropIcon(sharedIcons[0], 1, 6);
		stonesSideIcons2D[0][1] = IconCropper.cropIcon(sharedIcons[0], 2, 6);
		stonesSideIcons2D[1][1] = IconCropper.cropIcon(sharedIcons[0], 3, 6);
		stonesSideIcons2D[0][2] = IconCropper.cropIcon(sharedIcons[0], 4, 6);
		stonesSideIcons2D[1][2] = IconCropper.cropIcon(sharedIcons[0], 5, 6);
		
		sharedIcons[0] = Skin.findImage("Image.Backgammon.diceStripWhite");
		for (int i = 0; i < 6; ++i)
			diceIcons2D[0][i] = IconCropper.cropIcon(sharedIcons[0], i, 6);
	
		sharedIcons[0] = Skin.findImage("Image.Backgammon.diceAnimateBlack");
		for (int i = 0; i < 7; ++i)
			dicesIconsAnimate[1][i] = IconCropper.cropIcon(sharedIcons[0], i, 7);
		sharedIcons[0] = Skin.findImage("Image.Backgammon.diceAnimateWhite");
		for (int i = 0; i < 7; ++i)
			dicesIconsAnimate[0][i] = IconCropper.cropIcon(sharedIcons[0], i, 7);
		
		sharedIcons[0] = Skin.findImage("Image.Backgammon.cubeStrip");
		for (int i = 0; i < 6; ++i)
			cubeIcons[i] = IconCropper.cropIcon(sharedIcons[0], i, 6);
		
		sharedIcons[0] = Skin.findImage("Image.Backgammon.diceStripBlack");
		for (int i = 0; i < 6; ++i)
			diceIcons2D[1][i] = IconCropper.cropIcon(sharedIcons[0], i, 6);
		
		sharedIcons[0] = Skin.findImage("Image.Backgammon.dropDiceStrip");
		rollDiceIcons[0] = IconCropper.cropIcon(sharedIcons[0], 0, 2);
		rollDiceIcons[1] = IconCropper.cropIcon(sharedIcons[0], 1, 2);
		
		imagePointLamps[0] = Skin.findImage("Image.Backgammon.pointLampTo");
		imagePointLamps[2] = Skin.findImage("Image.Backgammon.pointLampFrom");
		imagePointLamps[1] = Skin.findImage("Image.Backgammon.pointLampDest");
		imagePointLamps[3] = Skin.findImage("Image.Backgammon.pointLampBack");
		
		boardPiecesLayout = new BoardPiecesLayout();
		// Components are added while the panel has no layout, and the pieces layout is installed
		// only after all of them exist.
		frame.imageBoardPanel.setLayout(null);
		createBoardImages();
		frame.imageBoardPanel.setLayout(boardPiecesLayout);
		// Stone listeners are set up after createBoardImages, because imageStones is filled there.
		frame.initStonesListeners2D();

		// The roll button exists only after createBoardImages has run.
		buttonImageRollDice[0].addMouseListener(new DiceRollListener(this));
	}
	
	
	public void diceRollMouseClick()
	{
		int opponentColor = 1;
		int myColor = 0;
		
		if (frame.game.isMyWhite())
		{
			myColor = 2;
			opponentColor = 3;
		}
		
		// The roll button is hidden and disabled first, so it cannot be clicked again while the
		// dice animate.
		frame.setInvalidateLayoutsDisable(true);
		buttonImageRollDice[0].setEnabled(false);
		buttonImageRollDice[0].setVisible(false);
		frame.setInvalidateLayoutsDisable(false);

		// On the first roll only my dice animate, and observers or multiplayer games stop there; a
		// single-player game also animates code 0 with mode 2.
		if (frame.game.bFirsRoll)
		{		
			frame.setAnimateDices((byte)myColor, 15, (byte)1);
			
			if (frame.bYouObserver || !frame.game.bSinglePlayer)
				return;
			
			frame.setAnimateDices((byte)0, 15, (byte)2);
				
		}
		else
		{
			frame.setAnimateDices((byte)myColor, 15, (byte)1);
			frame.setAnimateDices((byte)opponentColor, 15, (byte)0);
		}
		
	}


	public void setDiceImageSize(int ind, byte szInd)
	{
		// The name holds "x,y,size", where szInd selects the size entry from layout.diceSizes.
		String name = Integer.toString(layout.dicePos[ind][0]) + "," + Integer.toString(layout.dicePos[ind][1]) + "," + Integer.toString(layout.diceSizes[szInd]);
		imageDice[ind].setName(name);
		return;
	}

	private void createBoardImages()
	{
		// Swing paints components added earlier on top, so the drag stones added first stay above
		// everything and the board added last is the background.
		this.imageDragStone[0] = new ACimages (stonesSideIcons2D[0][1], 0.9f, null);
		this.imageDragStone[1] = new ACimages (stonesSideIcons2D[0][1], 0.9f, null);
		this.imageDragStone[0].setVisible(false);
		this.imageDragStone[1].setVisible(false);
		frame.imageBoardPanel.add(imageDragStone[0], null);
		frame.imageBoardPanel.add(imageDragStone[1], null);
		textMessagePanel = frame.skin.getUtility().createTemplateLabel();
		imageMessagePanel = frame.skin.getUtility().createTemplateImage();
		imageMessagePanel.setIcon(messageFrameIcons[0]);
		imageMessagePanel.add(textMessagePanel);
		// The message panel uses a four-value name, unlike the three-value names of the dice,
		// lamps and cubes.
		String name = Integer.toString(210) + "," + Integer.toString(229) + "," + Integer.toString(220) + "," + Integer.toString(73);
		imageMessagePanel.setName(name);
		frame.imageBoardPanel.add(imageMessagePanel, null);
		imageMessagePanel.setVisible(false);
		
		for (int i = 0; i < 4; ++i)
		{
			// Dice start hidden, showing black face 1 at size entry 0, until setDiceImages sets
			// the real faces.
			imageDice[i] = new ACimages (diceIcons2D[1][0], 0.9f, null);
			imageDice[i].setVisible(false);
			frame.imageBoardPanel.add(imageDice[i], null);
			
			name = Integer.toString(layout.dicePos[i][0]) + "," + Integer.toString(layout.dicePos[i][1]) + "," + Integer.toString(layout.diceSizes[0]);
			imageDice[i].setName(name);
			
		}
		
		this.buttonImageRollDice[0] = new ACimages (rollDiceIcons[0], 0.9f, null);
		frame.imageBoardPanel.add(this.buttonImageRollDice[0], null);
		name = Integer.toString(506) + "," + Integer.toString(241) + "," + Integer.toString(100) + "," + Integer.toString(47);
		this.buttonImageRollDice[0].setName(name);
		this.buttonImageRollDice[0].setToolTipText(frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_TT_ROLLDICE"));

		for (int i = 0; i < 30; ++i)
		{
			// Stones get no name here, which is why showSelectedStone and getTopStoneIndFromPoint
			// skip null names.
			this.imageStones[i] = new ACimages (stonesSideIcons2D[0][1], 0.9f, null);
			frame.imageBoardPanel.add(imageStones[i], null);		
		}
		
		for (int i = 0; i < 28; ++i)
		{
			this.imageLabels[i] = new ACimages (imagePointLamps[0], 0.9f);
			this.imageLabels[i].setVisible(false);
			frame.imageBoardPanel.add(imageLabels[i], null);
			name = Integer.toString(layout.labelPos[i][0]) + "," + Integer.toString(layout.labelPos[i][1]) + "," + Integer.toString(12);
			this.imageLabels[i].setName(name);
		}
		

		for (int i = 0; i < 2; ++i)
		{
			this.spareImages[i] = frame.skin.getUtility().createTemplateImage();
			frame.imageBoardPanel.add(this.spareImages[i], null);
		}
		
		for (int i = 0; i < 2; ++i)
		{
			// Cubes start with a stone icon; setCubeImages swaps in the cube icon before showing
			// one.
			this.imageCubes[i] = new ACimages (stonesIcons2D[0][0], 0.9f);
			frame.imageBoardPanel.add(this.imageCubes[i], null);
			
			name = Integer.toString(layout.cubePos[i][0]) + "," + Integer.toString(layout.cubePos[i][1]) + "," + Integer.toString(41);
			this.imageCubes[i].setName(name);
		}

		this.boardImage = new ACimages (boardIcons[0], 0.9f);
		frame.imageBoardPanel.add(this.boardImage, null);
		boardImage.setVisible(true);

	}
	
	public void hideDestinationLabels()
	{
		// Layout invalidation is turned off while all 28 lamps are hidden and turned back on once
		// afterwards.
		frame.setInvalidateLayoutsDisable(true);
		for (int i = 0; i < 28; ++i)
		{
			this.imageLabels[i].setVisible(false);
		}
		frame.setInvalidateLayoutsDisable(false);
	}
	
	public void showSelectedStone(boolean bShow, byte ind)
	{
		// find the point
		int variant = 0;
		byte whichColor = -1;		// 0 or 1
		boolean bActiveColor = false;

		
		// Indices outside 0..29 and stones with no name yet are ignored.
		if (ind < 0 || ind >= 30)
			return;
		
		String name = this.imageStones[ind].getName();
		if (name == null)
			return;
		
		
		// When hiding, a name longer than 18 characters restores variant 2 and any other name
		// restores variant 0; when showing, variant 1 marks the selection.
		if (!bShow)
		{
			if (name.length() > 18)
				variant = 2;
		}
		else
		{
			variant = 1;
		}
		
		whichColor = frame.getStoneColorFromName(name);
		if (frame.game.isWhiteTurn())
		{
			if (whichColor == 0) // white
				bActiveColor = true;
		}
		else
		{
			if (whichColor != 0) // black
				bActiveColor = true;
		}
		
		// Only stones of the side whose turn it is change icon or light lamps.
		if (!bActiveColor)
			return;
		
		byte point = frame.getStonePointFromName(name);
		if (point == 26 || point == 24)
		{
			this.imageStones[ind].setIcon(stonesSideIcons2D[whichColor][variant]);
		}
		else
		{
			this.imageStones[ind].setIcon(stonesIcons2D[whichColor][variant]);
		}

		// Destinations are recomputed even when hiding, and the lamps below read bDestinationPly
		// and bDestinationBackPly from this call.
		frame.game.bitBoardAnalyzer.setDestinationPlies(frame.game.isWhiteTurn(), point);
		
		if (bShow)
		{
			frame.setInvalidateLayoutsDisable(true);
			for (int i = 0; i < 28; ++i)
			{
				if (frame.game.bitBoardAnalyzer.bDestinationPly[i])
				{
					if (frame.game.bitBoardAnalyzer.bDestinationBackPly[i])
					{
						frame.board2D.imageLabels[i].setIcon(frame.board2D.imagePointLamps[2]);		// point to move back
					}
					else
					{
						frame.board2D.imageLabels[i].setIcon(frame.board2D.imagePointLamps[0]);
					}

					this.imageLabels[i].setVisible(true);
					this.imageLabels[i].updateUI();
				}
				else
					this.imageLabels[i].setVisible(false);
			}
			frame.setInvalidateLayoutsDisable(false);
		}
		else
			hideDestinationLabels();
	}
	
	public void initDices()
	{
		frame.setInvalidateLayoutsDisable(true);
		// The lamp reset runs once per board; later calls only clear the turn dice and hide the
		// four dice images.
		if (!this.labelsInitialized)
		{
			for (int i = 0; i < 28; ++i)
			{
				// start off destination lamps
				this.imageLabels[i].setIcon(this.imagePointLamps[0]);
				this.imageLabels[i].setVisible(false);
				this.imageLabels[i].updateUI();
			}
			this.labelsInitialized = true;
		}
		
		frame.game.backgammonBoard.clearTurnDices();
		for (byte i = 0; i < 4; ++i)
			this.imageDice[i].setVisible(false);
		
		frame.setInvalidateLayoutsDisable(false);
		
	}
	
	public void setCubeImages()
	{
		// A negative cubeInd hides both cubes; otherwise cubeInd picks one of the six cube icons.
		if (frame.game.cubeInd < 0)
		{
			frame.setInvalidateLayoutsDisable(true);
			this.imageCubes[0].setVisible(false);
			this.imageCubes[1].setVisible(false);
			frame.setInvalidateLayoutsDisable(false);
			return;
		}
		
		frame.setInvalidateLayoutsDisable(true);
		// A cube called by white goes in slot 0 and any other cube in slot 1, and the other slot
		// is hidden.
		if (frame.game.cubeWhiteCalled)
		{
			this.imageCubes[0].setVisible(true);
			this.imageCubes[1].setVisible(false);
			this.imageCubes[0].setIcon(cubeIcons[frame.game.cubeInd]);
			this.imageCubes[0].updateUI();
		}
		else
		{
			this.imageCubes[0].setVisible(false);		
			this.imageCubes[1].setVisible(true);
			this.imageCubes[1].setIcon(cubeIcons[frame.game.cubeInd]);
			this.imageCubes[1].updateUI();
		}
		
		frame.setInvalidateLayoutsDisable(false);
	}


	public void setDiceImages()
	{
		// During the opening roll each side shows one die: black's diceTurn[1][0] in slot 0 and
		// white's diceTurn[0][0] in slot 2, and a value of 0 (not yet rolled) is skipped.
		if (frame.game.backgammonBoard.bTurnDiceRoll)
		{
			byte dieValue = frame.game.backgammonBoard.diceTurn[1][0];
			if (dieValue > 0)
			{
				setDiceImageSize(0, (byte)0);
				this.imageDice[0].setIcon(diceIcons2D[1][dieValue - 1]);
				this.imageDice[0].setVisible(true);
				this.imageDice[0].updateUI();
			}
			
			dieValue = frame.game.backgammonBoard.diceTurn[0][0];
			if (dieValue > 0)
			{
				setDiceImageSize(2, (byte)0);
				this.imageDice[2].setIcon(diceIcons2D[0][dieValue - 1]);
				this.imageDice[2].setVisible(true);
				this.imageDice[2].updateUI();
			}
			
			return;
		}
		
		// Outside the opening roll, both dice of diceMove must be above zero to be shown; the
		// mover's slots get the size entries from getDiceDisplaySize, and the other side's slots
		// are hidden.
		byte first = frame.game.backgammonBoard.diceMove.dicePoints[0];
		byte second = frame.game.backgammonBoard.diceMove.dicePoints[1];
		byte firstSizeInd = frame.game.backgammonBoard.diceMove.getDiceDisplaySize((byte)0);
		byte secondSizeInd = frame.game.backgammonBoard.diceMove.getDiceDisplaySize((byte)1);
		if (frame.game.backgammonBoard.diceMove.color == 1)		// black
		{
			this.imageDice[2].setVisible(false);
			this.imageDice[3].setVisible(false);
			if (first > 0 && second > 0)
			{
				this.imageDice[0].setVisible(false);
				this.imageDice[1].setVisible(false);
				setDiceImageSize(0, firstSizeInd);
				setDiceImageSize(1, secondSizeInd);
				
				this.imageDice[0].setIcon(diceIcons2D[1][first - 1]);
				this.imageDice[1].setIcon(diceIcons2D[1][second - 1]);
				this.imageDice[0].setVisible(true);
				this.imageDice[1].setVisible(true);
				this.imageDice[0].updateUI();
				this.imageDice[1].updateUI();
			}
			else
			{
				this.imageDice[0].setVisible(false);
				this.imageDice[1].setVisible(false);				
			}
		}
		else		// white
		{
			this.imageDice[0].setVisible(false);
			this.imageDice[1].setVisible(false);
			if (first > 0 && second > 0)
			{
				this.imageDice[2].setVisible(false);
				this.imageDice[3].setVisible(false);
				setDiceImageSize(2, firstSizeInd);
				setDiceImageSize(3, secondSizeInd);
				
				this.imageDice[2].setIcon(diceIcons2D[0][first - 1]);
				this.imageDice[3].setIcon(diceIcons2D[0][second - 1]);
				this.imageDice[2].setVisible(true);
				this.imageDice[3].setVisible(true);
				this.imageDice[2].updateUI();
				this.imageDice[3].updateUI();
			}
			else
			{
				this.imageDice[2].setVisible(false);
				this.imageDice[3].setVisible(false);				
			}
		} 
	}
	

	public void setBoardDiagram(boolean bMarkers, boolean bGameFinished, boolean bYouWin, boolean bAlertTurn)
	{
		int whiteInd = 0;
		int blackInd = 0;

		byte whichColor = 0;
		int positionOffset = 0;
		int i = 0;

		// Redrawing the diagram drops any current stone selection.
		frame.iStoneSelectedInd = -1;
		
		
		if (bMarkers || bGameFinished)
		{
			// play sound as well
			if (bMarkers)
			{
				// Setting the index to 2 gives one side's unmarked stones the variant-2 icon. The
				// win sound plays for the player whose side won; bYouWin tells that white won.
				if (bYouWin)
					blackInd = 2;
				else
					whiteInd = 2;
				
				if (!frame.bYouObserver && bYouWin == frame.game.isMyWhite())
					frame.game.soundManager.playSoundWin();
				else
					frame.game.soundManager.playSoundLose();
			}
			else
			{
				// When the game ends without markers, the same side mapping applies, but a lost or
				// observed game plays the game-over sound instead of the lose sound.
				if (!bYouWin)
					whiteInd = 2;
				else
					blackInd = 2;

				if (!frame.bYouObserver && bYouWin == frame.game.isMyWhite())
					frame.game.soundManager.playSoundWin();
				else
					frame.game.soundManager.playSoundGameOver();
			}
		}
		
		// i counts stones across all points, so stones are assigned in point order and, within a
		// point, from checkerPos outward.
		for(byte p = 0; p < 28; p++)
		{
			byte playerCheckerCount = frame.game.backgammonBoard.bPoint[p].stoneCount;
			
			if (playerCheckerCount > 0)
			{
				whichColor = 0;		// 0 = white
				if (frame.game.backgammonBoard.bPoint[p].color == 1) // player is black
					whichColor = 1;		// 1 = black

				// Up to five checkers are spaced 44 apart; more share a span of 220, so 8 checkers
				// are spaced 220/8 = 27 apart.
				if (playerCheckerCount <= 5)
					positionOffset = 44;
				else
					positionOffset = 220 / playerCheckerCount;
				
		
				for (byte c = 0; c < playerCheckerCount; ++c)
				{
					String name; 
					// Points 24 and 26 stack 48x13 side icons 13 apart, in the direction given by
					// pointDirs.
					if (p == 24 || p == 26)
					{
						name = Integer.toString(layout.checkerPos[p][0]) + "," + Integer.toString(layout.pointDirs[p] * c * 13 + layout.checkerPos[p][1]) + "," + Integer.toString(48) + "," + Integer.toString(13)
								 + "," + Integer.toString(p) + "," + Integer.toString(whichColor);
						// The last markersCount stones of a point are marked; with 4 stones and 1
						// marker, only c = 3 gets ",m" and the variant-2 icon.
						if (frame.game.backgammonBoard.bPoint[p].markersCount + c >= playerCheckerCount)
							name += ",m";				
						
						imageStones[i].setName(name);
						
						if (frame.game.backgammonBoard.bPoint[p].markersCount + c >= playerCheckerCount)
							this.imageStones[i].setIcon(stonesSideIcons2D[whichColor][2]);
						else if (whichColor == 1)
							this.imageStones[i].setIcon(stonesSideIcons2D[whichColor][blackInd]);
						else
							this.imageStones[i].setIcon(stonesSideIcons2D[whichColor][whiteInd]);
						
						this.imageStones[i++].setVisible(true);
						// With bAlertTurn each changed stone is repainted at once through
						// updateUI.
						if (bAlertTurn)
							this.imageStones[i-1].updateUI();
					}
					else
					{
						name = Integer.toString(layout.checkerPos[p][0]) + "," + Integer.toString(layout.pointDirs[p] * c * positionOffset + layout.checkerPos[p][1]) + "," + Integer.toString(46) + "," + Integer.toString(46)
								+ "," + Integer.toString(p) + "," + Integer.toString(whichColor);
						if (frame.game.backgammonBoard.bPoint[p].markersCount + c >= playerCheckerCount)
							name += ",m";				
						
						this.imageStones[i].setName(name);
						
						if (frame.game.backgammonBoard.bPoint[p].markersCount + c >= playerCheckerCount)
							this.imageStones[i].setIcon(stonesIcons2D[whichColor][2]);
						else if (whichColor == 1)
							this.imageStones[i].setIcon(stonesIcons2D[whichColor][blackInd]);
						else
							this.imageStones[i].setIcon(stonesIcons2D[whichColor][whiteInd]);
						
						this.imageStones[i++].setVisible(true);
						if (bAlertTurn)
						{
							this.imageStones[i-1].updateUI();
						}
					}
				}
			}
			
		}
		
	}
	
	public void showRollButton(boolean bBorne)
	{	
		frame.setInvalidateLayoutsDisable(true);
		// The icon is reset to the first roll-button frame whenever the button is shown or hidden.
		this.buttonImageRollDice[0].setVisible(bBorne);
		this.buttonImageRollDice[0].setEnabled(bBorne);
		this.buttonImageRollDice[0].setIcon(this.rollDiceIcons[0]);
		frame.setInvalidateLayoutsDisable(false);
	}
	
	public Point getFirstStonePointLocation(byte point)
	{
		Point pos = new Point();
		Dimension dim = this.boardImage.getSize();
		// Layout coordinates are in 700-wide units; a 350-pixel board gives a factor of 0.5, so a
		// checkerPos x of 100 maps to 50.
		double scaleFactor = dim.width / 700.0;
		
		pos.x = (int)(layout.checkerPos[point][0] * scaleFactor);
		pos.y = (int)(layout.checkerPos[point][1] * scaleFactor);
		
		return pos;
	}
	
	public int getTrackStoneJumpDy(byte point)
	{
		Dimension dim = this.boardImage.getSize();
		// A 600-pixel-high board gives a jump of 20; it is negated for points above 11 and negated
		// again for a black player who is not observing, so black's point 12 gets +20.
		int jumpDy = dim.height/30;
		
		if (point > 11)
			jumpDy = -jumpDy;
		
		if (!frame.game.isMyWhite() && !frame.bYouObserver)
				jumpDy = -jumpDy;
		
		return jumpDy;
	}

	public Point getStoneLocationFromImage(byte imageInd)
	{
		// The stone must already have a name from setBoardDiagram; the point parsed from it is
		// scaled the same way as in getFirstStonePointLocation.
		String name = this.imageStones[imageInd].getName();	
		Point stonePt = frame.getStoneLocationFromName(name);
		Dimension dim = this.boardImage.getSize();
		double scaleFactor = dim.width / 700.0;
		
		stonePt.x = (int)(stonePt.x * scaleFactor);
		stonePt.y = (int)(stonePt.y * scaleFactor);
		
		return stonePt;
	}
	
	public byte getTopStoneIndFromPoint(byte point)
	{
		byte resInd = -1;
		
		// The loop keeps the last match, which is the stone stacked farthest from the point's base
		// because setBoardDiagram assigns stones in stacking order; it returns -1 when no stone is
		// on the point.
		for (byte i = 0; i < 30; ++i)
		{
			String name = this.imageStones[i].getName();
			if (name == null)
				continue;
			
			if (frame.getStonePointFromName(name) == point)
			{
				// found it
				resInd = i;
			}
		}

		return resInd;
	}

	public void updateComponentLocation()
	{
		// Hypergammon uses only stones 0..5; stones 6 to 29 are hidden and their names cleared, so
		// name-based searches skip them.
		if (frame.game.iGameType == Ind.GAME_TIPE_HYPERGAMMON)
		{
			for (byte i = 6; i < 30; ++i)
			{
				this.imageStones[i].setVisible(false);
				this.imageStones[i].setName(null);
			}
		}
		
		// Dice names are rewritten at size entry 0, which also drops any size that
		// setDiceImageSize set earlier.
		for (int i = 0; i < 4; ++i)
		{
			String name = Integer.toString(layout.dicePos[i][0]) + "," + Integer.toString(layout.dicePos[i][1]) + "," + Integer.toString(layout.diceSizes[0]);
			imageDice[i].setName(name);
			
		}
		
		for (int i = 0; i < 2; ++i)
		{
			String name = Integer.toString(layout.cubePos[i][0]) + "," + Integer.toString(layout.cubePos[i][1]) + "," + Integer.toString(41);
			imageCubes[i].setName(name);
		}
		
		for (int i = 0; i < 28; ++i)
		{
			String name = Integer.toString(layout.labelPos[i][0]) + "," + Integer.toString(layout.labelPos[i][1]) + "," + Integer.toString(12);
			this.imageLabels[i].setName(name);
		}
	}

}
