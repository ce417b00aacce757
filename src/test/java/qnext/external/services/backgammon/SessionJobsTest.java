/*
 * Drives the backgammon frame as a user does, by clicking tool buttons, menu items, board points
 * and dialog buttons in live sessions that each test starts and closeSessions ends. The test
 * thread waits on conditions with await and reads or changes Swing state only through onEdt.
 * startMatch chains play, confirmProperties, the opponent's acceptance alert and the opening
 * rolls; whiteMovesOnce then uses canMove and clickStep to play single die steps. Board contents
 * are compared as text built by position() from the visible stone images, and Printed captures
 * System.out to detect sound output.
 */
package qnext.external.services.backgammon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static qnext.external.services.backgammon.Sessions.await;
import static qnext.external.services.backgammon.Sessions.layout;
import static qnext.external.services.backgammon.Sessions.onEdt;

import com.qnext.skin.InstanceComboBox;
import com.qnext.skin.InstanceTextField;
import com.qnext.skin.SkinDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import qnext.external.services.backgammon.com.DiceMove;
import qnext.external.services.backgammon.com.Game;
import qnext.host.Launcher.Player;
import qnext.host.Launcher.Session;
import qnext.services.peernode.PeerNodeComponent;

/** Jobs 9-15 of the notes, each driven as a player drives it. */
class SessionJobsTest
{
	/**
	 * Every session started through start(), so each is closed after the test even when it fails.
	 */
	private final List<Session> sessions = new ArrayList<>();

	private Session start(String... names)
	{
		Session s = Sessions.start(names);
		sessions.add(s);
		return s;
	}

	@AfterEach
	void closeSessions()
	{
		sessions.forEach(Sessions::close);
	}

	// ---- job 9: variants ----

	@Test
	void eachGameTypeStartsWithItsPositionAndLabel()
	{
		// Label i pairs with combo index i and with positions[i], written as point, colour letter,
		// count.
		String[] labels = { "Backgammon", "Nackgammon", "Hypergammon", "Acey-deucey" };
		String[] positions = {
			"0w2 5b5 7b3 11w5 12b5 16w3 18w5 23b2",
			"0w2 1w2 5b4 7b3 11w4 12b4 16w3 18w4 22b2 23b2",
			"0w1 1w1 2w1 21b1 22b1 23b1",
			"24w15 26b15" };
		for (int i = 0; i < labels.length; i++)
		{
			Session s = start("Vera" + i);
			FrameLayout l = layout(s.players.get(0));
			play(l);
			// Copied because the lambda needs an effectively final value.
			int index = i;
			confirmProperties("5", combo -> combo.setSelectedIndex(index));
			await(() -> l.game.getGameStatus() == Game.GAME_START, "match of type " + labels[i]);
			assertEquals(labels[i], onEdt(() -> l.textGameTypeName.getText()));
			assertEquals(positions[i], onEdt(() -> position(l)), labels[i]);
			// Closed inside the loop, so only one window is open at a time.
			Sessions.close(s); // one window at a time
		}
		// Narde (type 4) has no entry in the dialog: the host hands it to the client as data.
		Session s = start();
		// Set before anyone joins, so the joining client reads it.
		onEdt(() -> s.configuration.data = "00341");
		Player p = s.join("Nina");
		// Waits until the player has an id and a white seat is known.
		await(() -> layout(p).game.getMyUID() != null && !layout(p).game.getWhitePlayerUID().isEmpty(), "seat");
		FrameLayout l = layout(p);
		assertEquals(4, onEdt(() -> l.game.iGameType));
		assertEquals("0w15 12b15", onEdt(() -> position(l)));
	}

	// ---- job 10: observers ----

