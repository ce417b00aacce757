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
		Sessions.close(session);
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

	/** Una (uid 1) is seated white against Vic, uid 2, a peer that exists only in the messages. */
	private static void seatVic(FrameLayout una)
	{
		feed(una, "PlayCLR_", "PlayAdd_1,Una", "PlayAdd_2,Vic", "PlayDon_", "BlaName_2,Vic",
				"WhitePr_0;0;0&0&0;0;0&0&0;1000;", "BlackPr_0;0;0&0&0;0;0&0&0;1000;");
	}

	/** Una proposes a match with these parameters and both sides agree. */
	private static void startMatch(FrameLayout una, String parameters)
	{
		feed(una, "PlNewAp_" + parameters + "1", "PlNewAg_1", "PlNewAg_2");
		assertEquals(Game.GAME_START, una.game.getGameStatus());
	}

	/** The two sides' right to double, white first: "1" may, "0" may not. */
	private static String mayDouble(Game g)
	{
		return (g.isPlayerCanApplyCube(true) ? "1" : "0") + (g.isPlayerCanApplyCube(false) ? "1" : "0");
	}

	@Test
	void shortListAndSeatMessages()
	{
		FrameLayout una = start("Una").get(0);
		Sessions.onEdt(() -> {
			Game g = una.game;
			assertTrue(feed(una, ""));
			assertTrue(feed(una, "PlayCLR"));
			assertEquals("Computer", g.getBlackPlayerUID());

			// The first queued player is the next white; the others watch until seated.
			feed(una, "PlayCLR_", "PlayAdd_1,Una", "PlayAdd_2,Vic", "PlayAdd_3");
			assertEquals(2, una.observerList.getSize());
			assertEquals("UID - 3", una.observerList.getName(1));
			assertFalse(una.bYouObserver);
			feed(una, "PlayDon_");
			assertEquals("1", g.getWhitePlayerUID());
			assertEquals(List.of("BlaName_2,Vic"), sent(una));
			feed(una, last(una));
			assertEquals("2", g.getBlackPlayerUID());
			assertFalse(g.bSinglePlayer);
			assertEquals("Vic", una.textPlayerBlackName.getText());
			assertEquals(1, una.observerList.getSize());
			assertTrue(sent(una).get(1).startsWith("ObserUp_1"), sent(una).get(1));
			assertTrue(last(una).startsWith("WhitePr_"), last(una));

			// Alone in the queue, white plays the computer.
			feed(una, "PlayCLR_", "PlayAdd_1,Una", "PlayDon_");
			assertEquals("BlaName_Computer,Computer", last(una));
			feed(una, last(una));
			assertTrue(g.bSinglePlayer);
			assertEquals("Computer", una.textPlayerBlackName.getText());
			assertEquals("1800", una.textPlayerBlackRating.getText());

			// Queued third, Una watches and sends nothing; seated black later, she plays and sends her profile.
			sent(una).clear();
			feed(una, "PlayCLR_", "PlayAdd_2,Vic", "PlayAdd_3,Wes", "PlayAdd_1,Una", "PlayDon_", "BlaName_3,Wes");
			assertTrue(una.bYouObserver);
			assertEquals("2", g.getWhitePlayerUID());
			assertFalse(una.startGameTool.isEnabled());
			assertEquals(List.of(), sent(una));
			feed(una, "BlaName_1,Una");
			assertFalse(una.bYouObserver);
			assertEquals(0, una.observerList.getSize());
			assertTrue(last(una).startsWith("BlackPr_"), last(una));
		});
	}

	@Test
	void matchProposalAgreeAndCancel()
	{
		FrameLayout una = start("Una").get(0);
		Sessions.onEdt(() -> {
			Game g = una.game;
			seatVic(una);
			feed(una, "PlNewAp_005212");
			assertTrue(una.bDisplayNewGameDialog);
			una.bDisplayNewGameDialog = false;
			assertTrue(una.sPropose.startsWith("Vic"), una.sPropose);
			assertTrue(una.sPropose.contains("Match points: 5") && una.sPropose.contains("Game type: Nackgammon"), una.sPropose);

			// The proposer's own client agrees at once and shows the parameters.
			sent(una).clear();
			feed(una, "PlNewAp_007211");
			assertEquals(List.of("PlNewAg_1"), sent(una));
			assertEquals("7", una.textMatchPointsNum.getText());

			feed(una, "PlNewAg_1");
			assertEquals(Game.GAME_STOP, g.getGameStatus());
			assertFalse(una.startGameTool.isEnabled());
			assertEquals("Waiting for your opponent...", una.textGameStatus.getText());
			feed(una, "PlNewCa_2");
			assertEquals("Vic canceled the new game.", una.textGameStatus.getText());
			assertTrue(una.startGameTool.isEnabled());
			// The cancel dropped Una's agreement, so Vic's alone starts nothing.
			feed(una, "PlNewAg_2");
			assertEquals(Game.GAME_STOP, g.getGameStatus());
			feed(una, "PlNewAg_1");
			assertEquals(Game.GAME_START, g.getGameStatus());
			assertEquals("7", una.textMatchPointsNum.getText());
			assertEquals("Nackgammon", una.textGameTypeName.getText());
			assertEquals(2, g.backgammonBoard.bPoint[1].stoneCount);
		});
	}

	@Test
	void rollsAndMoves()
	{
		FrameLayout una = start("Una").get(0);
		Game g = una.game;
		BackgammonBoard b = g.backgammonBoard;
		Sessions.onEdt(() -> {
			seatVic(una);
			startMatch(una, "00511");
			sent(una).clear();
			feed(una, "RollDic_053", "RollDic_151");
			assertEquals(0, b.diceTurn[0][0] + b.diceTurn[1][0]);
			assertEquals("Tie. Roll again to decide who starts.", una.textGameStatus.getText());
		});
		Sessions.await(() -> sent(una).stream().anyMatch(m -> m.matches("RollDic_0[1-6][1-6]")), "Una rolling again");

		Sessions.onEdt(() -> {
			feed(una, "RollDic_052", "RollDic_131");
			assertTrue(g.isWhiteTurn());
			assertEquals("White won the opening roll.", una.board2D.textMessagePanel.getText());
		});
		Sessions.await(() -> b.diceMove.color == 0 && b.diceMove.dicePoints[0] == 5 && b.diceMove.dicePoints[1] == 2,
				"white playing the opening 5-2");

		Sessions.onEdt(() -> {
			assertTrue(feed(una, "PlayMov_1116,s"));
			assertEquals(4, b.bPoint[11].stoneCount);
			assertTrue(g.isWhiteTurn());
			feed(una, "PlayMov_16,s");
			assertEquals(4, b.bPoint[16].stoneCount);
			feed(una, "PlayMov_1618,n");
			assertEquals(3, b.bPoint[16].stoneCount);
			assertEquals(6, b.bPoint[18].stoneCount);
			assertFalse(g.isWhiteTurn());

			// Vic's move reaches Una while it is not her turn: the stone slides, then lands.
			feed(una, "RollDic_164");
			assertFalse(feed(una, "PlayMov_1206,s"));
		});
		Sessions.await(() -> b.bPoint[6].stoneCount == 1 && b.bPoint[6].color == 1 && b.bPoint[12].stoneCount == 4,
				"Vic's stone landing on point 6");
	}

	@Test
	void doubleOfferedAcceptedAndDeclined()
	{
		FrameLayout una = start("Una").get(0);
		Sessions.onEdt(() -> {
			Game g = una.game;
			seatVic(una);
			startMatch(una, "01511");
			sent(una).clear();
			feed(una, "DoublCl_1");
			assertFalse(una.bDisplayCubeAskDialog);
			assertEquals(List.of(), sent(una));
			feed(una, "DoublCl_2");
			assertTrue(una.bDisplayCubeAskDialog);
			una.bDisplayCubeAskDialog = false;

			// Vic takes Una's double and then holds the cube; a repeated take changes nothing.
			feed(una, "DoublOK_2", "DoublOK_2");
			assertEquals(2, g.pointsPerGame);
			assertEquals(0, g.cubeInd);
			assertTrue(g.cubeWhiteCalled);
			assertEquals("The double was accepted.", una.board2D.textMessagePanel.getText());
			feed(una, "DoublOK_1", "DoublOK_1");
			assertEquals(4, g.pointsPerGame);
			assertEquals(1, g.cubeInd);
			assertFalse(g.cubeWhiteCalled);

			// Vic drops the next double: Una scores the stake as it stood.
			feed(una, "PlResCu_2");
			assertEquals("4", una.textPlayerWhiteScore.getText());
			assertEquals("0", una.textPlayerBlackScore.getText());
			assertEquals(Game.GAME_STOP, g.getGameStatus());
		});
	}

	@Test
	void computerAnswersDoublesAndResignOffers()
	{
		FrameLayout una = start("Una").get(0);
		Sessions.onEdt(() -> {
			BackgammonBoard b = una.game.backgammonBoard;
			startMatch(una, "00511");
			sent(una).clear();
			feed(una, "DoublCl_1");
			b.bPoint[5].setup(-1, 0);
			b.bPoint[27].setup(1, 5);
			// Black is now 90 pips behind: it drops a double, but still loses only a single game.
			feed(una, "DoublCl_1", "PlResAs_0011", "PlResAs_0001");
			assertEquals(List.of("DoublOK_Computer", "PlResCu_Computer", "PlResOk_001PC_PLAYER", "PlResNo_PC_PLAYER"), sent(una));
		});
	}

	@Test
	void resignOffersAndMatchResign()
	{
		FrameLayout una = start("Una").get(0);
		Game g = una.game;
		Sessions.onEdt(() -> {
			seatVic(una);
			startMatch(una, "00511");
			feed(una, "PlResAs_0021");
			assertFalse(una.bDisplayResignDialog);
			feed(una, "PlResAs_0042");
			assertTrue(una.bDisplayResignDialog);
			una.bDisplayResignDialog = false;
			assertEquals("Vic", una.sPlayerName);
			assertEquals(4, una.points);
			feed(una, "PlResNo_2");
			assertEquals("Your resignation was declined.", una.board2D.textMessagePanel.getText());

			// Vic takes Una's 2-point resignation: the points go to the side that accepted.
			feed(una, "PlResOk_0022");
			assertEquals("2", una.textPlayerBlackScore.getText());
			assertEquals("0", una.textPlayerWhiteScore.getText());
			assertEquals("2 points to Black", una.textGameStatus.getText());
		});
		Sessions.await(() -> g.getGameStatus() == Game.GAME_START, "the next game");
		Sessions.onEdt(() -> {
			feed(una, "PlMResg_1");
			assertEquals(Game.GAME_STOP, g.getGameStatus());
			assertEquals("(Black wins)", una.textGameStatus.getText());
		});
	}

	@Test
	void whoMayDouble()
	{
		FrameLayout una = start("Una").get(0);
		Sessions.onEdt(() -> {
			Game g = una.game;
			seatVic(una);
			feed(una, "PlNewAp_099111");
			g.initMatch(-1);
			assertEquals("11", mayDouble(g));
			feed(una, "DoublOK_2");
			assertEquals("01", mayDouble(g));
			feed(una, "DoublOK_1");
			assertEquals("10", mayDouble(g));
			feed(una, "DoublOK_2", "DoublOK_1", "DoublOK_2");
			assertEquals(32, g.pointsPerGame);
			assertEquals("01", mayDouble(g));
			feed(una, "DoublOK_1");
			assertEquals(5, g.cubeInd);
			assertEquals("00", mayDouble(g));

			// Una needs one point: Vic may not double.
			g.initMatch(-1);
			feed(una, "PlResOk_0981");
			assertEquals("10", mayDouble(g));

			// No double once the stake would end the match for both sides.
			g.initMatch(-1);
			feed(una, "PlResOk_0961", "PlResOk_0972", "DoublOK_2");
			assertEquals("01", mayDouble(g));
			feed(una, "PlResOk_0011");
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
		FrameLayout una = start("Una").get(0);
		Game g = una.game;
		BackgammonBoard b = g.backgammonBoard;
		Sessions.onEdt(() -> {
			seatVic(una);
			startMatch(una, "00511");
			// Una bears off her last stone; Vic has borne off ten: a single game.
			place(b, 24, 0, 15, 26, 1, 10, 3, 1, 5);
			g.updateGameResult();
			assertEquals("1", una.textPlayerWhiteScore.getText());
			assertEquals("1 points to White", una.textGameStatus.getText());
		});
		Sessions.await(() -> g.getGameStatus() == Game.GAME_START, "the second game");
		Sessions.onEdt(() -> {
			// Doubled to 2; Vic bears off while none of Una's stones has reached her home: a gammon.
			feed(una, "DoublOK_2");
			place(b, 26, 1, 15, 12, 0, 15);
			g.updateGameResult();
			assertEquals("4", una.textPlayerBlackScore.getText());
			assertEquals("4 points to Black", una.textGameStatus.getText());
		});
		Sessions.await(() -> g.getGameStatus() == Game.GAME_START, "the third game");
		Sessions.onEdt(() -> {
			// Doubled to 2; a black stone still on the bar: a backgammon, which ends the match.
			sent(una).clear();
			feed(una, "DoublOK_2");
			place(b, 24, 0, 15, 27, 1, 1, 2, 1, 14);
			g.updateGameResult();
			assertEquals("7", una.textPlayerWhiteScore.getText());
			assertEquals(Game.GAME_STOP, g.getGameStatus());
			assertEquals("7-4 (White wins)", una.textGameStatus.getText());
			assertTrue(sent(una).containsAll(List.of("WhiteRt_1016", "BlackRt_984")), sent(una).toString());

			// Seated black, Una wins a game and hears the win sound.
			List<String> unaHears = sounds(una);
			feed(una, "PlayCLR_", "PlayAdd_2,Vic", "PlayAdd_1,Una", "PlayDon_", "BlaName_1,Una");
			startMatch(una, "00511");
			place(b, 26, 1, 15, 24, 0, 3, 20, 0, 12);
			g.updateGameResult();
			assertEquals("1 points to Black", una.textGameStatus.getText());
			assertEquals(List.of("win"), unaHears);
		});
	}

	@Test
	void profileAndRatingMessages()
	{
		FrameLayout una = start("Una").get(0);
		Sessions.onEdt(() -> {
			seatVic(una);
			feed(una, "WhitePr_250;3;1&2&3;4;0&5&6;1234;", "BlackPr_0;1;0&0&9;2;0&0&7;1100;");
			assertEquals("Una", una.textPlayerWhiteName.getText());
			assertEquals("1234", una.textPlayerWhiteRating.getText());
			assertEquals("1100", una.textPlayerBlackRating.getText());
			String tip = una.textPlayerWhiteName.getToolTipText();
			assertTrue(tip.contains("00:05:06 (4)") && tip.contains("01:02:03 (3)"), tip);
			feed(una, "WhitePr_x;y;");
			assertEquals("1234", una.textPlayerWhiteRating.getText());

			feed(una, "WhiteRt_1500", "BlackRt_1300");
			assertEquals("1500", una.textPlayerWhiteRating.getText());
			assertEquals("1300", una.textPlayerBlackRating.getText());
			// Only her own seat's rating goes into Una's profile, which she sends when seated again.
			feed(una, "BlaName_2,Vic");
			assertTrue(last(una).startsWith("WhitePr_") && last(una).endsWith(";1500;"), last(una));
		});
	}

	@Test
	void observerMessages()
	{
		List<FrameLayout> l = start("Una", "Vic", "Wes");
		FrameLayout una = l.get(0), vic = l.get(1), wes = l.get(2);
		Sessions.onEdt(() -> {
			List<String> vicHears = sounds(vic), wesHears = sounds(wes);
			assertTrue(wes.bYouObserver);
			assertEquals("00", mayDouble(wes.game));

			// Una, white, keeps her observer up to date.
			startMatch(una, "00511");
			feed(una, "PlResOk_0011", "PlResOk_0022", "DoublOK_2");
			una.game.backgammonBoard.bPoint[0].setup(-1, 0);
			una.game.backgammonBoard.bPoint[25].setup(0, 2);
			una.game.sendUpdateObserversMsg();
			String update = last(una);
			assertTrue(sent(una).contains("ObserIf_1 points to White"), sent(una).toString());

			String[] toAll = { update, "ObserIf_1 points to White", "ObsSMov_", "ObsSOut_", "PlayMov_0003,s" };
			String vicBoard = vic.game.backgammonBoard.toString();
			feed(vic, toAll);
			assertEquals(1, vic.game.pointsPerGame);
			assertEquals(vicBoard, vic.game.backgammonBoard.toString());
			assertEquals(List.of(), vicHears);

			feed(wes, toAll);
			assertEquals(2, wes.game.pointsPerGame);
			assertEquals(0, wes.game.cubeInd);
			assertTrue(wes.game.cubeWhiteCalled);
			assertEquals(una.game.backgammonBoard.toString(), wes.game.backgammonBoard.toString());
			assertEquals("1", wes.textPlayerWhiteScore.getText());
			assertEquals("2", wes.textPlayerBlackScore.getText());
			assertEquals("5", wes.textMatchPointsNum.getText());
			assertEquals("1 points to White", wes.textGameStatus.getText());
			assertEquals(List.of("move", "out"), wesHears);
		});
	}

	/** Replaces the client's move and game-end sounds with a record of them. */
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
			public void playSoundWin()
			{
				played.add("win");
			}

			@Override
			public void playSoundLose()
			{
				played.add("lose");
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
