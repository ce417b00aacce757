package qnext.external.services.backgammon.com;

import java.awt.Point;
import java.util.StringTokenizer;

import qnext.external.services.backgammon.BackgammonParameters;
import qnext.external.services.backgammon.FrameLayout;
import qnext.external.services.backgammon.SoundManager;
import qnext.external.services.backgammon.brane.BitBoardAnalyzer;
import qnext.external.services.backgammon.brane.PCBrane;
import qnext.external.services.backgammon.dialogs.DialogCube;
import qnext.external.services.backgammon.dialogs.DialogNewMatch;
import qnext.external.services.backgammon.dialogs.DialogResignOkNo;

public class Game {
    //variables that hold the uID and names of the players, and the next players used for queues
    private String whiteUid = "", blackUid = "";
    private String whiteName = "", blackName = "";
    /**
     * The queue filled by PlayAdd_; PlayDon_ and BlaName_ seat these players.
     */
    private String nextWhiteUid = "", nextBlackUid = "";
    private String nextWhiteName = "", nextBlackName = "";

    /**
     * Null until a MyUID___ message arrives.
     */
    private String myUid;
    /**
     * Set by PlNewAg_ approvals and cleared when a match ends, is cancelled or restarts.
     */
    private boolean whiteReady, blackReady;

    //varibales that hold game options and values
    private boolean whiteTurn;                         //flag for turn
    private boolean myWhite;                        //flag indicating whether self is white player
    /**
     * True while the board faces white's side; startNewGame compares it to decide on a reshuffle.
     */
    private boolean boardFlipped                    //flag indicating the move direction of the board
            = true;
    private int gameStatus;                         //indicator of game status
    public static final int
            GAME_STOP = 1, GAME_START = 2;        //(GAME_STOP, GAME_START)
    public SoundManager soundManager;                   //sound manager object

    /**
     * The computer's name and uid when the skin has no IDS.GAME.COMPUTER entry.
     */
    private static String computerPlayerName = "PC_PLAYER";
    private static int skillOneRating = 1800;
    private static int skillTwoRating = 1400;
    private static int skillThreeRating = 1200;

    private PCBrane pcBrane;                            //a PC brain
    public boolean bPCbraneOn =                         //flag indicating whether PC will be controlled by a brain object
            true;
    public int computerSkillInd =                       //the computers skill level
            1;
    public int iGameType =                              //game type
            1;
    private int blackScore = 0;                         //black player score (backgammon)
    private int whiteScore = 0;                         //white plyer score (backgammon)
    /**
     * The stake of the current game: 1 at the start, doubled on each accepted double.
     */
    public int pointsPerGame =                          //points per game (backgammon)
            1;
    /**
     * -1 while the cube is centred; each accepted double adds one.
     */
    public byte cubeInd =                               //cube index (backgammon)
            -1;        //(backgammon) (-1,0,1,2,...)
    private int matchPoints =                           //number of match points (backgammon)
            3;
    /**
     * Once the cube has left the centre, false lets white double again and true lets black.
     */
    public boolean cubeWhiteCalled =                    //indicator on who called the cube (backgammon)
            false;
    public boolean bSinglePlayer =                      //indicator whether the mode is one player
            true;                       //(with the computer)


    //variables that hold the instance to the 2D board and a board analyzer
    public BackgammonBoard backgammonBoard = null;
    public BitBoardAnalyzer bitBoardAnalyzer = null;

    // indication if it is the first roll of the game (backgammon)
    public boolean bFirsRoll = true;
    // flag indicating if auto-roll option is on
    public boolean bAutoRoll = true;


    public boolean bAllBlackLeftOut =                // all checkers left out of board
            false;
    public boolean bAllWhiteLeftOut =
            false;

    private FrameLayout frame;

    public DialogNewMatch dialogNewMatch =
            null;
    public boolean bDialogNewMatchActive = false;

    public DialogCube dialogCube =
            null;
    public boolean bDialogCubeActive = false;

    public DialogResignOkNo dialogResignOkNo =
            null;
    public boolean
            bDialogResignOkNoActive = false;


    /**
     * Ticks left before the message panel hides; 0 means no panel is pending.
     */
    private int messageTimer = 0;
    /**
     * The id executePendingFunction runs when messageTimer reaches zero.
     */
    private int pendingFunctionId = 0;

    public MessagesList messagesList = null;

    // temporary move message to display it after message panel is removed
    public MessagesList pendingMessagesList = null;

    /**
     * An opponent move received while it was not this client's turn.
     */
    private String
            pendingMove = "";


    private PlayerStats whiteProfile = null;
    private PlayerStats blackProfile = null;
    private RatingCalculator ratingCalculator = null;

    public String szGames;
    public String szBackgammon;

    public Game(FrameLayout frameLayout) {
        frame = frameLayout;
        soundManager = new SoundManager(true);
        backgammonBoard = new BackgammonBoard();
        // The board is initialised before the analyzer that reads it is created.
        backgammonBoard.initBoard(iGameType);
        bitBoardAnalyzer = new BitBoardAnalyzer(backgammonBoard, frame);
        pcBrane = new PCBrane(frame);
        bPCbraneOn = true;
        computerSkillInd = 1;

        messagesList = new MessagesList();
        pendingMessagesList = new MessagesList();

        whiteProfile = new PlayerStats(null);
        blackProfile = new PlayerStats(null);
        ratingCalculator = new RatingCalculator();

        // Skin strings are read here, so frame.skin must be ready before construction.
        szGames = frame.skin.getSkin().findStringTableEntry("IDS_GAMES");
        szBackgammon = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON");

    }

    //----------------------------------------------------------------------------------------------
    // METHOD: initMatch(..)
    // FUNCTION: inits a match including GUI controls.
    //----------------------------------------------------------------------------------------------
    public void initMatch(int iGame) {
        // init match parameters
        whiteTurn = true;
        myWhite = true;

        gameStatus = GAME_STOP;
        blackScore = 0;
        whiteScore = 0;
        pointsPerGame = 1;  // (backgammon)
        cubeInd = -1; // (backgammon)
        cubeWhiteCalled = false; // (backgammon)

        matchPoints = frame.backgammonParameters.getMatchPoints();
        computerSkillInd = frame.backgammonParameters.getPCSkill();

        iGameType = frame.backgammonParameters.getGameType();
        // A negative iGame keeps the game type from the parameters; observers pass the type read
        // from ObserUp_.
        if (iGame >= 0) {
            iGameType = iGame;
        }


        // show init match parameters
        frame.textMatchPointsNum.setText(Integer.toString(matchPoints));
        frame.textGameTypeName.setText(frame.gameTypeToString(iGameType));
        frame.textComputerSkillName.setText(frame.pcSkillToString(computerSkillInd));

        frame.imageTurnLapms[0].setVisible(false);
        frame.imageTurnLapms[1].setVisible(false);
        frame.board2D.showRollButton(false);
        frame.setInvalidateLayoutsDisable(true);
        frame.board2D.imageCubes[0].setVisible(false);
        frame.board2D.imageCubes[1].setVisible(false);
        frame.setInvalidateLayoutsDisable(false);

        bitBoardAnalyzer.clearSourcePlies();
        bitBoardAnalyzer.clearDestinationPlies();

        frame.bShowPipsLabels = true;
        frame.showHidePipsLabels();

        frame.setInfoLabelSize();

        // init status session workflow message
        frame.textGameStatus.setText(frame.skin.getSkin().findStringTableEntry("IDS.GAME.CLICK_PLAY")); //"Click play to start..."

        showPlayerRating(false);
    }

    //----------------------------------------------------------------------------------------------
    // METHOD: getGameStatus()
    // INPUT:
    // OUTPUT: gameStatus
    //----------------------------------------------------------------------------------------------
    public int getGameStatus() {
        return gameStatus;
    }

    //----------------------------------------------------------------------------------------------
    // METHOD: isWhiteTurn()
    // INPUT:
    // OUTPUT: whiteTurn
    //----------------------------------------------------------------------------------------------
    public boolean isWhiteTurn() {
        return whiteTurn;
    }

    //----------------------------------------------------------------------------------------------
    // METHOD: showTurnLamp()
    // FUNCTION: 1. shows turn lamp of specified color
    //           2. hides opposite color turn lamp
    //----------------------------------------------------------------------------------------------
    private void showTurnLamp(boolean white) {
        if (white) {
            frame.imageTurnLapms[0].setVisible(true);
            frame.imageTurnLapms[1].setVisible(false);
        } else {
            frame.imageTurnLapms[1].setVisible(true);
            frame.imageTurnLapms[0].setVisible(false);
        }
    }

    //----------------------------------------------------------------------------------------------
    // METHOD: isAnySideBorneOff()
    // FUNCTION: returns whether white or black checkers are all borned off
    //----------------------------------------------------------------------------------------------
    private boolean isAnySideBorneOff() {
        // Zero pips means every checker of that side is off the board.
        int whitePips = frame.game.bitBoardAnalyzer.getPips(true);
        int blackPips = frame.game.bitBoardAnalyzer.getPips(false);
        return (whitePips == 0 || blackPips == 0);
    }

