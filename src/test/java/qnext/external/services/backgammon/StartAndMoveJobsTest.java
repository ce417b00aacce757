/*
 * Runs real game sessions through Sessions.start, one client per named player, and checks each
 * player's FrameLayout. Client messages arrive asynchronously, so every read or change goes
 * through onEdt and every expected state is polled with await. Dice are fixed by sending
 * "RollDic_" messages with Player.broadcast: a seat digit (0 white, 1 black), then the dice, plus
 * a trailing attempt digit on opening rolls. Private dialogs are reached by reflection, and clicks
 * are simulated through onBoardClick and synthetic mouse events. The last test uses a bare
 * BackgammonBoard and opens no window.
 */
package qnext.external.services.backgammon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static qnext.external.services.backgammon.Sessions.await;
import static qnext.external.services.backgammon.Sessions.layout;
import static qnext.external.services.backgammon.Sessions.onEdt;

import com.qnext.skin.InstanceComboBox;
import com.qnext.skin.InstanceQuery;
import com.qnext.skin.InstanceTextField;
import com.qnext.skin.SkinDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import qnext.external.services.backgammon.com.BPoint;
import qnext.external.services.backgammon.com.BackgammonBoard;
import qnext.external.services.backgammon.com.Game;
import qnext.host.Launcher;

/**
 * Jobs 1-4 of the notes (start a session, propose a match, roll, move stones), each driven as a
 * player drives it: tool buttons, the properties dialog's parseAction, alert buttons, the roll
 * button and board clicks through onBoardClick. Dice are random, so a test that needs given dice
 * sends that player's roll message itself, as the player's client would. Last, a window-free check
 * of the dice bookkeeping the moves rest on.
 */
class StartAndMoveJobsTest
{
	/**
	 * Every session opened through open is listed here, so it is still closed when an assertion
	 * fails partway through a test.
	 */
	private final List<Launcher.Session> sessions = new ArrayList<>();

	@AfterEach
	void closeSessions()
	{
		// After each test every player leaves and the configuration page is disposed, so the next
		// test starts with none of these clients or windows.
		sessions.forEach(Sessions::close);
	}

	// ---- job 1 ----------------------------------------------------------------------------------

	@Test
	void startSeatsWhiteBlackOrTheComputerAndObservers()
	{
		// A one-name session has a single player, so index 0 is that player.
		FrameLayout solo = layout(open("Solveig").players.get(0));
		// Seating arrives after start returns, so it is awaited: the lone player sits white and
		// the computer sits black.
		await(() -> "Computer".equals(solo.textPlayerBlackName.getText()) && "Solveig".equals(solo.textPlayerWhiteName.getText()),
				"Solveig seated against the computer");
		// The computer's rating is 1800 here, against the player's starting 1000.
		assertEquals("1800", text(solo.textPlayerBlackRating));
		assertEquals("1000", text(solo.textPlayerWhiteRating));
		assertEquals("Click Play to start.", text(solo.textGameStatus));
		// Both widgets are read in one event-thread task, so they are seen in the same state.
		assertTrue(onEdt(() -> solo.startGameTool.isEnabled() && solo.textComputerSkillName.isVisible()));

		// With three names the first two take white and black and the third only watches.
		Launcher.Session trio = open("Adela", "Boris", "Cyrus");
		for (Launcher.Player p : trio.players)
		{
			FrameLayout l = layout(p);
			await(() -> "Adela".equals(l.textPlayerWhiteName.getText()) && "Boris".equals(l.textPlayerBlackName.getText())
					&& "1000".equals(l.textPlayerWhiteRating.getText()) && "1000".equals(l.textPlayerBlackRating.getText()),
					"names and ratings on " + p.name + "'s board");
			// The game keeps seats as the decimal string of each player's uid.
			assertEquals(Integer.toString(trio.players.get(0).uid), onEdt(() -> l.game.getWhitePlayerUID()));
			assertEquals(Integer.toString(trio.players.get(1).uid), onEdt(() -> l.game.getBlackPlayerUID()));
			boolean watcher = p.name.equals("Cyrus");
			// The status text is checked only for the two seated players.
			if (!watcher)
				assertEquals("Click Play to start.", text(l.textGameStatus), p.name + "'s status");
			assertEquals(watcher, onEdt(() -> l.bYouObserver), p.name + " watches");
			assertEquals(!watcher, onEdt(() -> l.startGameTool.isEnabled()), p.name + "'s Play button");
			// Yields null unless the list holds exactly one observer, so a wrong count fails the
			// comparison instead of throwing.
			assertEquals("Cyrus", onEdt(() -> l.observerList.getSize() == 1 ? l.observerList.getName(0) : null));
		}
	}

