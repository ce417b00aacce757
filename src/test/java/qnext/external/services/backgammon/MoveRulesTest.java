/*
 * Checks BitBoardAnalyzer's move rules for game types 1 to 5: start positions, pip counts, legal
 * sources and targets, hits, bar entry, bearing off, taking moves back, splitting combined moves,
 * backgammon risk and the computer's empty move. Each case calls game() to build a fresh board and
 * analyzer, optionally replaces the stones with position(), sets the roll with dice(), then reads
 * the analyzer's flag arrays through sources() and targets() as lists of point numbers. The
 * analyzer reads game type and flags from the shared layout's game, so game() must run before
 * position() or dice(). Every body runs on the Swing thread through edt().
 */
package qnext.external.services.backgammon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import qnext.external.services.backgammon.brane.BitBoardAnalyzer;
import qnext.external.services.backgammon.com.BackgammonBoard;
import qnext.host.Launcher;

/**
 * The move rules per variant, through BitBoardAnalyzer on a fresh BackgammonBoard. The analyzer
 * reads the game type, the players mode and the flags from a FrameLayout's game, so an idle solo
 * session lends its layout. Points 0-23 are the board (white moves up to its home 18-23, black
 * down to 0-5); 24 and 26 are the white and black trays, 25 and 27 their bars.
 */
class MoveRulesTest
{
	/**
	 * Colour codes passed to setup and diceMove.setup; stones() prints W as "w" and every other
	 * colour as "b".
	 */
	private static final int W = 0, B = 1;

	/**
	 * Opened once before all tests and closed after them; its first player's layout is shared by
	 * every test, so each test resets the game fields it depends on.
	 */
	private static Launcher.Session session;
	private static FrameLayout layout;

	/**
	 * Both are replaced by each game() call, and the helpers always act on the latest pair.
	 */
	private BackgammonBoard board;
	private BitBoardAnalyzer analyzer;

	@BeforeAll
	static void startSession()
	{
		session = Sessions.start("Solo");
		layout = Sessions.layout(session.players.get(0));
	}

	@AfterAll
	static void endSession()
	{
		Sessions.close(session);
	}

	@Test
	void initialPositionsAndPipsPerVariant()
	{
		edt(() -> {
			game(1, false);
			assertEquals("0:w2 5:b5 7:b3 11:w5 12:b5 16:w3 18:w5 23:b2", stones());
			// White's 167 traced: 2 stones on 0 need 24 each (48), 5 on 11 need 13 (65), 3 on 16
			// need 8 (24), 5 on 18 need 6 (30).
			assertEquals(167, analyzer.getPips(true));
			assertEquals(167, analyzer.getPips(false));
			game(2, false);
			assertEquals("0:w2 1:w2 5:b4 7:b3 11:w4 12:b4 16:w3 18:w4 22:b2 23:b2", stones());
			assertEquals(194, analyzer.getPips(true));
			assertEquals(194, analyzer.getPips(false));
			game(3, false);
			assertEquals("0:w1 1:w1 2:w1 21:b1 22:b1 23:b1", stones());
			// Each side's three stones need 24 + 23 + 22 = 69.
			assertEquals(69, analyzer.getPips(true));
			assertEquals(69, analyzer.getPips(false));
			game(4, false);
			// Type 4 is checked only by its stone count here.
			assertEquals(15, board.getBoardStoneNumber(true));
			assertEquals(15, board.getBoardStoneNumber(false));
			game(5, false);
			assertEquals("24:w15 26:b15", stones());
			// All 15 stones start in the tray, each 24 pips from bearing off: 15 × 24 = 360.
			assertEquals(360, analyzer.getPips(true));
			assertEquals(360, analyzer.getPips(false));
		});
	}

