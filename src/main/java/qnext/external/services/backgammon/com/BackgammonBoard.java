/*
 * Holds the 28-entry point array, the opening-roll dice and the current DiceMove, and records
 * which die each stone move uses. initBoard sets gameVariant and the starting layout before play.
 * setDice then either fills the opening-roll slots or hands the roll to diceMove. setDiceMove maps
 * each move to a die through playDiceForMove or releases one through undoDiceMove. copy, toString
 * and toData move the whole state between boards or through a ';'-separated string.
 */
package qnext.external.services.backgammon.com;

import java.awt.Point;
import java.util.StringTokenizer;

import qnext.external.services.backgammon.FrameLayout;
import qnext.external.services.backgammon.Ind;

public class BackgammonBoard
{
	/**
	 * Indices 0-23 are playing points; resetPoints ties 24 and 25 to white and 26 and 27 to black,
	 * and setDiceMove treats 24/26 as homes and 25/27 as bars.
	 */
	public BPoint bPoint[]; // board points

	/**
	 * Indexed [player][die]; a zero first die means that player has not yet rolled in the opening
	 * phase.
	 */
	public byte diceTurn[][] = null; // array for turn dice value
	public boolean bTurnDiceRoll = true; // current turn dice

	public DiceMove diceMove = null; // current dice move

	private int gameVariant; // current game variant

	public BackgammonBoard()
	{
		diceTurn = new byte[2][2];
		diceMove = new DiceMove();
		bPoint = new BPoint[28];
		for (byte i = 0; i < 28; i++)
		{
			bPoint[i] = new BPoint();
		}

		// resetPoints needs every BPoint allocated, so it runs only after the loop.
		resetPoints();
	}

	public void initBoard(int gameVariant)
	{
		this.gameVariant = gameVariant;
		// Clearing first means any point not named in the chosen layout stays empty.
		resetPoints();

		if (this.gameVariant == Ind.GAME_TIPE_BACKGAMMON)
		{ // backgammon open
			bPoint[0].setup(0, 2);
			bPoint[5].setup(1, 5);

			bPoint[7].setup(1, 3);
			bPoint[11].setup(0, 5);

			bPoint[12].setup(1, 5);
			bPoint[16].setup(0, 3);

			bPoint[18].setup(0, 5);
			bPoint[23].setup(1, 2);
		}
		else if (this.gameVariant == Ind.GAME_TIPE_NACKGAMMON)
		{ // backgammon short
			bPoint[0].setup(0, 2);
			bPoint[1].setup(0, 2);
			bPoint[5].setup(1, 4);

			bPoint[7].setup(1, 3);
			bPoint[11].setup(0, 4);

			bPoint[12].setup(1, 4);
			bPoint[16].setup(0, 3);

			bPoint[18].setup(0, 4);
			bPoint[22].setup(1, 2);

			bPoint[23].setup(1, 2);
		}
		else if (this.gameVariant == Ind.GAME_TIPE_HYPERGAMMON)
		{ // backgammon endgame
			bPoint[0].setup(0, 1);
			bPoint[1].setup(0, 1);
			bPoint[2].setup(0, 1);

			bPoint[21].setup(1, 1);
			bPoint[22].setup(1, 1);
			bPoint[23].setup(1, 1);
		}
		else if (this.gameVariant == Ind.GAME_TIPE_NARDE)
		{ // narde
			bPoint[0].setup(0, 15);

			bPoint[12].setup(1, 15);
		}
		else
		{ // h-game
			bPoint[24].setup(0, 15);
			bPoint[26].setup(1, 15);
		}
	}

	public void clearTurnDices()
	{
		diceTurn[0][0] = 0;
		diceTurn[0][1] = 0;
		diceTurn[1][0] = 0;
		diceTurn[1][1] = 0;
	}

	/**
	 * True while either player's first opening die is still 0, so the opening roll is unfinished;
	 * clearTurnDices makes it true again.
	 */
	public boolean isTurnDices()
	{
		if ((diceTurn[0][0] == 0) || (diceTurn[1][0] == 0))
			return true;
		else
			return false;
	}

	public boolean isSameTurnDices()
	{
		if (diceTurn[0][0] == diceTurn[1][0])
			return true;
		else
			return false;
	}