	// ---- job 2 ----------------------------------------------------------------------------------

	@Test
	void proposingAMatchAgainstTheComputerStartsItAtOnce()
	{
		// A solo session, so pressing Play leads straight into a match against the computer.
		FrameLayout l = layout(open("Pia").players.get(0));
		await(() -> l.game.bSinglePlayer && "Computer".equals(l.textPlayerBlackName.getText()), "the computer seated");
		onEdt(() -> l.startGameTool.doClick());
		// The properties dialog sits in a private field named "dialog" and is read by reflection.
		SkinDialog dialog = propertiesDialog(l);
		assertTrue(onEdt(() -> dialog.isVisible() && component(dialog, "ComboBox.ComputerSkill").isVisible()),
				"the properties dialog with the computer's skill");
		// The three controls are set and OK is pressed within one event-thread task.
		onEdt(() -> {
			((InstanceTextField) component(dialog, "TextMatchPoints")).setText("5");
			((InstanceComboBox) component(dialog, "ComboBox.GameType")).setSelectedIndex(1); // nackgammon
			((InstanceComboBox) component(dialog, "ComboBox.ComputerSkill")).setSelectedIndex(0); // easy
			pressOk(l);
		});
		// Against the computer no proposal is sent; OK alone moves the game to GAME_START.
		await(() -> l.game.getGameStatus() == Game.GAME_START, "the match against the computer to start");
		assertEquals("5", text(l.textMatchPointsNum));
		assertEquals("Nackgammon", text(l.textGameTypeName));
		assertEquals("Easy", text(l.textComputerSkillName));
		// Before this the computer showed 1800; after Easy is chosen it shows 1200, so the rating
		// follows the chosen skill.
		assertEquals("1200", text(l.textPlayerBlackRating));
		assertEquals("Click the roll button to play your turn.", text(l.textGameStatus));
		assertTrue(onEdt(() -> l.board2D.buttonImageRollDice[0].isVisible() && !dialog.isVisible()));
		// Returns -1 unless point 1 is white (colour 0), so a wrong colour fails as a count
		// mismatch.
		assertEquals(2, (int) onEdt(() -> l.game.backgammonBoard.bPoint[1].color == 0 ? l.game.backgammonBoard.bPoint[1].stoneCount : -1),
				"nackgammon's two white stones on point 1");
	}

