/*
 * A single board point holding an owner colour plus stone and marker counts as bytes, with
 * per-variant checks on whether a moving player may land there, and a comma-separated text form
 * that toData reads back in the same stones, colour, markers order that toString writes.
 */
package qnext.external.services.backgammon.com;

import java.util.StringTokenizer;

public class BPoint
{
	public byte color = -1; // 0 - white, 1 - black, -1 - no one
	public byte stoneCount = 0; // number of stones on the point
	public byte markersCount = 0; // number of markers on the point

	public BPoint()
	{
	}

	public void setup(int color, int stoneCount)
	{
		this.color = (byte) color;
		this.stoneCount = (byte) stoneCount;
	}

	/**
	 * Black may land on an empty or black point, or on a white point with exactly one stone; two
	 * or more white stones block it.
	 */
	public boolean isBlackDestinationOkBackgammon()
	{
		if ((color == 1) || (stoneCount == 0))
			return true;

		if ((color == 0) && (stoneCount < 2))
			return true;

		return false;
	}

	/**
	 * Unlike the backgammon rule, a single opposing stone still blocks the move here.
	 */
	public boolean isBlackDestinationOkNarde()
	{
		if ((color == 1) || (stoneCount == 0))
			return true;

		return false;
	}

	public boolean isBlackDestinationOkHGame()
	{
		if ((color == 1) || (stoneCount == 0))
			return true;

		return false;
	}

	public boolean isWhiteDestinationOkBackgammon()
	{
		if ((color == 0) || (stoneCount == 0))
			return true;

		if ((color == 1) && (stoneCount < 2))
			return true;

		return false;
	}

	public boolean isWhiteDestinationOkNarde()
	{
		if ((color == 0) || (stoneCount == 0))
			return true;

		return false;
	}

	public boolean isWhiteDestinationOkHGame()
	{
		if ((color == 0) || (stoneCount == 0))
			return true;

		return false;
	}

	/**
	 * markersCount is left as it was.
	 */
	public void copy(BPoint p)
	{
		color = p.color;
		stoneCount = p.stoneCount;
	}

	public void toData(String ed)
	{
		StringTokenizer st = new StringTokenizer(ed, ",");
		String s = st.nextToken();
		stoneCount = Byte.valueOf(s).byteValue();
		s = st.nextToken();
		color = Byte.valueOf(s).byteValue();
		s = st.nextToken();
		markersCount = Byte.valueOf(s).byteValue();
	}

	@Override
	public final String toString()
	{
		StringBuffer ed = new StringBuffer();
		ed.append(Byte.toString(stoneCount));
		ed.append(",");
		ed.append(Byte.toString(color));
		ed.append(",");
		ed.append(Byte.toString(markersCount));
		ed.append(",");

		return (ed.toString());
	}
};