	@Test
	void aWatcherIsListedAndFollowsTheGameWithSound()
	{
		Session s = start("Ann", "Bob", "Cleo");
		FrameLayout white = layout(s.players.get(0)), black = layout(s.players.get(1)), watcher = layout(s.players.get(2));
		await(() -> white.observersList.getModel().getSize() == 1, "the watcher listed");
		PeerNodeComponent entry = onEdt(() -> (PeerNodeComponent) white.observersList.getModel().getElementAt(0));
		assertEquals("Cleo", entry.getName());
		assertEquals("Cleo", entry.getToolTipText());
		assertTrue(onEdt(() -> texts(entry)).contains("Cleo is online"));
		assertTrue(onEdt(() -> watcher.bYouObserver));

		onEdt(() -> {
			// A right press on the first cell with the popup trigger set opens the contact menu.
			Rectangle cell = white.observersList.getCellBounds(0, 0);
			white.observersList.dispatchEvent(new MouseEvent(white.observersList, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
		});
		JPopupMenu contact = shownPopup();
		assertTrue(onEdt(() -> texts(contact)).contains(" Contact: Cleo "));
		// Clearing the selection closes the popup before later steps look for windows.
		onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());

		onEdt(() -> {
			// Both players are muted, so the move sound printed below comes from the watcher's
			// client.
			white.muteTool.doClick();
			black.muteTool.doClick();
		});
		try (Printed out = new Printed())
		{
			startMatch(white, black);
			String start = onEdt(() -> position(white));
			whiteMovesOnce(white, black);
			// Waits until white's board has changed and the watcher's board matches it.
			await(() -> !position(white).equals(start) && position(watcher).equals(position(white)), "the watcher's board");
			await(() -> out.text().contains("sound: qnservice.backgammon.sound.move"), "the watcher's move sound");
		}
	}

	@Test
	void aWatcherJoiningDuringAGameSeesTheBoardAsItStands()
	{
		Session s = start("Ann", "Bob");
		FrameLayout white = layout(s.players.get(0)), black = layout(s.players.get(1));
		startMatch(white, black);
		whiteMovesOnce(white, black);
		Player dora = s.join("Dora");
		await(() -> layout(dora).game != null, "the watcher's board");
		FrameLayout watcher = layout(dora);
		// The late watcher must show the running game exactly as white sees it.
		await(() -> watcher.bYouObserver && watcher.game.getGameStatus() == Game.GAME_START
				&& position(watcher).equals(position(white)), "the watcher's board to show the game");
		await(() -> white.observersList.getModel().getSize() == 1, "the watcher listed");
		assertEquals(Game.GAME_START, onEdt(() -> black.game.getGameStatus()));
		assertEquals("Bob", onEdt(() -> white.textPlayerBlackName.getText()));
	}

	// ---- job 11: a player leaves ----

	@Test
	void whenBlackLeavesWhiteWinsAndTheWatcherTakesTheSeat()
	{
		Session s = start("Ann", "Bob", "Cleo");
		Player cleo = s.players.get(2);
		FrameLayout white = layout(s.players.get(0)), black = layout(s.players.get(1)), watcher = layout(cleo);
		startMatch(white, black);
		// Black leaves mid-game, so the game stops with white winning and the watcher is seated as
		// black.
		s.leave(s.players.get(1));
		await(() -> white.game.getGameStatus() == Game.GAME_STOP, "the game to end");
		assertTrue(onEdt(() -> white.textGameStatus.getText()).contains("White wins"));
		await(() -> !watcher.bYouObserver && "Cleo".equals(white.textPlayerBlackName.getText()), "the watcher seated");
		assertEquals(String.valueOf(cleo.uid), onEdt(() -> white.game.getBlackPlayerUID()));
		assertEquals(0, onEdt(() -> white.observersList.getModel().getSize()));
		assertEquals("Invite friends to watch this game.", onEdt(() -> ((StatusLabelPanel) white.observersBlankPanel).label.getText()));
		assertTrue(onEdt(() -> white.startGameTool.isEnabled()));
	}

	@Test
	void whenWhiteLeavesBlackWinsAndPlaysOnAsWhite()
	{
		Session s = start("Ann", "Bob");
		FrameLayout white = layout(s.players.get(0)), black = layout(s.players.get(1));
		startMatch(white, black);
		s.leave(s.players.get(0));
		// The remaining player moves to the white seat and the black seat shows "Computer".
		await(() -> black.game.getWhitePlayerUID().equals(black.game.getMyUID()) && "Computer".equals(black.textPlayerBlackName.getText()), "black seated as white");
		String status = onEdt(() -> black.textGameStatus.getText());
		assertTrue(status.contains("Black wins") && !status.contains("White wins"), status);
	}

	// ---- job 12: sound, auto-roll and animation toggles ----

	@Test
	void toolButtonsAndBoardMenuToggleSoundAutoRollAndAnimation()
	{
		Session s = start("Ann");
		FrameLayout l = layout(s.players.get(0));
		// The mute tool shows the current state: after muting it reads "Mute", after unmuting
		// "Sound".
		onEdt(() -> l.muteTool.doClick());
		assertFalse(onEdt(() -> l.game.soundManager.isSoundOn()));
		assertEquals("Mute", onEdt(() -> l.muteTool.getText()));
		// The auto-roll button names the mode a click switches to.
		assertEquals("Click to roll", onEdt(() -> l.autoRollTool.getText()));
		onEdt(() -> l.autoRollTool.doClick());
		assertFalse(onEdt(() -> l.game.bAutoRoll));
		assertEquals("Auto roll", onEdt(() -> l.autoRollTool.getText()));
		assertEquals("Click to roll the dice automatically.", onEdt(() -> l.autoRollTool.getToolTipText()));

		// The popup is reopened before each click, so every item read reflects the state after the
		// previous change.
		Map<String, JMenuItem> menu = boardMenu(l);
		assertFalse(onEdt(() -> menu.get("Auto roll").isSelected()));
		assertTrue(onEdt(() -> menu.get("Animation").isSelected()));
		onEdt(() -> menu.get("Animation").doClick());
		assertFalse(onEdt(() -> l.bAnimationOn));
		JMenuItem mute = boardMenu(l).get("Mute");
		onEdt(() -> mute.doClick());
		assertTrue(onEdt(() -> l.game.soundManager.isSoundOn()));
		assertEquals("Sound", onEdt(() -> l.muteTool.getText()));
		JMenuItem autoRoll = boardMenu(l).get("Auto roll");
		onEdt(() -> autoRoll.doClick());
		assertTrue(onEdt(() -> l.game.bAutoRoll));
		assertEquals("Click to roll", onEdt(() -> l.autoRollTool.getText()));
		JMenuItem animation = boardMenu(l).get("Animation");
		assertFalse(onEdt(() -> animation.isSelected()));
	}

	// ---- job 13: configuration page ----

	@Test
	void propertiesSetTheDefaultDataItsBoardAndLaterPlayers()
	{
		Session s = start();
		// The configuration's short and long descriptions are checked before its properties are
		// changed.
		assertEquals("Backgammon", s.configuration.getShortDescription());
		assertEquals("Play backgammon with a contact or against the computer.", s.configuration.getLongDescription());
		onEdt(() -> s.configuration.showProperties(s.configurationFrame));
		// Seven points and combo index 1; the stored data string and the page's labels must agree
		// with these.
		confirmProperties("7", combo -> combo.setSelectedIndex(1));
		assertEquals("00721", onEdt(() -> s.configuration.data));
		FrameLayout page = s.configuration.controller.frameLayout;
		assertEquals("7", onEdt(() -> page.textMatchPointsNum.getText()));
		assertEquals("Nackgammon", onEdt(() -> page.textGameTypeName.getText()));
		assertEquals("Hard", onEdt(() -> page.textComputerSkillName.getText()));

		// A player joining afterwards starts from the changed defaults.
		Player p = s.join("Dora");
		await(() -> layout(p).game != null, "the new player's board");
		FrameLayout l = layout(p);
		assertEquals("7", onEdt(() -> l.textMatchPointsNum.getText()));
		assertEquals("Nackgammon", onEdt(() -> l.textGameTypeName.getText()));
	}

	// ---- job 14: resizing switches short and long status texts ----

	@Test
	void aNarrowWindowShowsShortTextsAndAWideOneLongTexts()
	{
		Session s = start("Ann");
		Player p = s.players.get(0);
		FrameLayout l = layout(p);
		// 420 pixels is narrow enough for the short texts; 1200 below is wide enough for the long
		// ones.
		resize(p, 420);
		await(() -> l.bShortInfoLabel, "the short texts");
		play(l);
		confirmProperties("3", combo -> {});
		await(() -> l.game.getGameStatus() == Game.GAME_START, "the match");
		assertEquals("Click to roll", onEdt(() -> l.textGameStatus.getText()));

		resize(p, 1200);
		await(() -> !l.bShortInfoLabel, "the long texts");
		// After the roll the message must be one of the three long opening roll texts.
		roll(l);
		List<String> long_ = List.of("White won the opening roll.", "Black won the opening roll.", "Tie. Roll again to decide who starts.");
		await(() -> long_.contains(l.board2D.textMessagePanel.getText()), "a long opening roll text");
	}

	// ---- job 15: the channel menu ----

	@Test
	void channelMenuItemsDoWhatTheToolsDo()
	{
		Session s = start("Ann");
		FrameLayout l = layout(s.players.get(0));
		// The channel menu is the first menu on the player's frame menu bar.
		Map<String, JMenuItem> channel = onEdt(() -> itemsByText(s.players.get(0).frame.getJMenuBar().getMenu(0).getPopupMenu()));
		onEdt(() -> channel.get("Mute").doClick());
		assertFalse(onEdt(() -> l.game.soundManager.isSoundOn()));
		assertEquals("Mute", onEdt(() -> l.muteTool.getText()));
		onEdt(() -> channel.get("Mute").doClick());
		assertTrue(onEdt(() -> l.game.soundManager.isSoundOn()));
		onEdt(() -> channel.get("Auto roll").doClick());
		assertEquals("Auto roll", onEdt(() -> l.autoRollTool.getText()));

		// Play works only once the seats are known and the tool is enabled; clicking it opens the
		// properties dialog, which the last line waits for.
		await(() -> !l.game.getBlackPlayerUID().isEmpty() && l.startGameTool.isEnabled(), "the seats");
		onEdt(() -> channel.get("Play").doClick());
		awaitWindow(SkinDialog.class, d -> d.getSkinContentPane().findComponent("BACKGAMMON.PROPERTIES.TextMatchPoints", null) != null);
	}

	// ---- helpers ----

	/** The stones the player sees, as "point colour count" from the stone images. */
	static String position(FrameLayout l)
	{
		// TreeMaps keep points in rising order; a point's colour comes from the last visible stone
		// counted there.
		Map<Integer, Integer> counts = new TreeMap<>();
		Map<Integer, String> colours = new TreeMap<>();
		for (var stone : l.board2D.imageStones)
		{
			if (stone.getName() == null || !stone.isVisible()) continue;
			int point = l.getStonePointFromName(stone.getName());
			counts.merge(point, 1, Integer::sum);
			colours.put(point, l.getStoneColorFromName(stone.getName()) == 0 ? "w" : "b");
		}
		List<String> out = new ArrayList<>();
		counts.forEach((point, n) -> out.add(point + colours.get(point) + n));
		return String.join(" ", out);
	}

	/** White proposes a match, black accepts it in its alert, and both wait for the game. */
	static void startMatch(FrameLayout white, FrameLayout black)
	{
		// Both clients must agree that black is seated before a match can be proposed.
		await(() -> white.game.getBlackPlayerUID().equals(black.game.getMyUID())
				&& black.game.getBlackPlayerUID().equals(black.game.getMyUID()), "black seated");
		play(white);
		confirmProperties("3", combo -> {});
		// Any showing dialog whose texts contain the proposal is taken as the acceptance alert.
		JDialog alert = awaitWindow(JDialog.class, d -> String.valueOf(texts(d)).contains("proposes a new game"));
		onEdt(() -> button(alert, "OK").doClick());
		// Both sides must have started and white must be able to move; then each side rolls for
		// the opening.
		await(() -> white.game.getGameStatus() == Game.GAME_START && black.game.getGameStatus() == Game.GAME_START
				&& white.game.isPlayerCanMove(), "the match");
		roll(white);
		roll(black);
	}

	/** Presses Play once the seats are known (a change of seats closes the dialogs). */
	static void play(FrameLayout l)
	{
		await(() -> !l.game.getBlackPlayerUID().isEmpty() && l.startGameTool.isEnabled(), "the seats");
		onEdt(() -> l.startGameTool.doClick());
	}

	/** Presses the board's roll button once it shows. */
	static void roll(FrameLayout l)
	{
		await(() -> l.board2D.buttonImageRollDice[0].isVisible(), "the roll button");
		onEdt(() -> {
			var b = l.board2D.buttonImageRollDice[0];
			// Only the release is sent to the first roll button, at (3, 3) inside it.
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 3, 3, 1, false));
		});
	}

	/** Whoever is to move plays single steps until white has played one. */
	static void whiteMovesOnce(FrameLayout white, FrameLayout black)
	{
		// At most eight single steps are tried; each waits for a side to move, clicks one step for
		// it, and waits for its board to change. Black's steps are played until white has moved,
		// and the test fails if white never does.
		for (int step = 0; step < 8; step++)
		{
			await(() -> canMove(white) || canMove(black), "a side to move");
			FrameLayout mover = onEdt(() -> canMove(white)) ? white : black;
			String before = onEdt(() -> position(mover));
			assertTrue(onEdt(() -> clickStep(mover)));
			await(() -> !position(mover).equals(before), "the step");
			if (mover == white) return;
		}
		fail("white never moved");
	}

	static boolean canMove(FrameLayout l)
	{
		// Not my turn, no move allowed, or the opening roll still pending all mean no move;
		// otherwise any lit source counts.
		if (!l.game.isMyTurn() || !l.game.isPlayerCanMove() || l.game.bFirsRoll) return false;
		for (boolean b : l.game.bitBoardAnalyzer.bSourcePly) if (b) return true;
		return false;
	}

	/**
	 * Finds a stone that can go one unused die onto a board point (entering from the bar counts
	 * from beyond the board), then clicks the stone and that point.
	 */
	static boolean clickStep(FrameLayout l)
	{
		var analyzer = l.game.bitBoardAnalyzer;
		DiceMove dice = l.game.backgammonBoard.diceMove;
		for (byte p = 0; p < 28; p++)
		{
			// Trays 24 and 26 are never used as sources.
			if (p == 24 || p == 26 || !analyzer.bSourcePly[p]) continue;
			analyzer.setDestinationPlies(l.game.isWhiteTurn(), p);
			// Bars count from beyond the board so the distance equals the die: a white bar stone
			// entering with a 3 lands on 2, and |2 - (-1)| = 3; black's bar 27 counts as 24.
			int from = p == 25 ? -1 : p == 27 ? 24 : p;
			for (int d = 0; d < 24; d++)
			{
				for (int i = 0; i < 4; i++)
				{
					// Only board points 0-23 that are lit and not back moves qualify, and only
					// when the distance exactly equals an unused die.
					if (!analyzer.bDestinationPly[d] || analyzer.bDestinationBackPly[d] || dice.diceUsed[i] || Math.abs(d - from) != dice.dicePoints[i]) continue;
					var stone = l.board2D.imageStones[l.board2D.getTopStoneIndFromPoint(p)];
					// Clicks the centre of the top stone, then the target point's label; the
					// second click's result is returned.
					l.onBoardClick(new Point(stone.getX() + stone.getWidth() / 2, stone.getY() + stone.getHeight() / 2));
					return l.onBoardClick(l.board2D.imageLabels[d].getLocation());
				}
			}
		}
		return false;
	}

	/** Opens the board's context menu as a right click does and gives its items by text. */
	static Map<String, JMenuItem> boardMenu(FrameLayout l)
	{
		onEdt(() -> {
			// Closes any open popup first, so shownPopup finds the board menu.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			JPanel board = l.imageBoardPanel;
			board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 10, 10, 1, true, MouseEvent.BUTTON3));
		});
		JPopupMenu popup = shownPopup();
		return onEdt(() -> itemsByText(popup));
	}

	/** The menu's items by their text. */
	static Map<String, JMenuItem> itemsByText(JPopupMenu menu)
	{
		Map<String, JMenuItem> items = new TreeMap<>();
		// Only direct JMenuItem children are kept; when two items share a text, the later one
		// wins.
		for (Component c : menu.getComponents()) if (c instanceof JMenuItem item) items.put(item.getText(), item);
		return items;
	}

	/** The popup menu that is showing. */
	static JPopupMenu shownPopup()
	{
		await(() -> {
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			// The first element of the selected path is the popup that is showing.
			return path.length > 0 && path[0] instanceof JPopupMenu m && m.isShowing();
		}, "a popup");
		return onEdt(() -> (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]);
	}

	static void resize(Player p, int width)
	{
		onEdt(() -> {
			// The height stays at 650; validate applies the new width at once.
			p.frame.setSize(width, 650);
			p.frame.validate();
		});
	}

	/** The texts of the labels and text components inside the container. */
	static List<String> texts(Container c)
	{
		List<String> out = new ArrayList<>();
		for (Component child : c.getComponents())
		{
			if (child instanceof JLabel label) out.add(label.getText());
			if (child instanceof JTextComponent text) out.add(text.getText());
			// Recursion covers every nested container, labels and text components included.
			if (child instanceof Container inner) out.addAll(texts(inner));
		}
		return out;
	}

	/** Collects what is printed to System.out while it is open. */
	static final class Printed implements AutoCloseable
	{
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private final PrintStream old = System.out;

		Printed()
		{
			// A tee: every byte goes to the buffer and to the previous stream; writes may come
			// from other threads, so the buffer is locked for both writing and reading.
			PrintStream tee = new PrintStream(new OutputStream()
			{
				public void write(int b)
				{
					synchronized (bytes)
					{
						bytes.write(b);
					}
					old.write(b);
				}
			}, true);
			System.setOut(tee);
		}

		String text()
		{
			synchronized (bytes)
			{
				return bytes.toString();
			}
		}

		public void close()
		{
			// Puts back the stream replaced when this object was built.
			System.setOut(old);
		}
	}

	/** Fills the showing match properties dialog and presses its OK button. */
	static void confirmProperties(String points, Consumer<InstanceComboBox> gameType)
	{
		// The properties dialog is recognised by its match points field.
		SkinDialog d = awaitWindow(SkinDialog.class, w -> w.getSkinContentPane().findComponent("BACKGAMMON.PROPERTIES.TextMatchPoints", null) != null);
		onEdt(() -> {
			((InstanceTextField) d.getSkinContentPane().findComponent("BACKGAMMON.PROPERTIES.TextMatchPoints", null)).setText(points);
			// The caller may change the game type combo, or leave it as it is.
			gameType.accept((InstanceComboBox) d.getSkinContentPane().findComponent("BACKGAMMON.PROPERTIES.ComboBox.GameType", null));
			button(d, "OK").doClick();
		});
	}

	/** Waits for a showing window of that type that passes the test. */
	static <W extends Window> W awaitWindow(Class<W> type, Predicate<W> test)
	{
		// The lambda cannot assign a local, so the match is passed out through this list; the
		// first match found is returned.
		List<W> found = new ArrayList<>();
		await(() -> {
			for (Window w : Window.getWindows())
			{
				if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w)))
				{
					found.add(type.cast(w));
					return true;
				}
			}
			return false;
		}, "a " + type.getSimpleName());
		return found.get(0);
	}

	/** The first button with that text inside the container. */
	static AbstractButton button(Container c, String text)
	{
		// Depth-first search; null when no button has that text.
		for (Component child : c.getComponents())
		{
			if (child instanceof AbstractButton b && text.equals(b.getText())) return b;
			if (child instanceof Container inner)
			{
				AbstractButton b = button(inner, text);
				if (b != null) return b;
			}
		}
		return null;
	}
}
