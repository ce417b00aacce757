/*
 * Computes, for one side on a 28-slot board, which points may be moved from and to, and applies
 * moves to that board. Rule-specific work goes to one of three analyzers chosen by
 * layout.game.iGameType: 4 goes to AnalyzerNarde, 5 to AnalyzerHGame and any other value to
 * AnalyzerBackgammon. A caller first fills bSourcePly with setSourcePlies, then fills
 * bDestinationPly for a chosen source with setDestinationPlies, then calls doMove. Both setters
 * clear their flag arrays before filling them, so each call replaces the previous result. Stones
 * moved during the current turn are tracked through markersCount so that those moves can be taken
 * back.
 */
package qnext.external.services.backgammon.brane;

import qnext.external.services.backgammon.FrameLayout;
import qnext.external.services.backgammon.Ind;
import qnext.external.services.backgammon.com.BackgammonBoard;

public class BitBoardAnalyzer
{
	BackgammonBoard board;
	/**
	 * Flags indexed by point 0..27, set by setSourcePlies, true where the side may pick up a
	 * stone.
	 */
	public boolean bSourcePly[];	
	/**
	 * Flags indexed by point, set by setDestinationPlies, true where the chosen stone may land,
	 * including the origin of a move that can be taken back.
	 */
	public boolean bDestinationPly[];	
	/**
	 * Marks only the take-back targets among bDestinationPly, and is cleared together with it.
	 */
	public boolean bDestinationBackPly[];
	public byte destinationPips[];	
	public String sSimpleMoves[];	
	FrameLayout layout;	
	public AnalyzerBackgammon analyzerBackgammon = null;
	public AnalyzerNarde analyzerNarde = null;
	public AnalyzerHGame analyzerHGame = null;
	
	
	
	/**
	 * Allocates the 28-entry flag arrays before building the three analyzers, each of which is
	 * given this instance. The simple-move strings start empty rather than null.
	 */
	public BitBoardAnalyzer(BackgammonBoard board, FrameLayout layout)
	{
		this.board = board;
		this.layout = layout;
		bSourcePly = new boolean[28];
		bDestinationPly = new boolean[28];
		bDestinationBackPly = new boolean[28];
		destinationPips = new byte[4];
		sSimpleMoves = new String[4];
		for(byte i = 0; i < 4; i++)
		{
			sSimpleMoves[i] = "";//simple moves;
		}
		
		analyzerBackgammon = new AnalyzerBackgammon(this);
		analyzerNarde = new AnalyzerNarde(this);
		analyzerHGame = new AnalyzerHGame(this, layout);
		
	}

	/**
	 * Routes to the analyzer for the current game type; every public query below repeats the same
	 * split of 4, 5 and any other value.
	 */
	public boolean setSimpleMoves(String simpleMoves)
	{
		if(layout.game.iGameType == 4){
			return analyzerNarde.setSimpleMoves(simpleMoves);
		}
		else if(layout.game.iGameType == 5){
			return analyzerHGame.setSimpleMoves(simpleMoves);			
		}
		else{
			return analyzerBackgammon.setSimpleMoves(simpleMoves);
		}
	}
	
