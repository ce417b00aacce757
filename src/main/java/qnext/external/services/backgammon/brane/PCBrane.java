/*
 * Picks a move for the computer, always playing the black side (bWhite false), on its own board
 * that is reset from the game board with copy. Above easy skill it runs a depth-first search over
 * every sequence of single moves until the turn ends. It scores each finished position with the
 * analyzer for the game type and keeps the first move of the best-scoring sequence. Only that
 * single move is returned, as the string from frameLayout.pointsToMove.
 */
package qnext.external.services.backgammon.brane;

import qnext.external.services.backgammon.FrameLayout;
import qnext.external.services.backgammon.Ind;
import qnext.external.services.backgammon.com.BackgammonBoard;

public class PCBrane
{
	private FrameLayout frameLayout;
	private int bestScore;
	private byte bestSource, bestDestination;
	private byte firstSource, firstDestination;
	private BackgammonBoard board;
	private BitBoardAnalyzer analyzer;
	private int depth;
	/**
	 * Moves on the current search path, indexed by depth starting at 1; row 0 is unused, so at
	 * most four moves fit.
	 */
	private byte moves[][];

	public PCBrane(FrameLayout frameLayout)
	{
		this.depth = 0;
		bestScore = -10000;
		bestSource = bestDestination = -1;
		this.frameLayout = frameLayout;
		moves = new byte[5][2];
		
		board = new BackgammonBoard();
		analyzer = new BitBoardAnalyzer(board, this.frameLayout);
		
	}
	
	/**
	 * doMove has no undo, so the position is rebuilt by copying the game board and replaying the
	 * first iMovesNumber moves of the path. The black source flags are then refilled and their
	 * count returned.
	 */
	private int getSourcePliesAfterMoves(int iMovesNumber)
	{
		board.copy(frameLayout.game.backgammonBoard); // return from the recurtion
		
		for(byte i = 1; i <= iMovesNumber; i++)
		{		
			analyzer.doMove(moves[i][0], moves[i][1], false);
		}
		
		return analyzer.setSourcePlies(false);
	}
	
	/**
	 * Each level tries every source and destination pair. firstSource and firstDestination
	 * remember the pair chosen at depth 1, so a leaf credits the move that led to it. Only a
	 * strictly higher score replaces the best, so on a tie the earlier sequence wins.
	 */
	private void searchMoves()
	{
		depth++;
		int iSourcePliesNumber = getSourcePliesAfterMoves(depth - 1);
		if(iSourcePliesNumber == 0)
		{
			depth--;
			return; // no more moves to the leaf
		}
		 
		for(byte i = 0; i < 28; i++)
		{	
			if(analyzer.bSourcePly[i])	
			{	
				analyzer.setDestinationPlies(false, i);
				
				for(byte j = 0; j < 28; j++)
				{	
					if(analyzer.bDestinationPly[j])
					{	
						if(depth == 1) // if starting move set
						{
							firstSource = i;
							firstDestination = j;
						}
	
						moves[depth][0] = i;	
						moves[depth][1] = j; 
						
						boolean bAllMoveDone = analyzer.doMove(i, j, false);						
						
						if(bAllMoveDone) // leaf
						{
							int iScore = 0;
							
							if(frameLayout.game.iGameType == Ind.GAME_TIPE_NARDE){
								iScore = analyzer.analyzerNarde.analyze(frameLayout.game.computerSkillInd);
							}
							else if(frameLayout.game.iGameType == Ind.GAME_TIPE_HOME){
								iScore = analyzer.analyzerHGame.analyze();
							}
							else{
								iScore = analyzer.analyzerBackgammon.analyze(frameLayout.game.computerSkillInd);
							}
							
							if(iScore > bestScore)
							{
								bestScore = iScore;
								bestSource = firstSource;
								bestDestination = firstDestination;	
							}			
						}		
						else
						{
							searchMoves();					
						}
						
						// doMove and the recursive call changed the board and overwrote the shared
						// flag arrays. The position before this move is therefore replayed and the
						// destinations for source i rebuilt before the loop over j continues.
						getSourcePliesAfterMoves(depth - 1);					
						analyzer.setSourcePlies(false);
						analyzer.setDestinationPlies(false, i);
					}
				}
				// Restores the position again after every destination of source i has been tried,
				// so the next source starts from the same board.
				getSourcePliesAfterMoves(depth - 1);					
			}	
		}
		
		depth--;
		
	}
	
	public String getBestMove()
	{
		// Easy skill skips the search and takes the first legal move, scanning sources from 27 down
		// and destinations from 0 up.
		if(frameLayout.game.computerSkillInd == Ind.PC_SKILL_EASY)
		{
			String sBestMove = "";
			board.copy(frameLayout.game.backgammonBoard);
			analyzer.setSourcePlies(false);
			
			for(byte i = 27; i >= 0; i--)
			{	
				if(analyzer.bSourcePly[i])	
				{
					analyzer.setDestinationPlies(false, i);
					
					for(byte j = 0; j < 28; j++)
					{	
						if(analyzer.bDestinationPly[j])
						{	
							sBestMove = frameLayout.pointsToMove(i, j);
							return sBestMove;
						}
					}
				}
			}		
			
			return sBestMove;
		}

		// -10000 is the starting floor. If no sequence reaches a leaf, bestSource stays -1 and an
		// empty string is returned.
		bestScore = -10000;
		bestSource = bestDestination = -1;
		board.copy(frameLayout.game.backgammonBoard);
		
		depth = 0;
		searchMoves();
		
		if(bestSource != -1 && bestDestination != -1)
		{
			return frameLayout.pointsToMove(bestSource, bestDestination);
		}
		
		return "";
	}

}
