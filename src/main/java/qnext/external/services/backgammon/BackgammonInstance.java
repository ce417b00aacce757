/*
 * Builds one backgammon board inside a parent panel. The constructor takes the next index from a
 * static counter and registers the skin template under that index. It then starts a message runner
 * on the broadcast node and creates the FrameLayout, handing it that runner. Finally it passes an
 * InstanceInitializer to Toolbox.invokeAndWait, which sets up the skin and creates the board.
 */
package qnext.external.services.backgammon;

import com.qnext.skin.SkinFrame;
import com.qnext.utility.Toolbox;

import javax.swing.JPanel;

import qnext.services.api.BroadcastNode;
import qnext.services.api.ClientAPI;
import qnext.services.api.SkinAPI;

final class BackgammonInstance
{
    public FrameLayout
		frameLayout = null;
	BroadcastNode broadcastNode;      
	/**
	 * Shared by all instances and starting at 100, so the first board gets index 100 and the next
	 * gets 101.
	 */
	private static int
		instanceCounter = 100;
	JPanel
		panel = null;
	SkinFrame
		skinFrame       = null;
	int
		instanceIndex  = 0;
	/**
	 * Cleared by InstanceInitializer on its first run, so initSkin is called only once per
	 * instance.
	 */
	boolean
		skinPending    = true;
    public BackgammonInstance( ClientAPI clientApi, SkinFrame skinFrame, JPanel parent, SkinAPI skinAPI, BroadcastNode broadcastNode, String data )
	{
		this.broadcastNode = broadcastNode;
		panel     = parent;
		this.skinFrame = skinFrame;
		instanceIndex = instanceCounter;
		++instanceCounter;
		skinAPI.getUtility().addChildTemplate( this.skinFrame, null, "BACKGAMMON.SERVICE", panel, instanceIndex );
		MessageRunnble messageRunnble = new MessageRunnble( broadcastNode );
		messageRunnble.start();
		frameLayout = new FrameLayout( clientApi, skinAPI, this.skinFrame, instanceIndex, data, messageRunnble );
		// Must come after frameLayout is assigned, because the initializer calls into it.
		Toolbox.invokeAndWait( new InstanceInitializer( this ));		
	}
}
