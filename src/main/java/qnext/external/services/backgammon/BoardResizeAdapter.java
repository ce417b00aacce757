/*
 * On each resize event, rechecks which pip-count labels fit on the board and resizes the info
 * label to the new size.
 */
package qnext.external.services.backgammon;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class BoardResizeAdapter extends ComponentAdapter
{
	private FrameLayout
		layout;
		
	BoardResizeAdapter( FrameLayout layout )
	{
		this.layout = layout;
	}
	@Override
	public final void componentResized( ComponentEvent evt ) 
	{
		layout.showHidePipsLabels();
		layout.setInfoLabelSize();
	}	
}
