/*
 * Finds and plays backgammon moves and judges positions on a board array where white moves up from
 * point 0 toward 23 and black moves down from 23 toward 0. Slot 24 is both white's bar and white's
 * bear-off target, and slot 26 is the same for black. The source and destination finders write
 * flags into arrays owned by the shared BitBoardAnalyzer. setSimpleMoves later reads
 * bDestinationPly to split a combined move, so the destination finder for that checker has to run
 * first. The pip, contact, doubling and resign checks build thresholds from getPips,
 * getCheckerCount and the dice. getPips(true) also sets the game's left-out flags, which many
 * other methods here read.
 */
package qnext.external.services.backgammon.brane;

import qnext.external.services.backgammon.FrameLayout;

/*
 * Checker colors on the board: 0 is white, 1 is black.
 */
public class AnalyzerHGame
{
	/**
	 * Holds the board and dice that every method reads. Also holds the output arrays bSourcePly,
	 * bDestinationPly, destinationPips and sSimpleMoves, which the move finders fill in place.
	 */
	private BitBoardAnalyzer analyzer;
	/**
	 * Gives access to the game's bAllWhiteLeftOut and bAllBlackLeftOut flags. They are read
	 * throughout and set to true by getPips(true).
	 */
	private FrameLayout frame;
	
	public AnalyzerHGame(BitBoardAnalyzer analyzer, FrameLayout frame)
	{
		this.frame = frame;
		this.analyzer = analyzer;
	}

	/**
	 * A side counts as home only when its left-out flag is set and none of its checkers sit
	 * outside its home quadrant. For white that means nothing on 0..17 (home is 18..23); for
	 * black, nothing on 6..23 (home is 0..5). While the flag is false the result is false without
	 * any scan.
	 */
	public boolean isAllStoneAtHome(boolean bWhite)
	{
		int i;

		if (bWhite)
		{
			if (!frame.game.bAllWhiteLeftOut)
				return false;
			else
			{
				for (i=0; i<18; i++)
					if (((analyzer.board.bPoint[i].stoneCount != 0) &&
							(analyzer.board.bPoint[i].color == 0)))
						return false;
			}
		}
		else {
			if (!frame.game.bAllBlackLeftOut)
				return false;
			else {
				for (i=6; i<24; i++)
					if (((analyzer.board.bPoint[i].stoneCount != 0) &&
							(analyzer.board.bPoint[i].color == 1)))
						return false;
			}
		}
		return true;

	}

	/**
	 * This method will set analyzer.bSourcePly to true, for
	 * those source points that could be used with the current
	 * dice layout. Once all stones are at home, bearing off
	 * might be ok too. Returns the number of plays found.
	 */
	public int setWhiteSourcePlay()
	{
		byte i, j;
		int iDataAdded;
		boolean bAllAtHome;
		iDataAdded = 0;

		bAllAtHome = isAllStoneAtHome(true);
		// Bar entry: each unused die whose entry point die-1 is acceptable marks slot 24 and adds
		// one. With doubles, several equal dice can each add to the count for the same slot.
		if (!bAllAtHome)
			if (analyzer.board.bPoint[24].stoneCount > 0)
				for (i=0; i<4; i++)
				{
					if (!analyzer.board.diceMove.isDiceUsed(i))
					{
						j = (byte)(analyzer.board.diceMove.dicePoints[i]- 1);
						if (analyzer.board.bPoint[j].isWhiteDestinationOkHGame())
						{
							analyzer.bSourcePly[24] = true;
							iDataAdded++;
						}
					}
				}

		// Tries each white point with every unused die. The returned total counts the passing
		// (point, die) pairs, so one source can add several times and the result is not the number
		// of distinct sources.
		for (i=0; i<24; i++)
		{
			if ((analyzer.board.bPoint[i].stoneCount == 0) || 
					(analyzer.board.bPoint[i].color == 1))
				continue;

			for (j=0; j<4; j++)
			{
				if (!analyzer.board.diceMove.isDiceUsed(j))
				{
					byte bDest = (byte)(i+
							analyzer.board.diceMove.dicePoints[j]);
					// With all white home, a target of exactly 24 is checked through the point
					// object at index 24. An overshoot is allowed only when no point 18..i-1
					// carries white color; e.g. i=22 with a 5 reaches 27 and needs 18..21 free of
					// white.
					if (bAllAtHome)
					{
						if (bDest <= 24)
						{
							if (analyzer.board.bPoint[bDest].isWhiteDestinationOkHGame())
							{
								analyzer.bSourcePly[i] = true;
								iDataAdded++;
							}
						}
						else {
							if (isPathClear(i, true))
							{
								analyzer.bSourcePly[i] = true;
								iDataAdded++;
							}
						}
					}
					else
						if (bDest <= 23)
							if (analyzer.board.bPoint[bDest].isWhiteDestinationOkHGame())
							{
								analyzer.bSourcePly[i] = true;
								iDataAdded++;
							}
				}
			}
		}
		return iDataAdded;
	}

	/**
	 * Scans the home points behind the checker for its own color: for white, points 18 up to
	 * from-1; for black, points 5 down to from+1. The source point itself is excluded, and only
	 * the color field is read, not stoneCount. Overshooting bear-offs are therefore allowed only
	 * from the rearmost home point of that color.
	 */
	private boolean isPathClear(byte from, boolean bWhite)
	{
		byte i;
		if (bWhite)
		{
			for (i=18; i<from; i++)
				if (analyzer.board.bPoint[i].color == 0)
					return false;
		}
		else {
			for (i=5; i>from; i--)
				if (analyzer.board.bPoint[i].color == 1)
					return false;
		}
		return true;
	}

