/*
 * Handles mouse input on the observer list. A popup trigger on press, release or click selects the
 * row under the pointer, marks only that observer as selected and opens the contact popup for its
 * uid. A plain click marks the list's current selection and repaints that component.
 */
package qnext.external.services.backgammon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import qnext.services.peernode.PeerNodeComponent;

final class ObserverListMouseAdapter extends MouseAdapter
{
	private FrameLayout layout = null;
	
	ObserverListMouseAdapter(FrameLayout fl){
		layout = fl;
	}
	
	private void handlePopup(MouseEvent e)
	{
		if(!e.isPopupTrigger())
			return;
		// locationToIndex picks the nearest row, or -1 for an empty list, so the popup targets the
		// row under the pointer and not the previous selection.
		layout.observersList.setSelectedIndex(layout.observersList.locationToIndex(e.getPoint()));
		int i = layout.observersList.getSelectedIndex();
		if(i >= 0){
			layout.clearObserverSelection();
			int uid = Integer.valueOf(layout.observerList.getUID(i)).intValue();
			
			PeerNodeComponent component = (PeerNodeComponent)layout.observersList.getModel().getElementAt(i);
			component.setSelected(true);
			
			layout.clientApi.performContactPopup(null, uid, e);
		}
	}
	
	public final void mouseClicked(MouseEvent e)
	{
		// When a click is also a popup trigger, the steps below run after handlePopup and mark the
		// same row again.
		handlePopup(e);
		
		// update selection
		int i = layout.observersList.getSelectedIndex();
		if(i >= 0){
			layout.clearObserverSelection();
			
			PeerNodeComponent component = (PeerNodeComponent)layout.observersList.getModel().getElementAt(i);
			component.setSelected(true);
			component.updateUI();
		}
	}

	public final void mousePressed(MouseEvent e)
	{
		handlePopup(e);
	}

	public final void mouseReleased(MouseEvent e)
	{
		handlePopup(e);
	}
}