	@Test
	void sourcesAndDestinationsFollowTheDiceAndTheBlocks()
	{
		edt(() -> {
			game(1, true);
			dice(W, 6, 5);
			// With the first-roll flag set no source is lit; the flag is cleared again before the
			// next checks rely on it.
			layout.game.bFirsRoll = true;
			assertEquals(0, analyzer.setSourcePlies(true), "nothing moves before the first roll");
			layout.game.bFirsRoll = false;
			assertEquals("[0, 11, 16]", sources(true));
			assertEquals("[6, 11]", targets(true, 0), "5 is black's point; 11 only through the open 6");
			assertEquals("[16, 17, 22]", targets(true, 11));

			game(1, false);
			dice(B, 6, 5);
			assertEquals("[7, 12, 23]", sources(false));
			assertEquals("[12, 17]", targets(false, 23));
			assertEquals("[1, 6, 7]", targets(false, 12));

			game(1, false);
			// Triples read as point, colour, count: white 15 on 0, black 2 on 9, black 13 on 12.
			position(0, W, 15, 9, B, 2, 12, B, 13);
			dice(W, 3, 3);
			assertEquals("[3, 6]", targets(true, 0), "doubles stop before the blocked 9");
		});
	}

	@Test
	void hitsGoToTheBarAndATakenBackHitReturns()
	{
		edt(() -> {
			game(1, true);
			// Black's lone stone on 5 can be hit.
			position(0, W, 15, 5, B, 1, 12, B, 14);
			dice(W, 6, 5);
			assertEquals("[5, 6, 11]", targets(true, 0));
			// doMove returns true only when the turn has ended; here the 5 has hit and the 6
			// remains.
			assertFalse(analyzer.doMove((byte) 0, (byte) 5, true), "the 6 is still to play");
			assertEquals("0:w14 5:w1 12:b14 27:b1", stones());

			// Moving 5 back to 0 counts as a back move, which undoes the hit: the black stone
			// leaves bar 27 and both dice become unused again.
			assertTrue(analyzer.isBackMove((byte) 5, (byte) 0, true));
			assertEquals("[0, 5]", sources(true));
			assertEquals("[0, 11]", targets(true, 5));
			assertFalse(analyzer.doMove((byte) 5, (byte) 0, true));
			assertEquals("0:w15 5:b1 12:b14", stones());
			assertFalse(board.diceMove.isDiceUsed((byte) 0) || board.diceMove.isDiceUsed((byte) 1));

			game(1, false);
			// The mirror case: black hits white's lone stone on 7 and sends it to white's bar 25.
			position(12, B, 15, 7, W, 1, 0, W, 14);
			dice(B, 5, 3);
			analyzer.doMove((byte) 12, (byte) 7, false);
			assertEquals("0:w14 7:b1 12:b14 25:w1", stones());
		});
	}

	@Test
	void barStonesEnterFirstUnlessEntryIsBlocked()
	{
		edt(() -> {
			game(1, true);
			// White's bar stone enters as if from point -1, so a 3 lands on 2 (blocked by black's
			// pair) and a 5 lands on 4.
			position(25, W, 1, 10, W, 14, 2, B, 2, 12, B, 13);
			dice(W, 3, 5);
			// While a stone is on the bar, no other white stone is a source.
			assertEquals("[25]", sources(true));
			assertEquals("[4, 7]", targets(true, 25), "the 3 is blocked on 2; 4 then on to 7");
			assertEquals("[]", targets(true, 10));

			// Point 10 is lowered to 13 so white still totals 15.
			board.bPoint[25].stoneCount = 2;
			board.bPoint[10].stoneCount = 13;
			assertEquals("[4]", targets(true, 25), "two on the bar: each die enters a stone");

			// Closing 4 as well leaves neither die an entry; point 12 drops to 11 so black still
			// has 15.
			board.bPoint[4].setup(B, 2);
			board.bPoint[12].stoneCount = 11;
			assertEquals("[]", sources(true));
			assertFalse(analyzer.isAnyLegalMovesLeft(true));

			game(1, false);
			// Black enters from beyond 23: the 3 would land on 21, which white holds, and the 5
			// lands on 19 and then carries on by 3 to 16.
			position(27, B, 1, 10, B, 14, 21, W, 2, 3, W, 13);
			dice(B, 3, 5);
			assertEquals("[27]", sources(false));
			assertEquals("[16, 19]", targets(false, 27));
		});
	}