	/**
	 * Reuses the player's two stored opening dice as the move dice, so opening values 5 and 3
	 * become that player's first move.
	 */
	public void playTurnDice(byte whichPlayer)
	{
		diceMove.setup(whichPlayer, diceTurn[whichPlayer][0], diceTurn[whichPlayer][1]);
		bTurnDiceRoll = false;
	}

	/**
	 * While isTurnDices holds, the roll is stored as that player's opening dice and bTurnDiceRoll
	 * marks the opening phase; after that the roll goes straight into diceMove.
	 */
	public void setDice(byte whichPlayer, byte dicesFirst, byte dicesSecond)
	{
		if (isTurnDices())
		{
			bTurnDiceRoll = true;
			diceTurn[whichPlayer][0] = dicesFirst;
			diceTurn[whichPlayer][1] = dicesSecond;
		}
		else
		{
			diceMove.setup(whichPlayer, dicesFirst, dicesSecond);
			bTurnDiceRoll = false;
		}
	}

	public Point getRandomDicePoints()
	{
		Point p = new Point();
		byte[] dices = new byte[2];
		double rand;
		int intRand;
		for (int i = 0; i < 2; i++)
		{
			rand = Math.random();

			// rand lies in [0,1), so intRand is 0-59 and each face gets a band of ten values; rand
			// 0.45 gives 27 and face 3.
			intRand = (int) (rand * 60);
			if (intRand < 10)
				dices[i] = 1;
			else if (intRand < 20)
				dices[i] = 2;
			else if (intRand < 30)
				dices[i] = 3;
			else if (intRand < 40)
				dices[i] = 4;
			else if (intRand < 50)
				dices[i] = 5;
			else
				dices[i] = 6;
		}

		p.x = dices[0];
		p.y = dices[1];

		return (p);
	}

	private void resetPoints()
	{
		for (byte i = 0; i < 28; i++)
		{
			bPoint[i].stoneCount = 0;
			bPoint[i].color = -1;
			bPoint[i].markersCount = 0;
		}

		// The four off-board indices keep their colours even when empty, so the BPoint destination
		// checks accept them for their own side and getBoardStoneNumber counts stones there.
		bPoint[27].color = 1;
		bPoint[25].color = 0;
		bPoint[26].color = 1;
		bPoint[24].color = 0;
	}

	/**
	 * These test setups only overwrite the named points and never call resetPoints, so whatever
	 * was on other points remains; calling initBoard first gives an empty base.
	 */
	public void InitTestShort1()
	{
		bPoint[0].setup(0, 2);
		bPoint[5].setup(1, 5);
		bPoint[7].setup(1, 3);
		bPoint[11].setup(0, 5);
		bPoint[12].setup(1, 5);
		bPoint[16].setup(0, 7);
		bPoint[17].setup(0, 1);
		bPoint[23].setup(1, 2);
	}

	public void InitTestWhiteBar()
	{
		bPoint[25].setup(0, 2);

		bPoint[0].setup(0, 1);
		bPoint[11].setup(0, 4);
		bPoint[16].setup(0, 3);
		bPoint[18].setup(0, 5);
		bPoint[5].setup(1, 5);
		bPoint[7].setup(1, 3);
		bPoint[12].setup(1, 5);
		bPoint[23].setup(1, 2);
	}

	public void InitTestBlackBar()
	{
		bPoint[0].setup(0, 2);
		bPoint[11].setup(0, 7);
		bPoint[21].setup(0, 1);
		bPoint[19].setup(0, 4);
		bPoint[17].setup(0, 1);

		bPoint[27].setup(1, 1);

		bPoint[12].setup(1, 9);
		bPoint[5].setup(1, 5);
	}

	public void InitTestBug1()
	{
		bPoint[24].setup(0, 2);

		bPoint[23].setup(0, 5);
		bPoint[22].setup(0, 3);
		bPoint[21].setup(0, 4);
		bPoint[19].setup(0, 1);

		bPoint[13].setup(1, 1);
		bPoint[16].setup(1, 1);
		bPoint[15].setup(1, 1);
		bPoint[7].setup(1, 12);
	}

