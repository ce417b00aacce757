/*
 * Checks data classes without any window. The string forms of BackgammonParameters,
 * BackgammonBoard, TimeSpan and PlayerStats are parsed and written back, along with their defaults
 * and bad input. GameProfile's totals are added to a profile file in a temporary folder.
 * IconCropper takes a frame from a horizontal or a vertical strip, and RatingCalculator's updates
 * are checked with worked Elo numbers.
 */
package qnext.external.services.backgammon.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import qnext.external.services.backgammon.BackgammonParameters;

/** The string forms the game sends or stores, the rating update and the frames cut from image strips. */
class GameDataTest
{
	@Test
	void parametersRoundTripDefaultsAndBadLength()
	{
		// "01524" splits as 0, then match points 15, game type 2 and skill 4.
		BackgammonParameters p = new BackgammonParameters("01524");
		assertEquals(15, p.getMatchPoints());
		assertEquals(2, p.getGameType());
		assertEquals(4, p.getPCSkill());
		assertEquals("01524", p.toString());
		// The leading digit is kept as given.
		assertEquals("00513", new BackgammonParameters("00513").toString());
		assertEquals("12713", new BackgammonParameters("12713").toString());

		// No data, or data of the wrong length, gives the defaults: 3 points, backgammon, skill 1.
		for (String bad : new String[] { "", "0152", "015241" })
		{
			BackgammonParameters d = new BackgammonParameters(bad);
			// Two-digit match points make the default read 0, 03, 1, 1.
			assertEquals("00311", d.toString(), bad);
			assertEquals(3, d.getMatchPoints());
			assertEquals(1, d.getGameType());
			assertEquals(1, d.getPCSkill());
		}
	}

	@Test
	void boardStringRoundTrip()
	{
		BackgammonBoard a = new BackgammonBoard();
		// Starts from a position in which, as read back below, point 5 holds four black stones.
		a.initBoard(2);
		a.bPoint[25].setup(0, 1);
		a.bPoint[9].markersCount = 2;
		a.setDice((byte) 0, (byte) 5, (byte) 3);
		a.setDice((byte) 1, (byte) 2, (byte) 6);
		a.diceMove.setup((byte) 1, (byte) 4, (byte) 4);
		a.diceMove.diceUsed[1] = true;
		a.diceMove.diceMoves[1][0] = 12;
		a.diceMove.diceMoves[1][1] = 8;
		a.diceMove.diceMovesBit[1] = true;
		a.bTurnDiceRoll = false;

		BackgammonBoard b = new BackgammonBoard();
		b.toData(a.toString());
		// The parsed copy writes the same string as the original, so no field is lost on the way.
		assertEquals(a.toString(), b.toString());
		assertEquals(1, b.bPoint[25].stoneCount);
		assertEquals(2, b.bPoint[9].markersCount);
		assertEquals(4, b.bPoint[5].stoneCount);
		assertEquals(1, b.bPoint[5].color);
		assertEquals(2, b.diceTurn[1][0]);
		// A double fills all four dice, so dicePoints[3] is also 4.
		assertEquals(4, b.diceMove.dicePoints[3]);
		assertEquals(8, b.diceMove.diceMoves[1][1]);
		assertTrue(b.diceMove.diceMovesBit[1]);
		assertEquals(1, b.diceMove.color);
	}

	@Test
	void timeSpanCarryBorrowAndStringForms()
	{
		// Fields are hours&minutes&seconds; 0:59:50 plus 15 seconds carries into 1:0:5.
		TimeSpan t = span("0&59&50");
		t.add(span("0&0&15"));
		assertEquals("1&0&5", t.toString());
		t.subtract(span("0&0&15"));
		assertEquals("0&59&50", t.toString());

		TimeSpan tick = span("0&59&59");
		tick.tickSecond();
		assertEquals("1&0&0", tick.toString());
		// format pads every field to two digits; hours may grow past two.
		assertEquals("01:05:09", span("1&5&9").format());
		assertEquals("123:10:59", span("123&10&59").format());

		// A bad field stops the parse; the fields read before it keep their new values.
		TimeSpan bad = span("7&8&9");
		bad.parse("2&x&4");
		assertEquals("2&8&9", bad.toString());
	}

	private static TimeSpan span(String s)
	{
		TimeSpan t = new TimeSpan();
		t.parse(s);
		return t;
	}

	@Test
	void playerStatsStringRoundTripAndBadField()
	{
		// Six fields, each ending with ';'; the sixth is the backgammon skill.
		String s = "250;3;1&2&3;4;0&5&6;1234;";
		PlayerStats a = new PlayerStats(null);
		a.fromString(s);
		assertEquals(s, a.toString());
		assertEquals(1234, a.getBackgammonSkill());

		// The x stops the parse: only the first field takes the new 9, and the rest keep their old
		// values.
		a.fromString("9;x;0&0&0;0;0&0&0;1;");
		assertEquals("9;3;1&2&3;4;0&5&6;1234;", a.toString());
	}