	@Test
	void bearingOffNeedsAllStonesHomeAndAHigherDieOnlyFromTheRearmost()
	{
		edt(() -> {
			game(1, true);
			// White has all 15 home or off (19, 21, tray 24); with 6 and 3 from the rearmost point
			// 19, the 3 lands on 22 and the 6 overshoots and bears off.
			position(19, W, 2, 21, W, 3, 24, W, 10, 5, B, 15);
			dice(W, 6, 3);
			assertEquals("[22, 24]", targets(true, 19));
			assertEquals("[24]", targets(true, 21), "the 6 may not bear off from 21 while 19 is held");
			// Moving one stone from the tray to 17 leaves a stone outside home, so bearing off
			// stops; 19 is still a source through its 3.
			board.bPoint[24].stoneCount = 9;
			board.bPoint[17].setup(W, 1);
			assertEquals("[17, 19]", sources(true));
			assertEquals("[]", targets(true, 21), "no bearing off with a stone outside home");

			game(1, false);
			// Black mirror: from 4 the 3 lands on 1 and the 6 overshoots to tray 26.
			position(4, B, 2, 2, B, 3, 26, B, 10, 18, W, 15);
			dice(B, 6, 3);
			assertEquals("[1, 26]", targets(false, 4));
			assertEquals("[26]", targets(false, 2));
		});
	}

	@Test
	void bothDiceBearOffExactlyForEitherColour()
	{
		edt(() -> {
			for (int type : new int[] { 1, 4, 5 })
			{
				game(type, false);
				// Both all-entered flags are set because type 5 bears off only once every stone
				// has entered; the other types ignore them here.
				layout.game.bAllWhiteLeftOut = layout.game.bAllBlackLeftOut = true;
				// With 1 and 2 from 21, white reaches 22, 23 and exactly 24 with 1 + 2; black
				// mirrors this from 2.
				position(21, W, 2, 24, W, 13, 2, B, 2, 26, B, 13);
				dice(W, 1, 2);
				assertEquals("[22, 23, 24]", targets(true, 21), "type " + type);
				dice(B, 1, 2);
				assertEquals("[0, 1, 26]", targets(false, 2), "type " + type);
				position(20, W, 2, 24, W, 13, 3, B, 2, 26, B, 13);
				// Doubles from 20: 22 after one step, 24 exactly after two.
				dice(W, 2, 2);
				assertEquals("[22, 24]", targets(true, 20), "type " + type);
				dice(B, 2, 2);
				assertEquals("[1, 26]", targets(false, 3), "type " + type);

				// A lone rearmost stone whose first die already bears off gets every running sum,
				// for black as for white in the mirrored position.
				position(22, W, 1, 23, W, 2, 24, W, 12, 1, B, 1, 0, B, 2, 26, B, 12);
				dice(W, 2, 2);
				// Called only to fill destinationPips; its printed list is not checked.
				targets(true, 22);
				assertEquals("[2, 4, 6, 8]", Arrays.toString(analyzer.destinationPips), "type " + type);
				dice(B, 2, 2);
				targets(false, 1);
				assertEquals("[2, 4, 6, 8]", Arrays.toString(analyzer.destinationPips), "type " + type);
			}
		});
	}

	@Test
	void movesUseTheirDiceAndEndTheTurnWhenNothingIsLeft()
	{
		edt(() -> {
			game(1, true);
			position(0, W, 15, 12, B, 15);
			dice(W, 6, 5);
			// After the 6 the 5 is still open, so the turn continues and die 0 is marked used.
			assertFalse(analyzer.doMove((byte) 0, (byte) 6, true));
			assertTrue(board.diceMove.isDiceUsed((byte) 0));
			assertTrue(analyzer.doMove((byte) 6, (byte) 11, true), "both dice played");

			game(1, true);
			// Entering with the 5 on 4 leaves the 3 with no legal move: 2 is black's entry block,
			// 7 and 13 are held.
			position(25, W, 1, 10, W, 14, 2, B, 2, 7, B, 2, 13, B, 11);
			dice(W, 3, 5);
			assertTrue(analyzer.doMove((byte) 25, (byte) 4, true), "the 3 is blocked everywhere");

			game(1, true);
			// 20 plus the 4 bears off exactly; once it is off, the tray stone is white's only
			// source and can return to 20.
			position(20, W, 1, 24, W, 14, 5, B, 15);
			dice(W, 4, 1);
			analyzer.doMove((byte) 20, (byte) 24, true);
			assertEquals("[24]", sources(true));
			assertEquals("[20]", targets(true, 24), "a borne-off stone can be taken back");
			assertTrue(analyzer.isBackMove((byte) 24, (byte) 20, true));
			analyzer.doMove((byte) 24, (byte) 20, true);
			assertEquals("5:b15 20:w1 24:w14", stones());
			// Taking the bear-off back frees die 0 again.
			assertFalse(board.diceMove.isDiceUsed((byte) 0));
		});
	}

