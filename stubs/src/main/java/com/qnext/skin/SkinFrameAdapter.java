// Stand-in for the host client: a SkinFrameListener that does nothing. Not the host's own code.
package com.qnext.skin;

public class SkinFrameAdapter implements SkinFrameListener
{
	public boolean windowHide()
	{
		return true;
	}

	public void windowHidden()
	{
	}

	public boolean windowShow()
	{
		return true;
	}

	public void windowShown()
	{
	}
}
