/*
 * Drives real client frames of a launched session through their Swing controls and waits with
 * Sessions.await for each resulting state. It reads game fields through onEdt so they are read on
 * the event thread. Each test opens sessions through open, so that closeSessions ends them, and
 * calls startMatch before any roll. Helpers roll, play whole turns through clickMove, force
 * positions with setBoard, double, resign, and answer alerts found by their text. setBoard comes
 * after the roll it must follow, so the next move or offer acts on the forced position.
 */
package qnext.external.services.backgammon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static qnext.external.services.backgammon.Sessions.await;
import static qnext.external.services.backgammon.Sessions.layout;
import static qnext.external.services.backgammon.Sessions.onEdt;
import static qnext.external.services.backgammon.Sessions.start;

import com.qnext.skin.SkinContentPane;
import com.qnext.skin.SkinDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import qnext.external.services.backgammon.brane.BitBoardAnalyzer;
import qnext.external.services.backgammon.com.DiceMove;
import qnext.external.services.backgammon.com.Game;
import qnext.host.Launcher;

/** Jobs 5-8: the computer player, the doubling cube, resigning and the end of games and matches. */
class GameEndJobsTest
{
	/** Black's pips in the opening position. */
	private static final int OPENING_PIPS = 167;

	/**
	 * Sessions a test closes itself stay in this list and are passed to Sessions.close again after
	 * the test.
	 */
	private final List<Launcher.Session> sessions = new ArrayList<>();

	private Launcher.Session open(String... names)
	{
		Launcher.Session session = start(names);
		sessions.add(session);
		return session;
	}

	/** Every player leaves, also when a test failed half-way. */
	@AfterEach
	void closeSessions()
	{
		sessions.forEach(Sessions::close);
	}

	@Test
	void computerMovesBlackByItsDiceAtEachSkill()
	{
		String[] skills = { "Easy", "Medium", "Hard" };
		// Each skill gets its own session; the skill number is the index selected in the skill
		// combo box.
		for (int skill = 0; skill < 3; skill++)
		{
			Launcher.Session session = open("Cal" + skill);
			FrameLayout cal = layout(session.players.get(0));
			startMatch(session, 3, skill);
			assertEquals(skills[skill], onEdt(() -> cal.textComputerSkillName.getText()));

			rollOpening(cal);
			// If white won the opening roll, white plays first so that the computer's turn comes
			// next.
			if (onEdt(() -> cal.game.isWhiteTurn())) playTurn(cal);
			int dice = computerDice(cal);
			await(() -> cal.game.isWhiteTurn(), "the computer to end its turn");
			// Black's pip count must fall by the total computerDice read; for example, dice of 5
			// and 3 leave 167 - 8 = 159.
			assertEquals(OPENING_PIPS - dice, (int) onEdt(() -> cal.game.bitBoardAnalyzer.getPips(false)), skills[skill]);
			Sessions.close(session);
		}
	}

	@Test
	void computerAnswersAndOffersDoubles()
	{
		Launcher.Session session = open("Dee");
		FrameLayout dee = layout(session.players.get(0));
		startMatch(session, 9, 2);

		// far behind, the computer declines and white scores the stake
		toFirstFullTurn(dee);
		// As clickMove's destinations show, point 24 holds white's borne-off stones, 25 white's
		// bar, 26 black's borne-off stones and 27 black's bar. Here white has ten stones off and
		// five on point 20, while all fifteen black stones are still on the board.
		setBoard(dee, 20, 0, 5, 24, 0, 10, 23, 1, 2, 12, 1, 5, 7, 1, 3, 5, 1, 5);
		offerDouble(dee);
		await(() -> "1".equals(dee.textPlayerWhiteScore.getText()), "white to score the declined stake");
		assertEquals("1 points to White", onEdt(() -> dee.textGameStatus.getText()));

		// in the next game's even position it accepts: the stake doubles and black holds the cube
		await(() -> dee.game.getGameStatus() == Game.GAME_START, "the next game");
		toFirstFullTurn(dee);
		offerDouble(dee);
		// Accepting doubles pointsPerGame from 1 to 2.
		await(() -> dee.game.pointsPerGame == 2, "the computer to accept");
		assertTrue(onEdt(() -> cubeShown(dee)));
		// The accepting side now holds the cube, so white's double tool stays disabled.
		assertFalse(onEdt(() -> dee.cubeDoubleTool.isEnabled()));

		// far ahead after white's turn, it redoubles; white declines and black scores 2
		await(() -> dee.game.isMyTurn() && rolled(dee), "white's roll");
		// White has all fifteen stones spread on points 0 to 18; black has ten off and five on
		// point 1. After white's turn the computer offers a double, and Cancel declines it, so
		// black scores the current stake of 2.
		setBoard(dee, 0, 0, 2, 11, 0, 5, 16, 0, 3, 18, 0, 5, 1, 1, 5, 26, 1, 10);
		playTurn(dee);
		press("Computer offers to double the stakes. Accept?", 1);
		await(() -> "2".equals(dee.textPlayerBlackScore.getText()), "black to score the declined stake");
	}

