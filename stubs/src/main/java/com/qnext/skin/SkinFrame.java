// Stand-in for the host client: a window of the skin. Not the host's own code.
package com.qnext.skin;

import javax.swing.JFrame;

/** A JFrame with the registry of the template components built into it. */
public class SkinFrame
{
	private final JFrame frame;
	private final SkinContentPane contentPane = new SkinContentPane();

	public SkinFrame(JFrame frame)
	{
		this.frame = frame;
	}

	public JFrame getFrame()
	{
		return frame;
	}

	public SkinContentPane getSkinContentPane()
	{
		return contentPane;
	}
}
