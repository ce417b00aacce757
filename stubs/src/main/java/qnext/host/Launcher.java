// Stand-in for the host client: the launcher that does the host's part of a session (the service,
// its configuration page and one window per player) and routes their messages.
package qnext.host;

import com.qnext.skin.InstanceMenuItem;
import com.qnext.skin.Skin;
import com.qnext.skin.SkinFrame;
import com.qnext.skin.SkinPopupMenu;
import com.qnext.utility.Toolbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import qnext.client.events.FriendEvent;
import qnext.client.events.PeerDescriptionEvent;
import qnext.client.events.PeerEvent;
import qnext.client.events.PeerEventListener;
import qnext.client.user.PeerServiceDescriptor;
import qnext.external.services.backgammon.BackgammonClient;
import qnext.external.services.backgammon.BackgammonConfiguration;
import qnext.external.services.backgammon.BackgammonService;
import qnext.services.ServerAPI;
import qnext.services.api.BroadcastNode;
import qnext.services.api.ClientAPI;
import qnext.services.api.PeerNode;
import qnext.services.api.SkinAPI;

/**
 * Usage: {@code java -jar backgammon.jar Alice [Bob [Carol ...]]}. One name plays the computer, two
 * play each other, the third and later watch. Tests call {@link #start(String...)} instead.
 */
public final class Launcher
{
	/** The system property naming the folder that holds one account folder per player. */
	public static final String HOME_PROPERTY = "backgammon.home";

	/** The items of each game window's channel menu. */
	private static final String[] CHANNEL_MENU = {
		"qnservice.MenuItem.backgammon.new_game_icon", "qnservice.MenuItem.backgammon.resign_icon",
		"qnservice.MenuItem.backgammon.double_icon", "BACKGAMMON.SERVICE.MenuItem.AutoRoll",
		"BACKGAMMON.SERVICE.MenuItem.Sound", "BACKGAMMON.SERVICE.MenuItem.Animation" };

	private static Skin skin;

	public static void main(String[] args)
	{
		Session session = start(args.length > 0 ? args : new String[] { "Player" });
		session.exitWhenClosed = true;
		session.closed();
	}

	/**
	 * Starts a session: the service, its configuration page, then one window per name, joined in
	 * order. Call it off the Swing event thread; messages then arrive on that thread.
	 */
	public static Session start(String... names)
	{
		Session session = new Session();
		for (String name : names)
		{
			session.join(name);
		}
		return session;
	}

	/** The one skin of the JVM (the service loads its language into it once). */
	static synchronized Skin skin()
	{
		if (skin == null) skin = new Skin();
		return skin;
	}

	/** A joined player: its client, window and node. */
	public static final class Player implements BroadcastNode
	{
		public final Session session;
		public final String name;
		public final int uid;
		public final BackgammonClient client = new BackgammonClient();
		public final JFrame frame;
		public final SkinFrame skinFrame;

		Player(Session session, String name, int uid)
		{
			this.session = session;
			this.name = name;
			this.uid = uid;
			frame = new JFrame("Backgammon - " + name);
			skinFrame = new SkinFrame(frame);
		}

		/** The node: the message reaches the server's parseData, unless the player has left. */
		public void broadcast(String message)
		{
			SwingUtilities.invokeLater(() -> {
				if (session.threads.contains(uid)) session.service.parseData(this, message);
			});
		}
	}

	/** The session, which is also the server's API. */
	public static final class Session extends ServerAPI
	{
		public final BackgammonService service = new BackgammonService();
		public final BackgammonConfiguration configuration = new BackgammonConfiguration();
		public final JFrame configurationFrame = new JFrame();
		/** The joined players, in join order. */
		public final List<Player> players = new CopyOnWriteArrayList<>();
		final List<Integer> threads = new CopyOnWriteArrayList<>();
		private final Map<Integer, Player> byUid = new ConcurrentHashMap<>();
		private final List<PeerEventListener> listeners = new CopyOnWriteArrayList<>();
		private int nextUid = 1;
		volatile boolean exitWhenClosed = false;