	@Test
	void computerAnswersResignOffersByWhatItWouldWin()
	{
		Launcher.Session session = open("Eli");
		FrameLayout eli = layout(session.players.get(0));
		startMatch(session, 5, 2);
		// black has nearly borne off and white still has stones in black's home: a backgammon
		setBoard(eli, 0, 0, 2, 11, 0, 5, 16, 0, 3, 18, 0, 5, 1, 1, 1, 26, 1, 14);

		// "Cube" offers only the one-point stake, which is less than the backgammon black would
		// win, so the game goes on and stays at GAME_START.
		resign(eli, "Cube");
		await(() -> "Your resignation was declined.".equals(eli.board2D.textMessagePanel.getText()), "the refusal");
		assertEquals(Game.GAME_START, (int) onEdt(() -> eli.game.getGameStatus()));

		// A backgammon at a stake of 1 scores 3.
		resign(eli, "Backgammon");
		await(() -> "3".equals(eli.textPlayerBlackScore.getText()), "black to score the resigned backgammon");
		assertEquals("3 points to Black", onEdt(() -> eli.textGameStatus.getText()));
	}

	@Test
	void doublingCubeOfferedAcceptedAndDeclined()
	{
		Launcher.Session session = open("Fay", "Gus");
		FrameLayout fay = layout(session.players.get(0)), gus = layout(session.players.get(1));
		startMatch(session, 5, 2);
		rollOpening(fay, gus);
		// The first turn is played by whoever won the opening roll; offerDouble then waits until
		// Fay's tool is enabled.
		playTurn(onEdt(() -> fay.game.isWhiteTurn()) ? fay : gus);

		assertFalse(onEdt(() -> cubeShown(fay)));
		offerDouble(fay);
		// OK accepts the double. The stake becomes 2 on both clients, and only Gus, who now holds
		// the cube, may double.
		press("Fay offers to double the stakes. Accept?", 0);
		for (FrameLayout l : List.of(fay, gus))
		{
			await(() -> l.game.pointsPerGame == 2 && cubeShown(l), "the doubled stake and the cube");
		}
		assertFalse(onEdt(() -> fay.cubeDoubleTool.isEnabled()));
		assertTrue(onEdt(() -> gus.cubeDoubleTool.isEnabled()));

		offerDouble(gus);
		// Gus redoubles and Fay declines, so black scores the stake of 2 as it stood before the
		// redouble.
		press("Gus offers to double the stakes. Accept?", 1);
		for (FrameLayout l : List.of(fay, gus))
		{
			await(() -> "2".equals(l.textPlayerBlackScore.getText()), "black to score the declined stake");
			assertEquals("2 points to Black", onEdt(() -> l.textGameStatus.getText()));
		}
	}

	@Test
	void resignOffersAcceptedOrRefusedAndMatchResigned()
	{
		Launcher.Session session = open("Hal", "Ivy");
		FrameLayout hal = layout(session.players.get(0)), ivy = layout(session.players.get(1));
		startMatch(session, 5, 2);

		resign(hal, "Cube");
		press("Hal offers to resign ( 1 points )", 1);
		await(() -> "Your resignation was declined.".equals(hal.board2D.textMessagePanel.getText()), "the refusal");
		resign(hal, "Backgammon");
		// A refused backgammon offer still allows a later, smaller gammon offer, which OK accepts
		// for 2 points.
		press("Hal offers to resign ( 3 points )", 1);
		resign(hal, "Gammon");
		press("Hal offers to resign ( 2 points )", 0);
		for (FrameLayout l : List.of(hal, ivy))
		{
			await(() -> "2".equals(l.textPlayerBlackScore.getText()), "black to score the resigned gammon");
			assertEquals("0", onEdt(() -> l.textPlayerWhiteScore.getText()));
		}

		await(() -> hal.game.getGameStatus() == Game.GAME_START, "the next game");
		// "Resign" gives up the whole match. Both clients stop with black as winner and enable
		// Play again.
		resign(hal, "Resign");
		for (FrameLayout l : List.of(hal, ivy))
		{
			await(() -> l.game.getGameStatus() == Game.GAME_STOP && l.textGameStatus.getText().equals("(Black wins)"),
					"the match to end");
			assertTrue(onEdt(() -> l.startGameTool.isEnabled()));
		}
	}

