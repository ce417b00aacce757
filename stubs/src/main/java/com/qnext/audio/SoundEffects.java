// Stand-in for the host client: the sound device. Not the host's own code.
package com.qnext.audio;

public class SoundEffects
{
	/** Prints the sound's key instead of playing it. */
	public static void play(String key)
	{
		System.out.println("sound: " + key);
	}
}