	@Test
	void theOpponentCancelsThenAcceptsTheProposedMatch()
	{
		Launcher.Session s = open("Ola", "Per");
		FrameLayout white = layout(s.players.get(0));
		FrameLayout black = layout(s.players.get(1));
		// Ola's Play could be pressed before Per's client knows its seat, so the test first waits
		// for Per to be seated as black in a two-player game.
		await(() -> !black.game.bSinglePlayer && "Per".equals(black.textPlayerBlackName.getText()), "Per seated as black");

		propose(white, "7");
		await(() -> black.game.bDialogNewMatchActive, "the proposal on Per's board");
		// The proposal text is read from the first JTextArea in the alert dialog's content pane.
		String proposal = onEdt(() -> alertText(black.game.dialogNewMatch));
		assertTrue(proposal.startsWith("Ola proposes a new game:") && proposal.contains("Match points: 7")
				&& proposal.contains("Game type: Backgammon"), proposal);
		await(() -> "Waiting for your opponent...".equals(white.textGameStatus.getText()), "Ola waiting");
		pressAlert(black.game.dialogNewMatch, "Cancel");
		// After the cancel, Ola's Play button is enabled again.
		await(() -> "Per canceled the new game.".equals(white.textGameStatus.getText()) && white.startGameTool.isEnabled(),
				"Ola told of the cancel");
		// A cancelled proposal leaves Per's game stopped.
		assertEquals(Game.GAME_STOP, onEdt(() -> black.game.getGameStatus()));

		propose(white, "7");
		await(() -> black.game.bDialogNewMatchActive, "the second proposal on Per's board");
		pressAlert(black.game.dialogNewMatch, "OK");
		// Once the match starts, both boards show the agreed 7 points.
		for (FrameLayout l : List.of(white, black))
		{
			await(() -> l.game.getGameStatus() == Game.GAME_START, "the match to start on both boards");
			assertEquals("7", text(l.textMatchPointsNum));
		}
		// Play stays disabled on both boards while a match runs.
		assertFalse(onEdt(() -> black.startGameTool.isEnabled() || white.startGameTool.isEnabled()));
	}

	// ---- job 3 ----------------------------------------------------------------------------------

	@Test
	void openingRollTieRollsAgainAndTheHigherDieStarts()
	{
		Launcher.Session s = open("Rua", "Sam");
		FrameLayout white = layout(s.players.get(0));
		FrameLayout black = layout(s.players.get(1));
		startMatch(white, black);

		onEdt(() -> black.autoRollTool.doClick()); // auto-roll off: Sam rolls by hand; Rua keeps it on
		assertFalse(onEdt(() -> black.game.bAutoRoll));

		// Rua presses the roll button; Sam's client rolls the same die: a tie
		rollButton(white);
		// diceTurn[0][0] holds white's first die; a non-zero value shows Rua's opening roll has
		// reached Sam's board.
		await(() -> black.game.backgammonBoard.diceTurn[0][0] != 0, "Rua's opening die on Sam's board");
		byte first = onEdt(() -> black.game.backgammonBoard.diceTurn[0][0]);
		// Sending Rua's own value as Sam's die forces the tie; the trailing 1 marks the first
		// opening attempt.
		s.players.get(1).broadcast("RollDic_1" + first + "1");
		await(() -> "Tie. Roll again to decide who starts.".equals(white.textGameStatus.getText()), "the tie on Rua's board");
		await(() -> "Click the roll button to play your turn.".equals(black.textGameStatus.getText()), "Sam asked to roll");

		// auto-roll is on for Rua: the second opening die comes without a click
		await(() -> white.game.backgammonBoard.diceTurn[0][0] != 0, "Rua's second opening die");
		byte whiteDie = onEdt(() -> white.game.backgammonBoard.diceTurn[0][0]);
		// Gives a die that differs from white's and stays within 1 to 6: white 3 gives black 4, so
		// black starts; white 6 gives black 1, so white starts.
		byte blackDie = (byte) (whiteDie % 6 + 1);
		boolean whiteStarts = whiteDie > blackDie;
		// The trailing 2 marks the second opening attempt.
		s.players.get(1).broadcast("RollDic_1" + blackDie + "2");
		for (FrameLayout l : List.of(white, black))
		{
			// bFirsRoll turns false once the opening rolls have decided who moves first.
			await(() -> !l.game.bFirsRoll, "the opening move's dice");
			assertEquals(whiteStarts, onEdt(() -> l.game.isWhiteTurn()), "white " + whiteDie + " against black " + blackDie);
			// The starter's first move uses its own opening die, held in dicePoints[0].
			assertEquals(whiteStarts ? whiteDie : blackDie, onEdt(() -> l.game.backgammonBoard.diceMove.dicePoints[0]));
		}
	}