	@Test
	void gamesScoreSingleGammonAndBackgammonThenTheMatchEndsAndRatingsAreKept() throws Exception
	{
		Launcher.Session session = open("Jo8", "Kit8");
		FrameLayout jo = layout(session.players.get(0)), kit = layout(session.players.get(1));
		// The three games score 1, 2 and 3 points at a stake of 1, which totals 6 and ends the
		// six-point match in the third game. That is why only the first two games wait for a
		// game-end banner.
		startMatch(session, 6, 2);
		// white's last stone on 23; black: all home with some borne off, none off and all outside home,
		// none off and one in white's home
		int[][] blacks = { { 0, 1, 5, 26, 1, 10 }, { 6, 1, 15 }, { 6, 1, 14, 20, 1, 1 } };
		String[] ends = { "1 points to White", "2 points to White" };
		for (int game = 0; game < 3; game++)
		{
			for (FrameLayout l : List.of(jo, kit))
			{
				int g = game;
				await(() -> l.game.getGameStatus() == Game.GAME_START && l.game.bFirsRoll, "game " + g);
			}
			rollOpening(jo, kit);
			// If black won the opening roll, Kit plays black's turn so that white's roll follows.
			if (onEdt(() -> !jo.game.isWhiteTurn())) playTurn(kit);
			await(() -> jo.game.isMyTurn() && rolled(jo), "white's roll");
			int[] black = blacks[game];
			for (FrameLayout l : List.of(jo, kit))
			{
				// The array holds white's two fixed triples, followed by this game's black
				// triples.
				int[] stones = new int[6 + black.length];
				System.arraycopy(new int[] { 23, 0, 1, 24, 0, 14 }, 0, stones, 0, 6);
				System.arraycopy(black, 0, stones, 6, black.length);
				// Both clients get the same position because setBoard changes only one client's
				// local game.
				setBoard(l, stones);
			}
			playTurn(jo);
			if (game < 2)
			{
				for (FrameLayout l : List.of(jo, kit))
				{
					String end = ends[game];
					await(() -> end.equals(l.textGameStatus.getText()), end);
				}
			}
		}
		for (FrameLayout l : List.of(jo, kit))
		{
			await(() -> "6-0 (White wins)".equals(l.textGameStatus.getText()), "the match end banner");
			// With equal ratings of 1000, RatingCalculator's expected score is 0.5. The winner
			// therefore gains round(32 × 0.5) = 16 and the loser drops 16, giving 1016 and 984.
			await(() -> "1016".equals(l.textPlayerWhiteRating.getText()) && "984".equals(l.textPlayerBlackRating.getText()),
					"the new ratings");
		}
		Sessions.close(session);
		for (String name : new String[] { "Jo8,1016", "Kit8,984" })
		{
			// Each entry is split into the player's directory name under the launcher home and the
			// rating expected after "BackgammonSkill,".
			Path profile = Path.of(System.getProperty(Launcher.HOME_PROPERTY), name.split(",")[0], "profile_services.dat");
			assertTrue(Files.readString(profile).contains("BackgammonSkill," + name.split(",")[1] + ","), name);
		}
	}

	// ---- driving the players ----

	/** Play, the properties (match points, computer skill 0 easy to 2 hard), OK; a human opponent accepts. */
	private static void startMatch(Launcher.Session session, int points, int skill)
	{
		Launcher.Player white = session.players.get(0);
		FrameLayout l = layout(white);
		// every client has seated black (the computer or the second player) before Play is clicked
		String black = session.players.size() > 1 ? Integer.toString(session.players.get(1).uid) : "Computer";
		for (Launcher.Player p : session.players)
		{
			await(() -> layout(p).game.getBlackPlayerUID().equals(black) && layout(p).startGameTool.isEnabled(), "black's seat");
		}
		onEdt(() -> l.startGameTool.doClick());
		await(() -> properties(white) != null, "the properties dialog");
		onEdt(() -> {
			SkinContentPane pane = properties(white).getSkinContentPane();
			((JTextField) pane.findComponent("BACKGAMMON.PROPERTIES.TextMatchPoints", null)).setText(Integer.toString(points));
			((JComboBox<?>) pane.findComponent("BACKGAMMON.PROPERTIES.ComboBox.ComputerSkill", null)).setSelectedIndex(skill);
			// OK is delivered straight to the property dialog's parseAction as a three-element
			// button action rather than by clicking a button.
			l.backgammonPropertyDialog.parseAction(null, new String[] { "button", "BACKGAMMON.PROPERTIES", "ok" }, 3);
		});
		// A human opponent sees the proposal alert and accepts it with OK, button 0.
		if (session.players.size() > 1) press(white.name + " proposes a new game", 0);
		for (Launcher.Player p : session.players)
		{
			await(() -> layout(p).game.getGameStatus() == Game.GAME_START, "the match to start for " + p.name);
		}
	}