	public void InitTestBug()
	{
		bPoint[23].setup(0, 2);
		bPoint[22].setup(0, 2);
		bPoint[21].setup(0, 2);
		bPoint[20].setup(0, 3);
		bPoint[19].setup(0, 2);
		bPoint[18].setup(0, 2);
		bPoint[11].setup(0, 1);
		bPoint[9].setup(0, 1);
		bPoint[5].setup(1, 6);
		bPoint[3].setup(1, 2);
		bPoint[2].setup(1, 3);
		bPoint[1].setup(1, 4);
	}

	public void InitTestBlackHome()
	{
		bPoint[0].setup(1, 5);
		bPoint[1].setup(1, 5);
		bPoint[2].setup(1, 4);
		bPoint[26].setup(1, 1);

		bPoint[10].setup(0, 5);
		bPoint[18].setup(0, 10);
	}

	public void InitTestWhiteHome()
	{
		bPoint[7].setup(1, 14);
		bPoint[6].setup(1, 1);

		bPoint[18].setup(0, 3);
		bPoint[21].setup(0, 2);
		bPoint[22].setup(0, 5);
		bPoint[23].setup(0, 5);
	}

	public void InitTestWhiteWinGammon()
	{
		bPoint[10].setup(1, 14);
		bPoint[2].setup(1, 1);
		bPoint[24].setup(0, 10);

		bPoint[21].setup(0, 2);
		bPoint[22].setup(0, 3);
	}

	public void InitTestWhiteWin()
	{
		bPoint[5].setup(1, 14);
		bPoint[2].setup(1, 1);
		bPoint[24].setup(0, 10);

		bPoint[1].setup(0, 2);
		bPoint[2].setup(0, 3);
	}

	public void InitTestWhiteBackammon()
	{
		bPoint[27].setup(1, 14);
		bPoint[2].setup(1, 1);
		bPoint[24].setup(0, 10);

		bPoint[21].setup(0, 2);
		bPoint[22].setup(0, 3);
	}

	public void InitTestBlackGammon()
	{
		bPoint[10].setup(0, 14);
		bPoint[2].setup(0, 1);
		bPoint[26].setup(1, 10);

		bPoint[2].setup(1, 2);
		bPoint[1].setup(1, 3);
	}

	public void InitTestBlackWin()
	{
		bPoint[5].setup(0, 14);
		bPoint[2].setup(0, 1);
		bPoint[26].setup(1, 10);

		bPoint[2].setup(1, 2);
		bPoint[1].setup(1, 3);
	}

	public void InitTestBlackWinBackammon()
	{
		bPoint[19].setup(0, 14);
		bPoint[8].setup(0, 1);
		bPoint[0].setup(1, 14);
		bPoint[5].setup(1, 1);
	}

	public void InitTestBlackNoLegal()
	{
		bPoint[2].setup(1, 1);
		bPoint[6].setup(1, 13);

		bPoint[27].setup(1, 1);

		bPoint[18].setup(0, 8);
		bPoint[19].setup(0, 7);
	}

	public void InitTestWhiteNoLegal()
	{
		bPoint[0].setup(1, 2);
		bPoint[1].setup(1, 2);
		bPoint[2].setup(1, 2);
		bPoint[3].setup(1, 2);
		bPoint[4].setup(1, 4);
		bPoint[5].setup(1, 2);

		bPoint[27].setup(1, 1);

		bPoint[25].setup(0, 4);
		bPoint[18].setup(0, 6);
		bPoint[19].setup(0, 5);
	}

	public void InitTestBoardPoint()
	{
		bPoint[4].setup(1, 15);
		bPoint[18].setup(0, 15);
	}

	public void initBoardAllOut()
	{
		bPoint[26].setup(1, 14);
		bPoint[24].setup(0, 14);

		bPoint[23].setup(1, 1);
		bPoint[17].setup(0, 1);
	}

