/*
 * Runs one backgammon game window: it finds the skinned widgets for its frame id, builds the board
 * panel with its Board2D and Game, and starts three Swing timers (80 ms, 50 ms and 1 s) whose
 * listeners are given this object. A move is sent out as a "PlayMov_" broadcast. It is shown in
 * phases: doTrackPendingMove (and doTrackBittingMove for a hit stone) lays out an 11-point path,
 * advanceDragMove or advanceBittenMove moves a drag image one step per call and then hands
 * Ind.FUN_ID_TRACK_MOVE to the game, and doMove applies the move and refreshes the board. Dice
 * spin through per-die countdowns in animateDice, which also fire queued function ids. The calls
 * must run in order: initSkin, then createBoard, then initStonesListeners2D, because each uses
 * widgets the one before it sets.
 */
package qnext.external.services.backgammon;

import com.qnext.skin.InstanceButton;
import com.qnext.skin.InstanceLabel;
import com.qnext.skin.InstanceList;
import com.qnext.skin.InstancePanel;
import com.qnext.skin.InstanceScrollPane;
import com.qnext.skin.InstanceToolIcon;
import com.qnext.skin.Skin;
import com.qnext.skin.SkinFrame;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

import qnext.client.events.FriendEvent;
import qnext.client.events.PeerDescriptionEvent;
import qnext.client.events.PeerEvent;
import qnext.client.events.PeerEventListener;
import qnext.external.services.backgammon.com.Board2D;
import qnext.external.services.backgammon.com.CenterRectangleLayout;
import qnext.external.services.backgammon.com.Game;
import qnext.external.services.backgammon.com.GameProfile;
import qnext.external.services.backgammon.com.ObserverList;
import qnext.external.services.backgammon.dialogs.DialogCube;
import qnext.external.services.backgammon.dialogs.DialogNewMatch;
import qnext.external.services.backgammon.dialogs.DialogResignOkNo;
import qnext.external.services.backgammon.dialogs.PopupProperty;
import qnext.services.api.BaseAPI;
import qnext.services.api.BroadcastNode;
import qnext.services.api.ClientAPI;
import qnext.services.api.SkinAPI;
import qnext.services.peernode.PeerNodeComponent;

/**
 * Implements PeerEventListener so updateEvent can flag friend or peer-description events about a
 * current observer; the first updateObserversList call registers it and removeEventListener
 * unregisters it.
 */
