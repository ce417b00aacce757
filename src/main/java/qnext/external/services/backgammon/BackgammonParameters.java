package qnext.external.services.backgammon;

/**
 *  Used to transfer the game parameters between the property dialog and the game instance
 * also used to store user selection (match points and other things) when the properties
 * are closed
 */
public class BackgammonParameters
{
	public final static int DATA_LENGTH = 5;
	
	private String data;
	private int matchPoints = 3;
	private int gameType = 1;
	private int pcSkill = 1;

	public BackgammonParameters(String data)
	{
		if(data.compareTo("") != 0)
		{
			if(data.length() == DATA_LENGTH)
			{
				stringToData(data);
			}
			else
			{
				this.data = toString();
			}
		}
		else
		{
			this.data = toString();
		}
	}
	
	public void stringToData(String strData)
	{
		this.data = strData;
		
		setMatchPoints(getMatchPoints());
		setGameType(getGameType());
		setPCSkill(getPCSkill());
	}
	
	public int getMatchPoints()
	{
		String res = data.substring(0, 3);
		return Integer.parseInt(res, 10);
	}

	public int getPCSkill()
	{
		String res = data.substring(4, 5);
		return Integer.parseInt(res, 10);
	}
	
	public void setPCSkill(int pcSkill)
	{
		this.pcSkill = pcSkill;
	}

	public int getGameType()
	{
		String res = data.substring(3, 4);
		return Integer.parseInt(res, 10);
	}

	public void setGameType(int type)
	{
		this.gameType = type;
	}

	public void setMatchPoints(int points)
	{
		this.matchPoints = points;
	}

	public final String toString()
	{
		String res = "", strSkill, gameType, mp;

		strSkill = Integer.toString(pcSkill, 10);
		gameType = Integer.toString(this.gameType, 10);
		mp = Integer.toString(matchPoints, 10);

		if(matchPoints < 100)
		{
			// add a prefix zero
			mp = "0" + mp;
		}
		if(matchPoints < 10)
		{
			// add a prefix zero
			mp = "0" + mp;
		}
		
		res = mp + gameType + strSkill;

		return res;
	}
}