	private void playDiceForMove(byte distance, byte point1, byte point2, boolean isWithStones)
	{
		if ((point2 == 26) || (point2 == 24))
		{
			int diceValue;
			if (point2 == 26)
				diceValue = point1 + 1;
			else
				diceValue = 24 - point1;

			// Dice are taken in slot order, so with doubles the lowest free slot is used first.
			for (byte i = 0; i < 4; i++)
			{
				if ((diceMove.isDiceUsed(i) == false) && (diceMove.dicePoints[i] == Math.abs(diceValue)))
				{
					diceMove.diceUsed[i] = true;
					diceMove.diceMoves[i][0] = point1;
					diceMove.diceMoves[i][1] = point2;
					diceMove.diceMovesBit[i] = isWithStones;
					return;
				}
			}
			// couldnt find it in the dice moves - most likely a multipul move
			// lets find the highest dice and use that instead.
			byte maxDiceValue = 0;
			byte maxDiceValueId = -1;
			// When no free die matches exactly, the highest free die is used instead; with free
			// dice 2 and 6, moving white from 20 to 24 uses the 6.
			for (byte i = 0; i < 4; i++)
			{
				if (diceMove.isDiceUsed(i) == false)
				{
					if (diceMove.dicePoints[i] > maxDiceValue)
					{
						maxDiceValue = diceMove.dicePoints[i];
						maxDiceValueId = i;
					}
				}
			}

			if (maxDiceValueId != -1)
			{
				diceMove.diceUsed[maxDiceValueId] = true;
				diceMove.diceMoves[maxDiceValueId][0] = point1;
				diceMove.diceMoves[maxDiceValueId][1] = point2;
				diceMove.diceMovesBit[maxDiceValueId] = isWithStones;
			}
			return;
		}
		else
		{
			// Ordinary moves need an exact match with |distance|; if none exists the move is not
			// recorded.
			for (byte i = 0; i < 4; i++)
			{
				if ((diceMove.isDiceUsed(i) == false) && (diceMove.dicePoints[i] == Math.abs(distance)))
				{
					diceMove.diceUsed[i] = true;
					diceMove.diceMoves[i][0] = point1;
					diceMove.diceMoves[i][1] = point2;
					diceMove.diceMovesBit[i] = isWithStones;
					return;
				}
			}
		}
	}

	private void undoDiceMove(byte point1, byte point2, boolean isWithStones)
	{
		// Scans from the highest slot down and frees only the first used die whose recorded move
		// ran from point2 to point1.
		for (byte i = 3; i >= 0; i--)
		{
			if (diceMove.isDiceUsed(i) == true)
			{
				if ((diceMove.diceMoves[i][0] == point2) && (diceMove.diceMoves[i][1] == point1))
				{
					diceMove.diceUsed[i] = false;
					// When the recorded move was flagged with isWithStones, undoing it puts one
					// stone back on point1, black and taken from index 27 when isWithStones is
					// true, otherwise white and taken from index 25.
					if (diceMove.diceMovesBit[i] == true)
					{
						if (isWithStones == true)
						{
							bPoint[point1].color = 1;
							bPoint[27].stoneCount--;
						}
						else
						{
							bPoint[point1].color = 0;
							bPoint[25].stoneCount--;
						}

						bPoint[point1].stoneCount++;
					}
					break;
				}
			}
		}
	}

	public void setDiceMove(byte point1, byte point2, boolean bTurnWhite, boolean isWithStones, FrameLayout myLayout)
	{
		// Branch order matters: bar entries are matched before any direction check, and moving to
		// a bar or leaving a home counts as an undo unless the HOME-variant entry rule applies
		// first.
		byte diff = (byte) (point2 - point1);

		// White enters from 25 with die point2+1 (point 3 uses a 4); black enters from 27 with
		// 24-point2 (point 20 uses a 4).
		if (point1 == 25) // white bar -> points
		{
			playDiceForMove((byte) (point2 + 1), point1, point2, isWithStones);
		}
		else if (point1 == 27) // black bar -> points
		{
			playDiceForMove((byte) (24 - point2), point1, point2, isWithStones);
		}
		else if (point2 == 25) // back to the white bar - undo
		{
			undoDiceMove(point1, point2, isWithStones);
		}
		else if (point2 == 27) // back to the black bar - undo
		{
			undoDiceMove(point1, point2, isWithStones);
		}
		else if ( (point1 == 24) && (gameVariant == Ind.GAME_TIPE_HOME) && (!myLayout.game.bAllWhiteLeftOut) ) //HGAME
		{			
			playDiceForMove((byte) (point2 + 1), point1, point2, isWithStones);
		}
		else if ( (point1 == 26) && (gameVariant == Ind.GAME_TIPE_HOME) && (!myLayout.game.bAllBlackLeftOut) ) //HGAME
		{		
			playDiceForMove((byte) (24 - point2), point1, point2, isWithStones);
		}
		else if ((point1 == 24) || (point1 == 26)) // home -> points - undo
		{
			undoDiceMove(point1, point2, bTurnWhite);
		}
		else if ((point2 == 24) || (point2 == 26)) // normal points -> home
		{
			playDiceForMove(diff, point1, point2, isWithStones);
		}
		else if ((diff > 0) && (bTurnWhite == true)) // normal points -> normal
		{
			// points
			playDiceForMove(diff, point1, point2, isWithStones);
		}
		else if ((diff < 0) && (bTurnWhite == false)) // normal points -> normal
		{
			// points
			playDiceForMove(diff, point1, point2, isWithStones);
		}
		else
		{
			undoDiceMove(point1, point2, bTurnWhite);
		}
	}