	@Test
	void backMovesByDirectionBarsAndTrays()
	{
		edt(() -> {
			game(1, true);
			// For white a move to a lower point is backward; a move off the bar or a bear-off to
			// 24 is not. For black the direction flips, and leaving tray 26 counts as a back move.
			assertTrue(analyzer.isBackMove((byte) 5, (byte) 3, true));
			assertFalse(analyzer.isBackMove((byte) 3, (byte) 5, true));
			assertFalse(analyzer.isBackMove((byte) 25, (byte) 3, true));
			assertFalse(analyzer.isBackMove((byte) 20, (byte) 24, true));
			assertTrue(analyzer.isBackMove((byte) 3, (byte) 5, false));
			assertFalse(analyzer.isBackMove((byte) 5, (byte) 3, false));
			assertTrue(analyzer.isBackMove((byte) 26, (byte) 3, false));

			game(5, true);
			// In type 5 leaving tray 24 is entering until all stones have entered; after the flag
			// is set, the same move takes back a bear-off.
			assertFalse(analyzer.isBackMove((byte) 24, (byte) 5, true), "entering");
			assertTrue(analyzer.isBackMove((byte) 5, (byte) 24, true));
			layout.game.bAllWhiteLeftOut = true;
			assertTrue(analyzer.isBackMove((byte) 24, (byte) 20, true), "taking a bear-off back");
			assertFalse(analyzer.isBackMove((byte) 20, (byte) 24, true), "bearing off");
		});
	}

	@Test
	void combinedMovesSplitIntoSingleDieMoves()
	{
		edt(() -> {
			game(1, true);
			position(0, W, 15, 6, B, 2, 12, B, 13);
			dice(W, 6, 5);
			// A four-digit move is two two-digit points; a move one die can cover stays whole and
			// returns true.
			assertTrue(analyzer.setSimpleMoves("0005"), "one die is not split");
			targets(true, 0);
			// After targets() has computed the route, 0→11 is split through the open 5 because
			// black holds 6; unused slots stay empty.
			assertFalse(analyzer.setSimpleMoves("0011"));
			assertArrayEquals(new String[] { "0005", "0511", "", "" }, analyzer.sSimpleMoves, "through the open 5");
			dice(W, 4, 4);
			// With doubles 4, 0→8 becomes two steps of 4.
			assertFalse(analyzer.setSimpleMoves("0008"));
			assertArrayEquals(new String[] { "0004", "0408", "", "" }, analyzer.sSimpleMoves);

			game(1, false);
			position(27, B, 1, 10, B, 14, 21, W, 2, 3, W, 13);
			dice(B, 3, 5);
			targets(false, 27);
			// From black's bar the 5 enters on 19 first, since the 3 would land on white's 21.
			assertFalse(analyzer.setSimpleMoves("2716"));
			assertArrayEquals(new String[] { "2719", "1916", "", "" }, analyzer.sSimpleMoves);

			game(1, false);
			position(20, W, 2, 24, W, 13, 3, B, 15);
			dice(W, 2, 2);
			assertFalse(analyzer.setSimpleMoves("2024"));
			assertArrayEquals(new String[] { "2022", "2224", "", "" }, analyzer.sSimpleMoves);

			game(5, true);
			dice(W, 6, 5);
			targets(true, 24);
			assertFalse(analyzer.setSimpleMoves("2410"));
			// The type 5 tray counts as -1, so the 6 enters on 5 and the 5 carries on to 10.
			assertArrayEquals(new String[] { "2405", "0510", "", "" }, analyzer.sSimpleMoves);
		});
	}