	// ---- job 4 ----------------------------------------------------------------------------------

	@Test
	void clickedMovesAreSplitAndCanBeTakenBack()
	{
		Launcher.Session s = open("Uma", "Vic");
		FrameLayout white = layout(s.players.get(0));
		FrameLayout black = layout(s.players.get(1));
		startMatch(white, black);
		// Black's die 2 is lower than white's first die 5, so white starts.
		openingRoll(s, "53", "2"); // white plays 5 and 3 from the opening position

		// hovering the stone on point 0 lights its destinations: 3, and 8 through 3 (5 is black's)
		hover(white, stone(white, 0));
		// imageLabels are the point lamps, indexed by point number.
		assertTrue(onEdt(() -> white.board2D.imageLabels[3].isVisible() && white.board2D.imageLabels[8].isVisible()
				&& !white.board2D.imageLabels[5].isVisible()), "lamps on 3 and 8 only");

		click(white, stone(white, 0));
		// Selecting a stone marks each reachable point in bDestinationPly.
		assertTrue(onEdt(() -> white.bStoneSelected && white.game.bitBoardAnalyzer.bDestinationPly[3]));
		click(white, lamp(white, 3));
		// Both boards must show the move: point 0 drops from two stones to one and point 3 gains
		// one.
		awaitStones(List.of(white, black), 0, 1, 3, 1);

		// take it back: the stone on 3 offers its way back to 0
		click(white, stone(white, 3));
		// A stone moved this turn offers its way back through bDestinationBackPly.
		assertTrue(onEdt(() -> white.game.bitBoardAnalyzer.bDestinationBackPly[0]));
		click(white, lamp(white, 0));
		awaitStones(List.of(white, black), 0, 2, 3, 0);
		// Die index 1 is the 3; the take-back frees it again.
		assertFalse(onEdt(() -> white.game.backgammonBoard.diceMove.isDiceUsed((byte) 1)), "the 3 is free again");

		// 0 to 8 uses both dice: sent as 0-3 then 3-8, and the turn passes to black
		click(white, stone(white, 0));
		click(white, lamp(white, 8));
		awaitStones(List.of(white, black), 0, 1, 8, 1);
		for (FrameLayout l : List.of(white, black))
		{
			await(() -> !l.game.isWhiteTurn(), "black's turn");
			// Only the second half of the split move remains visible: nothing is left on 3.
			assertEquals(0, (int) onEdt(() -> l.game.backgammonBoard.bPoint[3].stoneCount), "nothing left on 3");
		}
	}