	public byte getBoardStoneNumber(boolean bColorWhite)
	{
		byte whiteColorNumber = 0;
		byte blackColorNumber = 0;

		// Sums over all 28 indices (0x1c), bars and homes included.
		for (byte i = 0; i < 0x1c; ++i)
		{
			if (bPoint[i].color == 0)
				whiteColorNumber += bPoint[i].stoneCount;
			else if (bPoint[i].color == 1)
				blackColorNumber += bPoint[i].stoneCount;
		}

		if (bColorWhite == true)
			return (whiteColorNumber);
		else
			return (blackColorNumber);
	}

	/**
	 * bTurnDiceRoll is not copied, and each BPoint copy leaves its markersCount as it was.
	 */
	public void copy(BackgammonBoard b)
	{
		for (byte i = 0; i < 28; i++)
			bPoint[i].copy(b.bPoint[i]);

		diceTurn[0][0] = b.diceTurn[0][0];
		diceTurn[0][1] = b.diceTurn[0][1];
		diceTurn[1][0] = b.diceTurn[1][0];
		diceTurn[1][1] = b.diceTurn[1][1];

		gameVariant = b.gameVariant;

		diceMove.copy(b.diceMove);
	}

	/**
	 * Reads the layout toString writes: 28 point tokens, four opening dice, bTurnDiceRoll and the
	 * diceMove text; gameVariant is not part of it, and a missing token makes StringTokenizer
	 * throw NoSuchElementException.
	 */
	public void toData(String data)
	{
		String s;
		StringTokenizer st = new StringTokenizer(data, ";");

		for (byte i = 0; i < 28; i++)
		{
			s = st.nextToken();
			bPoint[i].toData(s);
		}

		s = st.nextToken();
		diceTurn[0][0] = Byte.valueOf(s).byteValue();
		s = st.nextToken();
		diceTurn[0][1] = Byte.valueOf(s).byteValue();
		s = st.nextToken();
		diceTurn[1][0] = Byte.valueOf(s).byteValue();
		s = st.nextToken();
		diceTurn[1][1] = Byte.valueOf(s).byteValue();

		s = st.nextToken();
		bTurnDiceRoll = Boolean.valueOf(s).booleanValue();

		// The diceMove section is read as one token, so its text must not contain ';'.
		s = st.nextToken();
		diceMove.toData(s);
	}

	/**
	 * Unlike toString, points are joined with no ';' and nothing else is added, so the result is
	 * one comma list of 84 values.
	 */
	public String pointSToString()
	{
		String s = "";

		for (byte i = 0; i < 28; ++i)
			s += bPoint[i].toString();

		return (s);
	}

	@Override
	public final String toString()
	{
		StringBuffer ed = new StringBuffer();

		for (byte i = 0; i < 28; ++i)
		{
			ed.append(bPoint[i].toString());
			ed.append(";");
		}

		ed.append(Byte.toString(diceTurn[0][0]));
		ed.append(";");
		ed.append(Byte.toString(diceTurn[0][1]));
		ed.append(";");
		ed.append(Byte.toString(diceTurn[1][0]));
		ed.append(";");
		ed.append(Byte.toString(diceTurn[1][1]));
		ed.append(";");

		ed.append(Boolean.toString(bTurnDiceRoll));
		ed.append(";");

		ed.append(diceMove.toString());
		ed.append(";");

		return (ed.toString());
	}
};