	private static SkinDialog properties(Launcher.Player p)
	{
		for (Window w : p.frame.getOwnedWindows())
		{
			// This returns the first showing SkinDialog that the player's frame owns, or null
			// while none is showing.
			if (w instanceof SkinDialog && w.isShowing()) return (SkinDialog) w;
		}
		return null;
	}

	/** Each player clicks the roll button; waits until the opening roll has given someone the turn. */
	private static void rollOpening(FrameLayout... players)
	{
		for (FrameLayout l : players)
		{
			// Every player clicks before any wait, so in two-player sessions both opening dice are
			// requested.
			onEdt(() -> l.board2D.diceRollMouseClick());
		}
		for (FrameLayout l : players)
		{
			await(() -> !l.game.bFirsRoll, "the opening roll");
		}
	}

	/** Against the computer: the opening roll, then white's turn if white won it, then the computer's turn. */
	private static void toFirstFullTurn(FrameLayout white)
	{
		rollOpening(white);
		if (onEdt(() -> white.game.isWhiteTurn())) playTurn(white);
		// This only waits for the computer's roll; the dice total is not needed here.
		computerDice(white);
		await(() -> white.game.isMyTurn() && rolled(white), "white's roll after the computer's turn");
	}

	/** The total of the dice the computer rolled for its turn. */
	private static int computerDice(FrameLayout l)
	{
		// Dice colour 1 marks black's roll, which here is the computer's.
		await(() -> !l.game.isWhiteTurn() && l.game.backgammonBoard.diceMove.color == 1 && !l.game.bFirsRoll,
				"the computer's roll");
		return onEdt(() -> {
			int sum = 0;
			for (byte pips : l.game.backgammonBoard.diceMove.dicePoints) sum += pips;
			return sum;
		});
	}

	private static boolean cubeShown(FrameLayout l)
	{
		return l.board2D.imageCubes[0].isVisible() || l.board2D.imageCubes[1].isVisible();
	}

	private static boolean rolled(FrameLayout l)
	{
		DiceMove dice = l.game.backgammonBoard.diceMove;
		// A roll counts as this client's own only when the first die is non-zero and the dice
		// colour matches its side, 0 for white and 1 for black.
		return !l.game.bFirsRoll && dice.dicePoints[0] != 0 && dice.color == (l.game.isMyWhite() ? 0 : 1);
	}

	/** Plays the player's whole turn, one die at a time, by clicking a stone and then its destination. */
	private static void playTurn(FrameLayout l)
	{
		await(() -> l.game.isMyTurn() && rolled(l), "the roll of the player to move");
		while (true)
		{
			// The used-dice count is taken before the click so that the wait can see the move
			// register.
			int used = onEdt(() -> usedDice(l));
			// If clickMove finds no legal move, playTurn returns and any dice left over stay
			// unused.
			if (!onEdt(() -> clickMove(l))) return;
			// The wait also ends when the turn passes or the game stops, for example after the
			// last stone is borne off.
			await(() -> usedDice(l) > used || !l.game.isMyTurn() || l.game.getGameStatus() == Game.GAME_STOP, "the move");
			if (onEdt(() -> !l.game.isMyTurn() || l.game.getGameStatus() == Game.GAME_STOP)) return;
		}
	}

	private static int usedDice(FrameLayout l)
	{
		int used = 0;
		for (int i = 0; i < 4; i++)
		{
			if (l.game.backgammonBoard.diceMove.isDiceUsed((byte) i)) used++;
		}
		return used;
	}

