package qnext.external.services.backgammon.com;

import java.util.StringTokenizer;

//*** A simple elapsedTime class for keeping track of a timespan in H:M:S format
final class TimeSpan
{

/**
 * Seconds and minutes are expected to stay in 0-59.
 */
private int seconds;
private int minutes;
private int hours;

	//***** constructor initializes all to 0
	public TimeSpan()
  {
    seconds = 0;
    minutes = 0;
    hours = 0;
  }

	//***** copy method
	public final void copyFrom(TimeSpan SourceTime)
	{
	seconds = SourceTime.seconds;
	minutes = SourceTime.minutes;
	hours = SourceTime.hours;
	}

	//***** add method
	public final void add(TimeSpan elapsedTime)
  {
		// add seconds and carry propagate
		seconds += elapsedTime.seconds;
		// With both operands in 0-59 the sum is at most 118, so one subtraction of 60 brings it
		// back into range.
		if (seconds >= 60)
			{
			seconds -= 60;
			 minutes += 1;
			}
		// add to minutes and carry propagate
		minutes += elapsedTime.minutes;
		if (minutes >= 60)
			{
			minutes -= 60;
			 hours += 1;
			}
		// add to hours
		hours += elapsedTime.hours;
  }

	//***** subtract method
	public final void subtract(TimeSpan elapsedTime)
  {
		// subtract hours
		hours -= elapsedTime.hours;
		// subtract seconds and borrow
		seconds -= elapsedTime.seconds;
		if (seconds < 0)
			{
			seconds += 60;
			minutes -= 1;
			}
		// subtract minutes and borrow
		minutes -= elapsedTime.minutes;
		if (minutes < 0)
			{
			minutes += 60;
			hours -= 1;
			}
  }

	//***** tick method
	public final void tickSecond()
	/*
		This method adds one second to a timeSpan and propagates overflows
	*/
		{
		seconds ++;
		if (seconds == 60)
			{
    	seconds = 0;
    	minutes += 1;
			}
		// This is checked after the seconds carry, so 0:59:59 ticks to 1:00:00 in one call.
		if (minutes == 60)
			{
			minutes = 0;
			hours += 1;
			}
		}

	//***** parse method
	public final void parse(String InputString)
	{
	// Expects the "h&m&s" form that toString produces. If a token is missing or not a number, the
	// exception is printed, and fields read before it keep their new values.
	StringTokenizer TextTokenizer = new StringTokenizer(InputString,"&");

	try
		{
		// get time values from string
		hours = Integer.valueOf(TextTokenizer.nextToken());
		minutes = Integer.valueOf(TextTokenizer.nextToken());
		seconds = Integer.valueOf(TextTokenizer.nextToken());
		}
	catch (Exception ex)
		{
		 System.err.println(ex.toString());
		}
  }

//***** toString method
public final String toString()
  {
	String TempString;
	// build string representation of time value
	TempString = Integer.toString(hours) + "&";
	TempString += Integer.toString(minutes) + "&";
	TempString += Integer.toString(seconds);
	return TempString;
  }

//***** format as a string with :
public final String format()
  {
	String TempString;
	// Pads each field to two digits, e.g. 1, 5 and 9 give "01:05:09". Hours above 99 print in
	// full.
	if (hours > 9) TempString = Integer.toString(hours) + ":";
	else TempString = "0"+ Integer.toString(hours) + ":";
	if (minutes > 9) TempString += Integer.toString(minutes) + ":";
	else TempString += "0" + Integer.toString(minutes) + ":";
	if (seconds > 9) TempString += Integer.toString(seconds);
	else TempString += "0" + Integer.toString(seconds);
	return TempString;
  }

} // end TimeSpan
