// Stand-in for the host client: small helpers. Not the host's own code.
package com.qnext.utility;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

public class Toolbox
{
	/** Runs task on the Swing event thread and waits for it (runs it at once when already there). */
	public static void invokeAndWait(Runnable task)
	{
		if (EventQueue.isDispatchThread())
		{
			task.run();
			return;
		}
		try
		{
			EventQueue.invokeAndWait(task);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException runtime)
				throw runtime;
			if (cause instanceof Error error)
				throw error;
			throw new RuntimeException(cause);
		}
	}
}
