/*
 * Collects the numeric constants shared across the game: version string, game types, computer
 * skill levels, GUI timings, function identifiers, dice sizes, lamp states, position indices,
 * colours, stone states and endgame thresholds. Most of them are bytes, so any new value for one
 * of those must stay within -128 to 127.
 */
package qnext.external.services.backgammon;

public class Ind {
	
	/**
	 * BackgammonService reports this as its service, client and configuration version alike.
	 */
	public static final String JAR_VERSION = "03.00.05.75";
	
	// Game type constants
	public static final byte GAME_TIPE_BACKGAMMON = 1;
	public static final byte GAME_TIPE_NACKGAMMON = 2;
	public static final byte GAME_TIPE_HYPERGAMMON = 3;
	public static final byte GAME_TIPE_NARDE = 4;
	public static final byte GAME_TIPE_HOME = 5;
	
	// Computer skill levels
	public static final byte PC_SKILL_HARD = 1;
	public static final byte PC_SKILL_MEDIUM = 2;
	public static final byte PC_SKILL_EASY = 3;
	
	// Track points count and time between tracking
	public static final byte TRACK_POINTS_COUNT = 10;
	public static final byte TIME_TRACK_STONE = 10;
	
	// Times for GUI
	public static final byte TIME_TIE = 20;
	public static final byte TIME_ROLL_AGAIN = 20;
	public static final byte TIME_ROLL_FIRST_TURN = 20;
	public static final byte TIME_TURN_DONE = 25;
	public static final byte TIME_NO_LEGAL_MOVE = 25;
	public static final byte TIME_PC_ROLL = 15;
	public static final byte TIME_GAME_FINISHED = 30;
	public static final byte TIME_MATCH_FINISHED = 30;
	public static final byte TIME_RESIGN_OFFER = 20;
	public static final byte TIME_DOUBLE_EXCEPTED = 20;
	public static final byte TIME_INFO_MESSAGE = 20;
	
	// Identifiers for function call or GUI update.
	public static final byte FUN_ID_NONE = 0;
	public static final byte FUN_ID_MY_ROLL = 1;
	public static final byte FUN_ID_PC_ROLL = 2;
	public static final byte FUN_ID_WHITE_WIN_TURN = 4;
	public static final byte FUN_ID_BLACK_WIN_TURN = 5;
	public static final byte FUN_ID_ROLL_AGAIN = 6;
	public static final byte FUN_ID_GAME_FINISHED = 7;
	public static final byte FUN_ID_MATCH_FINISHED = 8;
	public static final byte FUN_ID_TRACK_MOVE = 9;
	public static final byte FUN_ID_SOUND_MOVE = 10;
	public static final byte FUN_ID_SOUND_OUT_MOVE = 11;

	
	// Dice sizes
	public static final byte DICE_SIZE_BIG = 0;
	public static final byte DICE_SIZE_MEDIUM = 1;
	public static final byte DICE_USED_SMALL = 2;
	
	// GUI
	public static final int X 	= 0; // i.e. Point.x
	/**
	 * X and Y are array indices for a coordinate pair, so p[Ind.X] stands in for Point.x.
	 */
	public static final int Y	= 1; // i.e. Point.y
	
	// Lamp states
	public static final int LAMP_RED_OFF = 0;
	public static final int LAMP_RED_ON = 1;
	public static final int LAMP_BLUE_OFF = 2;
	public static final int LAMP_BLUE_ON = 3;
	
	// Stone position indices
	public static final int OUT_IND_WHITE = 24;
	/**
	 * The indices 24 to 27 follow directly after the 24 board points, one out slot and one bar
	 * slot per colour. That gives POINTS_COUNT its 28 positions.
	 */
	public static final int BAR_IND_WHITE = 25;
	public static final int OUT_IND_BLACK = 26;
	public static final int BAR_IND_BLACK = 27;
	
	public static final byte STONE_COUNT = 30;
	public static final byte POINTS_COUNT = 28;
	public static final byte BOARD_POINTS_COUNT = 24;
	
	//color indexes
	public static final int WHITE = 0;
	/**
	 * The colour indices 0 and 1 fit two-element per-colour arrays.
	 */
	public static final int BLACK = 1;
	
	//state constants
	public static final int NORMAL = 0;
	public static final int SELECTED = 1;
	public static final int MARKER = 2;
	
	public static final byte MAX_STONES_TO_WIN = 4;
	public static final byte MAX_PIPS_TO_WIN = 15;
	public static final byte MAX_PIPS_TO_DOUBLE = 56;
}