	/**
	 * Mirror of setWhiteSourcePlay for black. Entry from slot 26 lands on 24-die, checkers move to
	 * i-die, and with all black home -1 is an exact bear-off while anything lower needs
	 * isPathClear. E.g. a checker on 2 with a 3 reaches -1 and is marked at once; with a 5 it
	 * reaches -3 and is marked only if points 3..5 carry no black.
	 */
	public int setBlackSourcePlay()
	{
		byte i, j;
		int iDataAdded;
		boolean bAtHome;
		iDataAdded = 0;

		bAtHome = isAllStoneAtHome(false);
		// Can black checker enter from rail ?
		if (!bAtHome)
			if (analyzer.board.bPoint[26].stoneCount > 0)
				for (i=0; i<4; i++)
				{
					if (!analyzer.board.diceMove.isDiceUsed(i))
					{
						// Die d enters on point 24-d, e.g. a 6 enters on point 18.
						j = (byte)(24 - analyzer.board.diceMove.dicePoints[i]);
						if (analyzer.board.bPoint[j].isBlackDestinationOkHGame())
						{
							analyzer.bSourcePly[26] = true;
							iDataAdded++;
						}
					}
				}

		for (i=0; i<24; i++)
		{
			if ((analyzer.board.bPoint[i].stoneCount == 0) ||
					(analyzer.board.bPoint[i].color == 0))
				continue;

			for (j=0; j<4; j++)
			{
				byte bDest;
				if (!analyzer.board.diceMove.isDiceUsed(j))
				{
					bDest = (byte)(i - analyzer.board.diceMove.dicePoints[j]);
					if (bAtHome)
					{
						if (bDest == -1)
						{
							analyzer.bSourcePly[i] = true;
							iDataAdded++;
						}
						else {
							if (bDest > -1)
							{
								if (analyzer.board.bPoint[bDest].isBlackDestinationOkHGame())
								{
									analyzer.bSourcePly[i] = true;
									iDataAdded++;
								}
							}
							else {
								if (isPathClear(i, false))
								{
									analyzer.bSourcePly[i] = true;
									iDataAdded++;
								}
							}
						}
					}
					else
						if (bDest >= 0)
							if (analyzer.board.bPoint[bDest].isBlackDestinationOkHGame())
							{
								analyzer.bSourcePly[i] = true;
								iDataAdded++;
							}
				}
			}
		}
		return iDataAdded;
	}


	/*
	 * This method will set analyzer.bDestinationPly to true, for
	 * those destination points the white checker on iSourcePoint
	 * can reach. Once all stones are at home, bearing off might
	 * be ok too.
	 */
	public int setWhiteDestinationPlies(byte iSourcePoint)
	{
		int i;
		int iDataDestAdded;
		byte bDest;
		boolean bAllAtHome;

		iDataDestAdded = 0;
		bAllAtHome = isAllStoneAtHome(true);

		// Once every white checker has entered, slot 24 is no longer a source, so nothing is
		// marked for it.
		if ((frame.game.bAllWhiteLeftOut) && (iSourcePoint == 24))
			return 0;
		/*
		 * computeDestinationPips(), would compute both pips,
		 * whenever sum of dice pips is an option. Should not
		 * add option to destination ply, if it's not safe!
		 */
		computeDestinationPips(iSourcePoint, true, bAllAtHome);
		// destinationPips now holds up to four candidate distances, with -1 marking an empty slot;
		// each remaining entry is turned into a target here.
		for (i=0; i<4; i++)
		{
			if (analyzer.destinationPips[i] >= 0)
			{
				// From the bar, a distance p lands on p-1; otherwise it lands on iSourcePoint+p.
				// E.g. a 4 from the bar is point 3, and a 4 from point 20 is exactly 24, a
				// bear-off.
				if (iSourcePoint == 24)
					bDest = (byte)(analyzer.destinationPips[i]-1);
				else bDest = (byte)(iSourcePoint + analyzer.destinationPips[i]);
				// An exact bear-off needs no path check, but an overshoot does; both are recorded
				// in slot 24. When not all white are home, targets past 23 fall through and are
				// dropped.
				if (bAllAtHome && (bDest == 24))
				{
					analyzer.bDestinationPly[24] = true;
					iDataDestAdded++;
				}
				else if (bAllAtHome && (bDest > 24))
				{
					// Bearing off is policy, only if path
					// till iSourcePoint is all clear.
					if (isPathClear(iSourcePoint, true))
					{
						analyzer.bDestinationPly[24] = true;
						iDataDestAdded++;
					}
				}
				else if (bDest <= 23)
					if (analyzer.board.bPoint[bDest].isWhiteDestinationOkHGame())
					{
						analyzer.bDestinationPly[bDest] = true;
						iDataDestAdded++;
					}
			}
		}
		return iDataDestAdded;
	}

	/*
	 * This method will set analyzer.bDestinationPly to true, for
	 * those destination points the black checker on iSourcePoint
	 * can reach. Once all stones are at home, bearing off might
	 * be ok too.
	 */
	public int setBlackDestinationPlies(byte iSourcePoint)
	{
		int i;
		int iDataDestAdded;
		byte bDest;
		boolean bAllAtHome;

		iDataDestAdded = 0;
		bAllAtHome = isAllStoneAtHome(false);

		// Slot 26 is both the black bar source and the black bear-off target, so once all black
		// have entered it cannot be a source.
		if ((frame.game.bAllBlackLeftOut) && (iSourcePoint == 26))
			return 0;
		/*
		 * computeDestinationPips(), would compute both pips,
		 * whenever sum of dice pips is an option. Should not
		 * add option to destination ply, if it's not safe!
		 */
		computeDestinationPips(iSourcePoint, false, bAllAtHome);
		for (i=0; i<4; i++)
		{
			if (analyzer.destinationPips[i] >= 0)
			{
				// From the bar, distance p lands on 24-p; from a point it lands on iSourcePoint-p.
				// There -1 is an exact bear-off and lower values are overshoots.
				if (iSourcePoint == 26)
					bDest = (byte)(24 - analyzer.destinationPips[i]);
				else bDest = (byte)(iSourcePoint - analyzer.destinationPips[i]);
				if (bAllAtHome && (bDest == -1))
				{
					analyzer.bDestinationPly[26] = true;
					iDataDestAdded++;
				}
				else if (bAllAtHome && (bDest < -1))
				{
					// Bearing off is policy, only if path
					// till iSourcePoint is all clear.
					if (isPathClear(iSourcePoint, false))
					{
						analyzer.bDestinationPly[26] = true;
						iDataDestAdded++;
					}
				}
				else if (bDest >= 0)
					if (analyzer.board.bPoint[bDest].isBlackDestinationOkHGame())
					{
						analyzer.bDestinationPly[bDest] = true;
						iDataDestAdded++;
					}
			}
		}
		return iDataDestAdded;
	}

