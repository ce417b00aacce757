package qnext.external.services.backgammon;

import com.qnext.skin.InstanceMenuItem;
import com.qnext.skin.SkinFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import qnext.client.user.PeerServiceDescriptor;
import qnext.services.DefaultClient;
import qnext.services.api.BroadcastNode;

/**
 * Implements the backgammon game service.
 */
public class BackgammonClient extends DefaultClient implements ActionListener
{

	private BackgammonInstance controller = null;
	
	/**
	 * Get the public name of the service.
	 */
    public String getName() {
        return "Backgammon Client";
    }

    /**
     * Get the unique identification of the service, this identification should always be
     * the same for every session that the service is used.
     */
    public String getIdentification() {
        return "PLBACKGAMMONCLNT";
    }

    /**
     * Get the version string of the service.
     */
    public String getVersion() {
    	return Ind.JAR_VERSION;
    }

    /**
     * Get the minimum size the client requires.
     */
    public Dimension getMinimumSize()
    {
    	return new Dimension(400,300);
    }

	/**
	 * Return true if the service supports implied invites; ie the sessions is already 
	 * accepted by the recipient on receiving the invite.
	 * @return true if the service supports implied invites.
	 */
	public boolean supportsImpliedInvites()
	{
		return true;
	}

    /**
     * Called when the client is initializing and is being presented 
     * to the user for the first time.
     * @param remoteUser the remote user associated with the session.
     * @return true if the initialization was successfull.
     **/
    public boolean initializeClient(BroadcastNode remoteUser,JPanel component, PeerServiceDescriptor desc)
    {
    	// IF YOU OVERRIDE THIS YOU MUST CALL THE BASE CLASS
    	super.initializeClient(remoteUser, component, desc);

    	if (desc!=null)
    	{
    		try 
    		{
    			// Create the game controller
    			controller = new BackgammonInstance(api,(SkinFrame)api.skin.getFrame(2),component,api.skin,remoteUser,desc.getData());
    			return true;
    		}
    		catch (Exception e) 
    		{
    			e.printStackTrace();	
    		}
    	}
    	return false;
	}


     public void closeClient()
     {
         super.closeClient();

         controller.frameLayout.removeEventListener();
         controller.frameLayout.stoneMoveTimer.stop();
         controller.frameLayout.diceTimer.stop();
         controller.frameLayout.clockTimer.stop();

         // update your rating information
         if(controller.frameLayout.game != null)
         {
             controller.frameLayout.game.calcPlayersRating(true, false);
         }
         controller.frameLayout.profile.write();

         if(controller.frameLayout.game != null)
             controller.frameLayout.game.closeGameDialogs();

		 api.skin.getUtility().removeChildTemplate((SkinFrame) api.skin.getFrame(2),component);
     }

    /**
     * Received data from the remote peer.
     * @param sender
     * @param data
     */
    public boolean parseData(BroadcastNode sender, Object data)
    {
    	controller.frameLayout.messageParseData(data.toString());
    	return true;
    }
    
    /**
     * Handle channel menu items.
     */
    public void actionPerformed(ActionEvent ev)
    {
		InstanceMenuItem source = (InstanceMenuItem)ev.getSource();
		System.err.println("Menu item: "+api.skin.getSkin().skinMenu.getMenuItemID(source));
		new MenuActionListener(controller.frameLayout).actionPerformed(ev);
    }
}