    //----------------------------------------------------------------------------------------------
    // METHOD: newTurn()
    // FUNCTION:   1. toggles whiteTurn argument (true to false & viceversa)
    //             2. rolls or shows the "Roll dice" button if it is my turn
    //----------------------------------------------------------------------------------------------
    public void newTurn() {
        // toggle turn
        whiteTurn = !(whiteTurn);
        // highlight appropriate lamp (black or white)
        showTurnLamp(whiteTurn);
        // enable roll button if this is my turn, observer does not roll dice
        if ((isMyTurn()) && !(frame.bYouObserver)) {
            // clear move diagram
            frame.game.backgammonBoard.diceMove.init();
            // enable "Roll" button
            if (bAutoRoll || isAnySideBorneOff()) {
                // A manual roll is offered only while neither side has borne off. Once one side
                // has, the roll happens automatically even with auto-roll off.
                frame.board2D.diceRollMouseClick();
            } else {
                frame.board2D.showRollButton(true);
            }
        }
        // update cube ownership, apply cube button enabled/disabled
        updateCubeButton();
    }


    //----------------------------------------------------------------------------------
    // METHOD: void sendUpdateObserversMsg()
    // FUNCTION: builds an update observers message and broadcasts it
    //----------------------------------------------------------------------------------
    public void sendUpdateObserversMsg() {
        // The game type is joined to the first field with no '#', so the receiver reads exactly
        // one character for it. The field order must match the ObserUp_ parser, for example
        // "ObserUp_1true#1#0#0#1#3#-1#false#false#false#<board>#". The board string is read back
        // as a single '#'-delimited token.
        String szSend = "ObserUp_" + Integer.toString(iGameType);

        szSend += Boolean.toString(isWhiteTurn()) + "#";
        szSend += Integer.toString(computerSkillInd) + "#";
        szSend += Integer.toString(blackScore) + "#";
        szSend += Integer.toString(whiteScore) + "#";
        szSend += Integer.toString(pointsPerGame) + "#";
        szSend += Integer.toString(matchPoints) + "#";
        szSend += Byte.toString(cubeInd) + "#";
        szSend += Boolean.toString(cubeWhiteCalled) + "#";
        szSend += Boolean.toString(bAllWhiteLeftOut) + "#";
        szSend += Boolean.toString(bAllBlackLeftOut) + "#";

        szSend += backgammonBoard.toString() + "#";


        frame.messageRunnble.setBroadcastMessage(szSend);
    }

    //----------------------------------------------------------------------------------------------
    // METHOD: isPlayerCanApplyCube()
    // INPUT: - whiteSide : indicates if requsting player is white
    // OUTPUT: true if player can apply the cube
    // FUNCTION: tells if this side can offer or take the cube
    //              1. you are not observers
    //              2. No one called yet (can't call twice)
    //              3. No one can win by more points than match points
    //              4. This is your side points (your points + new game points = match points - 1)
    //----------------------------------------------------------------------------------------------
    public boolean isPlayerCanApplyCube(boolean whiteSide) {

        // Observers never double. cubeInd starts at -1, and each accepted double adds one and
        // doubles pointsPerGame, so cubeInd n means a stake of 2^(n+1): at 5 the stake is 64 and
        // no further double is allowed. Doubling is also refused once both scores plus the stake
        // reach matchPoints. For example, with match 5, scores 3 and 3, and stake 2, both sides
        // reach 5.
        if (frame.bYouObserver) return false;

        // check if cube reached max ownership (anyone can't win)
        if (cubeInd == 5) return false;

        // check if cube will exceed max match points
        if ((blackScore + pointsPerGame >= matchPoints) &&
                (whiteScore + pointsPerGame >= matchPoints))
            return false;

        // A side may not double when its opponent needs only one point; for example, match 5 with
        // black on 4 stops white. Otherwise a side may double while the cube is centred (-1) or
        // when it holds the cube. White holds it while cubeWhiteCalled is false, black while it is
        // true, as set by the last DoublOK_.
        if (whiteSide) {

            // check if can't let opponent win by increasing points.
            // e.g. match points = 5, black score = 4, the board = cube 2
            if (matchPoints - blackScore == 1) return false;

            // if the cube is not call yet and this is the white side
            if (cubeInd == -1) return true;

            // if this is the white side that can call it
            if (cubeWhiteCalled == false) return true;
        } else {

            // check if can't let opponent win by increasing points.
            // e.g. match points = 5, white score = 4, the board = cube 2
            if (matchPoints - whiteScore == 1) return false;

            // if the cube is not call yet and this is the black side
            if (cubeInd == -1) return true;

            // if this is the black side that can call it (white can't)
            if (cubeWhiteCalled) return true;
        }

        return false;
    }

    //----------------------------------------------------------------------------------------------
    // METHOD: updateCubeButton()
    // FUNCTION: enables/disables the cube button
    //----------------------------------------------------------------------------------------------
    private void updateCubeButton() {
        if (isPlayerCanApplyCube(isMyWhite())) {
            // enable cube button
            frame.cubeDoubleTool.setEnabled(true);
        } else {
            // disable cube button
            frame.cubeDoubleTool.setEnabled(false);
        }
    }

    //----------------------------------------------------------------------------
    // METHOD: String getMyUID()
    // FUNCTION: returns UID of this client
    //----------------------------------------------------------------------------
    public String getMyUID() {
        return myUid;
    }

    //----------------------------------------------------------------------------
    // METHOD: String getOpponentName()
    // FUNCTION: returns the name of the opponent of this client
    //----------------------------------------------------------------------------
    public String getOpponentName() {

        // Any client that is not white, including observers, gets the white player's name.
        if (myUid.compareTo(whiteUid) == 0) {
            return blackName;
        } else {
            return whiteName;
        }
    }


    //----------------------------------------------------------------------------
    // METHOD: String getWhitePlayerUID()
    // FUNCTION: returns current white player UID
    //----------------------------------------------------------------------------
    public String getWhitePlayerUID() {
        return whiteUid;
    }

    //----------------------------------------------------------------------------
    // METHOD: String getBlackPlayerUID()
    // FUNCTION: returns current black player UID
    //----------------------------------------------------------------------------
    public String getBlackPlayerUID() {
        return blackUid;
    }

    //----------------------------------------------------------------------------
    // METHOD: isMyTurn()
    // FUNCTION: checks whether it is your turn
    //----------------------------------------------------------------------------
    public boolean isMyTurn() {
        return ((myWhite && (whiteTurn)) || (!myWhite && (!whiteTurn)));
    }

    //----------------------------------------------------------------------------
    // METHOD: boolean isMyWhite()
    // INPUT:
    // OUTPUT: - returns myWhite variable
    //----------------------------------------------------------------------------
    public boolean isMyWhite() {
        return myWhite;
    }


    //----------------------------------------------------------------------------
    // FUNCTION: executes pending
    //----------------------------------------------------------------------------
    public void executePendingFunction(int iFunc) {
        // Ids: 1 and 2 broadcast rolls, 4 and 5 play white's and black's opening dice, 6 prompts
        // for a manual roll, 7 starts the next game, 8 resets for a new match, 9 plays the stored
        // pendingMove, and 10 and 11 play sounds. 0 and any other id do nothing, and observers run
        // none of them.
        if (frame.bYouObserver) return;
        if (iFunc == 0) return;

        // execute the pending move after the message panel is closed
        if (iFunc == 9) {
            // A pending bitten move takes the tracking path; otherwise the stored move is applied
            // and the game result is checked.
            if (frame.sBittenMove.compareTo("") != 0) {
                frame.doTrackBittingMove();
            } else {
                frame.doMove(pendingMove, true);
                frame.board2D.setDiceImages();
                frame.game.updateGameResult();
                frame.bMessageExecuteOK = true;
            }
            return;
        }

        // start new match
        if (iFunc == 8) {
            // For a new match both ready flags drop, so PlNewAg_ approvals are needed again. Only
            // the client seated as white announces the queued black player.
            whiteReady = false;
            blackReady = false;
            frame.board2D.showRollButton(false);
            setToolsEnabled(true, false, false, true);

            //see if my white player has an opponent
            if (getWhitePlayerUID().compareTo(getMyUID()) == 0) {
                //send a message that my white player is playing against the new opponent
                if (!nextBlackUid.equals("")) {

                    String szNewPlayerOpponent = "BlaName_" + nextBlackUid + "," + nextBlackName;

                    frame.messageRunnble.setBroadcastMessage(szNewPlayerOpponent);
                }
            }

            bDialogNewMatchActive = false;
            return;
        }

        // start new game
        if (iFunc == 7) {
            startNewGame();
            return;
        }

        // play move sound
        if (iFunc == 10) {
            soundManager.playSoundMove();
            return;
        }

        // play out move sound
        if (iFunc == 11) {
            soundManager.playSoundOutMove();
            return;
        }

        // Dice roll is clicked by self user
        if (iFunc == 1) {
            if (getGameStatus() == GAME_STOP) return;
            sendRollDice(isMyWhite());
            return;
        }

        // Dice roll for black side
        if (iFunc == 2) {
            if (getGameStatus() == GAME_STOP) return;
            sendRollDice(false);
            return;
        }


        // PLAY SELF TURN - after done animation
        if (iFunc == 4) {
            bFirsRoll = false;
            // Dice side 0 is white; this id is chosen after an opening roll won by white.
            backgammonBoard.playTurnDice((byte) 0);
            frame.board2D.setDiceImages();
            frame.game.updateGameResult();
            return;
        }

        // PLAY RIVAL TURN - after done animation
        if (iFunc == 5) {

            bFirsRoll = false;

            backgammonBoard.playTurnDice((byte) 1);
            frame.board2D.setDiceImages();
            frame.game.updateGameResult();

            // Against the computer, this client plays black. It computes and broadcasts black's
            // move, or, with no legal move, hands the turn back and shows a notice.
            if (bSinglePlayer) {
                if (bitBoardAnalyzer.isAnyLegalMovesLeft(false)) {
                    // compute best move for the turn
                    String msgMove = getBestMove();

                    // send move message to opponent
                    frame.broadcastMove(false, msgMove);
                } else {
                    // diplay message of no moves left
                    newTurn();

                    String szNoMoves;

                    szNoMoves = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_NO_MOVES_BLACK");
                    if (frame.bShortInfoLabel) {
                        szNoMoves = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_NO_MOVES");
                    }

                    showMessagePanel(szNoMoves, 25, 0);

                    // clean source plies mask
                    bitBoardAnalyzer.clearSourcePlies();
                }
            }

            return;
        }

        // ROLL MESSAGE IS TIMEOUT - and turn auto roll is off
        if (iFunc == 6) {
            if (bAutoRoll == false) {
                String szClickRoll =
                        frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_CLICK_ROLL_TURN"); //"Click the roll button to play your turn.";

                if (frame.bShortInfoLabel) {
                    szClickRoll =
                            frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_CLICK_ROLL");
                }

                // init status session workflow message
                frame.textGameStatus.setText(szClickRoll);

                // inform user on roll click
                showMessagePanel(szClickRoll, 20, 0);
            }

            return;
        }

    }

