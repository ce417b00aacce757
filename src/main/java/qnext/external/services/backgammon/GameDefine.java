/*
 * Holds the text prefixes that tag the messages exchanged between game clients and the server.
 * They are grouped by purpose: player list, resign, doubling, new match, moves, observers, dice,
 * and player properties and ratings. A message is a prefix followed by its payload, for example
 * MyUID___ followed by a uid.
 */
package qnext.external.services.backgammon;

public class GameDefine {
	
	/**
	 * Every prefix here is exactly eight characters, padded with underscores where needed, so a
	 * payload starts at index 8. For example, "MyUID___12".substring(MSG_PREFIX_LEN) yields "12".
	 */
	public final static int MSG_PREFIX_LEN = 8;
	
	/**
	 * BackgammonService builds this one as the prefix, the uid, a comma and the user info.
	 */
	public final static String MSG_PLAYER_ADD = "PlayAdd_";
	public final static String MSG_PLAYER_GAME_RESIGN_ASK = "PlResAs_";
	public final static String MSG_PLAYER_GAME_RESIGN_CUBE = "PlResCu_";
	public final static String MSG_PLAYER_GAME_RESIGN_OK = "PlResOk_";
	public final static String MSG_PLAYER_GAME_RESIGN_NO = "PlResNo_";
	public final static String MSG_PLAYER_MATCH_RESIGN = "PlMResg_";
	
	public final static String MSG_PLAYER_DOUBLE_ASK = "DoublCl_";
	public final static String MSG_PLAYER_DOUBLE_OK = "DoublOK_";
	
	public final static String MSG_PLAYER_NEW_MATCH_AGREE = "PlNewAg_";
	public final static String MSG_PLAYER_NEW_MATCH_APPLY = "PlNewAp_";
	public final static String MSG_PLAYER_NEW_MATCH_CANCEL = "PlNewCa_";
	
	public final static String MSG_PLAYER_MOVE = "PlayMov_";
	public final static String MSG_MY_UID="MyUID___";
	public final static String MSG_PLAYER_LIST_CLR="PlayCLR_";
	public final static String MSG_PLAYER_LIST_UPDATED="PlayDon_";
	public final static String MSG_PLAYER_BLACK_NAME="BlaName_";
	
	//observer messages
	public final static String MSG_OBSURVERS_UPDATE="ObserUp_";
	public final static String MSG_OBSURVERS_MOVE_SOUND="ObsSMov_";
	public final static String MSG_OBSURVERS_OUT_SOUND="ObsSOut_";
	
	public final static String MSG_ROLL_DICESE="RollDic_";
	
	//messages that contain some property values
	public final static String MSG_WHITE_PROPERTY="WhitePr_";
	public final static String MSG_BLACK_PROPERTY="BlackPr_";
	public final static String MSG_WHITE_RATING="WhiteRt_";
	public final static String MSG_BLACK_RATING="BlackRt_";
	
	//messages that contain information for observers
	public final static String MSG_OBSURVERS_INFO = "ObserIf_";

}