	/**
	 * True only when the given bar holds two or more stones; any point other than 25 or 27 gives
	 * false. In doMove, black stones that are hit go to 27 and white ones to 25.
	 */
	public boolean isMoreStoneOnBar(byte bar) {
		if(bar == 27 && board.bPoint[27].stoneCount > 1){
			return true;
		}
		else if(bar == 25 && board.bPoint[25].stoneCount > 1){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the game-specific analyzer's count plus one for each take-back target added below.
	 * Take-backs are skipped for black in single-player games, and when the source has no markers,
	 * meaning no stone was moved onto it this turn (doMove raises markersCount on the
	 * destination).
	 */
	public int setDestinationPlies(boolean bWhite, byte source)
	{
		int iSize = 0;
		clearDestinationPlies();
				
		if(bWhite)	{
			if(layout.game.iGameType == 4){
				iSize = analyzerNarde.setWhiteDestinationPlies(source);
			}
			else if(layout.game.iGameType == 5){
				iSize = analyzerHGame.setWhiteDestinationPlies(source);
			}
			else{
				iSize = analyzerBackgammon.setWhiteDestinationPlies(source);
			}
		}else{
			if(layout.game.iGameType == 4){
				iSize = analyzerNarde.setBlackDestinationPlies(source);
			}
			else if(layout.game.iGameType == 5){
				iSize = analyzerHGame.setBlackDestinationPlies(source);				
			}
			else{
				iSize = analyzerBackgammon.setBlackDestinationPlies(source);
			}
		}
		
		if(layout.game.bSinglePlayer && !bWhite)
		{
			return iSize;
		}	
	
		int sourceMarkersCount = board.bPoint[source].markersCount;
		if(sourceMarkersCount <= 0){
			return iSize;
		}
			
		for(byte i = 0; i < 4; i++)//allow taking back the moves already played onto this point (not from the bar)
		{
			 if (board.diceMove.isDiceUsed(i)&& board.diceMove.dicePoints[i] > 0 && board.diceMove.diceMoves[i][1] == source)
			{	 
				 // A move that entered from a bar, or in the home game type from 24 or 26, is not
				 // offered for reversal. Example: a used die that moved a stone from 13 to 8,
				 // queried with source 8, flags point 13 in both arrays and adds 1 to the size.
				 if(board.diceMove.diceMoves[i][0] != 27 && board.diceMove.diceMoves[i][0] != 25){
					 if(layout.game.iGameType == Ind.GAME_TIPE_HOME) {
						 if((board.diceMove.diceMoves[i][0] != 24) && (board.diceMove.diceMoves[i][0] != 26)) {
							bDestinationPly[board.diceMove.diceMoves[i][0]] = true;
							bDestinationBackPly[board.diceMove.diceMoves[i][0]] = true;
							 iSize++;
	
						 }
					 }
					 else {
						bDestinationPly[board.diceMove.diceMoves[i][0]] = true;
						bDestinationBackPly[board.diceMove.diceMoves[i][0]] = true;
						 iSize++;
					 }
				}
			} 
		}
				
		return iSize;
	}
	
	public void clearDestinationPlies()
	{
		for(byte i = 0; i < 28; i++)
			bDestinationPly[i] = bDestinationBackPly[i] = false; //clear all plies
	}
	public boolean isBackgammon(boolean bWhite)
	{
		if(layout.game.iGameType == 4)	{
			return analyzerNarde.isBackgammon(bWhite);
		}
		else if(layout.game.iGameType == 5){
			return analyzerHGame.isBackgammon(bWhite);			
		}
		else	{
			return analyzerBackgammon.isBackgammon(bWhite);		
		}
	}
	
	public boolean isAllStoneAtHome(boolean bWhite)
	{
		if(layout.game.iGameType == 4)	{
			return analyzerNarde.isAllStoneAtHome(bWhite);
		}
		else if(layout.game.iGameType == 5){
			return analyzerHGame.isAllStoneAtHome(bWhite);			
		}
		else{
			return analyzerBackgammon.isAllStoneAtHome(bWhite);		
		}
	}
	
	/**
	 * Returns 0 with no flags set on the first roll. Otherwise the count is the analyzer's count
	 * plus one per reversible used die, so a point that is both a normal source and a take-back
	 * point is counted twice.
	 */
	public int setSourcePlies(boolean bWhite)
	{
		int pliesCounter = 0;
		clearSourcePlies();
		if(layout.game.bFirsRoll)
		{
			return 0;
		}
		if(bWhite){
			if(layout.game.iGameType == 4){
				pliesCounter = analyzerNarde.setWhiteSourcePlay();
			}
			else if(layout.game.iGameType == 5){
				pliesCounter = analyzerHGame.setWhiteSourcePlay();
			}
			else{
				pliesCounter = analyzerBackgammon.setWhiteSourcePlay();
			}
		}
		else{
			if(layout.game.iGameType == 4){
				pliesCounter = analyzerNarde.setBlackSourcePlay();
			}
			else if(layout.game.iGameType == 5){
				pliesCounter = analyzerHGame.setBlackSourcePlay();
			}
			else{
				pliesCounter = analyzerBackgammon.setBlackSourcePlay();
			}
		}
		
		if(layout.game.bSinglePlayer && !bWhite)
		{
			return pliesCounter;
		}	
	
		// Stones just played (other than those entered from 25 or 27, and in game type 5 from 24
		// or 26) can also be picked up again to take the move back.
		for(byte i = 0; i < 4; i++)
		{
			 if (board.diceMove.isDiceUsed(i) && board.diceMove.dicePoints[i] > 0)
			{
				 if(board.diceMove.diceMoves[i][0] != 27 && board.diceMove.diceMoves[i][0] != 25
						 && (layout.game.iGameType != Ind.GAME_TIPE_HOME || (board.diceMove.diceMoves[i][0] != 24 && board.diceMove.diceMoves[i][0] != 26)))
				 {
					 bSourcePly[board.diceMove.diceMoves[i][1]] = true;
					 pliesCounter++;
				 }
			} 
		}
				
		return pliesCounter;
	}
	
	public void clearSourcePlies()
	{
		for(byte i = 0; i < 28; i++)
			bSourcePly[i] = false;
	}
	
	public boolean isBackMove(byte source, byte destination, boolean bWhite)
	{
		if(layout.game.iGameType == 4){
			return analyzerNarde.isBackMove(source, destination, bWhite);
		}
		else if(layout.game.iGameType == 5){
			 return analyzerHGame.isBackMove(source, destination, bWhite);		
		}
		else{
			 return analyzerBackgammon.isBackMove(source, destination, bWhite);		
		}
	}
	
	/**
	 * Adds value to the point's count and sets its colour to -1 when the point becomes empty,
	 * otherwise to 0 for white or 1 for black, so a non-empty point takes the colour of the side
	 * that just moved there.
	 */
	private void updateStoneCount(byte point, byte value, boolean bWhite)
	{
		board.bPoint[point].stoneCount += value;		
		if(board.bPoint[point].stoneCount == 0){
			board.bPoint[point].color = -1;
		}
		else if(bWhite) {
			board.bPoint[point].color = 0;
		} 
		else {
			board.bPoint[point].color = 1;
		}

	}
	
	public boolean isAnyLegalMovesLeft(boolean bWhite)
	{
		if(bWhite){
			
			if(layout.game.iGameType == 4){
				return analyzerNarde.isAnyLegalWhiteMovesLeft();
			}
			else if(layout.game.iGameType == 5){
				return analyzerHGame.isAnyLegalWhiteMovesLeft();
			}
			else{
				return analyzerBackgammon.isAnyLegalWhiteMovesLeft();
			}
		}
		else{
			if(layout.game.iGameType == 4){
				return analyzerNarde.isAnyLegalBlackMovesLeft();
			}
			else if(layout.game.iGameType == 5){
				return analyzerHGame.isAnyLegalBlackMovesLeft();
			}
			else{
				return analyzerBackgammon.isAnyLegalBlackMovesLeft();
			}
		}
	}
	
	/**
	 * Zeroes markersCount on every point of the given side's colour (0 for white, 1 for black);
	 * empty points with colour -1 keep their markers.
	 */
	public void clerarMoveMarkers(boolean bWhite)
	{
		if(bWhite)
		{
			for(byte b = 0; b < 28; b++)
			{
				if(board.bPoint[b].color == 0)			
				board.bPoint[b].markersCount = 0; 
			}
		}
		else
		{
			for(byte b = 0; b < 28; b++)
			{
				if(board.bPoint[b].color == 1)			
				board.bPoint[b].markersCount = 0; 
			}
		}
	}
	
	/**
	 * Applies one stone move for the given side and returns true when that side has no legal move
	 * left afterwards. The opponent's markers are dropped first, so only the mover's take-back
	 * history remains; then one marker moves from source to destination, and neither count is
	 * allowed below zero.
	 */
	public boolean doMove(byte source, byte destination, boolean bWhite)
	{
		if(bWhite)
			clerarMoveMarkers(false);
		else
			clerarMoveMarkers(true);			
		
		board.bPoint[source].markersCount--;
		board.bPoint[destination].markersCount++;
		
		if(board.bPoint[source].markersCount < 0)
		board.bPoint[source].markersCount = 0;		
		if(board.bPoint[destination].markersCount < 0)
			board.bPoint[destination].markersCount = 0;
			
		boolean bHit = false;
		
		// Hits happen only outside the narde and home game types. An opposing occupied destination
		// is emptied, and the opponent's bar gains one stone before the mover's stone is added.
		if((layout.game.iGameType != Ind.GAME_TIPE_NARDE) && (layout.game.iGameType != Ind.GAME_TIPE_HOME)){
			if(bWhite){ // white
				if(board.bPoint[destination].color == 1 && board.bPoint[destination].stoneCount > 0)
				{
					board.bPoint[destination].stoneCount = 0;
					board.bPoint[destination].color = -1;
					//put the hit stone on the bar
					board.bPoint[27].stoneCount++;
					board.bPoint[27].color = 1;
					bHit = true;
				}
			}
			else{//black
				if(board.bPoint[destination].color == 0 && board.bPoint[destination].stoneCount > 0)
				{
					board.bPoint[destination].stoneCount = 0;
					board.bPoint[destination].color = -1;
					//put the hit stone on the bar
					board.bPoint[25].stoneCount++;
					board.bPoint[25].color = 0;		
					bHit = true;
				}
			}
		}
		
		// These run after the hit so that the emptied destination takes the mover's colour in
		// updateStoneCount.
		updateStoneCount(source, (byte)-1 , bWhite);
		updateStoneCount(destination, (byte)1, bWhite);
		
		// Sanity check only: hypergammon expects 3 stones per side and every other type expects
		// 15. A mismatch is printed to standard error and the move still goes ahead.
		byte whiteStoneNumber = board.getBoardStoneNumber(true);
		byte blackStoneNumber = board.getBoardStoneNumber(false);
				
		if((layout.game.iGameType == Ind.GAME_TIPE_HYPERGAMMON && (whiteStoneNumber != 3 || blackStoneNumber != 3)) ||
				(layout.game.iGameType != Ind.GAME_TIPE_HYPERGAMMON  && (whiteStoneNumber != 15 || blackStoneNumber != 15)))
		{
			String s = Integer.toString(whiteStoneNumber) + ":" + Integer.toString(blackStoneNumber);
			System.err.println(s + " Stones number Error:");
		}
		
		// Records the move in the board's dice state before checking whether any legal move
		// remains.
		board.setDiceMove(source, destination, bWhite, bHit, layout);
			
		if(isAnyLegalMovesLeft(bWhite))
			return false;
		else
			return true;
	}
	
	/**
	 * Like the other queries, this is answered by the analyzer for the current game type, using
	 * the same split of 4, 5 and any other value.
	 */
	public boolean isResingOfferOk(int consoleBet) {
		if(layout.game.iGameType == 4){
			return analyzerNarde.isResingOfferOk(consoleBet);
		}
		else if(layout.game.iGameType == 5){
			return analyzerHGame.isResingOfferOk(consoleBet);
		}
		else{
			return analyzerBackgammon.isResingOfferOk(consoleBet);
		}
	}
	
	public boolean isDoubleOfferOk() {
		if(layout.game.iGameType == 4){
			return analyzerNarde.isDoubleOfferOk();
		}
		else if(layout.game.iGameType == 5){
			return analyzerHGame.isDoubleOfferOk();
		}
		else{
			return analyzerBackgammon.isDoubleOfferOk();
		}
	}

	public boolean isTimeToCallDouble() {
		if(layout.game.iGameType == 4){
			return analyzerNarde.isTimeToCallDouble();
		}
		else if(layout.game.iGameType == 5){
			return analyzerHGame.isTimeToCallDouble();
		}
		else{
			return analyzerBackgammon.isTimeToCallDouble();
		}	
	}
	
	public int getPips(boolean bWhite) {
		if(layout.game.iGameType == 4){
			return analyzerNarde.getPips(bWhite);
		}
		else if(layout.game.iGameType == 5){
			return analyzerHGame.getPips(bWhite);
		}
		else{
			return analyzerBackgammon.getPips(bWhite);
		}
		
	}

	

}
