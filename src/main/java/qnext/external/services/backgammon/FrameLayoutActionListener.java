package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameLayoutActionListener implements ActionListener
{
	private FrameLayout
		layout;
		
	FrameLayoutActionListener( FrameLayout layout )
	{
		this.layout = layout;
	}
	/**
	 * Every action event toggles the sound, whatever its command.
	 */
	public final void actionPerformed( ActionEvent e )
	{
		layout.toggleSound();
	}
}