public class FrameLayout implements PeerEventListener 
{

/**
 * Set by setInfoLabelSize: true when the board area is 400 pixels wide or less.
 */
public boolean bShortInfoLabel = false;
/**
 * Read only by showHidePipsLabels, which copies it to the visibility of the three pip widgets.
 */
public boolean bShowPipsLabels = false;
/**
 * Created in initSkin as a StatusLabelPanel; updateObserversList shows it in place of list entries
 * when there are no observers.
 */
public InstancePanel observersBlankPanel;    
/**
 * Set by createBoard; updateObserversList compares this client's thread against the active thread
 * of this node.
 */
private BroadcastNode broadcastNode = null;    
public BackgammonParameters backgammonParameters;
/**
 * Created in createBoard; nearly every method dereferences it, so none of them may run before
 * createBoard.
 */
public Board2D board2D = null;//object corresponds to service board 2D view

//keep last pendingX,pendingY location for stones dragging
Point pendingDragPoint; 
/**
 * Source data (UIDs and names) that updateObserversList turns into list components; observersList
 * below is the widget that shows them.
 */
public ObserverList observerList = null;
InstanceList observersList = null;
private InstanceScrollPane observersScrollPane = null;
public InstanceLabel textMatchPointsNum = null;
    
public InstanceLabel textComputerSkill = null;
public InstanceLabel textComputerSkillName = null;
public InstanceLabel textGameTypeName = null;
public InstanceLabel textPlayerWhiteName = null;
public InstanceLabel textPlayerBlackName = null;
public InstanceLabel textPlayerBlackRating = null;
public InstanceLabel textPlayerWhiteRating = null;
    
public InstanceLabel textPlayerWhitePips = null;
public InstanceLabel textPlayerBlackPips = null;   // number of pips for each player
public InstanceLabel textPlayerWhiteScore = null;
public InstanceLabel textPlayerBlackScore = null;  // number of points for each player
    
public InstanceLabel textGameStatus = null;
public InstanceLabel textPipsLabel = null;

/**
 * Index 0 is the white selection panel and 1 the black one; initSkin hides both.
 */
public InstancePanel[] imageTurnLapms;

/**
 * Icon, text and tooltip pairs for the mute button, loaded in initSkin and swapped by toggleSound
 * to match the sound state.
 */
ImageIcon soundOnIcon = null;
ImageIcon soundOffIcon = null;
String soundOnText = null;
String soundOffText = null;
String soundOnTooltip = null;
String soundOffTooltip = null;

/**
 * Icon, text and tooltip pairs for the auto-roll button; toggleAutoRoll shows clickRollText while
 * auto-roll is on and autoRollText while it is off.
 */
ImageIcon autoRollOnIcon = null;
ImageIcon autoRollOffIcon = null;    
String clickRollText = null;
String autoRollText = null;
String autoRollOnTooltip = null;
String autoRollOffTooltip = null;

/**
 * These get mouse adapters in createBoard only when a broadcast node is given.
 */
InstanceToolIcon whitePlayerIcon = null;
InstanceToolIcon blackPlayerIcon = null;

public InstanceButton startGameTool = null;
public InstanceButton resignTool = null;
public InstanceButton cubeDoubleTool = null;
public InstanceButton autoRollTool = null;
InstanceButton muteTool = null;

/**
 * Raw property string parsed by BackgammonParameters; updateProperty replaces it, and
 * startGameClicked rebuilds it from backgammonParameters before building the property dialog.
 */
String propertyString;
/**
 * Points of the last resign request as three digits from pointsToString, e.g. 2 becomes "002".
 */
String resignPointsString;

/**
 * -1 means no stone image is selected; otherwise it indexes board2D.imageStones.
 */
public byte iStoneSelectedInd = -1;//selected stone image index
/**
 * Board point parsed from the selected stone's name; getClickedMove uses it as the from-point of
 * the move it builds.
 */
public byte iPointSelectedInd = -1;//source ply column
public boolean bStoneSelected = false;//stone image location was selected

//pending move points:
private byte pendingFromPoint = -1;
/**
 * Both pending points are overwritten by doTrackPendingMove, doTrackBittingMove and doMove; doMove
 * reads pendingToPoint afterwards to pick the sound and the observer message.
 */
private byte pendingToPoint = -1;
/**
 * Filled by doTrackPendingMove when the destination holds an opposing stone and emptied by
 * doTrackBittingMove once its slide starts; an empty string means no hit is pending.
 */
public String sBittenMove = ""; //move of the bitten stone to the bar

/**
 * Scratch buffer of up to four parts that onBoardClick packs from the analyzer's simple-move
 * slots.
 */
String[] simpleMoves;

public Game game = null;
public JPanel imageBoardPanel = null;
public GameProfile profile = null;
SkinFrame skinFrame = null;
public SkinAPI skin = null;
/**
 * Suffix for every skin component key, e.g. frame id 2 looks up "BACKGAMMON.SERVICE.play.2".
 */
private int frameId;

/**
 * These two flags let showResignAsk and startGameClicked build each dialog once and then only show
 * it again.
 */
boolean propertyDialogCreated = false;
boolean resignDialogCreated = false;
public BackgammonPropertyDialog backgammonPropertyDialog = null;
public DialogResignAsk dialogResignAsk = null;

/**
 * All three timers are created and started in the constructor, before initSkin and createBoard
 * have set the board, widgets and game.
 */
Timer stoneMoveTimer = null;
Timer diceTimer = null;
Timer clockTimer = null;

/**
 * Reset to 20 each time createBoard runs.
 */
public int iPendingTimeLeft = 0;

// animations
private int[] diceAnimationTimers; //dice animation countdowns
/**
 * Function id per die that animateDice hands to game.executePendingFunction once that die's
 * countdown is spent; 0 after a reset.
 */
private int[] pendingFunctionIds; 
/**
 * Current frame of each die, kept in 0..6 by animateDice; initDiceAnimation gives the start
 * values.
 */
private int[] diceFrame;//start/end dices animation frame
private int[] diceFrameStep;//dices animation frame step

/**
 * Index 0 is the start and 1..10 are the ten step positions of a sliding stone.
 */
private Point[] stonePathPoints;//moving stone track points

/**
 * dragStepsLeft and bittenStepsLeft count down from 10, and stepIndex is shared by both slides, so
 * starting one slide resets the other's step position.
 */
private int dragStepsLeft = 0;
private int bittenStepsLeft = 0;
private int stepIndex = 0;

/**
 * Sizes stonePathPoints as pendingsNum + 1; the path loops and stepIndex checks use 10 directly,
 * so both numbers must stay equal.
 */
private final int pendingsNum = 10; //steps of a stone move animation

/**
 * When false, animateDice skips frame changes and fires each die's pending function on its next
 * call, even while the countdown is still positive.
 */
public boolean bAnimationOn;
    
public InstancePanel mainPanel = null; //bg panel to hold backgammon board
/**
 * Created in createBoard; setInvalidateLayoutsDisable switches it together with the Board2D pieces
 * layout.
 */
private CenterRectangleLayout boardLayout = null;   //board centering layout

public boolean bDisplayNewGameDialog = false;
public String sPropose = "";
public String sPlayerName;
public int points;
public boolean bDisplayResignDialog = false;
public boolean bDisplayCubeAskDialog = false;

/**
 * Set in doMove when, in a single-player game, the other side's move did not end its turn and
 * game.bPCbraneOn is true.
 */
boolean pcBraneMovePending = false;
BoardMouseMotionListener mouseMotionListener;

/**
 * Becomes true only at the end of createBoard, after board2D and game exist.
 */
boolean boardReady = false;
public boolean bMessageExecuteOK = true;

/**
 * Guards the one-time list setup in updateObserversList.
 */
private boolean firstObserverUpdate = true;
public boolean bYouObserver = false;
public boolean bObserverFirstUpdate = true;
boolean friendFound = false;//set when a peer event concerns one of the observers

int messageIndex;
boolean deferMessages = false;

/**
 * Limits the computer's double proposal in doMove to one; doMove clears it whenever it is white's
 * turn.
 */
private boolean cubeProposalSent = false;

ClientAPI clientApi;
/**
 * Outgoing channel: every message this class sends goes through setBroadcastMessage.
 */
public MessageRunnble messageRunnble = null;

/**
 * Stores its collaborators, parses the property string, allocates the per-die arrays and the 11
 * path points, and starts the clock, message-pump and tick timers at once, before initSkin and
 * createBoard have set the widgets, board and game.
 */
public FrameLayout(ClientAPI api, SkinAPI skin, SkinFrame frame, int id, String propertyString, MessageRunnble msgNoLocked) 
{

	skinFrame = frame;
	frameId = id; 
	this.skin = skin;
	this.propertyString = propertyString;
	clientApi = api;
	messageRunnble = msgNoLocked;
    
	bAnimationOn = true;
    
	simpleMoves = new String[4];
	backgammonParameters = new BackgammonParameters(propertyString); // pcSkill,gameType,matchPoints 
	imageTurnLapms = new InstancePanel[2];
	profile = new GameProfile(clientApi.getAccountPath());
//animations
	diceAnimationTimers = new int[4];
	diceFrame = new int[4];
	diceFrameStep = new int[4];		
	pendingFunctionIds = new int[4];
	// The path points are created up front so the track methods can write x and y into existing
	// objects at indices 1..10.
	stonePathPoints = new Point[pendingsNum+1];
	for (byte i = 0; i < pendingsNum+1; i++)
	{
		stonePathPoints[i]=new Point();           
	}
    // Each die starts with a countdown of 1, so the first animateDice call takes it to 0 and fires
    // pending id 0 for every die.
    initDiceAnimation();
//    mouse motion listener for user friendly dragging of stones
    mouseMotionListener = new BoardMouseMotionListener(this);
    pendingDragPoint = new Point(-1,-1);
    observerList = new ObserverList();
    ActionListener clockListener = new GameTimerListener(this);
    clockTimer = new Timer(1000, clockListener);    
    clockTimer.start();    
    ActionListener pumpListener = new MessagePumpListener(this);
    diceTimer = new Timer(50, pumpListener);
    diceTimer.start();	
    ActionListener tickListener = new GameTickListener(this);
    stoneMoveTimer = new Timer(80, tickListener);
    stoneMoveTimer.start();	
	
} // constructor FrameLayout    
    
/**
 * Finds each widget by a fixed key plus frameId. The results are used without null checks, so the
 * skin must define every key for this frame. It then loads the button icons and strings, sets up
 * the observer list area and listens for board resizes.
 */
public void initSkin() // read skin GUI elements
{
    startGameTool = (InstanceButton)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.play." + frameId, InstanceButton.class);
    resignTool = (InstanceButton)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.resign." + frameId, InstanceButton.class);
    cubeDoubleTool = (InstanceButton)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.double." + frameId, InstanceButton.class);
    muteTool = (InstanceButton)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.mute." + frameId, InstanceButton.class);
    autoRollTool = (InstanceButton)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.autoroll." + frameId, InstanceButton.class);
    mainPanel = (InstancePanel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.board.area." + frameId, InstancePanel.class);
    textGameTypeName = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.game.type." + frameId, InstanceLabel.class);    
    textMatchPointsNum = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.match.points." + frameId, InstanceLabel.class);
    textComputerSkill = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.computer.skill.lable." + frameId, InstanceLabel.class);    
    textComputerSkillName = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.computer.skill." + frameId, InstanceLabel.class);    
    textGameStatus = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.status." + frameId, InstanceLabel.class);
    textPipsLabel = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.PipsLabel." + frameId, InstanceLabel.class);
    imageTurnLapms[0] = (InstancePanel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.player.white.selection." + frameId, InstancePanel.class);
    imageTurnLapms[1] = (InstancePanel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.player.black.selection." + frameId, InstancePanel.class);
    // The turn panels start hidden.
    imageTurnLapms[0].setVisible(false);
    imageTurnLapms[1].setVisible(false);
    // The labels are filled from the parameters the constructor parsed; updateProperty refreshes
    // them later.
    textMatchPointsNum.setText(Integer.toString(backgammonParameters.getMatchPoints()));
    textComputerSkillName.setText(pcSkillToString(backgammonParameters.getPCSkill()));    
    textGameTypeName.setText(gameTypeToString(backgammonParameters.getGameType()));
    observersList = (InstanceList)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.observers." + frameId, InstanceList.class);
// ---  load sound on/off toolbox icons and strings
    soundOnIcon = Skin.findImage("Image.Games.Sound");
    soundOffIcon = Skin.findImage("Image.Games.Sound.Off");
    soundOnText = skin.getSkin().findStringTableEntry("IDS.GAME.Sound");
    soundOffText = skin.getSkin().findStringTableEntry("IDS.GAME.Mute");
    soundOnTooltip = skin.getSkin().findStringTableEntry("IDS.GAME.TT.Sound");
    soundOffTooltip = skin.getSkin().findStringTableEntry("IDS.GAME.TT.Mute");
// ---  load auto roll on/off toolbox icons and strings
    autoRollOnIcon = Skin.findImage("Image.Games.AutoRoll.On");
    autoRollOffIcon = Skin.findImage("Image.Games.AutoRoll.Off");
    autoRollText     = skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_AUTO_ROLL");
    clickRollText     = skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_CLICK_ROLL");
    autoRollOnTooltip = skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_TT_AUTO_ROLL_ON");
    autoRollOffTooltip = skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_TT_AUTO_ROLL_OFF");
 //getting observers scroll pane & disabling its focus:
    try
    {
    	// In Swing a list inside a scroll pane has a viewport as parent and the scroll pane as
    	// grandparent; a ClassCastException from another layout is only printed here.
    	observersScrollPane = (InstanceScrollPane)observersList.getParent().getParent();    
    }
    catch(Exception e)
    {
    	System.err.println(e.toString());
    }
    	
    observersScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );    
    observersScrollPane.setFocusable(false);

    textPlayerWhiteRating = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.player.white.rating." + frameId, InstanceLabel.class);
    textPlayerBlackRating = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.player.black.rating." + frameId, InstanceLabel.class);
    textPlayerWhiteName = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.player.white.name." + frameId, InstanceLabel.class);
    textPlayerBlackName = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.player.black.name." + frameId, InstanceLabel.class);
    textPlayerWhitePips = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.white.pips." + frameId, InstanceLabel.class);
    textPlayerBlackPips = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.black.pips." + frameId, InstanceLabel.class);
    textPlayerWhiteScore = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.player.white.score." + frameId, InstanceLabel.class);
    textPlayerBlackScore = (InstanceLabel)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.player.black.score." + frameId, InstanceLabel.class);
    whitePlayerIcon = (InstanceToolIcon)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.player.white.icon." + frameId, InstanceToolIcon.class);
    blackPlayerIcon = (InstanceToolIcon)skinFrame.getSkinContentPane().findComponent("BACKGAMMON.SERVICE.player.black.icon." + frameId, InstanceToolIcon.class);

    // Only the mute and auto-roll buttons are enabled here; the others keep the state the skin
    // gives them.
    autoRollTool.setEnabled(true);
    muteTool.setEnabled(true);
//	blank panel shown in the observers list when there are no observers
    SkinFrame frm = clientApi.skin.getSkinFrame(1);
    observersBlankPanel = new StatusLabelPanel(clientApi,frm);
    // With BorderLayout the single blank panel fills the whole list area.
    observersList.setLayout(new BorderLayout());
    observersList.add(observersBlankPanel);
    
    mainPanel.addComponentListener(new BoardResizeAdapter(this));
 }

/**
 * Uses the board area's current width, e.g. 400 gives short labels and 401 long ones; a width of 0
 * before the first layout also gives short labels.
 */
public void setInfoLabelSize()
{
        int wd = mainPanel.getWidth();
    	if (wd>400)
    	{
       		bShortInfoLabel = false;    		
    	}
    	else
    	{
    		bShortInfoLabel = true;
    	}    	
}

/**
 * Shows or hides the pips caption and both pip counts together, following bShowPipsLabels.
 */
public void showHidePipsLabels()
{
    textPipsLabel.setVisible(bShowPipsLabels);
    textPlayerWhitePips.setVisible(bShowPipsLabels);
    textPlayerBlackPips.setVisible(bShowPipsLabels);
}

/**
 * Shows or hides the board's message panel.
 */
public void showHidePanels(boolean bShow)
{
    // The visibility change is wrapped in setInvalidateLayoutsDisable(true) and (false), the
    // pattern this class uses around board widget changes.
    setInvalidateLayoutsDisable(true);
    board2D.imageMessagePanel.setVisible(bShow);
    setInvalidateLayoutsDisable(false);
}

/**
 * Needs initSkin to have set mainPanel and the buttons. It adds a transparent board panel centred
 * by CenterRectangleLayout, creates Board2D and then Game, starts a match with -1, sets up the
 * board for the game type and draws it. Button and player-icon listeners are added only when a
 * node is given, so a null node leaves them without listeners.
 */
public void createBoard(JPanel panel, SkinFrame frame, int iFrame, BroadcastNode node) 
{
	broadcastNode = node;
    panel.setFocusable(true);
    panel.requestFocus();
    boardLayout = new CenterRectangleLayout();
    mainPanel.setLayout(boardLayout);
    imageBoardPanel = new JPanel();
    imageBoardPanel.setFocusable(true);
    imageBoardPanel.setOpaque(false);
    mainPanel.add(imageBoardPanel, null);
    
    board2D = new Board2D(this);
    	     
    if (node != null)
    {
    	whitePlayerIcon.addMouseListener(new WhitePlayerMouseAdapter(this));
    	blackPlayerIcon.addMouseListener(new BlackPlayerMouseAdapter(this));
    	autoRollTool.addActionListener(new NonObserverActionListener(this));    
    	muteTool.addActionListener(new FrameLayoutActionListener(this));
    	startGameTool.addActionListener(new LayoutActionListener(this));
    	resignTool.addActionListener(new ResignActionListener(this));        
    	cubeDoubleTool.addActionListener(new DoubleActionListener(this));
    }
        
    game = new Game(this);

    // initMatch runs before initBoard, which reads the game type the game holds at that point.
    game.initMatch(-1);
    game.backgammonBoard.initBoard(game.iGameType);
    
    iPendingTimeLeft = 20;
	
    board2D.setBoardDiagram(false, false, false, false); 
    // Set only now, after the board has been drawn.
    boardReady = true;    
    
} // board creation


/**
 * Passing -1 returns true when nothing is selected, since both values are then -1.
 */
final boolean isSelectedStone(int iStone) // test if stone image is currently selected
{
    if (iStone == iStoneSelectedInd) return true;
    return false;
}

/**
 * Stone image names are tokens split on comma, space, tab or semicolon: tokens 0 and 1 are x and
 * y, token 4 is the point and token 5 the color. For tokens 120 45 a b 7 1 this returns 7. Fewer
 * tokens throw NoSuchElementException, and a non-number throws NumberFormatException.
 */
public byte getStonePointFromName(String sName) 
{
        StringTokenizer st = new StringTokenizer(sName, ", \t;");//get ply num from image stone name        
        st.nextToken();
        st.nextToken();
        st.nextToken();
        st.nextToken();
        return (byte)Integer.valueOf(st.nextToken()).intValue(); //ply num
}

/**
 * Returns the sixth token; selectStone treats 0 as white and any other value as black, so for
 * tokens 120 45 a b 7 1 this gives 1, a black stone.
 */
public byte getStoneColorFromName(String sName) 
{
        StringTokenizer st = new StringTokenizer(sName, ", \t;"); //get stone color from image stone name        
        st.nextToken();
        st.nextToken();
        st.nextToken();
        st.nextToken();
        st.nextToken();
        return (byte)Integer.valueOf(st.nextToken()).intValue(); //color
}

/**
 * Reads only the first two tokens, e.g. 120 45 ... gives the point (120, 45).
 */
public Point getStoneLocationFromName(String sName) 
{
	Point p = new Point();
    StringTokenizer st = new StringTokenizer(sName, ", \t;"); //get location from image stone name      
    p.x = Integer.valueOf(st.nextToken()).intValue(); //x
    p.y = Integer.valueOf(st.nextToken()).intValue(); //y
    return p;
}

/**
 * Only queues the message for the game's dispatcher; before createBoard creates the game the
 * message is dropped.
 */
public void messageParseData(String sMsg) // parse multiplayer message
{
	if (game != null)
		game.messagesList.add(sMsg); //put message in queue for game dispatcher		
}
    
/**
 * Reuses the game's new-match dialog when it exists and otherwise builds it. Either way it sets
 * bDialogNewMatchActive, which makes startGameClicked show this dialog again instead of the
 * property dialog.
 */
final void showNewMatchDialog(String sMessage)
{
    if (game.dialogNewMatch != null)
    {
        game.dialogNewMatch.setMessageText(sMessage);
        game.dialogNewMatch.show();    
        game.bDialogNewMatchActive = true;
    }
    else
    {
        NewMatchListener newMatchListener = new NewMatchListener(this);
        game.dialogNewMatch = new DialogNewMatch(newMatchListener, clientApi, skin, sMessage);
        game.bDialogNewMatchActive = true;
    }
}    

/**
 * Swaps the selected stone's icon between variant 0 (normal) and 1 (highlighted). The color comes
 * from whose turn it is, not from the stone name. Stones on the Ind.OUT_IND_* points use the side
 * icon set, and nothing happens when no stone is selected.
 */
private void updateSelectedStoneIcon(boolean bSelect)
{
    if (iStoneSelectedInd >= 0)
    {
        String sStoneName = board2D.imageStones[iStoneSelectedInd].getName();
        if (sStoneName == null) return;
        iPointSelectedInd = getStonePointFromName(sStoneName);
        int iColor;
        if (game.isWhiteTurn()) 
        	iColor = 0;
        else 
            iColor = 1;
        if ((iPointSelectedInd != Ind.OUT_IND_BLACK) && (iPointSelectedInd != Ind.OUT_IND_WHITE))
        {
            if (bSelect)
            {
                board2D.imageStones[iStoneSelectedInd].setIcon(board2D.stonesIcons2D[iColor][1]);
            }
            else
            {
                board2D.imageStones[iStoneSelectedInd].setIcon(board2D.stonesIcons2D[iColor][0]);
            }
        }
        else
        {// side stones
            if (bSelect)
            {
                board2D.imageStones[iStoneSelectedInd].setIcon(board2D.stonesSideIcons2D[iColor][1]);
            }
            else
            {
                board2D.imageStones[iStoneSelectedInd].setIcon(board2D.stonesSideIcons2D[iColor][0]);
            }
        }
        board2D.imageStones[iStoneSelectedInd].updateUI();
    }
}

/**
 * Returns false for a negative index, an image without a name, a stone of the color not on turn,
 * or a point not marked in bSourcePly. iPointSelectedInd is already overwritten on those later
 * failures. On success it clears the old highlight, highlights the new stone and has the analyzer
 * mark its destination points.
 */
private boolean selectStone(byte bIndex) //
{
    if (bIndex < 0) return false;
    String sStoneName = board2D.imageStones[bIndex].getName();
    if (sStoneName == null) return false;
    iPointSelectedInd = getStonePointFromName(sStoneName);
    byte bColor = getStoneColorFromName(sStoneName);
    if ( (game.isWhiteTurn() && (bColor != 0)) || (!game.isWhiteTurn() && (bColor == 0))) return false; // can't select other color
    
    if (!game.bitBoardAnalyzer.bSourcePly[iPointSelectedInd]) return false;
    updateSelectedStoneIcon(false);// clear previous highlighted stone & labals
    bStoneSelected = true;        
    iStoneSelectedInd = bIndex;        
    updateSelectedStoneIcon(true); // select new stone
    game.bitBoardAnalyzer.setDestinationPlies(game.isWhiteTurn(), iPointSelectedInd);
    return true;
}        

/**
 * Builds the four-character move code with two zero-padded digits per point, e.g. (5, 18) gives
 * "0518".
 */
public String pointsToMove(int from, int to)
{
    String sFrom = Integer.toString(from, 10);
    if (from < 10) sFrom = "0"+ sFrom;
    String sTo = Integer.toString(to, 10);
    if (to < 10) sTo = "0"+ sTo;
    return (sFrom + sTo);
}

/**
 * Reads the from-point from characters 0 and 1, the reverse of pointsToMove: "0518" gives 5.
 */
public byte getMoveFromPoint(String sMove)
{        
    return (byte)Integer.parseInt(sMove.substring(0, 2));
}

/**
 * Reads the to-point from characters 2 and 3: "0518" gives 18.
 */
public byte getMoveToPoint(String sMove)
{        
    return (byte)Integer.parseInt(sMove.substring(2, 4));
}

/**
 * Observers never send, and strings shorter than four characters are ignored. The end flag picks
 * the suffix, e.g. (false, "0518") sends "PlayMov_0518,n" and (true, "0518") sends
 * "PlayMov_0518,s".
 */
public void broadcastMove(boolean bEndOfMove, String sMove)
{
    if (bYouObserver) return;
    if (sMove.length() >= 4)
    {
        String sMessage;
        if (bEndOfMove)
        {
            sMessage = "PlayMov_"+ sMove+",s";
        }
        else
        {
            sMessage  = "PlayMov_"+ sMove+",n";
        }
        messageRunnble.setBroadcastMessage(sMessage);
    }
}

/**
 * Phase 1 of a shown move. It records a hit in sBittenMove, hides the source point's top stone and
 * puts imageDragStone[0] in its place. It then lays a ten-step path to the destination's top
 * stone, or to the point's first slot when the point is empty, and sets dragStepsLeft to 10 so
 * that advanceDragMove carries the slide on.
 */
public boolean doTrackPendingMove(String sMove) //handle user friendly move: phase 1
//start sliding the moving stone to its new place
//return false if the slide was started
{
        // Returns true when no slide is started: the game is not started, the move is shorter than
        // four characters, or there is no stone image on the source point.
        if (game.getGameStatus() != Game.GAME_START) return true;
                
        if (sMove.length() < 4 ) return true;
        pendingFromPoint = (byte)Integer.parseInt(sMove.substring(0, 2), 10);
        pendingToPoint = (byte)Integer.parseInt(sMove.substring(2, 4), 10);
        sBittenMove = "";        
        // Only a non-negative destination can index bPoint for the hit check.
        if (pendingToPoint > -1)        
        {
            // A hit is a landing on the opposing color: e.g. white moving "0510" onto a black
            // stone sets sBittenMove to pointsToMove(10, Ind.BAR_IND_BLACK).
            if (game.isWhiteTurn() && game.backgammonBoard.bPoint[pendingToPoint].color == 1)        
            {
                sBittenMove = pointsToMove(pendingToPoint, Ind.BAR_IND_BLACK);        
            }
            if (!game.isWhiteTurn() && (game.backgammonBoard.bPoint[pendingToPoint].color == 0))        
            {
                sBittenMove = pointsToMove(pendingToPoint, Ind.BAR_IND_WHITE);        
            }
        }
        byte bFromImageInd = board2D.getTopStoneIndFromPoint(pendingFromPoint);                
        byte bToImageInd = board2D.getTopStoneIndFromPoint(pendingToPoint);                
        // A hit found above stays in sBittenMove even when no slide starts here.
        if (bFromImageInd < 0) return true;

        Point pFrom = board2D.getStoneLocationFromImage(bFromImageInd);
        Point pTo;
        if (bToImageInd < 0)
        {
            pTo = board2D.getFirstStonePointLocation(pendingToPoint);
        }
        else 
        {
            pTo = board2D.getStoneLocationFromImage(bToImageInd);
        }
        
        // Deltas run from source to destination and are cut to a tenth by integer division, e.g.
        // dx 125 becomes 12 per step, so ten steps cover 120 and the path ends 5 pixels from pTo.
        int iDy = pFrom.y - pTo.y;
        int iDx = pFrom.x - pTo.x;
        int iBackDy = 0;
        // For a same-row move, steps 1 to 5 add iBackDy and steps 6 to 10 subtract it, so the
        // stone arcs and ends at the same y it would reach without the arc.
        if (iDy == 0)
        {
            iBackDy = board2D.getTrackStoneJumpDy(pendingToPoint);
        }
        iDx /= 10;
        iDy /= 10;
        stonePathPoints[0] = pFrom;
        for (byte i=1; i<=10; i++)
        {
            stonePathPoints[i].x = stonePathPoints[i-1].x - iDx;
            if (i < 6)
            {
                stonePathPoints[i].y = stonePathPoints[i-1].y - iDy + iBackDy;            
            }
            else
            {
                stonePathPoints[i].y = stonePathPoints[i-1].y - iDy - iBackDy;            
            }
        }
        
        setInvalidateLayoutsDisable(true);
        // The real stone stays hidden while imageDragStone[0], given the same size and icon,
        // stands in for it during the slide.
        board2D.imageStones[bFromImageInd].setVisible(false);
                
           
        board2D.imageDragStone[0].setLocation(pFrom);
        board2D.imageDragStone[0].setSize(board2D.imageStones[bFromImageInd].getSize());
        board2D.imageDragStone[0].setIcon(board2D.imageStones[bFromImageInd].getIcon());
        board2D.imageDragStone[1].setSize(board2D.imageStones[bFromImageInd].getSize());        
        board2D.imageDragStone[0].setIcon(board2D.imageStones[bFromImageInd].getIcon());
        board2D.imageDragStone[0].setVisible(true);
        board2D.imageDragStone[0].updateUI();            
        
        setInvalidateLayoutsDisable(false);
        // Starts the countdown that advanceDragMove uses; stepIndex restarts at the path start.
        dragStepsLeft = 10;
        stepIndex = 0;
        return false;
        
}

/**
 * Slides a hit stone along imageDragStone[1] in a straight ten-step line. It starts from the
 * point's first slot when the source has no stone image. It draws the normal stone of the color
 * not on turn and empties sBittenMove, so each hit slides once, then sets bittenStepsLeft to 10
 * for advanceBittenMove.
 */
public void doTrackBittingMove()
{
	String sMove = sBittenMove;
	if (sBittenMove.length() < 4 ) return;	
    // On the early returns sBittenMove is left as it is.
    if (game.getGameStatus() != Game.GAME_START) return;
	pendingFromPoint = (byte)Integer.parseInt(sMove.substring(0, 2), 10);
    pendingToPoint = (byte)Integer.parseInt(sMove.substring(2, 4), 10);
    
    byte bFromImageInd = board2D.getTopStoneIndFromPoint(pendingFromPoint);                
    byte bToImageInd = board2D.getTopStoneIndFromPoint(pendingToPoint);                

	Point pFrom;
    Point pTo;
    if (bFromImageInd < 0)
    {
        pFrom = board2D.getFirstStonePointLocation(pendingFromPoint);
    }
    else 
    {
        pFrom = board2D.getStoneLocationFromImage(bFromImageInd);
    }

    if (bToImageInd < 0)
    {
        pTo = board2D.getFirstStonePointLocation(pendingToPoint);
    }
    else 
    {
        pTo = board2D.getStoneLocationFromImage(bToImageInd);
    }

    int i;
    int iDy = pFrom.y - pTo.y;
    int iDx = pFrom.x - pTo.x;
    iDx /= 10;
    iDy /= 10;
    stonePathPoints[0] = pFrom;
    for (i=1; i<=10; i++)
    {
        stonePathPoints[i].x = stonePathPoints[i-1].x - iDx;
        stonePathPoints[i].y = stonePathPoints[i-1].y - iDy;            
    }
    if (bFromImageInd > -1)
    {
        board2D.imageStones[bFromImageInd].setVisible(false);
    }
    setInvalidateLayoutsDisable(true);

    board2D.imageDragStone[1].setLocation(pFrom);
    // On white's turn the hit stone is black, icon set 1; on black's turn it is white, set 0.
    if (game.isWhiteTurn())
        board2D.imageDragStone[1].setIcon(board2D.stonesIcons2D[1][0]); //show always stone 0 in move
    else
        board2D.imageDragStone[1].setIcon(board2D.stonesIcons2D[0][0]); //show always stone 0 in move
        
    board2D.imageDragStone[1].setVisible(true);
    board2D.imageDragStone[1].updateUI();
    setInvalidateLayoutsDisable(false);
    sBittenMove = "";
    bittenStepsLeft = 10;
    stepIndex = 0;
}    

/**
 * Switches invalidation for both the centering layout and the Board2D pieces layout together;
 * callers pair true and false around a widget change, and createBoard must have run.
 */
public void setInvalidateLayoutsDisable(boolean bValue)
{
	boardLayout.setInvalidateDisable(bValue);
	board2D.boardPiecesLayout.setInvalidateDisable(bValue);	 
}

/**
 * Phase 2: applies the move in the analyzer, starts a new turn when the analyzer reports the move
 * done, and recomputes the movable points for a player. It then refreshes the dice, cube and
 * selection, hides both drag images and returns any half-dragged stone. After that it updates the
 * result, closes the new-match dialog, plays a sound, runs the computer-side steps and updates
 * observers.
 */
public void doMove(String sMove, boolean bSound) //run move phrase "frompoint topoint" : phase 2
{
        if (sMove.length() < 4 ) return;
        if (game.getGameStatus() != Game.GAME_START) return;
 
        pendingFromPoint = (byte)Integer.parseInt(sMove.substring(0, 2), 10);
        pendingToPoint = (byte)Integer.parseInt(sMove.substring(2, 4), 10);

        boolean bMoveDone = game.bitBoardAnalyzer.doMove(pendingFromPoint, pendingToPoint, game.isWhiteTurn());        
        // Resetting the cube flag on white's turn allows one more computer double proposal in the
        // next round.
        if (bMoveDone) game.newTurn();
        if (game.isWhiteTurn())
        {
            cubeProposalSent = false;
        }            


        if (!bYouObserver)
        {
            game.bitBoardAnalyzer.setSourcePlies(game.isWhiteTurn());
        }
        bStoneSelected = false;        
// update GUI
        if (bSound)
        {
            // The board diagram is redrawn here only for moves played with sound.
            board2D.setBoardDiagram(false, false, false, true);
        }
        board2D.hideDestinationLabels();
        bStoneSelected = false;
// hide sliding stones:        
        setInvalidateLayoutsDisable(true);
        board2D.imageDragStone[0].setVisible(false);
        board2D.imageDragStone[1].setVisible(false);
        setInvalidateLayoutsDisable(false);
        board2D.setDiceImages();
        board2D.setCubeImages();
//set back mouse dragged uncompleted stone
        if (mouseMotionListener.fDragStone != null)
        {
            setInvalidateLayoutsDisable(true);
            mouseMotionListener.fDragStone.setVisible(true);            
            mouseMotionListener.fDragStone = null;
            setInvalidateLayoutsDisable(false);
        }        

        game.updateGameResult();

        // Any open new-match dialog is closed and marked inactive.
        game.bDialogNewMatchActive = false;
        if (game.dialogNewMatch != null)
        {
            game.dialogNewMatch.hide(true);
        }
        
        if (bSound)
        {
            // Destinations 0 to 23 play the move sound and 24 or above play the out-move sound;
            // the observer message below uses the same split.
            if (pendingToPoint < 24)
            {
                game.soundManager.playSoundMove();
            }
            else
            {
                game.soundManager.playSoundOutMove();
            }
        }
        
        // Runs only in a single-player game, when it is not this player's turn and this client is
        // not an observer; a double proposal is sent at most once, as "DoublCl_" plus the black
        // player's UID.
        if (!game.isMyTurn() && game.bSinglePlayer && !bYouObserver)
        {
            if (game.isPlayerCanApplyCube(false) && !cubeProposalSent && game.bitBoardAnalyzer.isTimeToCallDouble())
            {
                if (game.isPlayerCanApplyCube(false))
                {
                    cubeProposalSent = true;
                    String sDoubleMsg = "DoublCl_"+ game.getBlackPlayerUID();
                    messageRunnble.setBroadcastMessage(sDoubleMsg); 
                }
            }

            if (bMoveDone)
            {
                // After a finished turn die 0 spins with function id 0 and die 1 with id 2; each
                // id fires when that die's 15-call countdown runs out.
                setAnimateDices((byte)0, 15, (byte)0);
                setAnimateDices((byte)1, 15, (byte)2);
            }
            else
            {
                if (game.bPCbraneOn)
                {
                    pcBraneMovePending = true;
                    
                }
            }
        }
        // Only the white side sends observer updates, and only when there is at least one
        // observer: a full update message, then "ObsSMov_" or "ObsSOut_".
        if (game.isMyWhite() && observerList.getSize()>0)
        {
                game.sendUpdateObserversMsg(); // update observers
                if ( pendingToPoint < 24)
                {
                	messageRunnble.setBroadcastMessage("ObsSMov_");
                }
                else
                {
                	messageRunnble.setBroadcastMessage("ObsSOut_");                	
                }
        }    
    } // doMove

    /**
     * Needs imageBoardPanel from createBoard; the motion listener is the same object whose
     * fDragStone doMove clears and whose hit tests onBoardClick uses.
     */
    public void initStonesListeners2D()
    {

        imageBoardPanel.addMouseMotionListener(mouseMotionListener);
        imageBoardPanel.addMouseListener(new BoardMouseAdapter(this));
    }
    
    /**
     * bIndex is 0 to 3. bFunctionId is the id passed to executePendingFunction once iTime
     * ticks have counted down.
     */
    public void setAnimateDices(byte bIndex, int iTime, byte bFunctionId)
    {
        // Shows the die at size variant 0 and restarts its countdown; a function id not yet fired
        // for this die is replaced.
        board2D.setDiceImageSize(bIndex, (byte)0);//make it blurred:        
        diceAnimationTimers[bIndex] = iTime;
        pendingFunctionIds[bIndex] = bFunctionId;
    }

    /**
     * Phase 3 for the hit stone: each call moves imageDragStone[1] one path point; the call that
     * takes bittenStepsLeft to 0 runs Ind.FUN_ID_TRACK_MOVE, the id advanceDragMove also uses.
     */
    final void advanceBittenMove() //handle user friendly move: phase 3
    {
        if (bYouObserver) return;
        if (bittenStepsLeft > 0)
        {
            bittenStepsLeft--;
            stepIndex++;
            // stepIndex stops at 10, the last index of the 11-point path.
            if (stepIndex <= 10)
            {
                board2D.imageDragStone[1].setLocation(stonePathPoints[stepIndex]);
                board2D.imageDragStone[1].updateUI();
            }
            if (bittenStepsLeft == 0)
            {
                game.executePendingFunction(Ind.FUN_ID_TRACK_MOVE);
            }                
        }
    }

    /**
     * Phase 3 for the moving stone: ten calls walk imageDragStone[0] through path points 1 to 10,
     * each step wrapped in layout invalidation off and on, and the tenth call runs
     * Ind.FUN_ID_TRACK_MOVE.
     */
    final void advanceDragMove() //handle user friendly move: phase 3
    {
        if (bYouObserver) return;
        if (dragStepsLeft > 0)
        {
            dragStepsLeft--;
            stepIndex++;
            if (stepIndex <= 10)
            {
                setInvalidateLayoutsDisable(true);
                board2D.imageDragStone[0].setLocation(stonePathPoints[stepIndex]);
                board2D.imageDragStone[0].updateUI();
                setInvalidateLayoutsDisable(false);
            }
            if (dragStepsLeft == 0)
            {
                game.executePendingFunction(Ind.FUN_ID_TRACK_MOVE);
            }                
        }
    }

    /**
     * One call advances all four dice. A positive countdown drops by one, and while it is still
     * positive the frame steps and wraps in 0..6, e.g. 6 + 1 becomes 0 and 0 - 1 becomes 6. Once
     * the countdown is spent, the stored function id runs and is reset to 0. For
     * setAnimateDices(0, 15, 0), calls 1 to 14 animate and call 15 fires id 0. An idle die fires
     * id 0 again on every later call.
     */
    final void animateDice()
    {
        if (bYouObserver) return;
        byte i;
        for (i = 0; i < 4; i++)
        {
            if (diceAnimationTimers[i] > 0)
            {
                diceAnimationTimers[i]--;
            }
            if (diceAnimationTimers[i] > 0 && bAnimationOn)
            {
                diceFrame[i]= diceFrame[i]+diceFrameStep[i];
                
                if (diceFrame[i] > 6)
                {
                    diceFrame[i] = 0;
                }
                else if (diceFrame[i] < 0)
                {
                    diceFrame[i] = 6;
                }
                // Dice 2 and 3 take frames from animation set 0, dice 0 and 1 from set 1.
                if (i > 1)
                {
                    board2D.imageDice[i].setIcon(board2D.dicesIconsAnimate[0][diceFrame[i]]);
                }
                else
                {
                    board2D.imageDice[i].setIcon(board2D.dicesIconsAnimate[1][diceFrame[i]]);
                }
                                
                // While the game is stopped the frame changes but visibility is not forced on.
                if (game.getGameStatus() != Game.GAME_STOP)
                {
                    board2D.imageDice[i].setVisible(true);
                    board2D.imageDice[i].updateUI();
                }
            }
            else
            {                    
                game.executePendingFunction(pendingFunctionIds[i]);
                if (!bYouObserver)
                {
                    pendingFunctionIds[i] = 0;
                }
            }
        }        
    }

    /**
     * Every countdown starts at 1 and every id at 0. Start frames 0, 3, 2, 5 and steps +1, -1, -1,
     * +1 make the dice of each pair turn in opposite directions from different faces.
     */
    private void initDiceAnimation()
    {
        for (byte i = 0; i < 4; i++)
        {
            diceAnimationTimers[i] = 1;
            pendingFunctionIds[i] = 0;
        }
    
        diceFrame[0] = 0;
        diceFrame[1] = 3;
        diceFrame[2] = 2;
        diceFrame[3] = 5;

        diceFrameStep[0] = 1;
        diceFrameStep[1] = -1;
        diceFrameStep[2] = -1;
        diceFrameStep[3] = 1;
    }
    
    /**
     * Pads to three digits, e.g. 7 gives "007", 42 gives "042" and 123 stays "123".
     */
    public String pointsToString(int iValue)
    {
        String sValue;
        if (iValue < 10)
            sValue = "00"+ Integer.toString(iValue);
        else if (iValue < 100)
            sValue = "0"+ Integer.toString(iValue);
        else
            sValue = Integer.toString(iValue);        
        return sValue;
    }

    /**
     * Does nothing while the resign button is disabled. The first call builds the dialog with the
     * game's points per game; later calls refresh its button text from the current value and show
     * it again.
     */
    final void showResignAsk()
    {
        if (!resignTool.isEnabled()) return;
        game.soundManager.playSoundButtonClick();		
        if ( resignDialogCreated)
        {
            dialogResignAsk.setButtonsText(game.pointsPerGame);
            dialogResignAsk.show();
        }
        else
        {
            ResignChoiceListener diagrResignAskChoiceListener = new ResignChoiceListener(this);		
            dialogResignAsk = new DialogResignAsk(diagrResignAskChoiceListener, skin, skinFrame.getFrame(), game.pointsPerGame);
            resignDialogCreated = true;
        }
    }
    
    /**
     * Builds the message from the name, two localized strings and the points, e.g. points 2 gives
     * "<name> <ask text> ( 2 <points text> )". It stores "002" in resignPointsString, then reuses
     * or creates the game's ok/no dialog and marks it active.
     */
    final void showResignConfirm(String sName, int iPoints)
    {
        String sMessage = sName+" "+skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_RESIGN_ASK") + " ( " + Integer.toString(iPoints) + " " + skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_POINTS")+" )";
        resignPointsString = pointsToString(iPoints);

        if (game.dialogResignOkNo != null)
        {
            game.dialogResignOkNo.setMessageText(sMessage);        
            game.dialogResignOkNo.show();        
            game.bDialogResignOkNoActive = true;
        }
        else
        {
            ResignOkNoListener resignOkNoListener = new ResignOkNoListener(this);
            game.dialogResignOkNo = new DialogResignOkNo(resignOkNoListener, clientApi, skin, sMessage);
            game.bDialogResignOkNoActive = true;
        }
    }
    
    /**
     * The opponent name is joined directly to the localized text, with no separator added here;
     * the dialog is reused when it exists.
     */
    final void showCubeDialog()
    {
        String sMessage = game.getOpponentName()+skin.getSkin().findStringTableEntry("IDS_BACKGAMMON_PROPOSED_DOUBLE");
        if (game.dialogCube != null)
        {
            game.dialogCube.setMessageText(sMessage);        
            game.dialogCube.show();        
            game.bDialogCubeActive = true;
        }
        else
        {
            CubeDialogListener cubeDialogListener = new CubeDialogListener(this);
            game.dialogCube = new DialogCube(cubeDialogListener, clientApi, skin, sMessage);
            game.bDialogCubeActive = true;
        }
    }

    /**
     * Replaces the parsed parameters and the raw string together, then refreshes the match points,
     * skill and game type labels.
     */
    public void updateProperty(String sProperty)
    {
        backgammonParameters = new BackgammonParameters(sProperty);
        propertyString = sProperty;
        textMatchPointsNum.setText(Integer.toString(backgammonParameters.getMatchPoints()));
        textComputerSkillName.setText(pcSkillToString(backgammonParameters.getPCSkill()));    
        textGameTypeName.setText(gameTypeToString(backgammonParameters.getGameType()));
    }

    /**
     * Maps 3 to easy, 2 to medium and 1 to hard, so a lower number is stronger; any other value
     * gives an empty string.
     */
    public String pcSkillToString(int iPcSkill)
    {
        if (iPcSkill == 3) return skin.getSkin().findStringTableEntry("IDS.GAME.EASY");
        if (iPcSkill == 2) return skin.getSkin().findStringTableEntry("IDS.GAME.MEDIUM");
        if (iPcSkill == 1) return skin.getSkin().findStringTableEntry("IDS.GAME.HARD");
        return "";
    }

    /**
     * Only 1, 2, 3 and 5 have names; any other value, such as 4, gives an empty string.
     */
    public String gameTypeToString(int iGameType)
    {
        String sTxt = "";
        if (iGameType == 1 ) sTxt = skin.getSkin().findStringTableEntry("IDS_BACKGAMMON");
        if (iGameType == 2 ) sTxt = skin.getSkin().findStringTableEntry("IDS_NACKGAMMON");
        if (iGameType == 3 ) sTxt = skin.getSkin().findStringTableEntry("IDS_HYPERGAMMON");
        if (iGameType == 5 ) sTxt = skin.getSkin().findStringTableEntry("IDS_ACEYDEUCY");
        return sTxt;
    }

    /**
     * A null api throws before the try and a type outside 0..3 throws IllegalArgumentException.
     * For uid > 0 it first asks for the size-3 avatar, then the requested size unless that is 3,
     * and finally the default avatar of the requested size. An exception inside the try is
     * swallowed and returns whatever was found so far, possibly null.
     */
    public static Icon getAvatar(BaseAPI api,int uid, int type)
    {
        if (api == null) throw new NullPointerException("BaseAPI");
        if (type != 0 && type != 1 && type != 2 && type != 3)
        {
            throw new IllegalArgumentException("Invalid avatar size: " + Integer.toString(type));
        }
        Icon result = null;
        try
        {
            if (uid > 0)
            {
                result = api.getPeerAvatar(uid, 3, false);
                if (result == null)
                {
                    if (type != 3)
                    {
                        result = api.getPeerAvatar(uid, type);
                    }
                }
            }
            if (result == null)
            {
                result = api.getDefaultAvatar(type);
            }
        }
        catch(Exception e)
        {
        }

        return result;
    }

    /**
     * The first call registers this listener and installs an empty model with single selection, a
     * tooltip for the white player and a mouse adapter. With no observers it clears the model and
     * shows the blank invite panel only when this client's thread is the node's active thread.
     * Otherwise it builds one PeerNodeComponent per observer and installs them with a new
     * renderer.
     */
    public void updateObserversList()
    {
        if (firstObserverUpdate)
        {
            clientApi.addEventListener(this);            	
            firstObserverUpdate = false;            
            // The model field, declared at the end of the class, stays null until this first call.
            observerListModel = new ObserverListModel(null); // empty model
            observersList.setModel(observerListModel);    
            observersList.setEnabled(true);
            observersList.setFocusable(true);
            observersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            int uid = Integer.valueOf(game.getWhitePlayerUID()).intValue();
            observersList.setToolTipText(clientApi.getPeerToolTip(uid));
            observersList.addMouseListener(new ObserverListMouseAdapter(this));        
        }
        int size = observerList.getSize();
        if (size == 0)
        {
            observerListModel.setComponents(null);
            if (clientApi.getClientThreadID() == clientApi.getActiveThreadID(broadcastNode))
            {
            	StatusLabelPanel sp = (StatusLabelPanel)this.observersBlankPanel;
            	// The invite text is set only while the label is empty, so text already placed on
            	// the panel is kept.
            	if (sp.label.getText().equals(""))
            	{
            		String invite  = clientApi.skin.getSkin().findStringTableEntry("IDS.GAME.Invite");
                	sp.label.setText(invite);            				
            	} 
            	sp.setVisible(true);            
            }
            else
            {
            	observersBlankPanel.setVisible(false);
            }
        }
        else
        {
        	observersBlankPanel.setVisible(false);
            PeerNodeComponent[] comp = new PeerNodeComponent[size];
            for (byte i = 0; i < size; i++)
            {
                String sUID = observerList.getUID(i);
                int uid = Integer.valueOf(sUID).intValue();
                comp[i] = new PeerNodeComponent(skin.getSkin());            
                comp[i].setEnabled(true);
                comp[i].setFocusable(true);
                Icon iconLarge = getAvatar(clientApi, uid, 3);
                if (iconLarge != null)
                {
                    iconLarge = null;                    
                }
                // The component's avatar comes from getPeerAvatar(uid, 0), falling back to the
                // default avatar of size 0, and the component is sized to that icon.
                if (iconLarge == null)
                {
                    iconLarge = clientApi.getPeerAvatar(uid, 0);                    
                }

                if (iconLarge == null)
                {
                    iconLarge = clientApi.getDefaultAvatar(0);                    
                }
                if (iconLarge != null)
                {
                	comp[i].setAvatar(iconLarge);
                	comp[i].setSize(iconLarge.getIconWidth(), iconLarge.getIconHeight());
                }                
                comp[i].setToolTipText(clientApi.getPeerToolTip(uid));
                comp[i].setName(observerList.getName(i));
                // Status text is set only for peers the client knows as nodes.
                if (clientApi.getNode(uid) != null)
                {
                    comp[i].setStatus(clientApi.getNode(uid).getStatusMessage());
                }
            }
            observerListModel.setComponents(comp);
            // A new renderer is built around the new components on every update.
            observersList.setCellRenderer(new PeerListCellRenderer(comp));
            observersList.setVisible(true);
            observersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        observersList.updateUI();    
    }

    /**
     * Assumes every model element is a PeerNodeComponent, as updateObserversList puts there, and
     * clears the selected mark on each.
     */
    final void clearObserverSelection()
    {
        for (int i = 0; i < observersList.getModel().getSize(); i++)
        {
            PeerNodeComponent comp = (PeerNodeComponent)(observersList.getModel().getElementAt(i));
            comp.setSelected(false);            
        }
    }
    
    /**
     * Sets friendFound when UID matches any observer; a call with no match leaves the flag as it
     * was.
     */
    private void checkFriendInObservers(int UID)
    {
        String sUID;        
        int uid;
        
        int size = observerList.getSize();
        for (byte i = 0; i < size; i++)
        {
            sUID = observerList.getUID(i);
            uid = Integer.valueOf(sUID).intValue();
            if (uid == UID)            	
            {
            	friendFound = true;
            }
        }
    }
    
    public void removeEventListener() 
    {
    	clientApi.removeEventListener(this);
    }

    /**
     * Both event types go through the same observer check; other event types are ignored.
     */
    public void updateEvent(PeerEvent event) 
   	{
           if (event instanceof FriendEvent) //PeerEventListener interface
           {
               checkFriendInObservers(((FriendEvent)event).getUID());
           }
           if (event instanceof PeerDescriptionEvent) //PeerEventListener interface
           {
               checkFriendInObservers(((PeerDescriptionEvent)event).getUID());
           }
   	}    

    /**
     * Flips the game's auto-roll flag, plays a click and shows the matching icon, text and tooltip
     * for the new state.
     */
    final void toggleAutoRoll()
    {
        game.bAutoRoll = !game.bAutoRoll;
        game.soundManager.playSoundButtonClick();
        if (game.bAutoRoll)
        {
            autoRollTool.setIcon(autoRollOnIcon);
            autoRollTool.setText(clickRollText);
            autoRollTool.setToolTipText(autoRollOnTooltip);
        }
        else
        {
            autoRollTool.setIcon(autoRollOffIcon);
            autoRollTool.setText(autoRollText);
            autoRollTool.setToolTipText(autoRollOffTooltip);
        }
    }

    /**
     * Plays a click, switches the sound state and plays a click again, then sets the button from
     * the state it ends in.
     */
    final void toggleSound()
    {
        game.soundManager.playSoundButtonClick();
        game.soundManager.toggleSound();
        game.soundManager.playSoundButtonClick();
        if (game.soundManager.isSoundOn())
        {
            muteTool.setIcon(soundOnIcon);
            muteTool.setText(soundOnText);
            muteTool.setToolTipText(soundOnTooltip);
        }
        else
        {
            muteTool.setIcon(soundOffIcon);
            muteTool.setText(soundOffText);
            muteTool.setToolTipText(soundOffTooltip);
        }
    }

    /**
     * Does nothing while the start button is disabled. An active new-match dialog is shown first;
     * otherwise an existing property dialog is shown with the current single-player flag;
     * otherwise one is built from a fresh parameter string.
     */
    final void startGameClicked()
    {
        if (startGameTool.isEnabled())
        {
            game.soundManager.playSoundButtonClick();
            if (game.bDialogNewMatchActive)
            {
                game.dialogNewMatch.show();
                return;
            }
            if (propertyDialogCreated)
            {
                backgammonPropertyDialog.show(game.bSinglePlayer);
                return;
            }
            propertyString = backgammonParameters.toString();
            MatchApplyListener matchApplyListener = new MatchApplyListener(this);
            backgammonPropertyDialog = new BackgammonPropertyDialog(matchApplyListener, skin, propertyString, skinFrame.getFrame(), game.bSinglePlayer);
            propertyDialogCreated = true;
        }
    }

    /**
     * Sends "DoublCl_" plus this player's UID only when the double button is enabled and this
     * client is not an observer.
     */
    final void doubleClicked()
    {
        String sDoubleMsg = "DoublCl_" + game.getMyUID();
        if (cubeDoubleTool.isEnabled() && !bYouObserver)
        {
            game.soundManager.playSoundButtonClick();
            messageRunnble.setBroadcastMessage(sDoubleMsg);
        }
    }

    /**
     * Only animateDice reads this flag, so turning it off stops dice frames but not stone slides.
     */
    final void toggleAnimation()
    {
        game.soundManager.playSoundButtonClick();
        bAnimationOn = !bAnimationOn;
    }

    /**
     * Each call builds a new popup for the mouse event.
     */
    final void showPopupProperty(MouseEvent event)
    {
        MenuActionListener menuActionListener = new MenuActionListener(this);
        new PopupProperty(menuActionListener, skin, event, game, this);
    }

    // returns the move built from a click, or "" when the click only changed the selection
    private String getClickedMove(byte bStone, byte bPoint)
    {
        String sMove = "";
        // With a stone already selected, a click on a point that is not a destination cancels the
        // selection and tries to select the clicked stone, returning ""; a click on a destination
        // gives the move, e.g. selected point 5 and clicked point 9 give "0509".
        if (bStoneSelected)
        {
            if (!game.bitBoardAnalyzer.bDestinationPly[bPoint])
            {
                bStoneSelected = false;
                board2D.showSelectedStone(false, iStoneSelectedInd);
                iStoneSelectedInd = -1;
                if (selectStone(bStone))
                {
                    board2D.showSelectedStone(true, bStone);
                }
                return "";
            }
            sMove = pointsToMove(iPointSelectedInd, bPoint);
        }
        else
        {
            // Without a selection the click only tries to select a stone, so the result is "".
            selectStone(bStone);
        }
        return sMove;
    }

    /**
     * Handles a click only for a non-observer whose turn it is and who can move, and returns true
     * once a move is broadcast. A back move, or a move the analyzer accepts as simple, goes out as
     * one ",n" message; otherwise each part is sent in order.
     */
    final boolean onBoardClick(Point point)
    {
        if (!bYouObserver && game.isMyTurn())
        {
            if (!game.isPlayerCanMove()) return false;
            byte bStone = mouseMotionListener.getStoneIndexAt(point);
            byte bPoint = mouseMotionListener.getBoardPointAt(point);
            String sMove = getClickedMove(bStone, bPoint);
            if (sMove.compareTo("") == 0) return false;
            // The selection is cleared before broadcasting; this method does not apply the move to
            // the board.
            bStoneSelected = false;
            byte from = getMoveFromPoint(sMove);
            byte to = getMoveToPoint(sMove);
            if (game.bitBoardAnalyzer.isBackMove(from, to, game.isWhiteTurn()))
            {
                broadcastMove(false, sMove);
            }
            else if (game.bitBoardAnalyzer.setSimpleMoves(sMove))
            {
                broadcastMove(false, sMove);
            }
            else
            {
                // split a combined move into its simple moves
                int iCount = 0;
                // Packs the non-empty analyzer slots to the front, e.g. ["0507", "", "0710", ""]
                // gives simpleMoves "0507" and "0710" with iCount 2.
                for (byte i = 0; i < 4; i++)
                {
                    if (game.bitBoardAnalyzer.sSimpleMoves[i].compareTo("") != 0)
                    {
                        simpleMoves[iCount] = game.bitBoardAnalyzer.sSimpleMoves[i];
                        iCount++;
                    }
                }
                for (byte i = 0; i < iCount; i++)
                {
                    // All parts but the last go out with ",s" and the last with ",n", e.g. three
                    // parts send s, s, n.
                    if (i < iCount - 1)
                    {
                        broadcastMove(true, simpleMoves[i]);
                    }
                    else
                    {
                        broadcastMove(false, simpleMoves[i]);
                    }
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Created by the first updateObserversList call; clearObserverSelection reads the list's model
     * rather than this field.
     */
    private ObserverListModel observerListModel  = null;

} // FrameLayout
