// Stand-in for the host client: the frame description of a panel; carries nothing here. Not the host's own code.
package com.qnext.skin;

public class FramePanel
{
	public FramePanel()
	{
	}
}
