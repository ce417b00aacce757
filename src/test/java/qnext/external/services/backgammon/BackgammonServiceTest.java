/*
 * Tests the server-side service against a fake ServerAPI that has three joined threads and records
 * each broadcast as "uid:message" instead of sending it. Each test builds a service through the
 * helper, which puts in the fake and calls initializeService. It then drives parseData,
 * threadAdded or threadRemoved and compares the recorded broadcasts in order.
 */
package qnext.external.services.backgammon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import qnext.services.ServerAPI;
import qnext.services.api.BroadcastNode;

/** The server side: the relay and the player-list refresh. */
class BackgammonServiceTest
{
	/** Three joined threads, 1 Ann, 2 Bob, 3 Cy; records "uid:message" for each broadcast. */
	private static final class Api extends ServerAPI
	{
		final List<Integer> threads = new ArrayList<>(List.of(1, 2, 3));
		final List<String> sent = new ArrayList<>();

		public int threadCount()
		{
			return threads.size();
		}

		public int getThread(int index)
		{
			return threads.get(index);
		}

		public void broadcast(String message, int uid, int flags)
		{
			sent.add(uid + ":" + message);
		}

		public int getActiveThreadID(BroadcastNode node)
		{
			// The cast means only Node instances may be passed to the service in these tests.
			return ((Node) node).uid;
		}

		public String getUser(int uid)
		{
			// Index 0 is unused; uids 1 to 3 give the names, and any other uid throws
			// ArrayIndexOutOfBoundsException.
			return new String[] { null, "Ann", "Bob", "Cy" }[uid];
		}
	}

	private record Node(int uid) implements BroadcastNode
	{
		public void broadcast(String message)
		{
		}
	}

	private static BackgammonService service(Api api)
	{
		BackgammonService s = new BackgammonService();
		s.api = api;
		s.initializeService(null, null);
		return s;
	}

	@Test
	void relaysTrimmedStringsToEveryThread()
	{
		Api api = new Api();
		BackgammonService s = service(api);
		// Data that is not a String returns false, while a whitespace-only string returns true yet
		// broadcasts nothing.
		assertFalse(s.parseData(new Node(2), Integer.valueOf(7)));
		assertTrue(s.parseData(new Node(2), " \t\n"));
		assertEquals(List.of(), api.sent);

		// The trimmed message goes once to each thread in getThread order, including sender uid 2.
		assertTrue(s.parseData(new Node(2), "  RollDic_153 \n"));
		assertEquals(List.of("1:RollDic_153", "2:RollDic_153", "3:RollDic_153"), api.sent);
	}

	@Test
	void joinAndLeaveRebuildEveryPlayerList()
	{
		Api api = new Api();
		service(api).threadAdded(new Node(3), 3);
		// The joining thread first gets its own uid, then every thread gets the clear. After that
		// each recipient gets all three adds in turn, grouped by recipient, and finally every
		// thread gets the done message.
		List<String> expected = new ArrayList<>(List.of("3:MyUID___3", "1:PlayCLR_", "2:PlayCLR_", "3:PlayCLR_"));
		for (int to = 1; to <= 3; to++)
		{
			expected.addAll(List.of(to + ":PlayAdd_1,Ann", to + ":PlayAdd_2,Bob", to + ":PlayAdd_3,Cy"));
		}
		expected.addAll(List.of("1:PlayDon_", "2:PlayDon_", "3:PlayDon_"));
		assertEquals(expected, api.sent);

		// Bob leaves while still listed: his id goes out first, and nobody is told to add him.
		api.sent.clear();
		service(api).threadRemoved(new Node(2), 2);
		// The removed uid 2 still gets the clear, the adds and the done, because the fake's thread
		// list still holds it.
		expected = new ArrayList<>(List.of("2:MyUID___2", "1:PlayCLR_", "2:PlayCLR_", "3:PlayCLR_"));
		for (int to = 1; to <= 3; to++)
		{
			expected.addAll(List.of(to + ":PlayAdd_1,Ann", to + ":PlayAdd_3,Cy"));
		}
		expected.addAll(List.of("1:PlayDon_", "2:PlayDon_", "3:PlayDon_"));
		assertEquals(expected, api.sent);
	}
}
