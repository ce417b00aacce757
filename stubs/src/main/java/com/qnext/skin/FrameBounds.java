// Stand-in for the host client: the bounds of a template label. Not the host's own code.
package com.qnext.skin;

public class FrameBounds
{
	/** When set, an empty label keeps the height of one line of text. */
	boolean adjustZeroHeight;

	public void setAdjustZeroHeight(boolean adjust)
	{
		adjustZeroHeight = adjust;
	}
}
