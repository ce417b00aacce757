package qnext.external.services.backgammon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import qnext.external.services.backgammon.com.BackgammonBoard;
import qnext.external.services.backgammon.com.Game;
import qnext.host.Launcher;

/**
 * Game.parseMessageData for each kind of message, the cube rule and the scoring at a game's end, on
 * the clients of a real session. Once the session is quiet, each client's outgoing messages are
 * recorded instead of sent, and the test feeds the client the messages its peers would send.
 */
class GameMessagesTest
{
	/** Records the messages a client sends; nothing reaches the server. */
	private static final class Recorder extends MessageRunnble
	{
		final List<String> sent = new ArrayList<>();

		Recorder()
		{
			super(null);
		}

		@Override
		public void setBroadcastMessage(String msg)
		{
			sent.add(msg);
		}
	}

	private Launcher.Session session;

	@AfterEach
	void end()
	{
		for (Launcher.Player p : session.players)
		{
			session.leave(p);
		}
		session.configurationFrame.dispose();
	}

	/** Starts a session, waits until no message is on its way, then records each client's output. */
	private List<FrameLayout> start(String... names)
	{
		session = Sessions.start(names);
		// A relayed message takes two hops on the event thread, so quiet must be seen three times.
		for (int i = 0; i < 3; i++)
		{
			Sessions.await(() -> session.players.stream().allMatch(GameMessagesTest::quiet), "a quiet session");
		}
		return Sessions.onEdt(() -> {
			List<FrameLayout> layouts = new ArrayList<>();
			for (Launcher.Player p : session.players)
			{
				FrameLayout l = Sessions.layout(p);
				l.messageRunnble = new Recorder();
				layouts.add(l);
			}
			return layouts;
		});
	}