		Session()
		{
			service.api = this;
			service.initializeService(null, null);
			SkinFrame pageFrame = new SkinFrame(configurationFrame);
			configuration.api = new PeerAPI(this, null, 0, new SkinAPI(skin(), pageFrame));
			String shortText = configuration.getShortDescription();
			configuration.saveConfiguration();
			JFrame frame = configurationFrame;
			frame.setTitle(configuration.getName());
			Box text = new Box(BoxLayout.Y_AXIS);
			text.add(new JLabel(configuration.getName(), service.getConfigurationIcon(), JLabel.LEFT));
			text.add(new JLabel(shortText));
			JTextArea longText = new JTextArea(configuration.getLongDescription());
			longText.setLineWrap(true);
			longText.setWrapStyleWord(true);
			longText.setEditable(false);
			longText.setOpaque(false);
			longText.setAlignmentX(0);
			text.add(longText);
			JPanel head = new JPanel(new BorderLayout());
			head.add(text, BorderLayout.CENTER);
			if (configuration.hasProperties())
			{
				JButton properties = new JButton("Properties");
				properties.addActionListener(e -> configuration.showProperties(frame));
				JPanel row = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				row.add(properties);
				head.add(row, BorderLayout.SOUTH);
			}
			JPanel page = new JPanel(new BorderLayout());
			frame.getContentPane().add(head, BorderLayout.NORTH);
			frame.getContentPane().add(page, BorderLayout.CENTER);
			configuration.initializeConfiguration(page);
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e)
				{
					configuration.closeConfiguration();
					frame.dispose();
					closed();
				}
			});
			frame.setSize(640, 640);
			frame.setVisible(true);
		}

		/** Opens a window for the player and joins it to the session. Call it off the Swing event thread. */
		public Player join(String name)
		{
			Player p = new Player(this, name, nextUid++);
			p.client.api = new PeerAPI(this, name, p.uid, new SkinAPI(skin(), p.skinFrame));
			JPanel panel = new JPanel(new BorderLayout());
			p.frame.getContentPane().add(panel, BorderLayout.CENTER);
			p.frame.setJMenuBar(channelMenu(p.client));
			p.client.initializeClient(p, panel, new PeerServiceDescriptor(configuration.data));
			p.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			p.frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e)
				{
					leave(p);
				}
			});
			p.frame.setMinimumSize(p.client.getMinimumSize());
			p.frame.setSize(new Dimension(900, 680));
			p.frame.setLocation(100 + 60 * players.size(), 40 + 60 * players.size());
			p.frame.setVisible(true);
			byUid.put(p.uid, p);
			players.add(p);
			Toolbox.invokeAndWait(() -> {
				threads.add(p.uid);
				service.threadAdded(p, p.uid);
				fire(new PeerDescriptionEvent(p.uid));
			});
			return p;
		}

		/** What closing the player's window does: the client closes, the server is told, the player is dropped. */
		public void leave(Player p)
		{
			Toolbox.invokeAndWait(() -> {
				if (!threads.contains(p.uid)) return;
				p.client.closeClient();
				service.threadRemoved(p, p.uid);
				threads.remove(Integer.valueOf(p.uid));
				players.remove(p);
				fire(new FriendEvent(p.uid));
				p.frame.dispose();
				closed();
			});
		}

		/** From main: when every window is closed, the service closes and the program ends. */
		void closed()
		{
			if (exitWhenClosed && players.isEmpty() && !configurationFrame.isDisplayable())
			{
				service.closeService();
				System.exit(0);
			}
		}

		private JMenuBar channelMenu(BackgammonClient client)
		{
			SkinPopupMenu popup = new SkinPopupMenu();
			JMenu menu = new JMenu("Channel");
			for (String id : CHANNEL_MENU)
			{
				InstanceMenuItem item = skin().skinMenu.constructMenuItem(id, null, client, popup, 0);
				menu.add(item);
			}
			JMenuBar bar = new JMenuBar();
			bar.add(menu);
			return bar;
		}

		private void fire(PeerEvent event)
		{
			for (PeerEventListener l : listeners) l.updateEvent(event);
		}

		public int threadCount()
		{
			return threads.size();
		}

		public int getThread(int index)
		{
			return threads.get(index);
		}

		/** Delivers the message to that player's client, in order, on the Swing event thread. */
		public void broadcast(String message, int uid, int flags)
		{
			SwingUtilities.invokeLater(() -> {
				Player p = byUid.get(uid);
				if (p != null && threads.contains(uid)) p.client.parseData(p, message);
			});
		}

		public int getActiveThreadID(BroadcastNode node)
		{
			return node instanceof Player ? ((Player) node).uid : 0;
		}

		public String getUser(int uid)
		{
			Player p = byUid.get(uid);
			return p == null ? null : p.name;
		}
	}

	/** The client API of one player (or, with no name, of the configuration page). */
	private static final class PeerAPI extends ClientAPI
	{
		private final Session session;
		private final String name;
		private final int uid;

		PeerAPI(Session session, String name, int uid, SkinAPI skin)
		{
			this.session = session;
			this.name = name;
			this.uid = uid;
			this.skin = skin;
		}

		/** The base folder (the page's own), or the player's folder in it. */
		public String getAccountPath()
		{
			File dir = new File(System.getProperty(HOME_PROPERTY,
					System.getProperty("user.home") + File.separator + ".backgammon"));
			if (name != null) dir = new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
			dir.mkdirs();
			return dir.getAbsolutePath() + File.separator;
		}

		public void addEventListener(PeerEventListener listener)
		{
			session.listeners.add(listener);
		}

		public void removeEventListener(PeerEventListener listener)
		{
			session.listeners.remove(listener);
		}

		public String getPeerToolTip(int peer)
		{
			return session.getUser(peer);
		}

		public int getClientThreadID()
		{
			return uid;
		}

		public int getActiveThreadID(BroadcastNode node)
		{
			return session.getActiveThreadID(node);
		}

		public PeerNode getNode(int peer)
		{
			String peerName = session.getUser(peer);
			return session.threads.contains(peer) ? new PeerNode(peerName + " is online") : null;
		}

		public void performContactPopup(Object group, int peer, MouseEvent e)
		{
			String peerName = session.getUser(peer);
			if (peerName == null || e == null || e.getComponent() == null) return;
			JPopupMenu popup = new JPopupMenu();
			popup.add(new JLabel(" Contact: " + peerName + " "));
			popup.show(e.getComponent(), e.getX(), e.getY());
		}

		public Icon getPeerAvatar(int peer, int size, boolean online)
		{
			return session.getUser(peer) == null ? null : Skin.findImage("Host.Avatar");
		}

		public Icon getPeerAvatar(int peer, int size)
		{
			return getPeerAvatar(peer, size, true);
		}

		public Icon getDefaultAvatar(int size)
		{
			return Skin.findImage("Host.Avatar");
		}
	}
}
