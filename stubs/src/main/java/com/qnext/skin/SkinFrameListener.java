// Stand-in for the host client: hears a skin window being shown or hidden. Not the host's own code.
package com.qnext.skin;

public interface SkinFrameListener
{
	/** Called each time the window is hidden, before it goes. */
	boolean windowHide();

	void windowHidden();

	boolean windowShow();

	void windowShown();
}