	private static boolean quiet(Launcher.Player p)
	{
		FrameLayout l = Sessions.layout(p);
		try
		{
			Field queue = MessageRunnble.class.getDeclaredField("messages");
			queue.setAccessible(true);
			return l.game.messagesList.getFirstMessageIndex() < 0 && l.game.pendingMessagesList.getFirstMessageIndex() < 0
					&& Arrays.stream((String[]) queue.get(l.messageRunnble)).allMatch(Objects::isNull);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Feeds the messages to the client's game in order (call on the event thread); returns the last result. */
	private static boolean feed(FrameLayout l, String... messages)
	{
		boolean result = true;
		for (String m : messages)
		{
			result = l.game.parseMessageData(m);
		}
		return result;
	}

	private static List<String> sent(FrameLayout l)
	{
		return ((Recorder) l.messageRunnble).sent;
	}

	private static String last(FrameLayout l)
	{
		return sent(l).get(sent(l).size() - 1);
	}

	/** Ann (uid 1) is seated white against Bob, uid 2, a peer that exists only in the messages. */
	private static void seatBob(FrameLayout ann)
	{
		feed(ann, "PlayCLR_", "PlayAdd_1,Ann", "PlayAdd_2,Bob", "PlayDon_", "BlaName_2,Bob",
				"WhitePr_0;0;0&0&0;0;0&0&0;1000;", "BlackPr_0;0;0&0&0;0;0&0&0;1000;");
	}

	/** Ann proposes a match with these parameters and both sides agree. */
	private static void startMatch(FrameLayout ann, String parameters)
	{
		feed(ann, "PlNewAp_" + parameters + "1", "PlNewAg_1", "PlNewAg_2");
		assertEquals(Game.GAME_START, ann.game.getGameStatus());
	}

	/** The two sides' right to double, white first: "1" may, "0" may not. */
	private static String mayDouble(Game g)
	{
		return (g.isPlayerCanApplyCube(true) ? "1" : "0") + (g.isPlayerCanApplyCube(false) ? "1" : "0");
	}

	@Test
	void shortListAndSeatMessages()
	{
		FrameLayout ann = start("Ann").get(0);
		Sessions.onEdt(() -> {
			Game g = ann.game;
			assertTrue(feed(ann, ""));
			assertTrue(feed(ann, "PlayCLR"));
			assertEquals("Computer", g.getBlackPlayerUID());

			// The first queued player is the next white; the others watch until seated.
			feed(ann, "PlayCLR_", "PlayAdd_1,Ann", "PlayAdd_2,Bob", "PlayAdd_3");
			assertEquals(2, ann.observerList.getSize());
			assertEquals("UID - 3", ann.observerList.getName(1));
			assertFalse(ann.bYouObserver);
			feed(ann, "PlayDon_");
			assertEquals("1", g.getWhitePlayerUID());
			assertEquals(List.of("BlaName_2,Bob"), sent(ann));
			feed(ann, last(ann));
			assertEquals("2", g.getBlackPlayerUID());
			assertFalse(g.bSinglePlayer);
			assertEquals("Bob", ann.textPlayerBlackName.getText());
			assertEquals(1, ann.observerList.getSize());
			assertTrue(sent(ann).get(1).startsWith("ObserUp_1"), sent(ann).get(1));
			assertTrue(last(ann).startsWith("WhitePr_"), last(ann));

			// Alone in the queue, white plays the computer.
			feed(ann, "PlayCLR_", "PlayAdd_1,Ann", "PlayDon_");
			assertEquals("BlaName_Computer,Computer", last(ann));
			feed(ann, last(ann));
			assertTrue(g.bSinglePlayer);
			assertEquals("Computer", ann.textPlayerBlackName.getText());
			assertEquals("1800", ann.textPlayerBlackRating.getText());

			// Queued third, Ann watches and sends nothing; seated black later, she plays and sends her profile.
			sent(ann).clear();
			feed(ann, "PlayCLR_", "PlayAdd_2,Bob", "PlayAdd_3,Cy", "PlayAdd_1,Ann", "PlayDon_", "BlaName_3,Cy");
			assertTrue(ann.bYouObserver);
			assertEquals("2", g.getWhitePlayerUID());
			assertFalse(ann.startGameTool.isEnabled());
			assertEquals(List.of(), sent(ann));
			feed(ann, "BlaName_1,Ann");
			assertFalse(ann.bYouObserver);
			assertEquals(0, ann.observerList.getSize());
			assertTrue(last(ann).startsWith("BlackPr_"), last(ann));
		});
	}

	@Test
	void matchProposalAgreeAndCancel()
	{
		FrameLayout ann = start("Ann").get(0);
		Sessions.onEdt(() -> {
			Game g = ann.game;
			seatBob(ann);
			feed(ann, "PlNewAp_005212");
			assertTrue(ann.bDisplayNewGameDialog);
			ann.bDisplayNewGameDialog = false;
			assertTrue(ann.sPropose.startsWith("Bob"), ann.sPropose);
			assertTrue(ann.sPropose.contains("Match points: 5") && ann.sPropose.contains("Game type: Nackgammon"), ann.sPropose);

			// The proposer's own client agrees at once and shows the parameters.
			sent(ann).clear();
			feed(ann, "PlNewAp_007211");
			assertEquals(List.of("PlNewAg_1"), sent(ann));
			assertEquals("7", ann.textMatchPointsNum.getText());

			feed(ann, "PlNewAg_1");
			assertEquals(Game.GAME_STOP, g.getGameStatus());
			assertFalse(ann.startGameTool.isEnabled());
			assertEquals("Waiting for your opponent...", ann.textGameStatus.getText());
			feed(ann, "PlNewCa_2");
			assertEquals("Bob canceled the new game.", ann.textGameStatus.getText());
			assertTrue(ann.startGameTool.isEnabled());
			// The cancel dropped Ann's agreement, so Bob's alone starts nothing.
			feed(ann, "PlNewAg_2");
			assertEquals(Game.GAME_STOP, g.getGameStatus());
			feed(ann, "PlNewAg_1");
			assertEquals(Game.GAME_START, g.getGameStatus());
			assertEquals("7", ann.textMatchPointsNum.getText());
			assertEquals("Nackgammon", ann.textGameTypeName.getText());
			assertEquals(2, g.backgammonBoard.bPoint[1].stoneCount);
		});
	}

	@Test
	void rollsAndMoves()
	{
		FrameLayout ann = start("Ann").get(0);
		Game g = ann.game;
		BackgammonBoard b = g.backgammonBoard;
		Sessions.onEdt(() -> {
			seatBob(ann);
			startMatch(ann, "00511");
			sent(ann).clear();
			feed(ann, "RollDic_053", "RollDic_151");
			assertEquals(0, b.diceTurn[0][0] + b.diceTurn[1][0]);
			assertEquals("Tie. Roll again to decide who starts.", ann.textGameStatus.getText());
		});
		Sessions.await(() -> sent(ann).stream().anyMatch(m -> m.matches("RollDic_0[1-6][1-6]")), "Ann rolling again");

		Sessions.onEdt(() -> {
			feed(ann, "RollDic_052", "RollDic_131");
			assertTrue(g.isWhiteTurn());
			assertEquals("White won the opening roll.", ann.board2D.textMessagePanel.getText());
		});
		Sessions.await(() -> b.diceMove.color == 0 && b.diceMove.dicePoints[0] == 5 && b.diceMove.dicePoints[1] == 2,
				"white playing the opening 5-2");

		Sessions.onEdt(() -> {
			assertTrue(feed(ann, "PlayMov_1116,s"));
			assertEquals(4, b.bPoint[11].stoneCount);
			assertTrue(g.isWhiteTurn());
			feed(ann, "PlayMov_16,s");
			assertEquals(4, b.bPoint[16].stoneCount);
			feed(ann, "PlayMov_1618,n");
			assertEquals(3, b.bPoint[16].stoneCount);
			assertEquals(6, b.bPoint[18].stoneCount);
			assertFalse(g.isWhiteTurn());

			// Bob's move reaches Ann while it is not her turn: the stone slides, then lands.
			feed(ann, "RollDic_164");
			assertFalse(feed(ann, "PlayMov_1206,s"));
		});
		Sessions.await(() -> b.bPoint[6].stoneCount == 1 && b.bPoint[6].color == 1 && b.bPoint[12].stoneCount == 4,
				"Bob's stone landing on point 6");
	}

	@Test
	void doubleOfferedAcceptedAndDeclined()
	{
		FrameLayout ann = start("Ann").get(0);
		Sessions.onEdt(() -> {
			Game g = ann.game;
			seatBob(ann);
			startMatch(ann, "01511");
			sent(ann).clear();
			feed(ann, "DoublCl_1");
			assertFalse(ann.bDisplayCubeAskDialog);
			assertEquals(List.of(), sent(ann));
			feed(ann, "DoublCl_2");
			assertTrue(ann.bDisplayCubeAskDialog);
			ann.bDisplayCubeAskDialog = false;

			// Bob takes Ann's double and then holds the cube; a repeated take changes nothing.
			feed(ann, "DoublOK_2", "DoublOK_2");
			assertEquals(2, g.pointsPerGame);
			assertEquals(0, g.cubeInd);
			assertTrue(g.cubeWhiteCalled);
			assertEquals("The double was accepted.", ann.board2D.textMessagePanel.getText());
			feed(ann, "DoublOK_1", "DoublOK_1");
			assertEquals(4, g.pointsPerGame);
			assertEquals(1, g.cubeInd);
			assertFalse(g.cubeWhiteCalled);

			// Bob drops the next double: Ann scores the stake as it stood.
			feed(ann, "PlResCu_2");
			assertEquals("4", ann.textPlayerWhiteScore.getText());
			assertEquals("0", ann.textPlayerBlackScore.getText());
			assertEquals(Game.GAME_STOP, g.getGameStatus());
		});
	}

	@Test
	void computerAnswersDoublesAndResignOffers()
	{
		FrameLayout ann = start("Ann").get(0);
		Sessions.onEdt(() -> {
			BackgammonBoard b = ann.game.backgammonBoard;
			startMatch(ann, "00511");
			sent(ann).clear();
			feed(ann, "DoublCl_1");
			b.bPoint[5].setup(-1, 0);
			b.bPoint[27].setup(1, 5);
			// Black is now 90 pips behind: it drops a double, but still loses only a single game.
			feed(ann, "DoublCl_1", "PlResAs_0011", "PlResAs_0001");
			assertEquals(List.of("DoublOK_Computer", "PlResCu_Computer", "PlResOk_001PC_PLAYER", "PlResNo_PC_PLAYER"), sent(ann));
		});
	}

	@Test
	void resignOffersAndMatchResign()
	{
		FrameLayout ann = start("Ann").get(0);
		Game g = ann.game;
		Sessions.onEdt(() -> {
			seatBob(ann);
			startMatch(ann, "00511");
			feed(ann, "PlResAs_0021");
			assertFalse(ann.bDisplayResignDialog);
			feed(ann, "PlResAs_0042");
			assertTrue(ann.bDisplayResignDialog);
			ann.bDisplayResignDialog = false;
			assertEquals("Bob", ann.sPlayerName);
			assertEquals(4, ann.points);
			feed(ann, "PlResNo_2");
			assertEquals("Your resignation was declined.", ann.board2D.textMessagePanel.getText());

			// Bob takes Ann's 2-point resignation: the points go to the side that accepted.
			feed(ann, "PlResOk_0022");
			assertEquals("2", ann.textPlayerBlackScore.getText());
			assertEquals("0", ann.textPlayerWhiteScore.getText());
			assertEquals("2 points to Black", ann.textGameStatus.getText());
		});
		Sessions.await(() -> g.getGameStatus() == Game.GAME_START, "the next game");
		Sessions.onEdt(() -> {
			feed(ann, "PlMResg_1");
			assertEquals(Game.GAME_STOP, g.getGameStatus());
			assertEquals("(Black wins)", ann.textGameStatus.getText());
		});
	}

	@Test
	void whoMayDouble()
	{
		FrameLayout ann = start("Ann").get(0);
		Sessions.onEdt(() -> {
			Game g = ann.game;
			seatBob(ann);
			feed(ann, "PlNewAp_099111");
			g.initMatch(-1);
			assertEquals("11", mayDouble(g));
			feed(ann, "DoublOK_2");
			assertEquals("01", mayDouble(g));
			feed(ann, "DoublOK_1");
			assertEquals("10", mayDouble(g));
			feed(ann, "DoublOK_2", "DoublOK_1", "DoublOK_2");
			assertEquals(32, g.pointsPerGame);
			assertEquals("01", mayDouble(g));
			feed(ann, "DoublOK_1");
			assertEquals(5, g.cubeInd);
			assertEquals("00", mayDouble(g));

			// Ann needs one point: Bob may not double.
			g.initMatch(-1);
			feed(ann, "PlResOk_0981");
			assertEquals("10", mayDouble(g));

			// No double once the stake would end the match for both sides.
			g.initMatch(-1);
			feed(ann, "PlResOk_0961", "PlResOk_0972", "DoublOK_2");
			assertEquals("01", mayDouble(g));
			feed(ann, "PlResOk_0011");
			assertEquals("00", mayDouble(g));
		});
	}

	/** Empties the board but for the given stones: point, colour, count. */
	private static void place(BackgammonBoard b, int... stones)
	{
		for (int i = 0; i < 28; i++)
		{
			b.bPoint[i].setup(i < 24 ? -1 : i < 26 ? 0 : 1, 0);
		}
		for (int i = 0; i < stones.length; i += 3)
		{
			b.bPoint[stones[i]].setup(stones[i + 1], stones[i + 2]);
		}
	}

	@Test
	void gameEndScoresTheStakeTimesSingleGammonOrBackgammon()
	{
		FrameLayout ann = start("Ann").get(0);
		Game g = ann.game;
		BackgammonBoard b = g.backgammonBoard;
		Sessions.onEdt(() -> {
			seatBob(ann);
			startMatch(ann, "00511");
			// Ann bears off her last stone; Bob has borne off ten: a single game.
			place(b, 24, 0, 15, 26, 1, 10, 3, 1, 5);
			g.updateGameResult();
			assertEquals("1", ann.textPlayerWhiteScore.getText());
			assertEquals("1 points to White", ann.textGameStatus.getText());
		});
		Sessions.await(() -> g.getGameStatus() == Game.GAME_START, "the second game");
		Sessions.onEdt(() -> {
			// Doubled to 2; Bob bears off while none of Ann's stones has reached her home: a gammon.
			feed(ann, "DoublOK_2");
			place(b, 26, 1, 15, 12, 0, 15);
			g.updateGameResult();
			assertEquals("4", ann.textPlayerBlackScore.getText());
			assertEquals("4 points to Black", ann.textGameStatus.getText());
		});
		Sessions.await(() -> g.getGameStatus() == Game.GAME_START, "the third game");
		Sessions.onEdt(() -> {
			// Doubled to 2; a black stone still on the bar: a backgammon, which ends the match.
			sent(ann).clear();
			feed(ann, "DoublOK_2");
			place(b, 24, 0, 15, 27, 1, 1, 2, 1, 14);
			g.updateGameResult();
			assertEquals("7", ann.textPlayerWhiteScore.getText());
			assertEquals(Game.GAME_STOP, g.getGameStatus());
			assertEquals("7-4 (White wins)", ann.textGameStatus.getText());
			assertTrue(sent(ann).containsAll(List.of("WhiteRt_1016", "BlackRt_984")), sent(ann).toString());
		});
	}

	@Test
	void profileAndRatingMessages()
	{
		FrameLayout ann = start("Ann").get(0);
		Sessions.onEdt(() -> {
			seatBob(ann);
			feed(ann, "WhitePr_250;3;1&2&3;4;0&5&6;1234;", "BlackPr_0;1;0&0&9;2;0&0&7;1100;");
			assertEquals("Ann", ann.textPlayerWhiteName.getText());
			assertEquals("1234", ann.textPlayerWhiteRating.getText());
			assertEquals("1100", ann.textPlayerBlackRating.getText());
			String tip = ann.textPlayerWhiteName.getToolTipText();
			assertTrue(tip.contains("00:05:06 (4)") && tip.contains("01:02:03 (3)"), tip);
			feed(ann, "WhitePr_x;y;");
			assertEquals("1234", ann.textPlayerWhiteRating.getText());

			feed(ann, "WhiteRt_1500", "BlackRt_1300");
			assertEquals("1500", ann.textPlayerWhiteRating.getText());
			assertEquals("1300", ann.textPlayerBlackRating.getText());
			// Only her own seat's rating goes into Ann's profile, which she sends when seated again.
			feed(ann, "BlaName_2,Bob");
			assertTrue(last(ann).startsWith("WhitePr_") && last(ann).endsWith(";1500;"), last(ann));
		});
	}

	@Test
	void observerMessages()
	{
		List<FrameLayout> l = start("Ann", "Bob", "Cy");
		FrameLayout ann = l.get(0), bob = l.get(1), cy = l.get(2);
		Sessions.onEdt(() -> {
			List<String> bobHears = sounds(bob), cyHears = sounds(cy);
			assertTrue(cy.bYouObserver);
			assertEquals("00", mayDouble(cy.game));

			// Ann, white, keeps her observer up to date.
			startMatch(ann, "00511");
			feed(ann, "PlResOk_0011", "PlResOk_0022", "DoublOK_2");
			ann.game.backgammonBoard.bPoint[0].setup(-1, 0);
			ann.game.backgammonBoard.bPoint[25].setup(0, 2);
			ann.game.sendUpdateObserversMsg();
			String update = last(ann);
			assertTrue(sent(ann).contains("ObserIf_1 points to White"), sent(ann).toString());

			String[] toAll = { update, "ObserIf_1 points to White", "ObsSMov_", "ObsSOut_", "PlayMov_0003,s" };
			String bobBoard = bob.game.backgammonBoard.toString();
			feed(bob, toAll);
			assertEquals(1, bob.game.pointsPerGame);
			assertEquals(bobBoard, bob.game.backgammonBoard.toString());
			assertEquals(List.of(), bobHears);

			feed(cy, toAll);
			assertEquals(2, cy.game.pointsPerGame);
			assertEquals(0, cy.game.cubeInd);
			assertTrue(cy.game.cubeWhiteCalled);
			assertEquals(ann.game.backgammonBoard.toString(), cy.game.backgammonBoard.toString());
			assertEquals("1", cy.textPlayerWhiteScore.getText());
			assertEquals("2", cy.textPlayerBlackScore.getText());
			assertEquals("5", cy.textMatchPointsNum.getText());
			assertEquals("1 points to White", cy.textGameStatus.getText());
			assertEquals(List.of("move", "out"), cyHears);
		});
	}

	/** Replaces the client's move sounds with a record of them. */
	private static List<String> sounds(FrameLayout l)
	{
		List<String> played = new ArrayList<>();
		l.game.soundManager = new SoundManager(true) {
			@Override
			public void playSoundMove()
			{
				played.add("move");
			}

			@Override
			public void playSoundOutMove()
			{
				played.add("out");
			}
		};
		return played;
	}
}