	@Test
	void nardeAndAceyDeucyNeitherHitNorPassOpposingStones()
	{
		edt(() -> {
			for (int type : new int[] { 4, 5 })
			{
				game(type, false);
				layout.game.bAllWhiteLeftOut = layout.game.bAllBlackLeftOut = true;
				position(0, W, 14, 6, W, 1, 5, B, 1, 12, B, 14);
				dice(W, 6, 5);
				// In types 4 and 5 a single opposing stone blocks a point instead of being hit, so
				// 5 and the 5 + 6 route through it are closed.
				assertEquals("[6, 11]", targets(true, 0), "type " + type + ": a lone stone on 5 blocks");
				position(0, W, 15, 3, B, 1, 4, B, 1, 12, B, 13);
				dice(W, 3, 4);
				assertEquals("[]", targets(true, 0), "type " + type + ": 7 only through 3 or 4");
				position(0, W, 15, 2, B, 1, 12, B, 14);
				dice(W, 2, 2);
				assertEquals("[]", targets(true, 0), "type " + type + ": 4, 6, 8 only through 2");
			}
		});
	}

	@Test
	void aceyDeucyEntersFromTheTrayAndBearsOffOnlyOnceAllEntered()
	{
		edt(() -> {
			game(5, false);
			dice(W, 6, 5);
			assertEquals("[24]", sources(true));
			// Entering from the tray: the 5 lands on 4, the 6 on 5, both together on 10.
			assertEquals("[4, 5, 10]", targets(true, 24));
			assertFalse(analyzer.doMove((byte) 24, (byte) 5, true));
			assertTrue(board.diceMove.isDiceUsed((byte) 0), "entering on 5 used the 6");

			// All white stones stand on 20, but the all-entered flag is still false.
			position(20, W, 15, 3, B, 15);
			dice(W, 6, 5);
			assertFalse(analyzer.isAllStoneAtHome(true), "home only once all have entered");
			// 15 stones × 4 pips = 60; this call also sets bAllWhiteLeftOut because the tray is
			// empty, which is why the next assert now passes.
			assertEquals(60, analyzer.getPips(true));
			assertTrue(layout.game.bAllWhiteLeftOut, "an empty tray marks all as entered");
			assertTrue(analyzer.isAllStoneAtHome(true));
			assertEquals("[24]", targets(true, 20));

			game(5, false);
			position(24, W, 1, 22, W, 14, 2, B, 1, 20, B, 14);
			dice(W, 1, 2);
			// The last stone enters on 0 with the 1; the 2 cannot move it onto black's lone 2, and
			// 22 cannot bear off while 0 is outside home, so the turn ends.
			assertTrue(analyzer.doMove((byte) 24, (byte) 0, true), "the last stone entered; the 2 has no move");
		});
	}

	@Test
	void backgammonRiskFromTheBarAndTheWinnersHome()
	{
		edt(() -> {
			game(1, true);
			position(10, W, 15, 5, B, 15);
			// White 15 on 10 is not at risk; one white stone on the bar, or in black's home 0-5,
			// makes it so. Black becomes at risk with a stone on 20 in white's home.
			assertFalse(analyzer.isBackgammon(true));
			board.bPoint[10].stoneCount = 14;
			board.bPoint[25].setup(W, 1);
			assertTrue(analyzer.isBackgammon(true), "a stone on the bar");
			board.bPoint[25].stoneCount = 0;
			board.bPoint[3].setup(W, 1);
			assertTrue(analyzer.isBackgammon(true), "a stone in the winner's home");
			assertFalse(analyzer.isBackgammon(false));
			position(20, B, 1, 0, B, 14, 18, W, 15);
			assertTrue(analyzer.isBackgammon(false));

			game(5, true);
			position(10, W, 15, 5, B, 15);
			assertFalse(analyzer.isBackgammon(true));
			board.bPoint[3].setup(W, 1);
			assertTrue(analyzer.isBackgammon(true));
		});
	}