	@Test
	void hitsGoToTheBarStonesBearOffAndNoMovePassesTheTurn()
	{
		Launcher.Session s = open("Wes", "Xia");
		FrameLayout white = layout(s.players.get(0));
		FrameLayout black = layout(s.players.get(1));
		startMatch(white, black);
		for (FrameLayout l : List.of(white, black))
		{
			onEdt(() -> l.autoRollTool.doClick()); // both roll by hand
			// white all at home, a black blot on 20
			position(l, new int[][] { { 18, 0, 4 }, { 19, 0, 2 }, { 21, 0, 3 }, { 22, 0, 3 }, { 23, 0, 3 },
				{ 20, 1, 1 }, { 0, 1, 7 }, { 1, 1, 7 } });
		}
		openingRoll(s, "26", "1"); // white plays 2 and 6

		click(white, stone(white, 18));
		// 18 plus the 2 reaches 20, where the lone black stone is hit.
		click(white, lamp(white, 20)); // hits the blot
		// Point 27 is black's bar; after the hit, point 20 turns white (colour 0).
		for (FrameLayout l : List.of(white, black))
			await(() -> l.game.backgammonBoard.bPoint[27].stoneCount == 1 && l.game.backgammonBoard.bPoint[20].color == 0,
					"the hit stone on black's bar");
		assertTrue(onEdt(() -> black.board2D.getTopStoneIndFromPoint((byte) 27) >= 0), "a stone drawn on the bar");

		// taking the hit back puts the black stone back on 20; then hit again
		click(white, stone(white, 20));
		click(white, lamp(white, 18));
		// All three conditions together show the take-back undid both the move and the hit.
		for (FrameLayout l : List.of(white, black))
			await(() -> l.game.backgammonBoard.bPoint[27].stoneCount == 0 && l.game.backgammonBoard.bPoint[20].color == 1
					&& l.game.backgammonBoard.bPoint[18].stoneCount == 4, "the hit taken back");
		click(white, stone(white, 18));
		click(white, lamp(white, 20));
		await(() -> black.game.backgammonBoard.bPoint[27].stoneCount == 1, "hit again");

		// Only the 6 is left, and 18 plus 6 reaches 24, white's tray.
		click(white, stone(white, 18));
		assertTrue(onEdt(() -> white.game.bitBoardAnalyzer.bDestinationPly[24]), "bearing off offered");
		click(white, lamp(white, 24));
		// Both dice are spent, so the turn passes to black on both boards.
		for (FrameLayout l : List.of(white, black))
			await(() -> l.game.backgammonBoard.bPoint[24].stoneCount == 1 && !l.game.isWhiteTurn(), "a stone borne off");
		await(() -> black.board2D.buttonImageRollDice[0].isVisible(), "Xia's roll button");

		// black rolls 3-3: the only entry point, 21, is white's: no move, white's turn again
		s.players.get(1).broadcast("RollDic_133");
		for (FrameLayout l : List.of(white, black))
			await(() -> l.game.isWhiteTurn() && "Black has no legal moves.".equals(l.board2D.textMessagePanel.getText()),
					"the turn passed back to white");
		// The passed turn leaves black's stone on the bar.
		assertEquals(1, (int) onEdt(() -> black.game.backgammonBoard.bPoint[27].stoneCount), "black still on the bar");
		await(() -> white.board2D.buttonImageRollDice[0].isVisible(), "Wes's roll button");
	}

	// ---- rules the jobs rest on (no window) -------------------------------------------------------

	@Test
	void eachMoveUsesTheDieOfItsDistanceFromTheBarAndToTheTray()
	{
		BackgammonBoard b = new BackgammonBoard();
		// Sets up a starting position with no window or game attached.
		b.initBoard(1);
		// Colour 0 (white) rolls 5 and 3; setDiceMove then marks which die a move uses.
		b.diceMove.setup((byte) 0, (byte) 5, (byte) 3);
		// A distance of 8 matches neither the 5 nor the 3, so no die is marked.
		b.setDiceMove((byte) 0, (byte) 8, true, false, null);
		assertEquals("false,false", used(b, 2), "a combined move matches no die: it must be split");

		b.diceMove.setup((byte) 0, (byte) 6, (byte) 2);
		b.setDiceMove((byte) 25, (byte) 1, true, false, null); // white enters from the bar on 1: a 2
		assertEquals("false,true", used(b, 2));
		// 20 to 24 is 4 pips; there is no 4, so the larger remaining die, the 6, is taken.
		b.setDiceMove((byte) 20, (byte) 24, true, false, null); // bearing off 4 pips with the 6 left
		assertEquals("true,true", used(b, 2));

		b.diceMove.setup((byte) 1, (byte) 4, (byte) 4); // a double: four 4s
		// Black's bar, point 27, counts as one step beyond point 23, so 27 to 20 is 4.
		b.setDiceMove((byte) 27, (byte) 20, false, false, null); // black enters on 20: a 4
		// Black's tray, point 26, counts as one step before point 0, so 3 to 26 is 4.
		b.setDiceMove((byte) 3, (byte) 26, false, false, null); // black bears off from 3: a 4
		// Only the first two of the four 4s are marked used.
		assertEquals("true,true,false,false", used(b, 4));
	}

