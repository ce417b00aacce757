/*
 * Skin frame adapter that keeps no state and returns true to every windowHide call.
 */
package qnext.external.services.backgammon;

import com.qnext.skin.SkinFrameAdapter;

final class ResignAskWindowAdapter
extends SkinFrameAdapter
{
	ResignAskWindowAdapter( DialogResignAsk dialog )
	{
		;
	}
	public final boolean windowHide()
	{
		return true;
	}
}