	/**
	 * Resets all four slots to -1, then lists reachable distances starting at slot 0. For black in
	 * a single-player game, it lists only the unused dice one by one, with no sums and no landing
	 * or safety checks.
	 */
	private void computeDestinationPips(byte iSourcePoint, boolean bWhite, boolean bAllAtHome)
	{
		byte i;
		byte iCount;
		byte iComputedPipSum;

		iComputedPipSum = 0;
		iCount = 0;

		for (i=0; i<4; i++)
			analyzer.destinationPips[i] = -1;

		if ((!bWhite) && (analyzer.layout.game.bSinglePlayer))
		{
			for (i=0; i<4; i++)
			{
				if (!analyzer.board.diceMove.isDiceUsed(i))
				{
					analyzer.destinationPips[iCount] =
					analyzer.board.diceMove.
					dicePoints[i];
					iCount++;
				}
			}
			return;
		}

		// With doubles, the unused dice are summed cumulatively, and each sum is kept until the
		// first one whose landing fails. From the second sum on, an all-home side also needs
		// isBearOffSafe. E.g. with 3s all unused from white point 10, the candidates are 3, 6, 9,
		// 12, cut at the first of points 13, 16, 19, 22 that holds black.
		if (analyzer.board.diceMove.dicePoints[0] == analyzer.board.diceMove.dicePoints[1])
		{
			for (i=0; i<4; i++)
			{
				if (!analyzer.board.diceMove.isDiceUsed(i))
				{
					iComputedPipSum += analyzer.board.diceMove.dicePoints[i];
					if (!isLandingOk(iSourcePoint, iComputedPipSum, bWhite, bAllAtHome))
						return;
					else if (iCount > 0)
					{
						/*
						 * Once a pip is added, further sums
						 * need a safe bear off.
						 */
						if (bAllAtHome)
							if (!isBearOffSafe(bWhite, iSourcePoint, analyzer.board.diceMove.dicePoints[i], iComputedPipSum))
								return;
					}
				}
				else continue;
				analyzer.destinationPips[iCount] = iComputedPipSum;
				iCount++;
			}
		}
		else // if dicePoints[0] != dicePoints[1]
		{
			// Otherwise each unused die is listed, and when the second is listed their sum is
			// considered for slot 2.
			for (i=0; i<4; i++)
			{
				if (!analyzer.board.diceMove.isDiceUsed(i))
				{
					analyzer.destinationPips[iCount] =
						analyzer.board.diceMove.dicePoints[i];
					iCount++;
					if (iCount == 2)
					{
						iComputedPipSum = (byte)(analyzer.destinationPips[0] +
								analyzer.destinationPips[1]);
						// For an all-home side, the sum is dropped and the method returns if
						// bearing off with it is unsafe taking either die first.
						if (bAllAtHome)
							if (!isBearOffSafe(bWhite, iSourcePoint, analyzer.board.diceMove.dicePoints[0],
									iComputedPipSum))
								if (!isBearOffSafe(bWhite, iSourcePoint, analyzer.board.diceMove.dicePoints[1],
										iComputedPipSum))
									return;
						// The sum needs at least one of the two single-die stopovers not held by
						// the opponent, plus an acceptable final landing. E.g. white on 10 with 5
						// and 2 gets 7 if point 15 or 12 is free of black and point 17 is too.
						if (!isPointMade(iSourcePoint, analyzer.destinationPips[0], bWhite) ||
								!isPointMade(iSourcePoint, analyzer.destinationPips[1], bWhite))
							if (isLandingOk(iSourcePoint, iComputedPipSum, bWhite, bAllAtHome))
								analyzer.destinationPips[iCount] =
									iComputedPipSum;
					}
				}
			}
		}
	}

	/**
	 * Checks the point reached by iComputedPipSum. For an all-home side, any target past the board
	 * counts as a bear-off and passes; for any other side it fails.
	 */
	private boolean isLandingOk(byte iSourcePoint, byte iComputedPipSum, boolean bWhite, boolean bAllAtHome)
	{
		byte iDest;

		if (bWhite)
		{
			if (iSourcePoint == 24)
				iDest = (byte)(iComputedPipSum - 1);
			else iDest = (byte)(iSourcePoint + iComputedPipSum);
			if (bAllAtHome)
			{
				if (iDest > 23)
					return true; // Bearing off
			}
			else if (iDest > 23)
				return false;

			if (iDest > 23)
				iDest = 24;

			// Any opposing checker, even a single one, blocks the landing here, as in isPointMade.
			if ((analyzer.board.bPoint[iDest].color == 1) && (analyzer.board.bPoint[iDest].stoneCount > 0))
				return false;
		}
		else {
			// Black from the bar lands on 24 minus the sum.
			if (iSourcePoint == 26)
				iDest = (byte)(24 - iComputedPipSum);
			else iDest = (byte)(iSourcePoint - iComputedPipSum);
			if (bAllAtHome)
			{
				if (iDest <= -1)
					return true; // Bearing off
			}
			else if (iDest < 0)
				return false;

			if (iDest < 0)
				iDest = 26;

			if ((analyzer.board.bPoint[iDest].color == 0) && (analyzer.board.bPoint[iDest].stoneCount > 0))
				return false;
		}
		return true;
	}