	/**
	 * Joins isDiceUsed for the first dice entries with commas, for example "false,true" for two
	 * dice with only the second used.
	 */
	private static String used(BackgammonBoard b, int dice)
	{
		String s = "";
		for (byte i = 0; i < dice; i++)
			s += (i > 0 ? "," : "") + b.diceMove.isDiceUsed(i);
		return s;
	}

	// ---- helpers --------------------------------------------------------------------------------

	private Launcher.Session open(String... names)
	{
		// Registers the session, so closeSessions closes it after the test.
		Launcher.Session s = Sessions.start(names);
		sessions.add(s);
		return s;
	}

	private static String text(JLabel label)
	{
		return onEdt(label::getText);
	}

	/**
	 * Reads a private field declared on the owner's own runtime class; a missing field is rethrown
	 * as IllegalStateException.
	 */
	private static Object field(Object owner, String name)
	{
		try
		{
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static SkinDialog propertiesDialog(FrameLayout l)
	{
		return onEdt(() -> (SkinDialog) field(l.backgammonPropertyDialog, "dialog"));
	}

	private static Component component(SkinDialog dialog, String name)
	{
		// Skin components are looked up by full name, the section prefix followed by the control's
		// own name.
		return (Component) dialog.getSkinContentPane().findComponent("BACKGAMMON.PROPERTIES." + name, null);
	}

	private static void pressOk(FrameLayout l)
	{
		// Calls parseAction with the same button action the skin sends for OK; 3 is the length of
		// the action array.
		l.backgammonPropertyDialog.parseAction(new InstanceQuery(), new String[] { "button", "BACKGAMMON.PROPERTIES", "ok" }, 3);
	}

	/** The player presses Play and OKs the properties with these match points. */
	private static void propose(FrameLayout l, String points)
	{
		onEdt(() -> l.startGameTool.doClick());
		SkinDialog dialog = propertiesDialog(l);
		onEdt(() -> {
			((InstanceTextField) component(dialog, "TextMatchPoints")).setText(points);
			pressOk(l);
		});
	}

	/** White proposes the default match and black accepts it. */
	private static void startMatch(FrameLayout white, FrameLayout black)
	{
		// Black counts as seated once its own UID equals the game's black UID.
		await(() -> !black.game.bSinglePlayer && black.game.getMyUID().equals(black.game.getBlackPlayerUID()), "black seated");
		// A 3-point proposal, the default match.
		propose(white, "3");
		await(() -> black.game.bDialogNewMatchActive, "the proposal");
		pressAlert(black.game.dialogNewMatch, "OK");
		await(() -> white.game.getGameStatus() == Game.GAME_START && black.game.getGameStatus() == Game.GAME_START, "the match");
	}

	private static String alertText(Object owner)
	{
		JDialog dialog = (JDialog) field(owner, "dialog");
		// The alert's message is taken from the first JTextArea found.
		return find(dialog.getContentPane(), javax.swing.JTextArea.class, null).getText();
	}

	private static void pressAlert(Object owner, String button)
	{
		onEdt(() -> {
			JDialog dialog = (JDialog) field(owner, "dialog");
			// Finds the alert's button by its label and clicks it on the event thread.
			find(dialog.getContentPane(), AbstractButton.class, button).doClick();
		});
	}

	/**
	 * Searches depth-first and returns the first match. A non-null text is compared with the
	 * button label, so it is passed only when looking for an AbstractButton.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container)
			{
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		// Null when nothing in the tree matches.
		return null;
	}

	/** Presses and releases the board's roll button. */
	private static void rollButton(FrameLayout l)
	{
		Component b = l.board2D.buttonImageRollDice[0];
		assertTrue(onEdt(b::isVisible), "the roll button is shown");
		onEdt(() -> {
			// Calls the button's listeners directly with a release event at (5, 5) and click count
			// 1.
			for (java.awt.event.MouseListener m : b.getMouseListeners())
				m.mouseReleased(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false));
		});
	}

	/** Both opening rolls as the players' clients send them, white's first die the higher: white starts with its two. */
	private static void openingRoll(Launcher.Session s, String whiteDice, String blackDie)
	{
		// White sends both of its dice at once; the first is its opening die.
		s.players.get(0).broadcast("RollDic_0" + whiteDice);
		s.players.get(1).broadcast("RollDic_1" + blackDie + "1");
		for (Launcher.Player p : s.players)
		{
			FrameLayout l = layout(p);
			await(() -> !l.game.bFirsRoll, "the opening roll played on " + p.name + "'s board");
			// Compares turn and both dice as one string, for example "true 53".
			assertEquals("true " + whiteDice, onEdt(() -> l.game.isWhiteTurn() + " " + l.game.backgammonBoard.diceMove.dicePoints[0]
					+ l.game.backgammonBoard.diceMove.dicePoints[1]), "white starts with its opening dice");
		}
	}

	/** Sets the stones {point, colour, count} on this board, the rest empty, and draws them. */
	private static void position(FrameLayout l, int[][] stones)
	{
		onEdt(() -> {
			BPoint[] points = l.game.backgammonBoard.bPoint;
			for (int i = 0; i < 28; i++)
			{
				// Clears every point: 24 and 25 get colour 0, 26 and 27 colour 1, the rest -1 (no
				// colour), each with no stones or markers.
				points[i].setup(i == 24 || i == 25 ? 0 : i > 25 ? 1 : -1, 0);
				points[i].markersCount = 0;
			}
			for (int[] st : stones)
				points[st[0]].setup(st[1], st[2]);
			// Redraws the board from the changed points.
			l.board2D.setBoardDiagram(false, false, false, true);
		});
	}

	/** The centre of the top stone drawn on that point. */
	private static Point stone(FrameLayout l, int point)
	{
		Rectangle r = onEdt(() -> {
			// A negative index means no stone is drawn on that point; the helper then returns null
			// and the assertion fails.
			byte i = l.board2D.getTopStoneIndFromPoint((byte) point);
			return i < 0 ? null : l.board2D.imageStones[i].getBounds();
		});
		assertNotNull(r, "a stone on " + point);
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	/** Where the lamp of that point sits. */
	private static Point lamp(FrameLayout l, int point)
	{
		// The lamp's top-left corner serves as the click point.
		return onEdt(() -> l.board2D.imageLabels[point].getLocation());
	}

	private static void click(FrameLayout l, Point p)
	{
		onEdt(() -> l.onBoardClick(p));
	}

	/** The mouse moves onto the point, in two steps as a real mouse does. */
	private static void hover(FrameLayout l, Point p)
	{
		// Two MOUSE_MOVED events, 2 pixels to the right and then on the point, so the panel sees
		// the pointer move onto it.
		for (int dx : new int[] { 2, 0 })
			onEdt(() -> l.imageBoardPanel.dispatchEvent(new MouseEvent(l.imageBoardPanel, MouseEvent.MOUSE_MOVED,
					System.currentTimeMillis(), 0, p.x + dx, p.y, 0, false)));
	}

	/** Waits until both points hold these stone counts on each board. */
	private static void awaitStones(List<FrameLayout> boards, int p1, int n1, int p2, int n2)
	{
		// Each board is polled in turn.
		for (FrameLayout l : boards)
			await(() -> l.game.backgammonBoard.bPoint[p1].stoneCount == n1 && l.game.backgammonBoard.bPoint[p2].stoneCount == n2,
					p1 + ":" + n1 + " and " + p2 + ":" + n2);
	}
}