    //----------------------------------------------------------------------------
    // FUNCTION: timerMessageTick()
    //----------------------------------------------------------------------------
    public void timerMessageTick() {

        // check if timer is on
        if (messageTimer > 0) {

            // descrease message timer
            messageTimer--;

            // check if timer just reach to zero
            if (messageTimer == 0) {

                // hide message box
                frame.setInvalidateLayoutsDisable(true);
                frame.board2D.imageMessagePanel.setVisible(false);
                frame.setInvalidateLayoutsDisable(false);

                // The panel is hidden before the pending function runs, because that function may
                // open a new panel that must stay visible. A timer of 0 means nothing is pending,
                // so further ticks do nothing.
                executePendingFunction(pendingFunctionId);
            }

        }

    }

    //----------------------------------------------------------------------------
    // FUNCTION: boolean showWinnerStatus(..)
    //----------------------------------------------------------------------------
    private void showWinnerStatus(String loserUid, String status) {

        // update turn indicator lamps
        frame.imageTurnLapms[0].setVisible(false);
        frame.imageTurnLapms[1].setVisible(false);

        // hide drag-n-drop image used for bitting
        frame.board2D.imageDragStone[0].setVisible(false);
        frame.board2D.imageDragStone[1].setVisible(false);

        // hide pips labels
        frame.bShowPipsLabels = false;
        frame.showHidePipsLabels();

        // black wins mode
        String szWhole = "";
        boolean whiteWon = true;
        // The argument is the side that did not win. A match with the white uid announces black
        // and sets whiteWon to false; any other uid announces white. PlayDon_ passes the player who
        // left, so the player who stayed is shown as the winner.
        if (getWhitePlayerUID().compareTo(loserUid) == 0) {
            whiteWon = false;
            if (frame.bShortInfoLabel) {
                szWhole = status + frame.skin.getSkin().findStringTableEntry("IDS.GAME.BLACK_WINS");
            } else {
                szWhole = status + "(" + frame.skin.getSkin().findStringTableEntry("IDS.GAME.BLACK_WINS") + ")";
            }
        }

        // white wins mode
        else {
            whiteWon = true;

            if (frame.bShortInfoLabel) {
                szWhole = status + frame.skin.getSkin().findStringTableEntry("IDS.GAME.WHITE_WINS");
            } else {
                szWhole = status + "(" + frame.skin.getSkin().findStringTableEntry("IDS.GAME.WHITE_WINS") + ")";
            }
        }

        // init status session workflow message
        frame.textGameStatus.setText(szWhole);

        //calculate players ratings
        calcPlayersRating(false, whiteWon);

        // set finish game status
        gameStatus = GAME_STOP;

        // draw back again board diagram (checkers and set up mode)
        frame.board2D.setBoardDiagram(false, true, whiteWon, true);

        // inform user on new match status, then start new match
        showMessagePanel(szWhole, 30, 8);

        // Both sides must approve again before another match can start.
        whiteReady = false;
        blackReady = false;

        // turn on "Play" button to start new game
        if (!frame.bYouObserver) {
            setToolsEnabled(true, false, false, true);
        }

        // set default white so the new match will be able to update the opponent of the current playing white player
        whiteTurn = true;

        // close new match dialog if still active
        bDialogNewMatchActive = false;

        // Drops any move queued during the finished game.
        pendingMove = "";

        return;
    }

    private void setToolsEnabled(boolean playEnabled, boolean cubeEnabled, boolean resignEnabled, boolean autoRollEnabled) {
        frame.startGameTool.setEnabled(playEnabled);
        frame.resignTool.setEnabled(resignEnabled);
        // The cube button is always disabled here, whatever cubeEnabled says; updateCubeButton
        // enables it on the next turn.
        frame.cubeDoubleTool.setEnabled(false);
        // Observers never get the auto-roll tool.
        if (!frame.bYouObserver)
            frame.autoRollTool.setEnabled(autoRollEnabled);
        else
            frame.autoRollTool.setEnabled(false);
    }

    // Function showStatus(String szPlayerUID): Gets a UID of the player who has finished the game.
    //----------------------------------------------------------------------------
    // FUNCTION: boolean showStatus(..)
    //----------------------------------------------------------------------------
    private boolean showStatus(String loserUid) {
        showWinnerStatus(loserUid, "");
        return true;
    }


    //----------------------------------------------------------------------------
    // FUNCTION: updateGameResult()
    //----------------------------------------------------------------------------
    public void updateGameResult() {
        int whitePips, blackPips;

        // set board events handling enable/disable
        if (frame.bYouObserver == false) {
            // Legal-source markers are computed only for players while a game is running.
            if (gameStatus != GAME_STOP) {
                // enable board redraw, bitting and land legal moves markers
                bitBoardAnalyzer.setSourcePlies(isWhiteTurn());
            }
        }

        // get pip count
        whitePips = frame.game.bitBoardAnalyzer.getPips(true);
        blackPips = frame.game.bitBoardAnalyzer.getPips(false);

        // update pip count and score labels
        frame.textPlayerWhitePips.setText(Integer.toString(whitePips));
        frame.textPlayerBlackPips.setText(Integer.toString(blackPips));

        frame.textPlayerWhiteScore.setText(Integer.toString(whiteScore));
        frame.textPlayerBlackScore.setText(Integer.toString(blackScore));

        frame.textMatchPointsNum.setText(Integer.toString(matchPoints));
        frame.textGameTypeName.setText(frame.gameTypeToString(iGameType));
        frame.textComputerSkillName.setText(frame.pcSkillToString(computerSkillInd));

        // Labels are refreshed even when stopped, but the win checks run only during a game. White
        // is checked first; zero pips means that side bore off and scores.
        if (getGameStatus() == GAME_STOP) return;

        // check if white won
        if (whitePips == 0) {
            finishGame(false, getWhitePlayerUID(), 0);
            return;
        }

        // check if black won
        if (blackPips == 0) {
            finishGame(false, getBlackPlayerUID(), 0);
            return;
        }

        // update game status message
        if (isWhiteTurn()) {
            frame.textGameStatus.setText(frame.skin.getSkin().findStringTableEntry("IDS.GAME.WHITE_TO_MOVE"));
        } else {
            frame.textGameStatus.setText(frame.skin.getSkin().findStringTableEntry("IDS.GAME.BLACK_TO_MOVE"));
        }
    }

    //----------------------------------------------------------------------------
    // FUNCTION: sendRollDice(..)
    //----------------------------------------------------------------------------
    private void sendRollDice(boolean fromWhite) {
        // roll a pair od dice
        Point dice = backgammonBoard.getRandomDicePoints();

        // init message
        String szMsg = "RollDic_";

        // add player side
        if (fromWhite) {
            szMsg += "0";
        } else {
            szMsg += "1";
        }

        // The dice are appended as plain digits with no separator; the receiver reads exactly one
        // character per die.
        szMsg += Integer.toString(dice.x) +
                Integer.toString(dice.y);

        frame.messageRunnble.setBroadcastMessage(szMsg);
    }