	/*
	 * Refer computeDestinationPips() for usage.
	 * Tells whether bearing off with iPipSum from iSourcePoint
	 * is safe, iUsedPip being one die of that sum. If it
	 * returns true, we may select, else we may skip it.
	 */
	private boolean isBearOffSafe(boolean bWhite, byte iSourcePoint, byte iUsedPip, byte iPipSum) {
		if (bWhite) {
			// A white sum ending on the board or exactly on 24 passes; only overshoots reach the
			// checks below.
			if (iSourcePoint + iPipSum <= 24)
				return true;
			/*
			 * Destination pip is an option only if
			 * it doesn't lead to any holes in the
			 * inner quadrant of the board. Check
			 * if path till iSourcePoint is clear.
			 */
			if (!isPathClear(iSourcePoint, true))
				return false;
			/*
			 * Only a single checker may bear off
			 * with the sum.
			 */
			if (analyzer.board.bPoint[iSourcePoint].stoneCount > 1)
				return false;

			// When the sum spans several dice, each stopover src+usedPip*k still on the board must
			// also have no white behind it. E.g. from 22 with 3s and sum 6, with 18..21 free of
			// white and one checker on 22, the stopovers 25, 28 and 31 are all off the board, so
			// the result is true.
			if (iPipSum > iUsedPip) {
				byte k;
				for (k=1; k<4; k++) {
					byte iAncestor =
					(byte)(iSourcePoint + iUsedPip * k);
					if (iAncestor < 24)
						if (!isPathClear(iAncestor, true))
							return false;
				}
			}
		}
		else {
			// A sum ending on point 0 or above, or exactly on -1 (bear-off), needs no further check.
			if (iSourcePoint - iPipSum >= -1)
				return true;
			/*
			 * Destination pip is an option only if
			 * it doesn't lead to any holes in the
			 * inner quadrant of the board. Check
			 * if path till iSourcePoint is clear.
			 */
			if (!isPathClear(iSourcePoint, false))
				return false;
			/*
			 * Only a single checker may bear off
			 * with the sum.
			 */
			if (analyzer.board.bPoint[iSourcePoint].stoneCount > 1)
				return false;
			// Black stopovers are src-usedPip*k, checked only while they are at 0 or above.
			if (iPipSum > iUsedPip) {
				byte k;
				for (k=1; k<4; k++) {
					byte iAncestor =
					(byte)(iSourcePoint - iUsedPip * k);
					if (iAncestor >= 0)
						if (!isPathClear(iAncestor, false))
							return false;
				}
			}
		}
		return true;
	}

	/*
	 * Tells whether the opponent holds the point reached
	 * from iSourcePoint with a single die.
	 */
	private boolean isPointMade(byte iSourcePoint, byte iPip, boolean bWhite)
	{
		byte iDest;
		if (bWhite)
		{
			if (iSourcePoint == 24)
				iDest = (byte)(iPip - 1);
			else iDest = (byte)(iSourcePoint + iPip);
			// A stopover past the board can never be held, so it reports false.
			if (iDest > 23)
				return false;
			if ((analyzer.board.bPoint[iDest].color == 1) && (analyzer.board.bPoint[iDest].stoneCount > 0))
				return true;
		}
		else {
			if (iSourcePoint == 26)
				iDest = (byte)(24 - iPip);
			else iDest = (byte)(iSourcePoint - iPip);
			if (iDest < 0)
				return false;
			if ((analyzer.board.bPoint[iDest].color == 0) && (analyzer.board.bPoint[iDest].stoneCount > 0))
				return true;
		}
		return false;
	}