	@Test
	void profileDefaultsThenWriteAddsTheSessionToTheFile(@TempDir Path dir) throws Exception
	{
		String folder = dir.toString() + File.separator;
		// A fresh folder has no profile, so the defaults give a skill of 1000 and zero totals.
		GameProfile first = new GameProfile(folder);
		assertEquals("0;0;0&0&0;0;0&0&0;1000;", first.playerStats.toString());

		first.playerStats.setBackgammonSkill(1016);
		// 65 ticks make 0&1&5.
		for (int i = 0; i < 65; i++)
		{
			first.playerStats.backgammonZoneTime.tickSecond();
		}
		assertTrue(first.write());
		String file = Files.readString(dir.resolve("profile_services.dat"));
		assertTrue(file.contains("BackgammonSkill,1016,\n"), file);

		// A second session adds its own time and opening to the stored totals.
		GameProfile second = new GameProfile(folder);
		// The stored 65 seconds come back, and the second and fourth counters each stand at 1
		// after one write.
		assertEquals("0;1;0&0&0;1;0&1&5;1016;", second.playerStats.toString());
		second.playerStats.setBackgammonSkill(1000);
		second.playerStats.gameZoneTime.tickSecond();
		// 59*60+2 is 3542 seconds; added to the stored 65 this makes 3607 seconds, 1&0&7.
		for (int i = 0; i < 59 * 60 + 2; i++)
		{
			second.playerStats.backgammonZoneTime.tickSecond();
		}
		assertTrue(second.write());
		assertEquals("0;2;0&0&1;2;1&0&7;1000;", new GameProfile(folder).playerStats.toString());

		// Written again in the same session, the profile adds only the time since the last write.
		second.playerStats.backgammonZoneTime.tickSecond();
		assertTrue(second.write());
		assertEquals("0;3;0&0&1;3;1&0&8;1000;", new GameProfile(folder).playerStats.toString());
	}

	@Test
	void cropperTakesTheFrameAlongEitherStrip()
	{
		// Three 10-pixel frames, red, green and blue, side by side and one above the other.
		BufferedImage across = new BufferedImage(30, 10, BufferedImage.TYPE_INT_RGB);
		BufferedImage down = new BufferedImage(10, 30, BufferedImage.TYPE_INT_RGB);
		int[] colours = { 0xff0000, 0x00ff00, 0x0000ff };
		for (int i = 0; i < 30; i++)
			for (int j = 0; j < 10; j++)
			{
				across.setRGB(i, j, colours[i / 10]);
				down.setRGB(j, i, colours[i / 10]);
			}
		for (BufferedImage strip : new BufferedImage[] { across, down })
		{
			ImageIcon frame = IconCropper.cropIcon(new ImageIcon(strip), 1, 3);
			assertEquals(10, frame.getIconWidth());
			assertEquals(10, frame.getIconHeight());
			BufferedImage drawn = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
			drawn.getGraphics().drawImage(frame.getImage(), 0, 0, null);
			// The mask drops the alpha byte before the colour is compared.
			assertEquals(0x00ff00, drawn.getRGB(5, 5) & 0xffffff);
		}
	}

	@Test
	void ratingIsSymmetricEloWithK32()
	{
		RatingCalculator r = new RatingCalculator();
		// Equal ratings: the winner takes K/2 and the loser gives it.
		assertEquals(1516, r.calculateRating(1500, 1500, 100));
		assertEquals(1484, r.calculateRating(1500, 1500, 0));

		// 400 points apart the favourite expects 10/11 of the score: a win moves it by 3, an upset by 29.
		assertEquals(1803, r.calculateRating(1800, 1400, 100));
		assertEquals(1397, r.calculateRating(1400, 1800, 0));
		assertEquals(1429, r.calculateRating(1400, 1800, 100));
		assertEquals(1771, r.calculateRating(1800, 1400, 0));

		for (int[] pair : new int[][] { { 1000, 1000 }, { 1800, 1200 }, { 1200, 1800 }, { 1633, 1517 } })
		{
			// The third argument is the score: 100 for a win, 0 for a loss.
			int gain = r.calculateRating(pair[0], pair[1], 100) - pair[0];
			int loss = r.calculateRating(pair[1], pair[0], 0) - pair[1];
			assertEquals(0, gain + loss, "winner's gain is the loser's loss");
			assertTrue(gain > 0 && gain < 32);
		}
	}
}