    //----------------------------------------------------------------------------
    // FUNCTION: startNewGame()
    // FUNCTION: 1. updates tools state
    //           2. resets cube and selection state
    //           3. shows board in new game diagram
    //           4. rearranges board according to player side
    //           5. asks the player to roll
    //----------------------------------------------------------------------------
    private void startNewGame() {
        // check if need to re-arrange board if left red
        boolean bReshuffleBoard = false;

        // disable "Play" button if you play
        if (!frame.bYouObserver) {
            // Players get Resign and Auto-roll; observers get no tools.
            setToolsEnabled(false, false, true, true);
        } else {
            setToolsEnabled(false, false, false, false);
        }

        //see if you are my white player
        myWhite = (myUid.compareTo(getWhitePlayerUID()) == 0);

        // check if need to change board placement
        if (((isMyWhite()) || (frame.bYouObserver)) && (boardFlipped == false)) {
            // Decided from the previous boardFlipped before it is overwritten below. The board is
            // reshuffled when its orientation will change: a white player or observer on a
            // black-side board, or a black player on a white-side board. myWhite must already be
            // set, which needs myUid from MyUID___.
            bReshuffleBoard = true;
        }

        if ((frame.bYouObserver == false) && (isMyWhite() == false) && (boardFlipped == true)) {
            bReshuffleBoard = true;
        }

        // init cube state
        cubeInd = -1;
        pointsPerGame = 1;
        cubeWhiteCalled = false;

        // clear old selected stone indexes
        frame.bStoneSelected = false;
        frame.iStoneSelectedInd = frame.iPointSelectedInd = -1;
        pendingMove = "";

        bAllBlackLeftOut = false;
        bAllWhiteLeftOut = false;

        // update cube images
        frame.setInvalidateLayoutsDisable(true);
        frame.board2D.imageCubes[0].setVisible(false);
        frame.board2D.imageCubes[1].setVisible(false);
        frame.setInvalidateLayoutsDisable(false);

        // set game status boolean
        gameStatus = GAME_START;
        // whiteTurn is only a default; the opening roll decides who really starts.
        whiteTurn = true;
        bFirsRoll = true;

        // close game realted dialogs if open (double, ok/cancel, new match)
        closeGameDialogs();

        // clear track destination markers
        frame.board2D.hideDestinationLabels();

        // init board
        backgammonBoard.initBoard(iGameType);

        // close new match dialog if still active
        bDialogNewMatchActive = false;

        // rearrange board diagram according to player identity
        if (isMyWhite() || frame.bYouObserver) {
            // White players and observers see the board from white's side. boardFlipped records
            // this for the next game's reshuffle check.
            frame.board2D.layout.setOrientation(true);
            boardFlipped = true;
        } else {
            frame.board2D.layout.setOrientation(false);
            boardFlipped = false;
        }

        // update all to new location
        frame.board2D.updateComponentLocation();

        if (bReshuffleBoard) {
            frame.iPendingTimeLeft = 20;
        }

        // set board in game diagram
        frame.board2D.setBoardDiagram(false, false, false, true);

        // update GUI rearranging board
        if (bReshuffleBoard == true) {
            frame.imageBoardPanel.updateUI();
        }

        // inform user on new game started
        soundManager.playSoundGameStart();

        frame.board2D.initDices();

        if (frame.bYouObserver == false) {
            frame.board2D.buttonImageRollDice[0].setIcon(frame.board2D.rollDiceIcons[0]);
            frame.board2D.showRollButton(true);
        }

        if (frame.bYouObserver == false) {
            frame.game.updateGameResult();
            String szClickRoll = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_CLICK_ROLL_TURN"); //"Click the roll button to play your turn.";

            if (frame.bShortInfoLabel) {
                szClickRoll = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_CLICK_ROLL");
            }

            // init status session workflow message
            frame.textGameStatus.setText(szClickRoll);

            // inform user on roll click
            showMessagePanel(szClickRoll, 20, 0);
        }

        // we are the white player, and we have observers, then update them on our board and settings
        if ((!frame.bYouObserver) && (isMyWhite()) && (frame.observerList.getSize() > 0)) {
            // Only the white player's client broadcasts state to observers.
            sendUpdateObserversMsg();
        }
    }

    //----------------------------------------------------------------------------
    // FUNCTION: showMessagePanel()
    //----------------------------------------------------------------------------
    private void showMessagePanel(String msg, int iSec, int iFunc) {
        // set pending function to be executed after timer ticks out
        pendingFunctionId = iFunc;

        // show panel
        messageTimer = iSec;
        // Each call replaces the pending function, so a panel shown before the previous one times
        // out drops that panel's action. iSec is counted down by one per timerMessageTick call;
        // when it reaches zero the panel hides and pendingFunctionId runs.
        frame.board2D.imageMessagePanel.setVisible(false);
        frame.board2D.textMessagePanel.setText(msg);
        frame.board2D.imageMessagePanel.setVisible(true);
    }

    //----------------------------------------------------------------------------
    // METHOD: boolean isPlayerCanMove()
    // OUTPUT: true if player can apply legal move
    // FUNCTION: tells if this side can apply move
    //              1. game is started
    //              2. game accepted by both sides (or single player)
    //              3. this is your turn (or single player)
    //----------------------------------------------------------------------------
    public boolean isPlayerCanMove() {
        // check if game is not started
        if (getGameStatus() != GAME_START) return false;

        // check if whiteReady is false
        if (whiteReady == false) return false;

        // when playing vs. computer, then blackReady is false
        if ((blackReady == false) && (bSinglePlayer == false)) return false;

        // check if this is not your turn
        if ((isMyTurn() == false) && (bSinglePlayer == false)) return false;

        // all tests passed, you can move
        return true;

    }

    //----------------------------------------------------------------------------
    // FUNCTION: closeGameDialogs()
    //----------------------------------------------------------------------------
    public void closeGameDialogs() {
        // reset dialogs flags
        bDialogNewMatchActive = false;
        bDialogCubeActive = false;
        bDialogResignOkNoActive = false;

        if (dialogResignOkNo != null) dialogResignOkNo.hide(true);
        if (dialogNewMatch != null) dialogNewMatch.hide(true);
        if (dialogCube != null) dialogCube.hide(true);

        if (frame.dialogResignAsk != null) frame.dialogResignAsk.hide();

        if (frame.backgammonPropertyDialog != null) frame.backgammonPropertyDialog.hide();
    }

    /////////////////////////////////////////////////////////////////////
    //  Function GetUIDFromMessage(String message): Gets a message, and returns the UID from the message.
    /////////////////////////////////////////////////////////////////////
    private static String getUidFromMessage(String message) {
        String szUID = "";

        // Every prefix is 8 characters, so the payload starts at index 8. The uid is the text
        // before the first comma; "PlayAdd_u1,name" gives "u1". An empty payload throws inside the
        // try, is logged, and yields "".
        try {
            //the uID part of the message starts at index 8
            String szToBeSplit = message.substring(8, message.length());

            //create a tokenizes that will split the string, since the different parameters are seperated with a comma
            StringTokenizer st = new StringTokenizer(szToBeSplit, ",");

            //take the uID part from the message
            szUID = st.nextToken();

        } catch
        (Exception e) {
            System.err.println("Backgammon: getUIDFromMessage() Error messge:" + message);
        }

        return szUID;
    }

    /////////////////////////////////////////////////////////////////////
    //  Function GetNameFromMessage(String message): Gets a message, and returns the name from the message.
    /////////////////////////////////////////////////////////////////////
    private static String getNameFromMessage(String message, String uid) {
        String name = "";
        // parseMessageData has already checked that the message is at least 8 characters long.
        name = message.substring(8, message.length());

        try {
            //create a tokenizes that will split the string, since the different parameters are seperated with a comma
            StringTokenizer st = new StringTokenizer(name, ",");

            //skip the uID part, take the name part
            st.nextToken();
            // The second comma field is the name. Without it, the name falls back to "UID - " plus
            // the uid.
            name = st.nextToken();

        } catch
        (Exception e) {
            name = "UID - " + uid;
        }

        return name;
    }

    //----------------------------------------------------------------------------
    // METHOD: getBestMove()
    // FUNCTION: returns the best move computed by the PC brane
    //----------------------------------------------------------------------------
    public String getBestMove()
    {
        return pcBrane.getBestMove();
    }

    private int getComputerRating() {
        // Skill 1 is rated 1800, skill 2 is 1400, and any other value 1200.
        if (computerSkillInd == 1) {
            return skillOneRating;
        } else if (computerSkillInd == 2) {
            return skillTwoRating;
        } else {
            return skillThreeRating;
        }
    }

    private void showPlayerRating(boolean white) {

        int rating;
        if (white) {
            rating = whiteProfile.getBackgammonSkill();
            // A negative skill leaves the labels unchanged.
            if (rating >= 0) {
                frame.textPlayerWhiteName.setText(whiteName);
                frame.textPlayerWhiteRating.setText(Integer.toString(rating));
            }
        } else {
            if (bSinglePlayer) {
                rating = getComputerRating();
            } else {
                rating = blackProfile.getBackgammonSkill();
            }

            if (rating >= 0) {
                frame.textPlayerBlackName.setText(blackName);
                frame.textPlayerBlackRating.setText(Integer.toString(rating));
            }
        }
    }

    public void calcPlayersRating(boolean duringGame, boolean whiteWon) {

        if (frame.bYouObserver) {
            return;
        }

        // During a game, the rating is computed only while the game runs, and the opponent of this
        // client is taken as the winner. After a game, only the white player's client computes it,
        // so the result is broadcast once.
        if (duringGame) {
            if (getGameStatus() != GAME_START) {
                return;
            }
        } else {
            if (getWhitePlayerUID().compareTo(getMyUID()) != 0) {
                return;
            }
        }

        int wr = whiteProfile.getBackgammonSkill();
        int br = blackProfile.getBackgammonSkill();

        if (bSinglePlayer) {
            br = getComputerRating();
        }

        if (duringGame) {
            whiteWon = !(isMyWhite());
        }

        int newWr, newBr;
        if (whiteWon) {

            // The third argument is 100 for the winner and 0 for the loser.
            newWr = ratingCalculator.calculateRating(wr, br, 100);
            newBr = ratingCalculator.calculateRating(br, wr, 0);
        } else {
            newWr = ratingCalculator.calculateRating(wr, br, 0);
            newBr = ratingCalculator.calculateRating(br, wr, 100);
        }

        if (isMyWhite()) {
            frame.profile.playerStats.setBackgammonSkill(newWr);
            showPlayerRating(true);
        }
        if ((!frame.bYouObserver) && (!(isMyWhite()))) {
            frame.profile.playerStats.setBackgammonSkill(newBr);
            showPlayerRating(false);
        }

        frame.messageRunnble.setBroadcastMessage("WhiteRt_" + Integer.toString(newWr));


        // The computer's rating is fixed per skill, so no BlackRt_ is sent against it.
        if (bSinglePlayer == false) {
            frame.messageRunnble.setBroadcastMessage("BlackRt_" + Integer.toString(newBr));
        }


    }