	/**
	 * Splits the move text sMove into single-die hops in analyzer.sSimpleMoves after clearing all
	 * four entries to empty strings. It returns true when one unused die covers the move or a
	 * bear-off is taken as a single step; non-doubles then write that one step to entry 0.
	 * Otherwise it returns false after writing the hops. The non-double branches choose the die
	 * order from bDestinationPly, so the destination finder for this source must have run first.
	 */
	public boolean setSimpleMoves(String sMove)
	{
		byte src = analyzer.layout.getMoveFromPoint(sMove);
		byte dest = analyzer.layout.getMoveToPoint(sMove);
		byte i;
		byte totalPipsConsumed;
		byte stepSize;

		for (i=0; i<4; i++)
			analyzer.sSimpleMoves[i] = "";

		// Distance covered: dest+1 from the white bar, 24-dest from the black bar, src+1 for a
		// black bear-off, 24-src for a white bear-off, otherwise the point difference. E.g. white
		// 20 to 24 uses 4.
		if (src == 24)
			totalPipsConsumed = (byte)(dest + 1);
		else if (src == 26)
			totalPipsConsumed = (byte)(24 - dest);
		else if (dest == 26)
			totalPipsConsumed = (byte)(src + 1);
		else if (dest == 24)
			totalPipsConsumed = (byte)(24 - src);
		else totalPipsConsumed = (byte)(Math.abs(src-dest));

		boolean bMatch = false;
		for (i=0; i<4; i++)
			if (!analyzer.board.diceMove.isDiceUsed(i))
				if (analyzer.board.diceMove.dicePoints[i] == totalPipsConsumed)
				{
					bMatch = true;
					break;
				}
		if (bMatch)
			return true;

		if (analyzer.board.diceMove.dicePoints[0] == analyzer.board.diceMove.dicePoints[1])
		{
			if ((dest == 26) || (dest == 24))
			{
				// If one step already leaves the board, the bear-off stays a single move.
				if ((src + getStepSize(src, dest) >= 24) || (src + getStepSize(src, dest) <= -1))
					// Cannot be split into single steps
					return true;
				else {
					byte k, currentPoint;
					currentPoint = src;
					stepSize = getStepSize(src, dest);
					// Stops two steps short: when two more steps would reach 24 or -1, it writes
					// one step and then the bear-off. E.g. white from 18 with 2s writes 18-20,
					// then 20-22 and 22-24.
					for (i=0, k=0; k<4; k++)
					{
						if (currentPoint + stepSize + stepSize >= 24)
						{
							analyzer.sSimpleMoves[i] = analyzer.layout.
								pointsToMove(currentPoint, currentPoint + stepSize);
							i++;
							analyzer.sSimpleMoves[i] = analyzer.layout.
								pointsToMove(currentPoint + stepSize, 24);
							break;
						}
						if (currentPoint + stepSize + stepSize <= -1)
						{
							analyzer.sSimpleMoves[i] = analyzer.layout.
								pointsToMove(currentPoint, currentPoint + stepSize);
							i++;
							analyzer.sSimpleMoves[i] = analyzer.layout.
								pointsToMove(currentPoint + stepSize, 26);
							break;
						}
						analyzer.sSimpleMoves[i] = analyzer.layout.
							pointsToMove(currentPoint, currentPoint + stepSize);
						currentPoint += stepSize;
						i++;
					}
				}
				return false;
			}
			byte startPoint, stepCount;
			stepSize = getStepSize(src, dest);
			// Hop count is distance divided by the die, e.g. white from the bar to 8 with 3s gives
			// 9/3 = 3 hops: 24-2, 2-5, 5-8. The first hop from a bar lands on step-1 for white or
			// 24+step for black, where step is negative.
			stepCount = (byte)(totalPipsConsumed/analyzer.board.diceMove.dicePoints[0]);
			startPoint = src;
			for (i=0; i<stepCount; i++)
			{
				if ((dest == 26) && (i == stepCount - 1))
					analyzer.sSimpleMoves[i] = analyzer.layout.pointsToMove(startPoint, dest);
				else if ((dest == 24) && (i == stepCount - 1))
					analyzer.sSimpleMoves[i] = analyzer.layout.pointsToMove(startPoint, dest);
				else if ((src == 26) && (i == 0))
				{
					analyzer.sSimpleMoves[i] = analyzer.layout.pointsToMove(src, stepSize + 24);
					startPoint = (byte)(stepSize + 24);
				}
				else if ((src == 24) && (i == 0))
				{
					analyzer.sSimpleMoves[i] = analyzer.layout.pointsToMove(src, stepSize - 1);
					startPoint = (byte)(stepSize - 1);
				}
				else {
					analyzer.sSimpleMoves[i] = analyzer.layout.pointsToMove(startPoint, startPoint + stepSize);
					startPoint = (byte)(startPoint + stepSize);
				}
			}
		}
		else {
			if ((dest == 26) || (dest == 24))
			{
				byte stepSize1, stepSize2;
				// Bearing off: find a way using both dice.
				if (src > 17)
				{
					stepSize1 = analyzer.board.diceMove.dicePoints[0];
					stepSize2 = analyzer.board.diceMove.dicePoints[1];
				}
				else {
					stepSize1 = (byte)(-analyzer.board.diceMove.dicePoints[0]);
					stepSize2 = (byte)(-analyzer.board.diceMove.dicePoints[1]);
				}
				// If either die alone would carry past 24 for white, or to -1 or below for black,
				// the move is one bear-off step written to entry 0.
				if ((src + stepSize1 > 24) || (src + stepSize2 > 24) ||
						(src + stepSize1 <= -1) || (src + stepSize2 <= -1))
				{
					if (src > 17)
						analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(src, 24);
					else analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(src, 26);
					return true;
				}
				else {

					// The first die goes first only when its stopover was marked in
					// bDestinationPly; otherwise the second die goes first.
					if (analyzer.bDestinationPly[src + stepSize1])
					{
						analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(src, src + stepSize1);
						if (src > 17)
							analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(src + stepSize1, 24);
						else analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(src + stepSize1, 26);
					}
					else {
						analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(src, src + stepSize2);
						if (src > 17)
							analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(src + stepSize2, 24);
						else analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(src + stepSize2, 26);
					}
				}
				return false;
			}

			byte d0, d1;

			d0 = analyzer.board.diceMove.dicePoints[0];
			d1 = analyzer.board.diceMove.dicePoints[1];
			// From a bar, the first die's entry point is looked up in bDestinationPly and the
			// other die follows. E.g. white from 24 with 3 and 5 gives 24-2 then 2-7 if point 2
			// was marked, else 24-4 then 4-7.
			if (src == 24)
			{
				if (analyzer.bDestinationPly[d0 - 1])
				{
					analyzer.sSimpleMoves[0] = analyzer.layout.
						pointsToMove(src, d0 - 1);
					analyzer.sSimpleMoves[1] = analyzer.layout.
						pointsToMove(d0 - 1, d0 - 1 + d1);
				}
				else {
					analyzer.sSimpleMoves[0] = analyzer.layout.
						pointsToMove(src, d1 - 1);
					analyzer.sSimpleMoves[1] = analyzer.layout.
						pointsToMove(d1 - 1, d1 - 1 + d0);
				}
			}
			else if (src == 26)
			{
				if (analyzer.bDestinationPly[24 - d0])
				{
					analyzer.sSimpleMoves[0] = analyzer.layout.
						pointsToMove(src, 24 - d0);
					analyzer.sSimpleMoves[1] = analyzer.layout.
						pointsToMove(24 - d0, 24 - d0 - d1);
				}
				else {
					analyzer.sSimpleMoves[0] = analyzer.layout.
						pointsToMove(src, 24 - d1);
					analyzer.sSimpleMoves[1] = analyzer.layout.
						pointsToMove(24 - d1, 24 - d1 - d0);
				}
			}
			else if (dest == 26)
			{
				if (analyzer.bDestinationPly[src - d0])
				{
					analyzer.sSimpleMoves[0] = analyzer.layout.
						pointsToMove(src, src - d0);
					analyzer.sSimpleMoves[1] = analyzer.layout.
						pointsToMove(src - d0, 26);
				}
				else {
					analyzer.sSimpleMoves[0] = analyzer.layout.
						pointsToMove(src, src - d1);
					analyzer.sSimpleMoves[1] = analyzer.layout.
						pointsToMove(src - d1, 26);
				}
			}
			else if (dest == 24)
			{
				if (analyzer.bDestinationPly[src + d0])
				{
					analyzer.sSimpleMoves[0] = analyzer.layout.
						pointsToMove(src, src + d0);
					analyzer.sSimpleMoves[1] = analyzer.layout.
						pointsToMove(src + d0, 24);
				}
				else {
					analyzer.sSimpleMoves[0] = analyzer.layout.
						pointsToMove(src, src + d1);
					analyzer.sSimpleMoves[1] = analyzer.layout.
						pointsToMove(src + d1, 24);
				}
			}
			else {
				// A move to a lower point is black's, so both dice are negated. E.g. white 5 to 12
				// with 3 and 4 gives 5-8, 8-12 when point 8 is marked, else 5-9, 9-12.
				if (src > dest)
				{
					d0 = (byte)(-analyzer.board.diceMove.dicePoints[0]);
					d1 = (byte)(-analyzer.board.diceMove.dicePoints[1]);
				}
				if (analyzer.bDestinationPly[src + d0])
				{
					analyzer.sSimpleMoves[0] = analyzer.layout.
						pointsToMove(src, src + d0);
					analyzer.sSimpleMoves[1] = analyzer.layout.
						pointsToMove(src + d0, src + d0 + d1);
				}
				else {
					analyzer.sSimpleMoves[0] = analyzer.layout.
						pointsToMove(src, src + d1);
					analyzer.sSimpleMoves[1] = analyzer.layout.
						pointsToMove(src + d1, src + d0 + d1);
				}
			}
		}
		return false;
	}