	/** Clicks the first stone that one unused die takes to a legal point, then that point. */
	private static boolean clickMove(FrameLayout l)
	{
		if (!l.game.isMyTurn() || !l.game.isPlayerCanMove()) return false;
		boolean white = l.game.isWhiteTurn();
		BitBoardAnalyzer analyzer = l.game.bitBoardAnalyzer;
		DiceMove dice = l.game.backgammonBoard.diceMove;
		// Sources are scanned from 27 down to 0, so the bar points 27 and 25 are tried before the
		// board points.
		for (byte from = 27; from >= 0; from--)
		{
			byte stone = l.board2D.getTopStoneIndFromPoint(from);
			if (!analyzer.bSourcePly[from] || stone < 0) continue;
			// bDestinationPly is filled for this source before any die is checked.
			analyzer.setDestinationPlies(white, from);
			for (int i = 0; i < 4; i++)
			{
				int pips = dice.dicePoints[i];
				if (dice.isDiceUsed((byte) i) || pips == 0) continue;
				// Worked through: white from the bar (25) with a 3 enters on point 2, and white
				// from 22 with a 5 goes to min(27, 24) = 24, which is off. Black from its bar (27)
				// with a 3 goes to 21, and black from 2 with a 5 goes to 26, which is off.
				int to = white ? (from == 25 ? pips - 1 : Math.min(from + pips, 24))
						: (from == 27 ? 24 - pips : (from - pips < 0 ? 26 : from - pips));
				if (!analyzer.bDestinationPly[to] || analyzer.bDestinationBackPly[to]) continue;
				Rectangle r = l.board2D.imageStones[stone].getBounds();
				// The first click lands on the centre of the stone and the second just inside the
				// destination's label; the result of the second click is returned.
				l.onBoardClick(new Point(r.x + r.width / 2, r.y + r.height / 2));
				Point p = l.board2D.imageLabels[to].getLocation();
				return l.onBoardClick(new Point(p.x + 1, p.y + 1));
			}
		}
		return false;
	}

	/** Puts the stones (point, colour, count triples) on an otherwise empty board, as the player then sees it. */
	private static void setBoard(FrameLayout l, int... stones)
	{
		onEdt(() -> {
			for (int i = 0; i < 28; i++)
			{
				// Points 0 to 23 are reset as colour -1, 24 and 25 as white and 26 and 27 as
				// black, all holding no stones, and the markers are cleared.
				l.game.backgammonBoard.bPoint[i].setup(i < 24 ? -1 : i < 26 ? 0 : 1, 0);
				l.game.backgammonBoard.bPoint[i].markersCount = 0;
			}
			for (int i = 0; i < stones.length; i += 3)
			{
				// A later triple for the same point replaces an earlier one.
				l.game.backgammonBoard.bPoint[stones[i]].setup(stones[i + 1], stones[i + 2]);
			}
			l.board2D.setBoardDiagram(false, false, false, true);
			// The game's result is checked against the forced position at once, before any move.
			l.game.updateGameResult();
		});
	}

	/** The double tool, once the player sees it enabled. */
	private static void offerDouble(FrameLayout l)
	{
		await(() -> l.cubeDoubleTool.isEnabled(), "the double tool");
		onEdt(() -> l.cubeDoubleTool.doClick());
	}

	/** Resign tool, then the resign dialog's button (Cube, Gammon, Backgammon or Resign for the match). */
	private static void resign(FrameLayout l, String button)
	{
		await(() -> l.resignTool.isEnabled(), "the resign tool");
		onEdt(() -> l.resignTool.doClick());
		await(() -> l.dialogResignAsk != null, "the resign dialog");
		// The button name picks the size of the offer.
		onEdt(() -> l.dialogResignAsk.parseAction(null, new String[] { "button", "BackgammonResignDlg", button }, 3));
	}

	/** Presses button i (0 OK, 1 Cancel) of the alert whose message contains the text. */
	private static void press(String text, int button)
	{
		await(() -> alert(text) != null, "an alert saying " + text);
		onEdt(() -> {
			List<JButton> buttons = new ArrayList<>();
			collect(alert(text), JButton.class, buttons);
			// The buttons are in component-tree order; an index past the last button makes get
			// throw.
			buttons.get(button).doClick();
		});
	}

	private static JDialog alert(String text)
	{
		// Showing dialogs from every client are searched, so an alert raised on the opponent's
		// frame is found too; the first match in getWindows order wins.
		for (Window w : Window.getWindows())
		{
			if (!(w instanceof JDialog) || !w.isShowing()) continue;
			List<JTextArea> texts = new ArrayList<>();
			collect(w, JTextArea.class, texts);
			for (JTextArea t : texts)
			{
				if (t.getText().contains(text)) return (JDialog) w;
			}
		}
		return null;
	}

	/**
	 * Searches depth-first with each parent before its children, and also descends into components
	 * that matched.
	 */
	private static <T> void collect(Container c, Class<T> type, List<T> found)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) collect((Container) child, type, found);
		}
	}
}