    public void timerDown() {
        frame.profile.playerStats.gameZoneTime.tickSecond();
        frame.profile.playerStats.backgammonZoneTime.tickSecond();
    }

    /////////////////////////////////////////////////////////////////////
    //  Function FinishGame(String szPlayerUID): Gets a UID of the player who has finished the game.
    //   Checks the points won and does nessesery calculations.
    /////////////////////////////////////////////////////////////////////
    //----------------------------------------------------------------------------
    // FUNCTION: finishGame(..)
    //----------------------------------------------------------------------------
    private void finishGame(boolean bResignedOfferAccepted, String uid, int pointsResigned) {

        closeGameDialogs();

        int points = 0;

        // update turn indicator lamps
        frame.imageTurnLapms[0].setVisible(false);
        frame.imageTurnLapms[1].setVisible(false);

        // hide drag-n-drop image used for bitting
        frame.board2D.imageDragStone[0].setVisible(false);
        frame.board2D.imageDragStone[1].setVisible(false);

        // set game status values
        gameStatus = GAME_STOP;

        // find who is going to win
        String loserUid = "";
        // uid names the side that scores. loserUid takes the other player because
        // showWinnerStatus announces the side opposite its argument, so the banner still names
        // uid's side as the winner.
        if (getWhitePlayerUID().compareTo(uid) == 0) {
            loserUid = getBlackPlayerUID();
        } else {
            loserUid = getWhitePlayerUID();
        }

        // check resign points
        if (bResignedOfferAccepted) {
            points = pointsResigned;
        }

        // check if no resign points, and update points accordingly (backgammon)
        else if (frame.bYouObserver == false) {
            // Observers skip scoring; their scores arrive with ObserUp_. Zero white pips means
            // white bore off. The loser's checkers set the multiplier on the cube stake:
            // backgammon 3x, a loser checker outside home 2x, otherwise 1x. A stake of 4 with a
            // gammon gives 8.
            int whitePips = frame.game.bitBoardAnalyzer.getPips(true);

            // if white player won
            if (whitePips == 0) {
                // check for regular backgammon
                if (bitBoardAnalyzer.isBackgammon(false)) {
                    points = 3 * pointsPerGame;
                } else {
                    // check for regular gammon
                    if (bitBoardAnalyzer.isAllStoneAtHome(false) == false) {
                        points = 2 * pointsPerGame;
                    } // oppenent loose a single point
                    else {
                        points = pointsPerGame;
                    }
                }
            } else // black won
            {
                // check for regular backgammon
                if (bitBoardAnalyzer.isBackgammon(true)) {
                    points = 3 * pointsPerGame;
                } else {
                    // check for regular gammon
                    if (bitBoardAnalyzer.isAllStoneAtHome(true) == false) {
                        points = 2 * pointsPerGame;
                    } // oppenent loose a single point
                    else {
                        points = pointsPerGame;
                    }
                }
            }
        }

        // add points to the side of the given player
        boolean whiteScored;
        // Points go to the side named by uid. Resignations and declined doubles pass the receiving
        // side and the agreed points.
        if (getWhitePlayerUID().compareTo(uid) == 0) {
            whiteScore += points;
            whiteScored = true;
        } else {
            blackScore += points;
            whiteScored = false;
        }

        // The match continues while both scores are below matchPoints. With match 3, white on 1
        // winning a gammon reaches 3 and ends the match.
        String szWhole = "";

        // match not done yet
        if ((whiteScore < matchPoints) && (blackScore < matchPoints)) {
            if (getWhitePlayerUID().compareTo(uid) == 0) {

                if (frame.bShortInfoLabel) {
                    szWhole = points + "-" + frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_POINTS");
                } else {
                    szWhole = points + frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_WHITE_POINTS");
                }

            } else {
                if (frame.bShortInfoLabel) {
                    szWhole = points + "-" + frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_POINTS");
                } else {
                    szWhole = points + frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_BLACK_POINTS");
                }
            }


            // init status session workflow message
            if (frame.bYouObserver == false) {
                frame.textGameStatus.setText(szWhole);
            }


            // update pips and score
            updatePipsScore();

            // draw back again board diagram (checkers and set up mode)
            frame.board2D.setBoardDiagram(true, false, whiteScored, true);

            pendingMove = "";

            // put message box to display points, then start a new game
            if (frame.bYouObserver == false) {
                // Pending function 7 starts the next game when the panel times out.
                showMessagePanel(szWhole, 30, 7);
            }

            // Only the white player's client feeds observers: first the points text, then the full
            // state.
            if ((isMyWhite() == true) && (frame.bYouObserver == false) && (frame.observerList.getSize() > 0)) {
                String szMsg = "ObserIf_" + szWhole;
                frame.messageRunnble.setBroadcastMessage(szMsg);
                sendUpdateObserversMsg();
            }


            if (frame.bYouObserver == true) {
                frame.board2D.initDices();
            }

            return;
        }

        // The final score as "white-black ", for example "3-1 ", becomes the prefix of the winner
        // banner.
        String szFinalScore = Integer.toString(whiteScore) + "-" + Integer.toString(blackScore) + " ";

        // show final match score
        updatePipsScore();

        // send match score to observers
        if ((isMyWhite() == true) && (frame.bYouObserver == false) && (frame.observerList.getSize() > 0)) {
            sendUpdateObserversMsg();
        }

        showWinnerStatus(loserUid, szFinalScore);
    }

    private void updatePipsScore() {
        // getPips(true) is white's count and feeds the white label; getPips(false) feeds the black
        // one.
        int whitePips = bitBoardAnalyzer.getPips(true);
        int blackPips = bitBoardAnalyzer.getPips(false);

        frame.textPlayerWhitePips.setText(Integer.toString(whitePips));
        frame.textPlayerBlackPips.setText(Integer.toString(blackPips));

        frame.textPlayerWhiteScore.setText(Integer.toString(whiteScore));
        frame.textPlayerBlackScore.setText(Integer.toString(blackScore));

        frame.textMatchPointsNum.setText(Integer.toString(matchPoints));
    }


