/*
 * Renders a JList row by returning the prebuilt peer node component at the same index, with its
 * background set to the list's selection or normal color.
 */
package qnext.external.services.backgammon;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import qnext.services.peernode.PeerNodeComponent;

final class PeerListCellRenderer 
extends JLabel
implements ListCellRenderer
{
    private PeerNodeComponent[]
		peerNodes = null;
	public PeerListCellRenderer( PeerNodeComponent peerNodes[] )
	{
		this.peerNodes = peerNodes;
	}
    public final Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus)
      {
        if (isSelected)
        
		peerNodes[index].setBackground( list.getSelectionBackground() );
	     
        else
          peerNodes[index].setBackground( list.getBackground() );

 
        // The array must have an element for every list index; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        return peerNodes[index];
    }
}