	/**
	 * Signs the first die by direction: negative for a black bear-off or a move to a lower point,
	 * positive from the white bar or to a higher point. A white bear-off to 24 is above any
	 * source, so it comes out positive.
	 */
	private byte getStepSize(byte src, byte dest)
	{
		if (dest == 26)
			return (byte)(-analyzer.board.diceMove.dicePoints[0]);
		else if (src == 24)
			return analyzer.board.diceMove.dicePoints[0];
		else if (src < dest)
			return analyzer.board.diceMove.dicePoints[0];
		else return (byte)(-analyzer.board.diceMove.dicePoints[0]);
	}

	/**
	 * Returns true at the first unused die white could play, and false if none. When all white are
	 * home it scans only 18..23, looking for an exact bear-off, a path-clear overshoot or an
	 * acceptable home landing. Otherwise it tries bar entry while the flag says checkers remain
	 * out, then every point with a target up to 23. Points are chosen by color alone, without
	 * checking stoneCount.
	 */
	public boolean isAnyLegalWhiteMovesLeft()
	{
		byte i, j;
		int iDie;
		boolean bHome;
		bHome = isAllStoneAtHome(true);

		for (i=0; i<4; i++)
		{
			if (!analyzer.board.diceMove.isDiceUsed(i))
			{
				iDie = analyzer.board.diceMove.dicePoints[i];
				if (bHome)
					for (j=18; j<24; j++)
					{
						if (analyzer.board.bPoint[j].color == 0)
						{
							if (j+iDie == 24)
								return true;
							else if (j+iDie > 24)
							{
								if (isPathClear(j, true))
									return true;
							}
							else if (analyzer.board.bPoint[j + iDie].isWhiteDestinationOkHGame())
								return true;
						}
					}
				else {
					if (!frame.game.bAllWhiteLeftOut && (analyzer.board.bPoint[24].stoneCount > 0))
						if (analyzer.board.bPoint[iDie - 1].isWhiteDestinationOkHGame())
							return true;
					for (j=0; j<24; j++)
					{
						if (analyzer.board.bPoint[j].color == 0)
							if (j+iDie <= 23)
								if (analyzer.board.bPoint[j + iDie].isWhiteDestinationOkHGame())
									return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Mirror for black: home is 0..5 with -1 as the exact bear-off, and bar entry goes from 26 to
	 * 24-die.
	 */
	public boolean isAnyLegalBlackMovesLeft()
	{
		byte i, j;
		int iDie;
		boolean bHome;
		bHome = isAllStoneAtHome(false);

		for (i=0; i<4; i++)
		{
			if (!analyzer.board.diceMove.isDiceUsed(i))
			{			
				iDie = analyzer.board.diceMove.dicePoints[i];
				if (bHome)
					for (j=0; j<6; j++)
					{
						if (analyzer.board.bPoint[j].color == 1)
						{
							if (j - iDie == -1)
								return true;
							else if (j - iDie < -1)
							{
								if (isPathClear(j, false))
									return true;
							}
							else if (analyzer.board.bPoint[j - iDie].isBlackDestinationOkHGame())
								return true;
						}
					}
				else {
					if (!frame.game.bAllBlackLeftOut && (analyzer.board.bPoint[26].stoneCount > 0))
						if (analyzer.board.bPoint[24 - iDie].isBlackDestinationOkHGame())
							return true;
					for (j=0; j<24; j++)
					{
						if (analyzer.board.bPoint[j].color == 1)
							if (j - iDie >= 0)
								if (analyzer.board.bPoint[j - iDie].isBlackDestinationOkHGame())
									return true;
					}
				}
			}
		}
		return false;
	}

	// false means contact not yet broken!
	private boolean isContactBroken()
	{
		byte i;
		byte bRearmostWhite, bForemostBlack;

		bRearmostWhite = bForemostBlack = 0;

		// Contact cannot count as broken while a white checker is still waiting to enter.
		if (!frame.game.bAllWhiteLeftOut)
			return false;

		// Since white moves upward, the lowest-index white point is white's rearmost checker. The
		// highest-index black point is the black checker farthest from its home.
		for (i=0; i<24; i++)
			if ((analyzer.board.bPoint[i].color == 0) && (analyzer.board.bPoint[i].stoneCount != 0))
			{
				bRearmostWhite = i;
				break;
			}

		for (i=23; i>=0; i--)
		{
			if ((analyzer.board.bPoint[i].color == 1) && (analyzer.board.bPoint[i].stoneCount != 0))
			{
				bForemostBlack = i;
				break;
			}
		}
		// Broken when no black point lies above that white point; e.g. lowest white 10 with
		// highest black 9 gives true, while highest black 12 gives false. If a color has no
		// checker on the board, its index stays 0.
		if (bForemostBlack > bRearmostWhite)
			return false;
		return true;
	}

	/*
	 * This func returns sum of unused die points,
	 * negated unless it is black's turn.
	 */	
	private int getSignedDiceTotal()
	{
		int i, iTotal;
		for (i=0, iTotal=0; i<4; i++)
			if (!analyzer.board.diceMove.isDiceUsed((byte)i))
				iTotal += analyzer.board.diceMove.dicePoints[i];

		if (analyzer.board.diceMove.color == 1)
			return iTotal;
		return -iTotal;
	}

	/**
	 * Adds a side's checkers on points 0..23 to the count in slot 25 for white or slot 27 for
	 * black. The bar slots 24 and 26 are not included.
	 */
	private int getCheckerCount(boolean bWhite)
	{
		byte i;
		int iCount;
		iCount = 0;

		if (bWhite)
		{
			iCount += analyzer.board.bPoint[25].stoneCount;
			for (i=0; i<24; i++)
			{
				if ((analyzer.board.bPoint[i].stoneCount == 0) ||
						(analyzer.board.bPoint[i].color == 1))
					continue;
				iCount += analyzer.board.bPoint[i].stoneCount;
			}
		}
		else {
			iCount += analyzer.board.bPoint[27].stoneCount;
			for (i=0; i<24; i++)
			{
				if ((analyzer.board.bPoint[i].stoneCount == 0) ||
						(analyzer.board.bPoint[i].color == 0))
					continue;
				iCount += analyzer.board.bPoint[i].stoneCount;
			}
		}
		return iCount;
	}

	/**
	 * Measures the race from black's side. iPipDueDiff is black's pips minus white's plus the dice
	 * total, and iCheckerDueDiff is black's checkers minus white's plus the number of unused dice.
	 * Both dice terms are positive only on black's turn, so positive values mean black has more
	 * left to do.
	 */
	public boolean isDoubleOfferOk()
	{
		int i, iDiceLeft, iCheckerDueDiff;
		int iPipDueDiff;

		
		for (i=0, iDiceLeft=0; i<4; i++)
			if (!analyzer.board.diceMove.isDiceUsed((byte)i))
				iDiceLeft++;
		if (analyzer.board.diceMove.color != 1)
			iDiceLeft = -iDiceLeft;

		// getPips(true) runs after getPips(false) and may set the flags that isContactBroken reads
		// next. E.g. black 80 pips, white 70, black to play 4 and 2: 6+80-70 = 16, which returns
		// false once contact is broken.
		iPipDueDiff = getSignedDiceTotal() + getPips(false) - getPips(true);
		iCheckerDueDiff = getCheckerCount(false) - getCheckerCount(true) + iDiceLeft;
		/*
		 * Once contact is broken, a pip difference above 15
		 * or a checker difference of four or more rules the
		 * double out. Before that, a pip difference above 56
		 * does.
		 */
		if (isContactBroken())
		{
			if (iPipDueDiff > 15)
				return false;
			if (iCheckerDueDiff >= 4)
				return false;
			/*
			 * With four or fewer white checkers left, a pip
			 * difference of five or more rules it out.
			 */
			if ((getCheckerCount(true) <= 4) && (iPipDueDiff >= 5))
				return false;
			return true;
		}
		else {
			if (iPipDueDiff > 56)
				return false;
			return true;
		}
	}

	/**
	 * Measures the race from white's side: white's pips minus black's minus the signed dice total.
	 * It returns true above 15 once contact is broken and above 56 in any case. E.g. white 100,
	 * black 40, white to play 3 and 5: 100-40+8 = 68, so true.
	 */
	public boolean isTimeToCallDouble()
	{
		int iPipDueDiff;

		iPipDueDiff = getPips(true) - getPips(false) -
			getSignedDiceTotal();
		if (isContactBroken() && (iPipDueDiff > 15))
			return true;
		else if (iPipDueDiff > 56)
			return true;
		return false;
	}

	/**
	 * Compares iGameNo with a weight based on pointsPerGame, tripled or doubled depending on how
	 * far white trails. minValForStratRace sums each white checker on 0..5 times its distance to
	 * point 6, and minValForGoodRace each white checker on 0..17 times its distance to point 18;
	 * both are set against black's pips. It returns true when the weight is at most iGameNo. E.g.
	 * pointsPerGame 1 and two white checkers on point 2 give 8; with black at 5 pips the weight
	 * becomes 3, which exceeds iGameNo 2, so the result is false.
	 */
	public boolean isResingOfferOk(int iGameNo)
	{
		int evenGameWeight;
		int minValForGoodRace, minValForStratRace;
		int i, j;
		int iPips;

		evenGameWeight = analyzer.layout.game.pointsPerGame;
		iPips = getPips(false);
		for (i=0, j=0; i<6; i++)
			if ((analyzer.board.bPoint[i].color == 0) &&
					(analyzer.board.bPoint[i].stoneCount != 0))
				j += analyzer.board.bPoint[i].stoneCount * (6-i);
		minValForStratRace = j;

		for (i=0, j=0; i<18; i++)
			if ((analyzer.board.bPoint[i].color == 0) &&
					(analyzer.board.bPoint[i].stoneCount != 0))
				j += analyzer.board.bPoint[i].stoneCount * (18-i);

		minValForGoodRace = j;

		if (minValForStratRace > iPips)
			evenGameWeight *= 3;
		else if (iPips < minValForGoodRace)
			evenGameWeight <<= 1;

		if (evenGameWeight > iGameNo)
			return false;
		else return true;
	}

	/**
	 * True when the side still has a checker in the opposing home quadrant: white on 0..5, or
	 * black on 18..23.
	 */
	public boolean isBackgammon(boolean bWhite)
	{
		byte i;
		if (bWhite)
		{
			for (i=0; i<6; i++)
				if ((analyzer.board.bPoint[i].stoneCount != 0) &&
						(analyzer.board.bPoint[i].color == 0))
					return true;
		}
		else {
			for (i=18; i<24; i++)
				if ((analyzer.board.bPoint[i].stoneCount != 0) &&
						(analyzer.board.bPoint[i].color == 1))
					return true;
		}
		return false;
	}

	/**
	 * Classifies a move by slot first. Leaving a bar slot counts as back once that side has all
	 * entered, and reaching a bear-off slot counts as back while it has not. On-board moves are
	 * back when they run against the side's direction: downward for white, upward for black. Slot
	 * 24 is always tied to the white flag and 26 to the black one, whatever bWhiteMove says.
	 */
	public boolean isBackMove(byte src, byte dest, boolean bWhiteMove)
	{
		if (src == 24)
			if (frame.game.bAllWhiteLeftOut)
				return true;
			else return false;
		else if (src == 26)
			if (frame.game.bAllBlackLeftOut)
				return true;
			else return false;

		if (dest == 24)
			if (!frame.game.bAllWhiteLeftOut)
				return true;
			else return false;
		else if (dest == 26)
			if (!frame.game.bAllBlackLeftOut)
				return true;
			else return false;

		if (bWhiteMove)
			if (dest < src)
				return true;
			else return false;
		else {
			if (dest > src)
				return true;
			else return false;
		}
	}

	/**
	 * Pip count left for a side: each white checker on i needs 24-i, each black one i+1, and each
	 * checker on its bar slot counts 24 while that side's flag is false. E.g. white on 20 is 4
	 * pips, and black on 3 is 4 pips. With 15 on each bar it returns 360, which is 24 times 15.
	 */
	public int getPips(boolean bWhite)
	{
		byte i;
		int iPips;

		iPips = 0;

		if ((analyzer.board.bPoint[24].stoneCount == 15) &&
				(analyzer.board.bPoint[26].stoneCount == 15))
			return 360;

		// Only calls with true update the flags: each flag is set once its bar slot is empty, and
		// nothing here sets it back.
		if (bWhite && !frame.game.bAllWhiteLeftOut)
			if (analyzer.board.bPoint[24].stoneCount == 0)
				frame.game.bAllWhiteLeftOut = true;
		if (bWhite && !frame.game.bAllBlackLeftOut)
			if (analyzer.board.bPoint[26].stoneCount == 0)
				frame.game.bAllBlackLeftOut = true;

		if (bWhite)
		{
			if (!frame.game.bAllWhiteLeftOut)
				iPips = 24 * analyzer.board.bPoint[24].stoneCount;

			for (i=0; i<24; i++)
			{
				if ((analyzer.board.bPoint[i].stoneCount == 0) ||
						(analyzer.board.bPoint[i].color == 1))
					continue;
				iPips += ((24 - i) * analyzer.board.bPoint[i].stoneCount);
			}
		}
		else {
			if (!frame.game.bAllBlackLeftOut)
				iPips = 24 * analyzer.board.bPoint[26].stoneCount;

			for (i=0; i<24; i++)
			{
				if ((analyzer.board.bPoint[i].stoneCount == 0) ||
						(analyzer.board.bPoint[i].color == 0))
					continue;
				iPips += (analyzer.board.bPoint[i].stoneCount * (i + 1));
			}
		}
		return iPips;
	}

	/**
	 * Scores the board for black as one int, higher meaning better for black under these weights.
	 * Once contact is broken or white is all home, it scores the race. Before that it scores
	 * blocking: primes, occupied outer points and all occupied black slots, less the checkers on
	 * slot 26.
	 */
	public final int analyze()
	{
		byte       i;
		int       iBase = 0, iRace = 0;
		int       iWeightedSum = 0;
		byte       iOuterPoints = 0;

		byte iMidPoints = 0;
		byte iPointsOccupied = 0;
		int iPrimeScore = 0;
		int iOuterCount = 0;

		int iMidCount;

		/*
		 * Step 1: Weighted position of black checkers
		 * outside their home quadrant.
		 */

		for (i=6; i<24; i++)
			if ((analyzer.board.bPoint[i].color == 1) &&
					(analyzer.board.bPoint[i].stoneCount != 0))
				iWeightedSum += analyzer.board.bPoint[i].stoneCount * i;
		/*
		 * Runs of more than three consecutive black
		 * points score as primes.
		 */
		int consecutiveLength;
		int primeEndWeight;

		// Scans points 5..18 for runs of black points. A run longer than three adds 24 minus its
		// last index plus 4 times its length, e.g. 7..10 adds 14 + 16 = 30. The check after the
		// loop closes a run that reaches point 18.
		for (i=5, consecutiveLength=0, primeEndWeight=0; i<19; i++)
		{
			if ((analyzer.board.bPoint[i].color == 1) &&
					(analyzer.board.bPoint[i].stoneCount != 0))
			{
				consecutiveLength++;
				primeEndWeight = 24 - i;
			}
			else {
				if (consecutiveLength > 3)
					iPrimeScore += (primeEndWeight +
							(consecutiveLength << 2));
				consecutiveLength = 0;
			}
		}
		if (consecutiveLength > 3)
			iPrimeScore += (primeEndWeight + (consecutiveLength << 2));

		/*
		 * Step 2: Count black checkers and occupied
		 * points per quadrant.
		 */

		for (i=0, iBase=0; i<6; i++)
			if ((analyzer.board.bPoint[i].color == 1) &&
					(analyzer.board.bPoint[i].stoneCount != 0))
				iBase += analyzer.board.bPoint[i].stoneCount;

		for (i=18, iRace=0; i<24; i++)
			if ((analyzer.board.bPoint[i].color == 1) &&
					(analyzer.board.bPoint[i].stoneCount != 0))
				iRace += analyzer.board.bPoint[i].stoneCount;

		// iMidCount counts checkers and iMidPoints counts occupied points in 6..11; 12..17 is
		// handled the same way below.
		for (i=6, iMidCount = 0; i<12; i++)
			if ((analyzer.board.bPoint[i].color == 1) &&
					(analyzer.board.bPoint[i].stoneCount != 0))
			{
				iMidCount += analyzer.board.bPoint[i].stoneCount;
				iMidPoints++;
			}

		for (i=12; i<18; i++)
			if ((analyzer.board.bPoint[i].color == 1) &&
					(analyzer.board.bPoint[i].stoneCount != 0))
			{
				iOuterCount += analyzer.board.bPoint[i].stoneCount;
				iOuterPoints++;
			}

		// Counts every slot 0..27 holding black, so the bar and other extra slots also count as
		// occupied.
		for (i=0; i<28; i++)
			if ((analyzer.board.bPoint[i].color == 1) &&
					(analyzer.board.bPoint[i].stoneCount > 0))
				iPointsOccupied++;

		if (isContactBroken() || isAllStoneAtHome(true))
		{
			// With black all home, no black checker sits on 6..23, so iMidCount, iOuterCount and
			// iRace are zero here. The score is then 2 per home checker plus 3 per checker on slot
			// 26.
			if (isAllStoneAtHome(false))
				return ((iBase<<1) +
						((analyzer.board.bPoint[26].stoneCount<<1)+
								analyzer.board.bPoint[26].stoneCount) -
								(iMidCount<<1) - iMidCount -
								(iOuterCount<<2) - (iRace << 2) - iRace);

			// Otherwise each home checker earns 2, each black checker outside home costs its point
			// index, and each one on 18..23 costs 10 more.
			return (iBase<<1) - iWeightedSum - iRace * 10;
		}
		else {
			// Before contact breaks: the prime score, plus 6 per occupied point on 6..11, 3 per
			// occupied point on 12..17 and 2 per occupied slot, less the checkers on slot 26.
			return (iPrimeScore + iMidPoints * 6 +
					iOuterPoints * 3 + (iPointsOccupied << 1) -
					analyzer.board.bPoint[26].stoneCount);
		}
	}
}
