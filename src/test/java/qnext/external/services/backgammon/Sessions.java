package qnext.external.services.backgammon;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import qnext.host.Launcher;

/**
 * Test helper: a stand-in session in the test's JVM, joined as the launcher joins it, with its
 * account folders in a temporary directory, and bounded waits on the Swing event thread.
 */
final class Sessions
{
	static
	{
		try
		{
			System.setProperty(Launcher.HOME_PROPERTY, Files.createTempDirectory("backgammon").toString());
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private Sessions()
	{
	}

	/** Starts a session with these players and waits until every client knows its seat. */
	static Launcher.Session start(String... names)
	{
		Launcher.Session session = Launcher.start(names);
		for (Launcher.Player p : session.players)
		{
			await(() -> layout(p).game.getMyUID() != null && !layout(p).game.getWhitePlayerUID().isEmpty(), "seats of " + p.name);
		}
		return session;
	}

	/** The board of a player's client. */
	static FrameLayout layout(Launcher.Player p)
	{
		try
		{
			Field controller = BackgammonClient.class.getDeclaredField("controller");
			controller.setAccessible(true);
			return ((BackgammonInstance) controller.get(p.client)).frameLayout;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Lets every player leave, as closing their windows does, and closes the configuration page. */
	static void close(Launcher.Session session)
	{
		for (Launcher.Player p : session.players)
		{
			session.leave(p);
		}
		onEdt(() -> session.configurationFrame.dispose());
	}

	/** Runs the task on the Swing event thread and returns its result. */
	static <T> T onEdt(Supplier<T> task)
	{
		AtomicReference<T> result = new AtomicReference<>();
		try
		{
			SwingUtilities.invokeAndWait(() -> result.set(task.get()));
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		return result.get();
	}

	static void onEdt(Runnable task)
	{
		onEdt(() -> {
			task.run();
			return null;
		});
	}

	/** Polls the condition on the Swing event thread until it holds; fails after 20 seconds. */
	static void await(Supplier<Boolean> condition, String what)
	{
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			if (Boolean.TRUE.equals(onEdt(condition))) return;
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				break;
			}
		}
		fail("timed out waiting for " + what);
	}
}
