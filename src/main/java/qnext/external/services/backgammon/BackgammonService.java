/*
 * Acts as the server side of the Backgammon service on top of DefaultServer: it reports fixed
 * identifiers, one shared version string and three icons, relays incoming text to every registered
 * thread, and rebuilds each client's player list when a thread joins or leaves. Both the relay and
 * the list updates go through api.broadcast, given a target uid and 0 as the last argument. The
 * list refresh sends in a fixed order: the active thread gets its own uid, then every thread gets
 * a clear, the add entries and an updated marker. Each client can therefore rebuild its list
 * between the clear and the marker.
 */
package qnext.external.services.backgammon;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import qnext.services.DefaultServer;
import qnext.services.api.BroadcastNode;
import qnext.services.api.ResourceAPI;

public class BackgammonService extends DefaultServer {
	private ImageIcon configurationIcon = null;
	private ImageIcon wizardIcon = null;
	private ImageIcon contactIcon = null;
	
	/**
	 * Each icon is loaded from a resource next to this class. The try block stops at the first
	 * failure, so that icon and any loaded after it stay null, and their getters return null.
	 */
	public BackgammonService() {
		try{
			configurationIcon = ResourceAPI.getImageIcon(this.getClass(),"service.png");
			wizardIcon = ResourceAPI.getImageIcon(this.getClass(),"wizard.png");
			contactIcon = ResourceAPI.getImageIcon(this.getClass(),"contact.png");
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getName() {
		return "Backgammon";
	}

	public String getIdentification() {
		return "PLBACKGAMMONSRV";
	}

	public String getVersion() {
		// The service, client and configuration versions all report the same Ind.JAR_VERSION.
		return Ind.JAR_VERSION;
	}

	public String getClientIdentification() {
		return "PLBACKGAMMONCLNT";
	}

	public String getClientVersion() {
		return Ind.JAR_VERSION;
	}
	
	public String getConfigurationIdentification() {
		return "PLBACKGAMMONCFG";
	}
	
	public String getConfigurationVersion() {
		return Ind.JAR_VERSION;
	}	

	public Icon getConfigurationIcon() {
		return configurationIcon;
	}
	
	public Icon getWizardIcon() {
		return wizardIcon;
	}

	public Icon getContactIcon() {
		return contactIcon;
	}
	
	@Override
	public boolean initializeService(String table, String source) {
		super.initializeService(table,source);
		return true;
	}
	
	public void closeService() {
	}	
	
	/**
	 * Data that is not a String is rejected with false. A string that is empty after trimming is
	 * accepted but sent nowhere. Otherwise the trimmed text goes to each thread that api lists, so
	 * " PlayMov_x " arrives as "PlayMov_x".
	 */
	public boolean parseData(BroadcastNode node,Object data) {
		if (!(data instanceof String)) return false;
		
		String msg = ((String)data).trim();
		
		if (msg.length() == 0){
			return true;//empty messages are ignored
		}
		
		for (int i =0 ;i<api.threadCount() ;i++){
			int uid = api.getThread(i);
			api.broadcast(msg,uid,0);
		}
		
		return true;
	}
	public void threadAdded(BroadcastNode node,int uid) {
		
		refreshPlayerList(node, uid, false);
	}
	
	public void threadRemoved(BroadcastNode node,int uid) {
		refreshPlayerList(node, uid, true);
	}
	
	/**
	 * Called for both join and leave; isLeaveEvent only changes step three. With three listed
	 * threads, a join sends nine PlayAdd_ messages, one for each pair of receiver and listed
	 * player. On a leave where the leaving uid is still listed, its three entries are skipped and
	 * six go out.
	 */
	private void refreshPlayerList(BroadcastNode node,int callerID, boolean isLeaveEvent){
		
		int myID = api.getActiveThreadID(node);
		//1st send the active client its own id
		String msg ;
		msg = GameDefine.MSG_MY_UID + Integer.toString(myID);
		api.broadcast(msg,myID,0);
		
		//2nd every client clears its list
		for (int i =0 ;i<api.threadCount() ;i++){
			int uid = api.getThread(i);
			msg = GameDefine.MSG_PLAYER_LIST_CLR;
			api.broadcast(msg,uid,0);
		}
		
		//3rd every client gets every player added to its list
		for (int i =0 ;i<api.threadCount() ;i++){
		
			for (int j =0 ;j<api.threadCount() ;j++){
				
				int iterateID = api.getThread(i);
				int addID = api.getThread(j);
				
				if(isLeaveEvent && callerID == addID){
					//disconnected becomes not added
					continue;
				}
				
				String info = api.getUser(addID);
				// Each entry is the prefix, the uid, a comma, then the api.getUser text, e.g.
				// PlayAdd_7 followed by ",", then that user's info.
				msg = GameDefine.MSG_PLAYER_ADD + Integer.toString(addID)  + "," + info;
				api.broadcast(msg,iterateID,0);
			}
		}
		
		//4th finished connection refresh list
		for (int i =0 ;i<api.threadCount() ;i++){
			int uid = api.getThread(i);
			msg = GameDefine.MSG_PLAYER_LIST_UPDATED;
			api.broadcast(msg,uid,0);
		}
	}
}
