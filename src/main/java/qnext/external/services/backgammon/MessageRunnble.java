/*
 * Buffers outgoing broadcast strings in a 50-slot array and sends them from its own thread. Every
 * 500 ms the loop wakes and, if messageCount is not zero, flushMessages broadcasts each non-null
 * slot in index order and empties it. Nothing is sent until start has been called.
 */
package qnext.external.services.backgammon;

import qnext.services.api.BroadcastNode;

public class MessageRunnble implements Runnable{
	private Thread thread;
	private int delayMillis=500; 
	private BroadcastNode node = null;
	private String[] messages;
	private int messageCount=0;

	MessageRunnble(BroadcastNode n) 
	{
		node=n;
		messages = new String[50];
		for(int i=0;i<50;i++){
			messages[i]=null;
		}
	}

	/**
	 * The message goes right after the highest occupied slot from 0 to 48. With slots 0 and 1
	 * filled it lands in slot 2. With none filled it goes to slot 0 and the count is reset to 1.
	 */
	synchronized public void setBroadcastMessage(String msg) {
		for(int i=48;i>=0;i--){
			if(messages[i]!=null){
				messages[i+1]=msg;
				messageCount++;
				return;
			}
		}
		messages[0]=msg;
		messageCount=1;
	}

	synchronized private void flushMessages() {
		for(int i=0;i<50;i++){
			if(messages[i]!=null){
				node.broadcast(messages[i]);
				messages[i]=null;
				messageCount--;
			}

		}
	}

	public void run() {
	
		while (true){
			try {
				Thread.sleep(delayMillis);
			}
			catch(InterruptedException e) {
				System.err.println(e.toString());
			}

			if (messageCount==0){
				continue;
			}
			
			flushMessages();

		}
			

	}
	
	public void start() {
		
		// A second call does nothing, so one instance runs at most one sender thread.
		if (thread == null){
			thread = new Thread(this);
			thread.start();
		}

	}

}