    /////////////////////////////////////////////////////////////////////
    //  Function ParseMessageData()
    /////////////////////////////////////////////////////////////////////
    public boolean parseMessageData(String message) {
        // make sure that a valid basic message was sent
        if (message.length() < 8) {
            // Every message starts with an 8-character prefix such as "RollDic_", and anything
            // shorter is ignored. Handlers return true, except a PlayMov_ that is deferred to
            // doTrackPendingMove.
            return true;
        }

        if (message.startsWith("ObsSMov_")) {

            if (frame.bYouObserver) {
                soundManager.playSoundMove();
            }

            return true;
        }

        // request to play the sound of sending a move
        if (message.startsWith("ObsSOut_")) {
            if (frame.bYouObserver) {
                soundManager.playSoundOutMove();
            }

            return true;
        }

        if (message.startsWith("PlayCLR_")) {
            nextBlackUid = "";
            nextWhiteUid = "";
            nextWhiteName = "";
            nextBlackName = "";

            frame.bYouObserver = false;
            frame.observerList.clear();

            return true;
        }

        if (message.startsWith("RollDic_")) {
            // get player colour
            String payload = message.substring(8, message.length());
            // The payload is one digit for the side (0 white, 1 black) and one digit per die, as
            // sendRollDice builds it. For example, "RollDic_053" is white rolling 5 and 3. Each
            // field is exactly one character.
            byte iPlayer = (byte) Integer.parseInt(payload.substring(0, 1), 10);
            byte dice0 = (byte) Integer.parseInt(payload.substring(1, 2), 10);
            byte dice1 = (byte) Integer.parseInt(payload.substring(2, 3), 10);

            // Read before setDice so it reflects the state before this roll. It decides whether
            // this roll is the opening roll that picks who starts.
            boolean bStartGameDicesTurn = backgammonBoard.isTurnDices();
            backgammonBoard.setDice(iPlayer, dice0, dice1);

            frame.board2D.setDiceImages();

            // check if this is a tie
            if (backgammonBoard.isSameTurnDices()) {
                // clear dices turn
                backgammonBoard.clearTurnDices();

                // check if need to roll again
                if (backgammonBoard.isTurnDices()) {
                    // flag to indication first roll;
                    bFirsRoll = true;

                    // show roll button for tie roll
                    if (bAutoRoll || isAnySideBorneOff()) {
                        frame.board2D.diceRollMouseClick();
                    } else {
                        frame.board2D.showRollButton(true);
                    }

                    // set status message for tie roll
                    String szTieRoll = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_TIE_ROLL"); //"Tie... roll to win turn.";

                    if (frame.bShortInfoLabel) {
                        szTieRoll = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_TIE_ROLL_SHORT");
                    }

                    frame.textGameStatus.setText(szTieRoll);

                    // show status tie message

                    showMessagePanel(szTieRoll, 20, 6);
                }
            } // both sides have rolled
            else if ((backgammonBoard.diceTurn[1][0] != 0) &&
                    (backgammonBoard.diceTurn[0][0] != 0)) {
                if (bStartGameDicesTurn) {
                    // Opening roll: the higher die moves first. Equal dice were handled by the tie
                    // branch above, so a strict comparison is enough. White 5 against black 3
                    // gives white the turn.
                    whiteTurn = (backgammonBoard.diceTurn[0][0] >
                            backgammonBoard.diceTurn[1][0]);

                    String szRollMsgWhite = "";
                    String szRollMsgBlack = "";

                    if (frame.bShortInfoLabel) {
                        szRollMsgWhite = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_WHITE_WON_ROLL_SHORT");
                        szRollMsgBlack = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_BLACK_WON_ROLL_SHORT");
                    } else {
                        szRollMsgWhite = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_WHITE_WON_ROLL");
                        szRollMsgBlack = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_BLACK_WON_ROLL");
                    }


                    // color who opening won--observer
                    if (frame.bYouObserver) {
                        // white's turn
                        if (whiteTurn) {
                            // Observers play the opening move at once. Players wait for the panel
                            // to time out and then run pending function 4 (white's dice) or 5
                            // (black's dice).
                            bFirsRoll = false;

                            backgammonBoard.playTurnDice((byte) 0);
                            frame.game.updateGameResult();

                            showMessagePanel(szRollMsgWhite, 25, 0);
                        }
                        // black's turn
                        else {
                            bFirsRoll = false;

                            backgammonBoard.playTurnDice((byte) 1);
                            frame.game.updateGameResult();

                            showMessagePanel(szRollMsgBlack, 25, 0);
                        }
                    }
                    // white's turn
                    else if (whiteTurn) {

                        // display message box of first roll, play my turn when time-out
                        showMessagePanel(szRollMsgWhite, 25, 4);
                    }
                    // black's turn
                    else {
                        // display message box of first roll, play rival turn when time-out
                        showMessagePanel(szRollMsgBlack, 25, 5);
                    }
                }
                // play self turn - if turn diagram is ready
                // white's turn
                else if (whiteTurn) {
                    // set board for move diagram
                    backgammonBoard.setDice((byte) 0, dice0, dice1);

                    // check if no moves for player
                    whiteTurn = true;
                    // whiteTurn is set to the side that rolled before legal moves are checked.
                    // With no legal move, the turn passes straight to black, and the black client
                    // rolls, automatically or through the button.
                    if (bitBoardAnalyzer.isAnyLegalMovesLeft(true) == false) {
                        // set no moves for black player
                        whiteTurn = false;

                        // update "Roll" button state
                        if ((isMyWhite() == false) && (frame.bYouObserver == false)) {
                            if (bAutoRoll || isAnySideBorneOff()) {
                                frame.board2D.diceRollMouseClick();
                            } else {
                                frame.board2D.showRollButton(true);
                            }
                        }

                        String szNoMoves = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_NO_MOVES_WHITE");
                        if (frame.bShortInfoLabel) {
                            szNoMoves = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_NO_MOVES");
                        }

                        // disable source plies
                        bitBoardAnalyzer.clearSourcePlies();
                        bitBoardAnalyzer.clerarMoveMarkers(false);

                        // notify user for no moves for white player
                        if (getGameStatus() != GAME_STOP) {
                            showMessagePanel(szNoMoves, 25, 0);
                        }

                        // if this is single player and black is computer,
                        // then just roll 2 dices for white player
                        if ((isMyTurn() == false) && (bSinglePlayer == true) && (frame.bYouObserver == false)) {
                            frame.setAnimateDices((byte) 0, 15, (byte) 0);
                            frame.setAnimateDices((byte) 1, 15, (byte) 2);
                        }
                    }
                }
                // black's turn
                else {
                    // set board for move diagram
                    backgammonBoard.setDice((byte) 1, dice0, dice1);

                    // check if no moves for player
                    whiteTurn = false;
                    // With no legal move for black, the turn goes back to white and the white
                    // client rolls. With legal moves in single-player mode, this client computes
                    // the computer's move as black and broadcasts it.
                    if (bitBoardAnalyzer.isAnyLegalMovesLeft(false) == false) {
                        whiteTurn = true;

                        String szNoMoves = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_NO_MOVES_BLACK");
                        if (frame.bShortInfoLabel) {
                            szNoMoves = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_NO_MOVES");
                        }

                        // update "Roll" button state
                        if ((isMyWhite() == true)) {
                            if (bAutoRoll || isAnySideBorneOff()) {
                                frame.board2D.diceRollMouseClick();
                            } else {
                                frame.board2D.showRollButton(true);
                            }
                        }

                        // notify user for no moves for black player
                        if (getGameStatus() != GAME_STOP) {
                            showMessagePanel(szNoMoves, 25, 0);
                        }

                        // disable source plies
                        bitBoardAnalyzer.clearSourcePlies();
                        bitBoardAnalyzer.clerarMoveMarkers(true);
                    } else if ((isMyTurn() == false) && (bSinglePlayer == true) && (frame.bYouObserver == false)) {
                        String szBestMove = getBestMove();

                        frame.broadcastMove(false, szBestMove);
                    }
                }

                // update turn indicators
                showTurnLamp(whiteTurn);

                // update dices display
                frame.board2D.setDiceImages();

                // update player status
                frame.game.updateGameResult();
            }

            return true;
        }

        if (message.startsWith("ObserUp_")) {
            if (frame.bYouObserver == false) {
                return true;
            }

            //get the iGameType
            String szGameType = message.substring(8, 9);
            iGameType = Integer.parseInt(szGameType);
            String szMsg = message.substring(9, message.length());

            // On the first update, an observer sets up a fresh match and game before the fields
            // below are read, so the received scores, cube and board overwrite the reset values.
            if ((getGameStatus() != Game.GAME_START) && (frame.bObserverFirstUpdate == true)) {
                frame.bObserverFirstUpdate = false;
                iGameType = Integer.parseInt(szGameType);
                initMatch(iGameType);
                startNewGame();
                // The queued white player is seated, as PlayDon_ does, and the game is marked
                // running.
                whiteName = nextWhiteName;
                whiteUid = nextWhiteUid;
                gameStatus = GAME_START;
            }

            //create a tokenizes that will split the string, since the different parameters are seperated with a '#'
            StringTokenizer st = new StringTokenizer(szMsg, "#");

            whiteTurn = Boolean.valueOf(st.nextToken());
            computerSkillInd = Integer.valueOf(st.nextToken());
            blackScore = Integer.valueOf(st.nextToken());
            whiteScore = Integer.valueOf(st.nextToken());
            pointsPerGame = Integer.valueOf(st.nextToken());
            matchPoints = Integer.valueOf(st.nextToken());
            cubeInd = Byte.valueOf(st.nextToken());
            cubeWhiteCalled = Boolean.valueOf(st.nextToken());
            bAllWhiteLeftOut = Boolean.valueOf(st.nextToken());
            bAllBlackLeftOut = Boolean.valueOf(st.nextToken());

            //get the board data
            String boardData = st.nextToken();
            backgammonBoard.toData(boardData);

            // update turn indicators
            showTurnLamp(whiteTurn);
            frame.setInvalidateLayoutsDisable(false);
            frame.board2D.setBoardDiagram(false, false, false, true);
            frame.imageBoardPanel.updateUI();
            updateGameResult();
            frame.mainPanel.updateUI();
            frame.board2D.setDiceImages();
            frame.board2D.setCubeImages();

            showPlayerRating(false);

            return true;
        }

        // PlResAs_ - Player is asking to resign.  Need to either accept, and send a
        // PlResOk_ message, or not accept, and send a PlResNo_ message.
        if (message.startsWith("PlResAs_")) {
            //if you are not the observer, continue accepting the resign request
            if (frame.bYouObserver == false) {
                // get resign points
                String msg = message.substring(8, message.length());
                // The payload is three digits of resigned points followed by the resigning uid;
                // "002" followed by the uid means 2 points.
                int iPointsResigned = Integer.parseInt(msg.substring(0, 3));

                // get uid
                String szPlayerUid = msg.substring(3, msg.length());

                // convert points to string
                String szPointsResigned = frame.pointsToString(iPointsResigned);

                // get player name to be shown to user
                String szPlayerName;
                if (szPlayerUid.compareTo(getWhitePlayerUID()) == 0) {
                    szPlayerName = whiteName;
                } else {
                    szPlayerName = blackName;
                }

                // the other side is making the resign, ask user
                if (getMyUID().compareTo(szPlayerUid) != 0) {
                    // Another player resigned, so the frame shows the accept dialog.
                    frame.sPlayerName = szPlayerName;
                    frame.points = iPointsResigned;

                    frame.bDisplayResignDialog = true;
                }

                // I am making the resign against the computer
                else if (bSinglePlayer == true) {
                    // check if resign offer is OK
                    if (bitBoardAnalyzer.isResingOfferOk(iPointsResigned)) {
                        // message me with points I resigned
                        frame.messageRunnble.setBroadcastMessage(
                                "PlResOk_" + szPointsResigned + computerPlayerName);
                    }
                    // resign can't be accepted
                    else {
                        // Against the computer, the analyzer answers at once. An acceptance names
                        // the computer, and since any non-white uid scores for black, finishGame
                        // credits the points to black.
                        frame.messageRunnble.setBroadcastMessage(
                                "PlResNo_" + computerPlayerName);
                    }
                }
            }
            return true;
        }


        //resign request accepted: 3 digits of points followed by the uid
        if (message.startsWith("PlResOk_")) {
            String msg = message.substring(8, message.length());

            // Same layout as PlResAs_: three digits of points, then the uid of the side that
            // receives them.
            int iPointsResigned = Integer.parseInt(msg.substring(0, 3));

            String szPlayerUid = msg.substring(3, msg.length());

            finishGame(true, szPlayerUid, iPointsResigned);

            return true;
        }

        if (message.startsWith("PlayDon_")) {
            if (getGameStatus() == GAME_START) {
                //see if white player is not same as before, then finish the game
                if (getWhitePlayerUID().compareTo(nextWhiteUid) != 0) {
                    // A running game ends when the seated white differs from the queued one, and
                    // showStatus announces the other side as winner. Black is checked the same way
                    // when white stayed, unless black is the computer.
                    showStatus(getWhitePlayerUID());
                }

                //see if black player is not same as before, then finish the game
                else if ((!bSinglePlayer) && (getBlackPlayerUID().compareTo(nextBlackUid) != 0)) {
                    showStatus(getBlackPlayerUID());
                }

                // The queued white is seated whether or not the game ended. The status is checked
                // again next because showStatus stops the game.
                whiteName = nextWhiteName;
                whiteUid = nextWhiteUid;

                //make sure we are still in the game (we can be thrown out if we win....)
                if (getGameStatus() == GAME_START) {
                    //if i am white player
                    if (getWhitePlayerUID().compareTo(getMyUID()) == 0) {
                        String szNewPlayerOpponent = "";

                        //playing against the computer
                        if (bSinglePlayer == true) {
                            String szPlName =
                                    frame.skin.getSkin().findStringTableEntry("IDS.GAME.COMPUTER");
                            if (szPlName == null) {
                                szPlName = computerPlayerName;
                            }

                            szNewPlayerOpponent = "BlaName_" + szPlName + "," + szPlName;
                        } else {
                            // get observers count
                            int observerCount = frame.observerList.getSize();

                            //if my opponent is also an observer, remove his name from the observer's list
                            frame.observerList.delete(nextBlackUid);

                            // check if user was on the observers list
                            if (observerCount != frame.observerList.getSize()) {
                                // The list shrinks only if the queued black was on it. In that
                                // case the current black is announced again; otherwise the game
                                // ends against black.
                                szNewPlayerOpponent = "BlaName_" + getBlackPlayerUID() + "," + blackName;
                            } else {
                                showStatus(getBlackPlayerUID());
                            }
                        }

                        //send a message with the new black player
                        if (getGameStatus() == GAME_START) {
                            frame.messageRunnble.setBroadcastMessage(szNewPlayerOpponent);
                            return true;
                        }
                    }
                }
            }

            // When no game is running, the queued white is seated, and that client announces the
            // next black, either the queued player or the computer.
            if (getGameStatus() != GAME_START) {
                if (getWhitePlayerUID().compareTo(nextWhiteUid) != 0) {
                    closeGameDialogs();
                }

                whiteName = nextWhiteName;
                whiteUid = nextWhiteUid;

                //if i am white player
                if (getWhitePlayerUID().compareTo(getMyUID()) == 0) {
                    String szNewPlayerOpp =
                            frame.skin.getSkin().findStringTableEntry("IDS.GAME.COMPUTER");

                    if (szNewPlayerOpp == null) {
                        szNewPlayerOpp = computerPlayerName;
                    }
                    String szNewPlayerOppName = szNewPlayerOpp;

                    // A queued black player replaces the computer as the opponent.
                    if (!nextBlackUid.equals("")) {
                        szNewPlayerOpp = nextBlackUid;
                        szNewPlayerOppName = nextBlackName;
                    }

                    if (getBlackPlayerUID().compareTo(nextBlackUid) != 0) {
                        closeGameDialogs();
                    }


                    String szNewPlayerOpponent = "BlaName_" + szNewPlayerOpp + "," + szNewPlayerOppName;

                    frame.messageRunnble.setBroadcastMessage(szNewPlayerOpponent);
                }

            }

            return true;
        }

        // new match proposal: match parameters followed by the uid of the proposer
        if (message.startsWith("PlNewAp_")) {
            // get parameters data
            String szParameters = message.substring(8, 13);

            // get player name
            String szPlayer = message.substring(13, message.length());

            // manage request if for this player name
            if (szPlayer.compareTo(getMyUID()) == 0) {
                // send "approved" message
                frame.messageRunnble.setBroadcastMessage("PlNewAg_" + szPlayer);

                // set new match parameters
                frame.backgammonParameters.stringToData(szParameters);

                // update display parameters values
                frame.textMatchPointsNum.setText(Integer.toString(
                        frame.backgammonParameters.getMatchPoints()));
                frame.textComputerSkillName.setText(
                        frame.pcSkillToString(frame.backgammonParameters.getPCSkill()));
                frame.textGameTypeName.setText(
                        frame.gameTypeToString(frame.backgammonParameters.getGameType()));
            } else {
                // Clients other than the proposer: observers copy the parameters, and players
                // build the approval prompt. The payload was five parameter characters (8 to 12)
                // followed by the proposer's uid; only the proposer's own client approves at once
                // with PlNewAg_.
                String szGameTypeName = "Game";
                String szPlayerName = "";

                // extract game parameters
                BackgammonParameters proposed = new BackgammonParameters(szParameters);

                // check if you are observers
                if (frame.bYouObserver) {
                    frame.backgammonParameters.stringToData(szParameters);
                    return true;
                }

                // build machn point count and player name message to inform pop-up
                String szMatchPoints = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_MATCH_POINTS"); //"Match points";
                szMatchPoints += ": " + Integer.toString(proposed.getMatchPoints());

                // build game type to pop-up message
                szGameTypeName = frame.gameTypeToString(proposed.getGameType());

                String szGameType = frame.skin.getSkin().findStringTableEntry("IDS.GAME.GAME_TYPE") + ": " +
                        szGameTypeName;

                // find opponent name
                if (szPlayer.compareTo(getWhitePlayerUID()) == 0) {
                    szPlayerName = whiteName;
                } else {
                    szPlayerName = blackName;
                }

                // show match play approval dialog
                frame.sPropose =
                        szPlayerName + frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_NEW_GAME_PROPOSE") //" new game proposes the following~"
                                + "\n\n" + szMatchPoints + "\n" + szGameType;

                frame.bDisplayNewGameDialog = true;

                frame.backgammonParameters.stringToData(szParameters);
            }

            return true;
        }

        if (message.startsWith("PlayMov_")) {
            String szToBeSplit = message.substring(8, message.length());
            String szMove = "";
            String szMode = "";

            //create a tokenizes that will split the string, since the different parameters are seperated with a comma
            StringTokenizer st = new StringTokenizer(szToBeSplit, ",");

            //parse the parameters and store them into pre determined variables
            szMove = st.nextToken();
            // The payload is move and mode separated by a comma. Mode "s" applies the move with
            // false, anything else with true. Both fields are required, since a missing one throws
            // out of this method, and observers parse the message but ignore it.
            szMode = st.nextToken();

            if (frame.bYouObserver) {
                return true;
            }

            //if it is my turn, do the move directly, otherwise, track the pending move
            if (isMyTurn()) {
                if (szMode.compareTo("s") == 0) {
                    frame.doMove(szMove, false);
                } else {
                    frame.doMove(szMove, true);
                }

            } else {
                // When it is not this client's turn, the move is kept in pendingMove and tracked,
                // and the tracking result becomes the return value.
                pendingMove = szMove;

                return frame.doTrackPendingMove(szMove);
            }

            return true;
        }

        // the remaining messages carry a uid after the message prefix
        String messageUid = getUidFromMessage(message);

        if (message.startsWith("PlResCu_")) {
            // Sent when a double is declined. The uid is the declining player, and the other side
            // scores the stake before doubling; a stake of 2 gives 2 points.
            //remove the single player points
            if (getWhitePlayerUID().compareTo(messageUid) == 0) {
                finishGame(true, getBlackPlayerUID(), pointsPerGame);
            } else {
                finishGame(true, getWhitePlayerUID(), pointsPerGame);
            }

            return true;
        }

        if (message.startsWith("PlMResg_")) {
            return showStatus(messageUid);
        }

        if (message.startsWith("PlResNo_")) {
            String szResgNotAccepted = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_RESIGN_CANCEL");
            if (frame.bShortInfoLabel) {
                szResgNotAccepted = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_RESIGN_CANCEL_SHORT"); //"Resign cancel";
            }

            // inform user the resign was not accepted
            showMessagePanel(szResgNotAccepted, 20, 0);

            return true;
        }

        if (message.startsWith("MyUID___")) {
            if (frame.bYouObserver == false) {
                frame.startGameTool.setEnabled(true);
            }

            myUid = messageUid;

            return true;
        }

        if (message.startsWith("PlayAdd_")) {
            String szName;
            szName = getNameFromMessage(message, messageUid);

            //set the next white player first, the next ones are observers
            if (nextWhiteUid.equals("")) {
                // The first queued player becomes the next white. The second becomes the next
                // black and also joins the observer list until BlaName_ removes it; later players
                // are only observers. This client becomes an observer when its own uid is queued
                // after the first, which needs myUid from MyUID___, since a null myUid makes the
                // compare throw.
                nextWhiteUid = messageUid;
                nextWhiteName = szName;
            } else {
                if (nextBlackUid.equals("")) {
                    nextBlackUid = messageUid;
                    nextBlackName = szName;
                }

                //add the name to the observers' list;
                frame.observerList.add(messageUid, szName);

                //are we an observer
                if (getMyUID().compareTo(messageUid) == 0) {
                    frame.bYouObserver = true;
                }
            }

            return true;
        }

        //both the message that tells you the name of the black player and the message that tells you the black player left
        if (message.startsWith("BlaName_")) {
            String szName = getNameFromMessage(message, messageUid);

            blackName = szName;
            blackUid = messageUid;

            String szPlName =
                    frame.skin.getSkin().findStringTableEntry("IDS.GAME.COMPUTER");
            if (szPlName == null) {
                szPlName = computerPlayerName;
            }

            // check if black player is the computer
            if (getBlackPlayerUID().compareTo(szPlName) == 0) {
                // The computer is recognised by its display name used as the uid, the same string
                // PlayDon_ sends in BlaName_ for both fields.
                bSinglePlayer = true;

                int br = getComputerRating();

                frame.textPlayerBlackName.setText(szPlName);
                frame.textPlayerBlackRating.setText(Integer.toString(br));

                frame.textComputerSkill.setVisible(true);
                frame.textComputerSkillName.setVisible(true);
            } else {
                bSinglePlayer = false;

                blackName = szName;
                blackUid = messageUid;
                frame.textPlayerBlackName.setText(szName);

                frame.textComputerSkill.setVisible(false);
                frame.textComputerSkillName.setVisible(false);
            }

            //if I'm the black player, then I'm no longer an observer
            if (messageUid.compareTo(getMyUID()) == 0) {
                frame.bYouObserver = false;
            }

            //remove the observer off the observers' list
            frame.observerList.delete(messageUid);

            if (getGameStatus() != GAME_START && !frame.bYouObserver) {
                setToolsEnabled(true, false, false, true);
            }

            frame.updateObserversList();

            if (frame.bYouObserver) {
                setToolsEnabled(false, false, false, false);
            }

            //if I'm the white player and have observers, then update observers
            if ((frame.bYouObserver == false) && (isMyWhite() == true) && (frame.observerList.getSize() > 0)) {
                sendUpdateObserversMsg();
            }

            // Each seated player publishes its own profile once the black seat is known.
            if (getBlackPlayerUID().compareTo(getMyUID()) == 0) {
                String profileMessage = "BlackPr_" + frame.profile.playerStats.toString();
                frame.messageRunnble.setBroadcastMessage(profileMessage);
            } else if (getWhitePlayerUID().compareTo(getMyUID()) == 0) {
                String profileMessage = "WhitePr_" + frame.profile.playerStats.toString();
                frame.messageRunnble.setBroadcastMessage(profileMessage);
            }

            return true;
        }

        // DoublCl_ - double clicked, sent from the opponent.
        if (message.startsWith("DoublCl_")) {
            String bidGiver = messageUid;

            // check if oberserver
            if (frame.bYouObserver) {
                return true;
            }

            //if i offered the double
            if (getMyUID().compareTo(bidGiver) == 0) {
                // the computer answers my double offer
                if (bSinglePlayer) {
                    // simulate computer's accept/non-accept to cube
                    if (bitBoardAnalyzer.isDoubleOfferOk()) {
                        // In single-player mode the offer is answered here for the computer.
                        // DoublOK_ with the black uid accepts as black; PlResCu_ with the black
                        // uid declines and gives white the stake.
                        frame.messageRunnble.setBroadcastMessage(
                                "DoublOK_" + getBlackPlayerUID());
                    } else {
                        frame.messageRunnble.setBroadcastMessage(
                                "PlResCu_" + getBlackPlayerUID());
                    }
                }
            } else {
                // ask other side for cube offer
                frame.bDisplayCubeAskDialog = true;
            }

            return true;
        }

        // DoublOK_ double request accepted, sent from the opponent (to himself).

        if (message.startsWith("DoublOK_")) {
            String szSidePlayer = messageUid;

            // white player accepted cube offer
            if (getWhitePlayerUID().compareTo(szSidePlayer) == 0) {
                // check if cube is not owned by white player when offered
                if ((cubeWhiteCalled == false) && (cubeInd == -1) == false) {
                    // Java reads this as (cubeWhiteCalled == false) && (cubeInd != -1). A white
                    // acceptance is ignored once the cube has left the centre and white already
                    // holds it, so a repeated DoublOK_ cannot double the stake twice.
                    return true;
                }

                // reset cube ownership
                cubeWhiteCalled = false;

                // double game's points
                pointsPerGame <<= 1; //times two
            } // black player accepted cube offer
            else if (getBlackPlayerUID().compareTo(szSidePlayer) == 0) {
                // check if cube is not owned by black player when offered
                if ((cubeWhiteCalled == true) && (cubeInd == -1) == false) {
                    // Java reads this as (cubeWhiteCalled == true) && (cubeInd != -1). A black
                    // acceptance is ignored when black already holds a cube that has left the
                    // centre.
                    return true;
                }

                // reset cube ownership
                cubeWhiteCalled = true;

                // double game's points
                pointsPerGame <<= 1; //times two
            }


            // increase double
            cubeInd++;

            // Refreshed after the stake and owner change, so the button reflects the new holder.
            // The first acceptance turns stake 1 into 2 with cubeInd 0.
            updateCubeButton();
            frame.board2D.setCubeImages();

            //inform user the dublue was accepted
            String szMsgAccepted = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_DOUBLE_ACCEPTED");
            if (frame.bShortInfoLabel) {
                szMsgAccepted = frame.skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_ACCEPTED");
            }

            showMessagePanel(szMsgAccepted, 20, 0);

            return true;
        }


        // PlNewCa_ - a player canceled the new game
        if (message.startsWith("PlNewCa_")) {
            whiteReady = false;
            blackReady = false;

            // The whole payload is the uid; no comma field is split off.
            String szPlayerUid = message.substring(8, message.length());
            String szPlayerName = "";

            // get player name to be shown to user
            if (getBlackPlayerUID().compareTo(szPlayerUid) == 0) {
                szPlayerName = blackName;
            } else {
                szPlayerName = whiteName;
            }

            // inform user on the canceled game
            String szMsgCanceled = szPlayerName +
                    frame.skin.getSkin().findStringTableEntry("IDS.GAME.CANCEL_GAME"); //" canceled new game."

            frame.textGameStatus.setText(szMsgCanceled);

            if (!frame.bYouObserver) {
                setToolsEnabled(true, false, false, true);
            }

            return true;
        }


        // PlNewAg_ - approved message for match start

        if (message.startsWith("PlNewAg_")) {
            // initialy update the players that are Ready for the new match
            // check if match is not OK for all players, then we stop here
            if (getGameStatus() == GAME_STOP) {
                // set ready flag of the approving side
                if (getWhitePlayerUID().compareTo(messageUid) == 0) {
                    // Approvals count only while stopped, and any uid other than white's counts as
                    // black's. Against the computer one approval starts the match; otherwise both
                    // flags are needed.
                    whiteReady = true;
                } else {
                    blackReady = true;
                }

                String szPlName =
                        frame.skin.getSkin().findStringTableEntry("IDS.GAME.COMPUTER");
                if (szPlName == null) {
                    szPlName = computerPlayerName;
                }

                // check if black player is the computer
                if (getBlackPlayerUID().compareTo(szPlName) == 0) {
                    bSinglePlayer = true;

                    int br = getComputerRating();

                    frame.textPlayerBlackName.setText(szPlName);
                    frame.textPlayerBlackRating.setText(Integer.toString(br));
                } else {
                    bSinglePlayer = false;
                }

                // Ready message sent to yourself, then disable yourself and show "Waiting..." Message
                if (getMyUID().compareTo(messageUid) == 0) {
                    // disable both Play button when waiting approve my side
                    frame.startGameTool.setEnabled(false);

                    frame.textGameStatus.setText(frame.skin.getSkin().findStringTableEntry("IDS.GAME.WAITING")); //"Waiting...");
                }

                // check proceed
                if ((whiteReady && blackReady) || (bSinglePlayer)) {
                    // init match parameters
                    initMatch(-1);

                    // init new game
                    startNewGame();
                }
            }
            return true;
        }

        if (message.startsWith("WhitePr_")) {
            String szProf = message.substring(8, message.length());

            whiteProfile.fromString(szProf);
            showPlayerRating(true);
            frame.textPlayerWhiteName.setToolTipText(whiteProfile.getSummary(frame));

            return true;
        }

        if (message.startsWith("BlackPr_")) {
            String szProf = message.substring(8, message.length());
            blackProfile.fromString(szProf);

            showPlayerRating(false);
            frame.textPlayerBlackName.setToolTipText(blackProfile.getSummary(frame));

            return true;
        }

        if (message.startsWith("WhiteRt_")) {
            String szRating = message.substring(8, message.length());
            int wr = Integer.parseInt(szRating);

            whiteProfile.setBackgammonSkill(wr);
            // Only the client seated as white adopts the new rating into its own profile.
            if (isMyWhite()) {
                frame.profile.playerStats.setBackgammonSkill(wr);
            }

            showPlayerRating(true);

            return true;
        }

        if (message.startsWith("BlackRt_")) {
            String szRating = message.substring(8, message.length());
            int br = Integer.parseInt(szRating);

            blackProfile.setBackgammonSkill(br);
            if ((!frame.bYouObserver) && (!(isMyWhite()))) {
                frame.profile.playerStats.setBackgammonSkill(br);
            }

            showPlayerRating(false);

            return true;
        }

        if (message.startsWith("ObserIf_")) {
            String szMsg = message.substring(8, message.length());

            // Only observers show the points text the white player sends.
            if (frame.bYouObserver == false) {
                return true;
            }

            // init status session workflow message
            frame.textGameStatus.setText(szMsg);

            // inform observer on game status
            showMessagePanel(szMsg, 20, 0);

            return true;
        }


        return true;
    }
}
