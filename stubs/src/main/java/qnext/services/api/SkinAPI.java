// Stand-in for the host client: the skin and the window a client (or configuration page) lives in.
package qnext.services.api;

import com.qnext.skin.Skin;
import com.qnext.skin.SkinFrame;
import com.qnext.skin.SkinUtility;

public class SkinAPI
{
	private final Skin skin;
	private final SkinFrame frame;

	public SkinAPI(Skin skin, SkinFrame frame)
	{
		this.skin = skin;
		this.frame = frame;
	}

	/** The window's SkinFrame, whatever the index. */
	public Object getFrame(int index)
	{
		return frame;
	}

	public SkinFrame getSkinFrame(int index)
	{
		return frame;
	}

	public SkinUtility getUtility()
	{
		return skin.utility;
	}

	public Skin getSkin()
	{
		return skin;
	}
}
