/*
 * Serves an array of PeerNodeComponent entries to a Swing list, and reports size 0 while no array
 * is set.
 */
package qnext.external.services.backgammon;

import javax.swing.AbstractListModel;

import qnext.services.peernode.PeerNodeComponent;

final class ObserverListModel extends AbstractListModel
{
	private PeerNodeComponent[] components;
	
	public ObserverListModel(PeerNodeComponent[] comps)
	{
		// The list starts empty and gets entries only through setComponents.
		components = null;
	}
	
	public final void setComponents(PeerNodeComponent[] comps){
		components = comps;
	}
	
	public final int getSize(){
		if(components == null)
			return 0;
		
		return components.length;
	}
	
	public final Object getElementAt(int index){
		return components[index];
	}
}