	@Test
	void theComputerPlaysNoMoveWhenItHasNone()
	{
		edt(() -> {
			game(1, true);
			// The computer plays black at skill 1 and reads the game's own board, so the test
			// board is copied into it first.
			layout.game.computerSkillInd = 1;
			dice(B, 6, 5);
			layout.game.backgammonBoard.copy(board);
			// An opening 6-5 yields a four-character move string.
			assertEquals(4, layout.game.getBestMove().length());

			// A later turn on the bar against a closed home board: no move, not the last turn's.
			position(27, B, 1, 3, B, 14, 18, W, 2, 19, W, 2, 20, W, 2, 21, W, 2, 22, W, 2, 23, W, 2, 10, W, 3);
			// Black would enter on 18 or 19, both held by white, so the best move is empty.
			dice(B, 6, 5);
			layout.game.backgammonBoard.copy(board);
			assertEquals("", layout.game.getBestMove());
		});
	}

	/** A fresh board of this game type, set up by initBoard, and the analyzer over it. */
	private void game(int type, boolean againstComputer)
	{
		layout.game.iGameType = type;
		layout.game.bSinglePlayer = againstComputer;
		// These flags are set by other tests, so they are reset before the analyzer is built over
		// the layout.
		layout.game.bFirsRoll = false;
		layout.game.bAllWhiteLeftOut = layout.game.bAllBlackLeftOut = false;
		board = new BackgammonBoard();
		board.initBoard(type);
		analyzer = new BitBoardAnalyzer(board, layout);
	}

	/** Empties the board and puts stones as (point, colour, count) triples. */
	private void position(int... triples)
	{
		// Clears all 28 slots, bars and trays included; colour is reset only on board points 0-23,
		// so bars and trays keep theirs.
		for (int i = 0; i < 28; i++)
		{
			board.bPoint[i].stoneCount = 0;
			board.bPoint[i].markersCount = 0;
			if (i < 24)
				board.bPoint[i].color = -1;
		}
		// Each triple is point, colour, count.
		for (int i = 0; i < triples.length; i += 3)
			board.bPoint[triples[i]].setup(triples[i + 1], triples[i + 2]);
	}

	private void dice(int colour, int first, int second)
	{
		board.diceMove.setup((byte) colour, (byte) first, (byte) second);
	}

	private String sources(boolean white)
	{
		// Fills bSourcePly as a side effect; the return value is ignored here.
		analyzer.setSourcePlies(white);
		return lit(analyzer.bSourcePly);
	}

	private String targets(boolean white, int from)
	{
		// Overwrites bDestinationPly and destinationPips for this source point.
		analyzer.setDestinationPlies(white, (byte) from);
		return lit(analyzer.bDestinationPly);
	}

	private static String lit(boolean[] flags)
	{
		List<Integer> points = new ArrayList<>();
		for (int i = 0; i < flags.length; i++)
			if (flags[i])
				points.add(i);
		// Lit indices in rising order, or "[]" when none is set.
		return points.toString();
	}

	/** The stones as "point:colour count", e.g. "0:w2 5:b5". */
	private String stones()
	{
		StringBuilder s = new StringBuilder();
		// Empty points are skipped, so the string lists only occupied points and bars or trays in
		// index order.
		for (int i = 0; i < 28; i++)
			if (board.bPoint[i].stoneCount != 0)
				s.append(s.length() == 0 ? "" : " ").append(i).append(board.bPoint[i].color == W ? ":w" : ":b")
						.append(board.bPoint[i].stoneCount);
		return s.toString();
	}

	/** Runs a test body on the Swing thread (the session's timers read the same game there). */
	private static void edt(Runnable body)
	{
		try
		{
			Sessions.onEdt(body);
		}
		catch (IllegalStateException e)
		{
			// A failure reaching here as IllegalStateException is unwrapped, through an
			// InvocationTargetException if present, so assertion errors and runtime errors surface
			// as themselves; any other cause rethrows the wrapper.
			Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
			if (cause instanceof Error)
				throw (Error) cause;
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			throw e;
		}
	}
}
