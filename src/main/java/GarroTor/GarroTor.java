/*
 * Runs the game client: it builds the window's stacked cards and overlays, downloads the server
 * list, lets the player pick a world, connects, and then loops every 20 ms, ticking the game
 * screen and draining server packets. Incoming packets are parsed by processServerEvents from the
 * shared EventDecoder buffer and dispatched by event name to the handle methods, each of which
 * reads its fields in exact wire order and pushes the values into static state and panels.
 * Outgoing actions go through sendRequest, which throttles by a running average of send gaps, and
 * then sendEncoded, which mirrors letters and adds a NUL terminator. Nearly all state is static
 * and shared by the main loop, the reader threads and Swing listeners. screenId decides which card
 * is shown and which panel receives status text.
 */
package GarroTor;

import com.Talvilin.util.Browser;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Also listens for resizes of the root panel, so that the fixed-size layered pane can be kept
 * centred in a larger window.
 */
public class GarroTor extends JFrame implements ComponentListener {

	/**
	 * Fixed size of the play area in pixels; the frame adds its own insets around it, and
	 * componentResized centres it using half of each value.
	 */
	static final int WIDTH = 800;
	static final int HEIGHT = 570;
	/**
	 * Depths in the layered pane: a higher number paints above and gets mouse events first, so the
	 * splash at 35 covers everything and the cards at 0 sit under every overlay.
	 */
	static final Integer LAYER_CARDS = 0;
	static final Integer LAYER_CONTINUE_POPUP = 5;
	static final Integer LAYER_CHAT_INPUT = 19;
	static final Integer LAYER_CHAT_PANEL = 20;
	static final Integer LAYER_PROCESS = 21;
	static final Integer LAYER_BATTLE = 22;
	static final Integer LAYER_MAP_OVERLAY = 23;
	static final Integer LAYER_INTRO = 27;
	static final Integer LAYER_INFO = 28;
	static final Integer LAYER_PROMPT = 29;
	static final Integer LAYER_SHOUT = 30;
	static final Integer LAYER_SPLASH = 35;
	static String pendingMessage;
	static Socket serverSocket = null;
	static PrintWriter serverWriter = null;
	static BufferedReader serverReader = null;
	static GarroTor mainFrame;
	static ChatFrame chatFrame;
	/**
	 * Initial capacity of encodeBuffer, which every sendEncoded call empties and reuses;
	 * encodeLock below keeps two senders from filling it at once.
	 */
	static final int BUFFER_SIZE = 1024;
	public static StringBuffer encodeBuffer = new StringBuffer(BUFFER_SIZE);
	public static Semaphore encodeLock = new Semaphore();
	static String pendingText = "";
	static boolean showAdminServers = false;
	/**
	 * Capacity of servers; loadServerList stores one entry per num_servers, so the list must not
	 * name more than this.
	 */
	static final int MAX_SERVERS = 10;
	static int serverCount = 0;
	static ServerConnection[] servers = new ServerConnection[MAX_SERVERS];
	static int clientVersion = 0;
	/**
	 * -1 while no world is chosen; the main loop resets it and waits until it becomes a valid
	 * index into servers.
	 */
	static int selectedServer = -1;
	static boolean connected = false;
	static int pendingCount = 0;
	static final int idleTimeoutSeconds = 60;
	/**
	 * Its fill and clearReader calls bracket each parse pass; the buffer it works on is static, so
	 * every EventDecoder shares the same chars and cursor.
	 */
	static EventDecoder packetBuffer = new EventDecoder();
	static ServerInfoThread readerThread;
	static ServerInfoPoller pollThread;
	static ServerInfoThread pollReaderThread;
	public static int mouseX = 0;
	public static int mouseY = 0;
	/**
	 * Exponential average of the milliseconds between sendRequest calls; it starts far above the
	 * 1200 ms cutoff, so early requests are never held back.
	 */
	public static float averageSendInterval = 100000.0f;
	public static long lastSendTime = 0;
	public static int lastSendMouseX = 0;
	/**
	 * Current card: 1 alert, 2 world list, 3 login, 4 new user, 5 choose nation, 6 new nation, 7
	 * game, 8 account, 9 connecting, 10 security question, as switched in showScreen.
	 */
	public static int screenId = 0;
	public static String userName = "";
	public static boolean creatingAccount = false;
	public static boolean accountCreated = false;
	public static boolean isAdmin = false;
	public static int zoomLevel = 0;
	/**
	 * Current map tool, matching the buttons in updateActionButtons: 1 attack, 2 fortify, 3
	 * evacuate, 4 info, 5 zoom in, 6 zoom out, 7 center, 8 alliance, 10 admin click; -1 before a
	 * session.
	 */
	public static int mapCommand = -1;
	public static int previousMapCommand = -1;
	public static int weaponId = 0;
	public static int allyWeaponId = 0;
	public static int purchaseCustomA = -1;
	public static String playerNationName = "";
	public static int accountFlags = -1;
	public static int purchaseCustomB = -1;
	public static int purchaseCustomC = -1;
	public static int sponsorshipId = -1;
	public static int nationPoints = -1;
	public static int nationId = -1;
	public static String capitalName = "";
	/**
	 * Bits read by the client: 1 play sounds, 2 no nation labels, 4 all labels, 8 reports first,
	 * 0x10 help pages from the web, 0x20 choice of payment page.
	 */
	public static int mapFlags = 0;
	public static int ownRank = -1;
	public static String nationName = "";
	public static int purchaseRate = 0;
	public static int researchPanelId = 0;
	public static int resourceA = 0;
	public static int resourceB = 0;
	public static int resourceC = 0;
	public static int resourceD = 0;
	public static int resourceE = 0;
	public static int resourceF = 0;
	public static int resourceG = 0;
	public static int rebirthCountdown = 0;
	public static int resourceI = 0;
	public static int resourceJ = 0;
	public static int resourceK = 0;
	public static int resourceL = 0;
	public static int creditCount = 0;
	public static int purchasedCredits = 0;
	public static String pendingNationName = "";
	public static int geographicEfficiency = 0;
	public static int leadershipEfficiency = 0;
	public static int convergence = 0;
	public static int researchingTechId = 0;
	public static int techGoal = 0;
	public static int chatSettings = 0;
	public static int techFlags = 0;
	public static int dailyPurchaseLimit = 0;
	public static int weaponCount = 0;
	public static int weaponSlot = 0;
	public static int extraCounter = 0;
	/**
	 * World coordinates of the view's top-left tile; map events send world positions and clicks
	 * add these to view positions.
	 */
	public static int mapOriginX = 0;
	public static int mapOriginY = 0;
	public static boolean chatStarted = false;
	public static boolean chatHasLines = false;
	public static boolean mapBusy = false;
	public static boolean waitingForReply = false;
	public static int lastClickX = 0;
	public static int lastClickY = 0;
	public static boolean dragActive = false;
	public static int dragStartX = 0;
	public static int dragStartY = 0;
	public static int dragEndX = 0;
	public static int dragEndY = 0;
	public static int dragCursorX = 0;
	public static int dragCursorY = 0;
	public static boolean battleShown = false;
	public static boolean processShown = false;
	public static int[] intervalSeconds = new int[] { 20, 10, 5 };
	public static String pendingNationText = "";
	public static String pendingLeaderText = "";
	public static String pendingNameText = "";
	public static String pendingExtraText = "";
	/**
	 * Parallel lists: entry i of each name or text vector belongs with entry i of the id vector of
	 * the same kind, as handleUpdateAlliances fills them in pairs.
	 */
	public static Vector allyNames = new Vector();
	public static Vector offeredNames = new Vector();
	public static Vector allianceNames = new Vector();
	public static Vector uniteOfferTexts = new Vector();
	public static Vector allyIds = new Vector();
	public static Vector offeredIds = new Vector();
	public static Vector allianceIds = new Vector();
	public static Vector uniteOfferIds = new Vector();
	/**
	 * Maps a nation id to its slot in the mapNation arrays below, which hold 500 nations; further
	 * nations in a map event are read but not stored.
	 */
	public static Hashtable mapNationIndexById = new Hashtable();
	public static int[] mapNationIds = new int[500];
	public static int[] mapNationFlags = new int[500];
	public static String[] mapNationNames = new String[500];
	public static int[] mapNationColors = new int[500];
	public static int[] mapNationShadeColors = new int[500];
	public static int[] mapNationRanks = new int[500];
	public static int[] mapNationX = new int[500];
	public static int[] mapNationY = new int[500];
	public static int[] mapNationHealth = new int[500];
	public static int[] mapNationMaxHealth = new int[500];
	/**
	 * Tile type names from the latest map event, stored from index 1 upward; index 0 stays unused.
	 */
	public static String[] tileTypeNames = new String[500];
	public static Hashtable weaponNameById = new Hashtable();
	public static Vector weaponList = new Vector(10);
	public static Vector chatListIds = new Vector(10);
	/**
	 * Both are created in resetGameState, so they are null until the first event_info; isMuted,
	 * addMuted and isBlocked rely on them.
	 */
	public static Vector mutedIds;
	public static Vector blockedIds;
	public static Vector memberList = new Vector(10);
	/**
	 * Audio clips keyed by sound file name, filled on first use by playSound.
	 */
	static Hashtable soundCache = new Hashtable();
	public static float sponsorshipAmount = 0.0f;
	public static int sponsorshipStatus = -1;
	public static long lastSessionTime = 0;
	public static String adminStatusText = "";
	public static Font fontSmall = new Font("SansSerif", Font.BOLD, 9);
	public static Font fontTen = new Font("SansSerif", Font.BOLD, 10);
	public static Font fontEleven = new Font("SansSerif", Font.BOLD, 11);
	public static Font fontTwelve = new Font("SansSerif", Font.BOLD, 12);
	public static Font fontThirteen = new Font("SansSerif", Font.BOLD, 13);
	public static Font fontFourteen = new Font("SansSerif", Font.BOLD, 14);
	public static Font fontFifteen = new Font("SansSerif", Font.BOLD, 15);
	public static Font fontSixteen = new Font("SansSerif", Font.BOLD, 16);
	public static Font fontTwenty = new Font("SansSerif", Font.BOLD, 20);
	public static Font fontHeader = new Font("Trebuchet MS", Font.BOLD, 12);
	public static Color colorBackground = new Color(224, 224, 214);
	public static Color colorHighlight = new Color(255, 255, 153);
	public static Color colorGold = new Color(237, 218, 5);
	public static MenuCellRenderer menuCellRenderer = new MenuCellRenderer();
	ConnectingPanel connectPanel;
	ServerMessagePanel alertPanel;
	WorldSelectPanel serverPanel;
	LoginPanel loginPanel;
	AccountPanel modifyUserPanel;
	PasswordPanel retrievePasswordPanel;
	NewUserPanel newUserPanel;
	NationChoicePanel nationPanel;
	NationCreatePanel newNationPanel;
	GameScreenPanel gamePanel;
	ProcessPanel processPanel;
	BattleReportPanel battlePanel;
	MapClickArea mapOverlay;
	ChatAddDialog chatBar;
	MemberEditPanel infoPanel;
	AlertPanel promptPanel;
	AnnouncementPanel shoutPanel;
	IntroPanel introPanel;
	ChatHiddenPanel chatHiddenPanel;
	ClickToContinuePopup continuePopup;
	SplashPanel splashPanel;
	JPanel rootPanel = new JPanel();
	JLayeredPane layeredPane;
	JPanel cardPanel;

	/**
	 * Builds every card and overlay, sizes the frame around the play area and shows it with the
	 * splash on top, then starts the splash.
	 */
	GarroTor() {
		super("Defend & Conquer");
		setContentPane(this.rootPanel);
		this.rootPanel.setBackground(Color.BLACK);
		this.rootPanel.setBounds(0, 0, WIDTH, HEIGHT);
		this.rootPanel.setLayout(null);
		this.rootPanel.addComponentListener(this);

		this.layeredPane = new JLayeredPane();
		this.rootPanel.add(this.layeredPane);
		this.layeredPane.setBounds(0, 0, WIDTH, HEIGHT);
		this.layeredPane.setLayout(null);

		// Full-screen cards switched by showScreen through the names given here; the CardLayout
		// shows the first one added until told otherwise.
		this.cardPanel = new JPanel();
		this.layeredPane.add(this.cardPanel, LAYER_CARDS);
		this.cardPanel.setBounds(0, 0, WIDTH, HEIGHT);
		this.cardPanel.setLayout(new CardLayout());

		this.connectPanel = new ConnectingPanel();
		this.cardPanel.add(this.connectPanel, "connect_ui");

		this.alertPanel = new ServerMessagePanel();
		this.cardPanel.add(this.alertPanel, "alert_ui");

		this.loginPanel = new LoginPanel();
		this.cardPanel.add(this.loginPanel, "login_ui");

		this.serverPanel = new WorldSelectPanel();
		this.cardPanel.add(this.serverPanel, "choose_server_ui");

		this.modifyUserPanel = new AccountPanel();
		this.cardPanel.add(this.modifyUserPanel, "modify_user_ui");

		this.retrievePasswordPanel = new PasswordPanel();
		this.cardPanel.add(this.retrievePasswordPanel, "retrieve_password_ui");

		this.newUserPanel = new NewUserPanel();
		this.cardPanel.add(this.newUserPanel, "new_user_ui");

		this.nationPanel = new NationChoicePanel();
		this.cardPanel.add(this.nationPanel, "choose_nation_ui");

		this.newNationPanel = new NationCreatePanel();
		this.cardPanel.add(this.newNationPanel, "new_nation_ui");

		this.gamePanel = new GameScreenPanel();
		this.cardPanel.add(this.gamePanel, "game_ui");

		// Overlays are added hidden and shown on demand; their layer numbers, not the order added,
		// decide which one covers which.
		this.processPanel = new ProcessPanel();
		this.processPanel.setVisible(false);
		this.layeredPane.add(this.processPanel, LAYER_PROCESS);

		this.battlePanel = new BattleReportPanel();
		this.battlePanel.setVisible(false);
		this.layeredPane.add(this.battlePanel, LAYER_BATTLE);

		this.mapOverlay = new MapClickArea();
		this.layeredPane.add(this.mapOverlay, LAYER_MAP_OVERLAY);
		this.mapOverlay.setBounds(0, 0, WIDTH, HEIGHT);
		this.mapOverlay.setVisible(false);

		this.chatBar = new ChatAddDialog();
		this.layeredPane.add(this.chatBar, LAYER_CHAT_INPUT);
		this.chatBar.setBounds(4, 543, 365, 20);
		this.chatBar.setVisible(false);

		this.chatHiddenPanel = new ChatHiddenPanel();
		this.layeredPane.add(this.chatHiddenPanel, LAYER_CHAT_PANEL);
		this.chatHiddenPanel.setBounds(0, 426, 432, 144);
		this.chatHiddenPanel.setVisible(false);

		this.infoPanel = new MemberEditPanel();
		this.layeredPane.add(this.infoPanel, LAYER_INFO);
		this.infoPanel.setBounds(0, 0, WIDTH, HEIGHT);
		this.infoPanel.setVisible(false);

		this.promptPanel = new AlertPanel();
		this.layeredPane.add(this.promptPanel, LAYER_PROMPT);
		this.promptPanel.setBounds(0, 0, WIDTH, HEIGHT);
		this.promptPanel.setVisible(false);

		this.shoutPanel = new AnnouncementPanel();
		this.layeredPane.add(this.shoutPanel, LAYER_SHOUT);
		this.shoutPanel.setBounds(0, 0, WIDTH, HEIGHT);
		this.shoutPanel.setVisible(false);

		this.introPanel = new IntroPanel();
		this.layeredPane.add(this.introPanel, LAYER_INTRO);
		this.introPanel.setBounds(0, 0, WIDTH, HEIGHT);
		this.introPanel.setVisible(false);

		this.continuePopup = new ClickToContinuePopup();
		this.layeredPane.add(this.continuePopup, LAYER_CONTINUE_POPUP);
		this.continuePopup.setBounds(40, 40, 50, 60);
		this.continuePopup.setVisible(false);

		this.splashPanel = new SplashPanel();
		this.layeredPane.add(this.splashPanel, LAYER_SPLASH);
		this.splashPanel.setBounds(0, 0, WIDTH, HEIGHT);
		// The splash alone starts visible; the main loop keeps ticking it until it hides itself.
		this.splashPanel.setVisible(true);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		// Frame insets are only known once the window has a native peer, so the frame is shown
		// briefly to measure them and hidden again before sizing.
		setVisible(true);
		Insets insets = insets();
		setVisible(false);
		// With insets of 30 at the top and 8 on the other sides, the frame becomes 816 by 608 so
		// that the play area keeps its full 800 by 570.
		int width = WIDTH + insets.left + insets.right;
		int height = HEIGHT + insets.top + insets.bottom;

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// One call with all four values: the X server's late answer to the first show can reset the
		// size that a separate setSize left, before setLocation reads or resends it.
		setBounds(screenSize.width / 2 - width / 2,
				Math.max(0, screenSize.height / 2 - height / 2), width, height);

		setVisible(true);

		// Starts the splash only after the frame is showing and placed.
		this.splashPanel.start();
	}

	/**
	 * Startup, then an endless cycle: splash, wait for the poll pass, world choice, connect, and
	 * play until connected is cleared, then back to the top.
	 */
	public static void main(String[] args) {
		LoadingWindow splashWindow = new LoadingWindow();

		Browser.init();
		Constants.initTables();

		try {
			// A failed look-and-feel swap is only logged, and the default look stays in use.
			UIManager.setLookAndFeel("GarroTor.WOCLookAndFeel");
		} catch (Exception err) {
			logMessage("Could not swap to WOCLookAndFeel");
		}

		mainFrame = new GarroTor();
		chatFrame = new ChatFrame();

		splashWindow.dispose();

		mainFrame.setCursor(Constants.defaultCursor);
		chatFrame.setCursor(Constants.defaultCursor);

		// Status text goes to the connecting card, because showScreen sets screenId to 9 before
		// routing it.
		showScreen(9, "Finding server...");

		// Retries the list download once a second, for as long as it takes; loadServerList has
		// already put a notice on the connecting card.
		while (!loadServerList()) {
			// spin until server list loads
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException err) {
				logMessage("Main Thread Insomnia");
			}
		}

		// clientVersion comes from the downloaded list; above 37 this client shows the notice,
		// opens the download page, waits 30 s so it can be read and exits.
		if (clientVersion > 37) {
			showScreen(1, "A new version of the Defend & Conquer client is required to play.\nPlease download this new client from gamehost.example.");
			mainFrame.splashPanel.setVisible(false);
			openBrowser("https://gamehost.example/pages/download.php");

			try {
				Thread.sleep(30000L);
			} catch (InterruptedException err) {
				logMessage("Main Thread Insomnia");
			}

			System.exit(0);
		}

		// Two listener threads and a poller; the game socket's reader is handed to readerThread
		// only after a world is chosen.
		readerThread = new ServerInfoThread();
		readerThread.start();

		pollThread = new ServerInfoPoller();
		pollThread.start();

		pollReaderThread = new ServerInfoThread();
		pollReaderThread.start();

		// Polling starts before the splash ends, so the world list can fill while the splash runs.
		pollThread.setPolling(true);

		while (true) {
			showScreen(9, "");

			// Ticks the splash about every 10 ms until it hides itself.
			while (mainFrame.splashPanel.isVisible()) {
				Constants.updateTime();
				mainFrame.splashPanel.update();

				try {
					Thread.sleep(10L);
				} catch (InterruptedException err) {
					logMessage("Main Thread Insomnia");
				}
			}

			// The notice appears only when the poll pass is still running at this point.
			if (!pollThread.isPassDone()) {
				setStatusText("Gathering server information...");

				while (!pollThread.isPassDone()) {
					Constants.updateTime();

					try {
						Thread.sleep(20L);
					} catch (InterruptedException err) {
						logMessage("Main Thread Insomnia");
					}
				}
			}

			// Reset so that the wait below ends only on a fresh choice and not on the world picked
			// in an earlier cycle.
			selectedServer = -1;
			showScreen(2, "");
			mainFrame.serverPanel.refreshWorlds();

			while (selectedServer == -1) {
				Constants.updateTime();

				try {
					Thread.sleep(20L);
				} catch (InterruptedException err) {
					logMessage("Main Thread Insomnia");
				}
			}

			// On failure connected stays false, the play loop below is skipped and the outer loop
			// starts over at the splash step.
			if (connectToServer()) {
				// A poll pass still running shares the decoder, so it must end before the game stream is read.
				while (!pollThread.isPassDone()) {
					try {
						Thread.sleep(20L);
					} catch (InterruptedException err) {
						logMessage("Main Thread Insomnia");
					}
				}

				readerThread.setReader(serverReader);
				connected = true;

				// Hash of the local host's text form, sent as uid; it stays 0 if the lookup
				// throws.
				int localHash = 0;

				try {
					localHash = InetAddress.getLocalHost().toString().hashCode();
				} catch (Exception err) {
					logMessage("exception getting IP Address");
				}

				// z carries the current time in milliseconds.
				sendRequest("boxaction=event_start_up&z=" + Constants.getMillis() + "&uid=" + localHash);
				showScreen(3, "");
			}

			// Play loop at about 50 Hz until stopSession or a successful disconnectFromServer
			// clears connected.
			while (connected) {
				Constants.updateTime();

				// Clears a stuck wait 15 s after the last send, so map clicks and chat work again;
				// admins are never blocked by waitingForReply.
				if (waitingForReply && !isAdmin && Constants.getMillis() - lastSendTime > 15000L) {
					waitingForReply = false;
				}

				// Game animations tick only while the game card is showing.
				if (screenId == 7) {
					mainFrame.gamePanel.tick();

					if (processShown) {
						mainFrame.processPanel.updateProgress();
					}

					if (battleShown) {
						mainFrame.battlePanel.update();
					}

					if (mainFrame.introPanel.isVisible()) {
						mainFrame.introPanel.update();
					}
				}

				// Parsed on this thread, so handlers change Swing components from the main loop
				// rather than the event thread.
				processServerEvents();

				try {
					Thread.sleep(20L);
				} catch (InterruptedException err) {
					logMessage("Main Thread Insomnia");
				}
			}
		}
	}

	/**
	 * Reads the first line of the list file as name=value params: client_version, num_servers,
	 * then ip_address_i, port_i and admin_i for each i from 0. An empty line is treated like an
	 * I/O failure: the status text is set and false comes back, so main retries.
	 */
	public static boolean loadServerList() {
		Object stream = null;

		try {
			stream = new URL(Constants.webFiles("https://gamehost.example/wocfiles/") + "ip.txt").openStream();
			String line;
			// Only the first line is read; the reader is closed by try-with-resources even if
			// reading throws.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader((InputStream) stream))) {
				line = reader.readLine();
			}

			if (line == null || line.equals("")) {
				throw new IOException("empty server list");
			}

			clientVersion = Constants.getIntParam(line, "client_version");
			serverCount = Constants.getIntParam(line, "num_servers");

			for (int i = 0; i < serverCount; i++) {
				String host = Constants.getParam(line, "ip_address_" + i, false);
				int port = Constants.getIntParam(line, "port_" + i);
				int admin = Constants.getIntParam(line, "admin_" + i);
				servers[i] = new ServerConnection(host, port, admin != 0);
			}

			return true;
		} catch (IOException err) {
			setStatusText("The Defend & Conquer web server is currently unavailable.");
			return false;
		}
	}

	/**
	 * Fetches status and amount for sponsorshipId, with extraParams appended to the query. On any
	 * I/O failure the status becomes -1 and the amount 0, which purchaseCredits reads as no
	 * sponsorship.
	 */
	public static boolean loadSponsorshipInfo(String extraParams) {
		Object stream = null;

		try {
			// The trailing time param makes each request URL differ from the last.
			stream = new URL(Constants.webFiles("https://gamehost.example/wocfiles/") + "get_sponsorship_info.php?sponsorship_id="
					+ sponsorshipId + extraParams + "&t=" + Constants.getMillis()).openStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader((InputStream) stream));
			String line = reader.readLine();
			sponsorshipStatus = Constants.getIntParam(line, "sponsorship_status");
			sponsorshipAmount = Constants.getFloatParam(line, "sponsorship_amount");
			reader.close();
			return true;
		} catch (IOException err) {
			sponsorshipStatus = -1;
			sponsorshipAmount = 0.0f;
			return false;
		}
	}

	/**
	 * Opens the socket to the chosen world. The writer is created with auto-flush, so each println
	 * in sendEncoded leaves at once.
	 */
	public static boolean connectToServer() {
		ServerConnection server = servers[selectedServer];

		try {
			serverSocket = new Socket(server.host, server.port);
			serverWriter = new PrintWriter(serverSocket.getOutputStream(), true);
			serverReader = new BufferedReader(new InputStreamReader(serverSocket.getInputStream()));
			return true;
		} catch (IOException err) {
			return false;
		}
	}

	/**
	 * connected is cleared only if close succeeds; a failed close is logged and the play loop goes
	 * on.
	 */
	public static void disconnectFromServer() {
		try {
			serverSocket.close();
			connected = false;
		} catch (IOException err) {
			Log.msg("Exception in DisconnectFromServer()");
			Log.ex(err);
		}
	}

	/**
	 * Ends the play loop on its next check without closing the socket.
	 */
	public static void stopSession() {
		connected = false;
	}

	/**
	 * Parses one complete packet if the shared buffer holds one. fill holds the decoder lock for
	 * the whole pass, so listener threads cannot append mid-parse, and every return path must call
	 * clearReader to let them go on.
	 */
	public static void processServerEvents() {
		String eventName = "";
		StringBuffer buffer = EventDecoderRef.decodedBuffer;

		packetBuffer.fill();

		// Fewer than six chars cannot hold the trailer, so nothing is consumed and more input is
		// awaited.
		if (buffer.length() < 6) {
			packetBuffer.clearReader();
			return;
		}

		// A packet is complete only when the five chars just before its last char match this
		// trailer; otherwise the buffer is left as it is for the next pass.
		if (!buffer.substring(buffer.length() - 6, buffer.length() - 1).equals("?BVMW")) {
			packetBuffer.clearReader();
			return;
		}

		// Any complete packet counts as the reply that unblocks map clicks and chat.
		waitingForReply = false;

		try {
			// Each event is a name string followed by fields its handler reads in fixed order and
			// width; a handler that reads too many or too few chars throws off every later event
			// in the packet.
			while (buffer.length() - EventDecoderRef.getPos() > 4) {
				eventName = readString();
				System.out.println("DEBUG EVENT RECEIVED: " + eventName);

				if (eventName.equals("event_version")) {
					handleVersionEvent();
				} else if (eventName.equals("event_message")) {
					handleMessageEvent();
				} else if (eventName.equals("event_chat")) {
					handleChatEvent();
				} else if (eventName.equals("event_report")) {
					handleReportEvent();
				} else if (eventName.equals("event_user_info")) {
					handleUserInfo();
				} else if (eventName.equals("event_set_mode")) {
					handleSetMode();
				} else if (eventName.equals("event_update_ca_weapon")) {
					handleUpdateCaWeapon();
				} else if (eventName.equals("event_update_winnings")) {
					handleUpdateWinnings();
				} else if (eventName.equals("event_update_password")) {
					handleUpdatePassword();
				} else if (eventName.equals("event_update_map_flags")) {
					handleUpdateMapFlags();
				} else if (eventName.equals("event_update_messages")) {
					handleUpdateMessages();
				} else if (eventName.equals("event_update_history")) {
					handleUpdateHistory();
				} else if (eventName.equals("event_request_ping")) {
					handleRequestPing();
				} else if (eventName.equals("event_alert")) {
					handleAlert();
				} else if (eventName.equals("event_info")) {
					handleInfoEvent();
				} else if (eventName.equals("event_update")) {
					handleUpdate();
				} else if (eventName.equals("event_update_alliances")) {
					handleUpdateAlliances();
				} else if (eventName.equals("event_update_members")) {
					handleUpdateMembers();
				} else if (eventName.equals("event_update_goals")) {
					handleUpdateGoals();
				} else if (eventName.equals("event_full_map")) {
					handleMapUpdate(1);
				} else if (eventName.equals("event_partial_map")) {
					handleMapUpdate(2);
				} else if (eventName.equals("event_map_images")) {
					handleMapImages();
				} else if (eventName.equals("event_weapons")) {
					handleWeaponList();
				} else if (eventName.equals("event_update_tech_perm_list")) {
					handleTechPermList();
				} else if (eventName.equals("event_update_tech_temp_list")) {
					handleTechTempList();
				} else if (eventName.equals("event_update_weapon_list")) {
					handleWeaponListUpdate();
				} else if (eventName.equals("event_update_bonuses")) {
					handleUpdateBonuses();
				} else if (eventName.equals("event_update_available_tech")) {
					handleUpdateAvailableTech();
				} else if (eventName.equals("event_nation_info")) {
					handleNationInfo();
				} else if (eventName.equals("event_process")) {
					handleProcessEvent();
				} else if (eventName.equals("event_battle")) {
					handleBattleEvent();
				} else if (eventName.equals("event_update_chat_list")) {
					handleChatList();
				} else if (eventName.equals("event_admin_status")) {
					handleAdminStatus();
				} else if (eventName.equals("event_rebirth")) {
					handleRebirth();
				} else if (eventName.equals("event_complaint")) {
					handleComplaint();
				} else if (eventName.equals("event_security_question")) {
					handleSecurityQuestion();
				} else if (eventName.equals("event_fealty_request")) {
					handleFealtyRequest();
				} else if (eventName.equals("account_manager_info")) {
					handleAccountManagerInfo();
				} else {
					// The end event skips the one char after it, which leaves four or fewer chars
					// and ends the loop.
					if (eventName.equals("end")) {
						EventDecoderRef.setPos(EventDecoderRef.getPos() + 1);
						continue;
					}

					// An unknown event's fields cannot be skipped, so the cursor jumps to the end
					// and the rest of the packet is dropped.
					logMessage("Unknown eventID:  '" + eventName + "'");
					EventDecoderRef.setPos(buffer.length());
					break;
				}
			}
		} catch (Exception err) {
			// A handler that throws loses the rest of the packet; the buffer is still cleared
			// below, so parsing starts clean next time.
			logMessage("Exception while processing input event '" + eventName + "': " + err);

			err.printStackTrace();
		}

		// Empties the whole buffer, including the trailer and anything after it.
		packetBuffer.resetPosition();
		packetBuffer.clearReader();
	}

	/**
	 * Signed number of size chars, read through EventDecoder.readSigned; map coordinates and ids
	 * that may be negative use this.
	 */
	public static int readFixed(int size) {
		return EventDecoderRef.readFixed(size);
	}

	/**
	 * Unsigned number of size chars, read through EventDecoder.readInt.
	 */
	public static int readValue(int size) {
		return EventDecoderRef.readValue(size);
	}

	/**
	 * Length-prefixed string at the cursor; the cursor moves past it.
	 */
	public static String readString() {
		return EventDecoder.readStringValue();
	}

	/**
	 * Uses the same limit of 37 as the check on the downloaded list in main.
	 */
	public static void handleVersionEvent() {
		int version = readValue(2);

		if (version > 37) {
			openBrowser("https://gamehost.example/pages/download.php");
			showScreen(1, "A new version of the Defend & Conquer client is required to play.\nPlease download this new client from gamehost-alt.example.");
		}
	}

	public static void handleMessageEvent() {
		String text = readString();
		System.out.println("DEBUG EVENT RECEIVED: " + text);
		setStatusText(text);
	}

	/**
	 * Reads a chat line, drops it if its nation is muted and not on the chat list, shows it, may
	 * offer to add the sender, then plays a sound. Nation 0 marks a system announcement, which
	 * also appears in the shout overlay.
	 */
	public static void handleChatEvent() {
		int chatUserId = readValue(4);
		int chatNationId = readValue(4);
		String chatName = readString();
		String chatSender = readString();
		int chatFlags = readValue(1);
		int chatLevel = readValue(1);
		int chatTime = readValue(6);
		String chatText = readString();
		// Looked up before the mute check so one result serves both the mute test and the sound
		// choice.
		boolean onChatList = GarroTor.isOnChatList(chatNationId);

		if (GarroTor.isMuted(chatNationId) && !onChatList) {
			return;
		}

		String line = "";

		if (chatNationId == 0) {
			line = line + "Defend & Conquer: " + chatText;
			mainFrame.shoutPanel.showMessage(chatText);
		} else {
			line = line + chatName + "(" + chatSender + ")-" + chatText;
		}

		// A leading '@' in the name is passed as a flag; an empty name makes charAt throw, which
		// costs the rest of the packet.
		mainFrame.gamePanel.addChatText(line, chatUserId, chatNationId, chatTime,
				chatNationId == GarroTor.nationId, chatFlags, chatLevel,
				chatName.charAt(0) == '@', chatStarted);

		// chatStarted is false only for the first line after resetGameState.
		if (!chatStarted) {
			chatStarted = true;
		}

		// Offers the add-to-chat-list dialog for another nation's line unless a setting filters
		// it: with FLAG_2 set allies are skipped, with any MASK_56 bit set only lines whose
		// chatFlags is 0 are offered, and blocked nations are never offered.
		if (GarroTor.nationId != chatNationId && chatNationId != 0 && !GarroTor.isOnChatList(chatNationId)
				&& ((chatSettings & Constants.FLAG_2) == 0 || !isAlly(chatNationId))
				&& ((chatSettings & Constants.MASK_56) == 0 || chatFlags == 0)
				&& !isBlocked(chatNationId)) {
			// The dialog appears in whichever window currently shows chat.
			if (chatFrame.isShowing()) {
				chatFrame.chat.addDialog.show(chatNationId, chatSender);
			} else {
				mainFrame.chatBar.show(chatNationId, chatSender);
			}
		}

		// Sound rule: announcements always; lines from other nations only when on the chat list;
		// own-nation lines only when sent under a name other than this user's, compared without
		// case.
		if (chatNationId == 0) {
			GarroTor.playSound("system administrator announcement.wav");
		} else if (GarroTor.nationId != chatNationId) {
			if (onChatList) {
				GarroTor.playSound("chat - from chat list regular.wav");
			}
		} else if (!chatName.toLowerCase().equals(userName.toLowerCase())) {
			GarroTor.playSound("chat - from nation.wav");
		}
	}

	/**
	 * Appends a report line and switches the list to the reports card; the reports button is
	 * disabled because its card is now showing, and the other list buttons are enabled.
	 */
	public static void handleReportEvent() {
		String text = readString();
		appendLogLine(text);
		mainFrame.gamePanel.tipsButton.setEnabled(true);
		mainFrame.gamePanel.reportsButton.setEnabled(false);
		mainFrame.gamePanel.membersButton.setEnabled(true);
		mainFrame.gamePanel.statsButton.setEnabled(true);
		mainFrame.gamePanel.listCards.showCard("panel_reports");

		// The first phrase found picks the sound, so a report holding two phrases plays only the
		// earlier one in this chain.
		if (text.indexOf("discovered Orb") != -1) {
			playSound("capture orb.wav");
		} else if (text.indexOf("lost Orb") != -1) {
			playSound("lose orb.wav");
		} else if (text.indexOf("has requested an alliance") != -1) {
			playSound("incoming alliance request.wav");
		} else if (text.indexOf("advanced to level") != -1) {
			playSound("report - level up.wav");
		} else if (text.indexOf("winnings have exceeded") != -1) {
			playSound("report - prizes exceed some amount.wav");
		} else if (text.indexOf("We have gained") != -1) {
			playSound("report - tech gained.wav");
		} else if (text.indexOf("We have lost") != -1) {
			playSound("report - tech lost.wav");
		}
	}

	/**
	 * Stores the text for getPaintRadiusText before the admin panel refreshes from it.
	 */
	public static void handleAdminStatus() {
		adminStatusText = readString();
		mainFrame.gamePanel.adminPanel.refreshRadius();
	}

	public static String getPaintRadiusText() {
		return adminStatusText;
	}

	/**
	 * Java evaluates arguments left to right, so the screen id is read before the text, matching
	 * their order on the wire.
	 */
	public static void handleUserInfo() {
		showScreen(readValue(1), readString());
	}

	public static void handleSetMode() {
		int mode = readValue(1);
		String text = readString();

		// The log-out sound plays only when the server moves the player off the game screen.
		if (screenId == 7 && mode != 7) {
			playSound("log out.wav");
		}

		showScreen(mode, text);
	}

	/**
	 * Selects the ally weapon item whose value matches; if the current item already matches, or no
	 * item matches, the selection stays.
	 */
	public static void handleUpdateCaWeapon() {
		int weapon = readValue(2);
		JComboBox combo = mainFrame.gamePanel.nationPanel.allyWeaponCombo;

		if (combo.getSelectedItem() == null || ((ListItem) combo.getSelectedItem()).value != weapon) {
			for (int i = 0; i < combo.getItemCount(); i++) {
				if (((ListItem) combo.getItemAt(i)).value == weapon) {
					// updating is raised only around this programmatic change and lowered before
					// returning.
					mainFrame.gamePanel.nationPanel.updating = true;
					combo.setSelectedIndex(i);
					mainFrame.gamePanel.nationPanel.updating = false;
					return;
				}
			}
		}
	}

	/**
	 * Both amounts arrive in hundredths: 12345 becomes 123.45.
	 */
	public static void handleUpdateWinnings() {
		float winnings = readValue(4) / 100.0f;
		float credits = readValue(4) / 100.0f;
		mainFrame.gamePanel.prizesPanel.setWinnings(winnings, credits);
		mainFrame.gamePanel.winningsPanel.setWinnings(winnings);
		mainFrame.gamePanel.researchPanel.setWinnings(winnings);
	}

	public static void handleUpdatePassword() {
		// The string is kept in pendingNationName before the nation panel resets.
		pendingNationName = readString();
		mainFrame.gamePanel.nationPanel.reset();
	}

	public static void handleUpdateMapFlags() {
		mainFrame.gamePanel.flagsPanel.loadFlags();
	}

	public static void handleUpdateMessages() {
		mainFrame.gamePanel.messagesPanel.loadMessages();
	}

	public static void handleUpdateHistory() {
		mainFrame.gamePanel.historyPanel.populate();
	}

	public static void handleRebirth() {
		mainFrame.gamePanel.technologyPanel.resetPanels();
	}

	public static void handleComplaint() {
		mainFrame.gamePanel.processComplaintPanel.populate();
	}

	/**
	 * Question 0 means the password was mailed; any other number is the question to answer on
	 * screen 10.
	 */
	public static void handleSecurityQuestion() {
		String name = readString();
		int question = readValue(1);

		if (question == 0) {
			setStatusText("The password for '" + name + "' has been e-mailed to you. Please turn off any spam filters to receive it.");
		} else {
			mainFrame.retrievePasswordPanel.setTarget(name, question);
			showScreen(10, "Answer the security question to retrieve the password for '" + name + "'.");
		}
	}

	/**
	 * Prompt type 7 makes handleAlertResponse send swear_fealty with this id when accepted.
	 */
	public static void handleFealtyRequest() {
		int fealtyId = readValue(4);
		String fealtyName = readString();
		String fealtyText = readString();
		mainFrame.promptPanel.showPrompt(7, "Swear fealty to " + fealtyName + "?",
				fealtyText, "Swear Fealty!", "Cancel", fealtyId);
	}

	public static void handleAccountManagerInfo() {
		String description = readString();
		String email = readString();
		// The question index is read signed, unlike the strings around it.
		int question = readFixed(1);
		String answer = readString();
		mainFrame.modifyUserPanel.populate(description, email, question, answer);
	}

	/**
	 * Answers at once; sendRequest may still hold it back if requests have come too close
	 * together.
	 */
	public static void handleRequestPing() {
		sendRequest("boxaction=ping");
	}

	public static void handleAlert() {
		showScreen(1, readString());
	}

	/**
	 * Starts a game session: switches to the game card, clears every per-session value, reads the
	 * session fields in wire order and then sets up panels, weapon choice, tips and sounds.
	 */
	public static void handleInfoEvent() {
		// showScreen runs first and resetGameState second, so both panel resets finish before any
		// value below is stored.
		showScreen(7, "");
		resetGameState();

		purchaseCustomA = readFixed(1);
		playerNationName = readString();
		accountFlags = readFixed(1);
		weaponId = readFixed(2);
		purchaseCustomB = readFixed(4);
		purchaseCustomC = readFixed(4);
		sponsorshipId = readFixed(4);
		nationPoints = readFixed(4);
		capitalName = readString();
		nationId = readFixed(4);
		mapFlags = readFixed(4);
		nationName = readString();

		// These two are unsigned; every field above is signed.
		int overviewValue = readValue(6);
		purchaseRate = readValue(4);
		// accountFlags bits: 1 admin, 2 start the intro, 4 tick the e-mail box.
		isAdmin = (accountFlags & 1) != 0;
		int introFlag = (accountFlags & 2) != 0 ? 1 : 0;

		if (introFlag != 0) {
			mainFrame.introPanel.start();
		}

		mainFrame.gamePanel.prizesPanel.emailCheckBox.setSelected((accountFlags & 4) != 0);
		// zoomLevel was just reset to 0, so the tool starts as attack, or admin click for admins.
		mapCommand = zoomLevel == 0 ? (isAdmin ? 10 : 1) : 7;
		updateActionButtons();

		JComboBox box = mainFrame.gamePanel.weaponSelector;

		// Selects the weapon whose value is weaponId; if none matches, the selection stays as it
		// was.
		if (box.getSelectedItem() == null || ((ListItem) box.getSelectedItem()).value != weaponId) {
			for (int i = 0; i < box.getItemCount(); i++) {
				if (((ListItem) box.getItemAt(i)).value == weaponId) {
					box.setSelectedIndex(i);
					break;
				}
			}
		}

		mainFrame.gamePanel.mapView.overviewPanel.setValue(overviewValue);

		// Sponsorship details are fetched only for a positive id; the research panel refreshes
		// either way.
		if (sponsorshipId > 0) {
			loadSponsorshipInfo("");
		}

		mainFrame.gamePanel.researchPanel.updateSponsorship();
		mainFrame.gamePanel.researchPanel.refreshLabels();
		// Saves nationPoints as the client id that login and submitNewUser later read back.
		storeClientId(nationPoints);
		Constants.updateTime();
		mainFrame.gamePanel.chatPanel.updateMembersLabel();
		mainFrame.gamePanel.chatPane.setText("");
		mainFrame.gamePanel.reportsPanel.textArea.setText("");

		if (isAdmin) {
			mainFrame.gamePanel.actionButtonCards.showCard("action_buttons_admin");
			mainFrame.gamePanel.showPanel("panel_admin");
		} else {
			mainFrame.gamePanel.actionButtonCards.showCard("action_buttons");
			mainFrame.gamePanel.showPanel("panel_nation");
		}

		// The intro starts at tip 0; otherwise a random tip from 0 to tipCount - 1.
		if (introFlag != 0) {
			mainFrame.gamePanel.tipsPanel.showTip(0);
		} else {
			int tipIndex = (int) Math.floor(Math.random() * Constants.tipCount);
			mainFrame.gamePanel.tipsPanel.showTip(tipIndex);
		}

		// mapFlags bit 8 opens the reports list instead of the tips, by clicking the button so its
		// own handler runs.
		if ((mapFlags & 8) != 0) {
			mainFrame.gamePanel.reportsButton.doClick();
		} else {
			mainFrame.gamePanel.tipsButton.doClick();
		}

		playSound("log in.wav");
	}

	/**
	 * Reads the periodic status block, each field with the width fixed by its wire position, and
	 * refreshes every panel that shows one of them.
	 */
	public static void handleUpdate() {
		// Old values are kept to detect a research panel change and an efficiency drop below.
		int oldResearchPanel = researchPanelId;
		int oldEfficiency = geographicEfficiency;
		researchPanelId = readValue(2);
		resourceA = readValue(5);
		resourceB = readValue(5);
		resourceC = readValue(3);
		resourceD = readValue(3);
		resourceE = readValue(2);
		resourceF = readValue(2);
		resourceG = readValue(3);
		rebirthCountdown = readValue(2);
		resourceI = readValue(2);
		resourceJ = readValue(2);
		resourceK = readValue(3);
		resourceL = readValue(3);
		creditCount = readValue(4);
		purchasedCredits = readValue(4);
		geographicEfficiency = readValue(2);
		convergence = readValue(2);
		researchingTechId = readFixed(2);
		techGoal = readFixed(2);
		dailyPurchaseLimit = readFixed(2);
		chatSettings = readValue(2);
		techFlags = readValue(1);

		// A goal outside -1 to techCount - 1 is logged and replaced by -1.
		if (techGoal < -1 || techGoal >= Constants.techCount) {
			logMessage("ERROR: tech_goal was: " + techGoal);
			techGoal = -1;
		}

		// Switches to the research panel when researchPanelId changes, but not on the first update
		// after a reset, when the old value is still 0.
		if (researchPanelId != oldResearchPanel && oldResearchPanel != 0) {
			mainFrame.gamePanel.showPanel("panel_research");
		}

		mainFrame.gamePanel.nationPanel.update();
		mainFrame.gamePanel.researchPanel.refreshLabels();
		mainFrame.gamePanel.chatPanel.updateFlags();
		mainFrame.gamePanel.prizesPanel.updateCountdown();
		mainFrame.gamePanel.goalPanel.updateGoal();
		mainFrame.gamePanel.technologyPanel.summaryPanel.setScale(geographicEfficiency);
		mainFrame.gamePanel.technologyPanel.summaryPanel.setBonus(convergence);
		mainFrame.gamePanel.statsPanel.refreshStats();

		// Warns when the value falls into a lower 25-point band: from 74 to 49, 74/25 is 2 and
		// 49/25 is 1, so the line says below 50%.
		if (Math.floor(oldEfficiency / 25) > Math.floor(geographicEfficiency / 25)) {
			appendLogLine("Our geographic efficiency has dropped below "
					+ (int) (Math.floor(oldEfficiency / 25) * 25.0) + "%.");
			playSound("geographic efficiency alert - your efficiency is low.wav");
		}
	}

	/**
	 * Rebuilds the four id and text lists from scratch; each list is a two-char count followed by
	 * that many pairs of a four-char id and a string.
	 */
	public static void handleUpdateAlliances() {
		allyNames.clear();
		offeredNames.clear();
		allianceNames.clear();
		uniteOfferTexts.clear();
		allyIds.clear();
		offeredIds.clear();
		allianceIds.clear();
		uniteOfferIds.clear();

		int allyCount = readValue(2);

		for (int i = 0; i < allyCount; i++) {
			allyIds.add(new Integer(readValue(4)));
			allyNames.add(readString());
		}

		int offeredCount = readValue(2);

		for (int i = 0; i < offeredCount; i++) {
			offeredIds.add(new Integer(readValue(4)));
			offeredNames.add(readString());
		}

		int receivedCount = readValue(2);

		for (int i = 0; i < receivedCount; i++) {
			allianceIds.add(new Integer(readValue(4)));
			allianceNames.add(readString());
		}

		int uniteOfferCount = readValue(2);

		for (int i = 0; i < uniteOfferCount; i++) {
			uniteOfferIds.add(new Integer(readValue(4)));
			uniteOfferTexts.add(readString());
		}

		mainFrame.gamePanel.alliesPanel.refresh();
	}

	/**
	 * Rebuilds memberList from the packet and picks out this user's rank by a case-insensitive
	 * name match.
	 */
	public static void handleUpdateMembers() {
		System.out.println("DEBUG: event_update_members received");
		memberList.clear();

		int count = readValue(2);
		System.out.println("DEBUG: members count from packet = " + count);

		for (int i = 0; i < count; i++) {
			MemberInfo member = new MemberInfo();
			member.id = readValue(4);
			member.name = readString();
			member.title = readString();
			member.points = readValue(5);
			member.rank = readValue(1);
			member.online = readValue(1) != 0;
			member.muted = readValue(1) != 0;
			member.admin = readValue(1) != 0;

			System.out.println("DEBUG MEMBER: id=" + member.id + " name=" + member.name
					+ " rank=" + member.rank + " points=" + member.points);

			memberList.add(member);

			if (member.name.equalsIgnoreCase(userName)) {
				setOwnRank(member.rank);
			}
		}

		System.out.println("DEBUG: GarroTor.d size = " + memberList.size());

		mainFrame.gamePanel.membersListPanel.refresh();
	}

	public static void handleUpdateGoals() {
		mainFrame.gamePanel.prizesPanel.loadPrizes();
	}

	/**
	 * Mode 1 is a full map: zoom, origin, nations, tile types and every tile of the view. Mode 2
	 * is partial: nations, types and a list of changed tiles at offsets from the current origin.
	 * The view stays in blank mode while tiles change and repaints after, unless a process overlay
	 * is up.
	 */
	public static void handleMapUpdate(int mode) {
		int labelMinRank = 0;
		int nationIndex = 0;

		mainFrame.gamePanel.mapView.setBlankMode(true);

		if (mode == 1) {
			zoomLevel = readFixed(1);

			// A zoom tool that cannot apply at the new zoom falls back: at zoom 0 zoom in becomes
			// attack, or admin click for admins; at zoom 2 zoom out becomes center.
			if (zoomLevel == 0 && mapCommand == 5) {
				mapCommand = isAdmin ? 10 : 1;
			} else if (zoomLevel == 2 && mapCommand == 6) {
				mapCommand = 7;
			}

			updateActionButtons();
			mapOriginX = readFixed(3);
			mapOriginY = readFixed(3);
			mainFrame.gamePanel.mapView.clearTiles();
			mainFrame.gamePanel.mapView.clearLiveMap();

			// Distance and compass text for the view's centre tile, with positive y pointing
			// south: a centre of (30, 40) gives 50m, and 30.5/40.5 is about 0.75, which yields
			// "50m SE".
			int tileCenterX = mapOriginX + LiveMapPanel.liveViewW() / 2;
			int tileCenterY = mapOriginY + LiveMapPanel.liveViewH() / 2;
			String dirText = (int) Math.floor(Math.sqrt(Math.pow(Math.abs(tileCenterX), 2.0)
					+ Math.pow(Math.abs(tileCenterY), 2.0))) + "m ";

			// Adding 0.5 to both keeps the divisor nonzero when the centre lies on the y = 0 row.
			float ratio = (tileCenterX + 0.5f) / (tileCenterY + 0.5f);

			if (tileCenterX >= 0) {
				if (ratio >= 0.0f && ratio < 0.5f) {
					dirText = dirText + "S";
				} else if (ratio >= 0.5f && ratio < 2.0f) {
					dirText = dirText + "SE";
				} else if (ratio >= 2.0f) {
					dirText = dirText + "E";
				} else if (ratio < 0.0f && ratio > -0.5f) {
					dirText = dirText + "N";
				} else if (ratio <= -0.5f && ratio > -2.0f) {
					dirText = dirText + "NE";
				} else if (ratio <= -2.0f) {
					dirText = dirText + "E";
				}
			} else {
				if (ratio >= 0.0f && ratio < 0.5f) {
					dirText = dirText + "N";
				} else if (ratio >= 0.5f && ratio < 2.0f) {
					dirText = dirText + "NW";
				} else if (ratio >= 2.0f) {
					dirText = dirText + "W";
				} else if (ratio < 0.0f && ratio > -0.5f) {
					dirText = dirText + "S";
				} else if (ratio <= -0.5f && ratio > -2.0f) {
					dirText = dirText + "SW";
				} else if (ratio <= -2.0f) {
					dirText = dirText + "W";
				}
			}

			mainFrame.gamePanel.mapView.setStatus(dirText);
		}

		// The nation list is read in both modes.
		int nationCount = readFixed(2);

		for (int i = 0; i < nationCount; i++) {
			int id = readFixed(4);
			int flagValue = readValue(1);
			String name = readString();
			int xValue = readFixed(3);
			int yValue = readFixed(3);
			int rankValue = readFixed(3);
			int rColor = readFixed(2);
			int gColor = readFixed(2);
			int bColor = readFixed(2);

			// Nations past the 500-slot arrays are still read in full, which keeps the stream
			// aligned, but are not stored.
			if (i >= mapNationIds.length) {
				continue;
			}

			mapNationFlags[i] = flagValue;
			mapNationNames[i] = name;
			mapNationX[i] = xValue;
			mapNationY[i] = yValue;
			mapNationHealth[i] = 1000;
			mapNationMaxHealth[i] = 1000;
			mapNationRanks[i] = rankValue;
			// Ids are mapped to slots in both modes, but mapNationIds is rewritten only on a full
			// map.
			mapNationIndexById.put(new Integer(id), new Integer(i));

			if (mode == 1) {
				mapNationIds[i] = id;
			}

			// Packed as 0xRRGGBB; the label shade halves each channel, so a red of 200 becomes
			// 100.
			mapNationColors[i] = (rColor << 16) | (gColor << 8) | bColor;
			mapNationShadeColors[i] = ((int) (rColor * 0.5) << 16)
					| ((int) (gColor * 0.5) << 8)
					| (int) (bColor * 0.5);
		}

		int typeCount = readValue(2);

		// Type names are numbered from 1; names past the array are read and skipped.
		for (int i = 1; i <= typeCount; i++) {
			String typeText = readString();

			if (i < tileTypeNames.length) {
				tileTypeNames[i] = typeText;
			}
		}

		if (mode == 1) {
			int tileRow = mapOriginY;
			// View size by zoom: 15 by 20 tiles at 0, 30 by 40 at 1, 60 by 80 at 2 and above.
			int rowCount = zoomLevel == 1 ? 30 : zoomLevel >= 2 ? 60 : 15;
			int colCount = zoomLevel == 1 ? 40 : zoomLevel >= 2 ? 80 : 20;

			for (int row = 0; row < rowCount; row++) {
				int tileColumn = mapOriginX;

				for (int col = 0; col < colCount; col++) {
					// Owners arrive offset by 10, so raw values of 10 or less mean no owner. A raw
					// type of 0 is mountains, 1 to 3 give no type, and only higher values carry a
					// two-char value after them.
					int ownerId = readValue(4) - 10;
					int tileFlag = readValue(1);
					int tileKind = readFixed(2);
					int typeIndex = readValue(1) - 3;
					String typeName;
					int typeValue;

					if (typeIndex == -3) {
						typeName = "mountains";
						typeValue = 0;
					} else if (typeIndex <= 0) {
						typeName = "";
						typeValue = 0;
					} else {
						typeName = typeIndex < tileTypeNames.length ? tileTypeNames[typeIndex] : "";
						typeValue = readValue(2);
					}

					// The owner must already be in mapNationIndexById from the nation list above,
					// or the unboxing throws and the packet is lost.
					if (ownerId > 0) {
						nationIndex = ((Integer) mapNationIndexById.get(new Integer(ownerId))).intValue();
					}

					int ownerColor = ownerId < 1 ? 0 : mapNationColors[nationIndex];
					mainFrame.gamePanel.mapView.setTile(ownerId, nationIndex, tileKind, tileFlag,
							typeName, typeValue, tileColumn, tileRow, ownerColor);
					tileColumn++;
				}

				tileRow++;
			}

			// mapFlags bits 2 and 4 set the label rank cutoff: neither gives 7, bit 2 gives 1000,
			// bit 4 gives 0; with both set no case matches and the cutoff stays 0.
			switch (mapFlags & 6) {
				case 0:
					labelMinRank = 7;
					break;
				case 2:
					labelMinRank = 1000;
					break;
				case 4:
					labelMinRank = 0;
					break;
			}

			mainFrame.gamePanel.mapView.finishTiles();
			int shownCount = 0;

			// Own nation and nations with flag bit 1 are always labelled; others need a rank at or
			// above the cutoff. Label positions are converted to view coordinates.
			for (int i = 0; i < Math.min(nationCount, mapNationIds.length); i++) {
				if (mapNationIds[i] == GarroTor.nationId
						|| (mapNationFlags[i] & 1) != 0
						|| mapNationRanks[i] >= labelMinRank) {
					mainFrame.gamePanel.mapView.addLabel(mapNationNames[i],
							mapNationShadeColors[i],
							mapNationX[i] - mapOriginX,
							mapNationY[i] - mapOriginY,
							(mapNationFlags[i] & 1) != 0);
					shownCount++;
				}
			}
		} else if (mode == 2) {
			// Each changed tile is a signed one-char offset from the origin, then the same tile
			// fields as a full map.
			int partialCount = readFixed(2);

			for (int i = 0; i < partialCount; i++) {
				int dx = readFixed(1);
				int dy = readFixed(1);
				int tileColumn = dx + mapOriginX;
				int tileRow = dy + mapOriginY;
				int ownerId = readValue(4) - 10;
				int tileFlag = readValue(1);
				int tileKind = readFixed(2);
				int typeIndex = readValue(1) - 3;
				String typeName;
				int typeValue;

				if (typeIndex == -3) {
					typeName = "mountains";
					typeValue = 0;
				} else if (typeIndex <= 0) {
					typeName = "";
					typeValue = 0;
				} else {
					typeName = typeIndex < tileTypeNames.length ? tileTypeNames[typeIndex] : "";
					typeValue = readValue(2);
				}

				if (ownerId > 0) {
					nationIndex = ((Integer) mapNationIndexById.get(new Integer(ownerId))).intValue();
				}

				int ownerColor = ownerId < 1 ? 0 : mapNationColors[nationIndex];
				mainFrame.gamePanel.mapView.setTile(ownerId, nationIndex, tileKind, tileFlag,
						typeName, typeValue, tileColumn, tileRow, ownerColor);
			}
		}

		mainFrame.gamePanel.mapView.setBlankMode(false);

		if (!processShown) {
			mainFrame.gamePanel.mapView.repaint();
		}
	}

	/**
	 * Reads the image size and four names, and swaps the first "swf" in each name for "png" before
	 * the view loads them.
	 */
	public static void handleMapImages() {
		int imageW = readFixed(2);
		int imageH = readFixed(2);
		String img1 = readString();
		String img2 = readString();
		String img3 = readString();
		String img4 = readString();

		String png1 = img1.replaceFirst("swf", "png");
		String png2 = img2.replaceFirst("swf", "png");
		String png3 = img3.replaceFirst("swf", "png");
		String png4 = img4.replaceFirst("swf", "png");
		mainFrame.gamePanel.mapView.showLoadingMap(imageW, imageH, png1, png2, png3, png4);
	}

	/**
	 * Rebuilds the weapon list and both weapon combos. Admins get names on the wire and keep wire
	 * order; others look names up by id and keep the list sorted by name through insertion.
	 */
	public static void handleWeaponList() {
		weaponNameById.clear();
		weaponList.clear();

		int count = readFixed(2);

		// updating stays set while both combos are emptied, refilled and selected, and is cleared
		// at the end.
		mainFrame.gamePanel.nationPanel.updating = true;
		String name = "";
		ListItem selectedItem = null;
		ListItem allySelected = null;

		for (int i = 0; i < count; i++) {
			// For admins the name comes before the id on the wire.
			if (isAdmin) {
				name = readString();
			}

			int weaponKey = readFixed(2);
			System.out.println("DEBUG WEAPON ID RECEIVED: " + weaponKey);

			if (!isAdmin) {
				// Name fallback: unit name, then tech name, then "Weapon n"; the id must be within
				// both tables or the lookup throws.
				name = Constants.unitNames[weaponKey];

				if (name == null || name.equals("")) {
					name = Constants.techNames[weaponKey];
				}

				if (name == null || name.equals("")) {
					name = "Weapon " + weaponKey;
				}

				System.out.println("DEBUG WEAPON NAME: " + name);
			}

			weaponNameById.put(new Integer(weaponKey), name);

			int insertIndex;

			if (isAdmin) {
				insertIndex = weaponList.size();
			} else {
				// Scans to the first label not less than the new name, which keeps the list in
				// ascending order; equal names go before existing ones.
				for (insertIndex = 0; insertIndex < weaponList.size() && ((ListItem) weaponList.get(insertIndex)).label.compareTo(name) < 0; insertIndex++) {
					// search insertion point
				}
			}

			ListItem item = new ListItem(name, weaponKey);
			weaponList.add(insertIndex, item);

			if (weaponKey == GarroTor.weaponId) {
				selectedItem = item;
			}

			if (weaponKey == GarroTor.allyWeaponId) {
				allySelected = item;
			}
		}

		mainFrame.gamePanel.weaponSelector.removeAllItems();
		mainFrame.gamePanel.nationPanel.allyWeaponCombo.removeAllItems();

		for (int i = 0; i < weaponList.size(); i++) {
			mainFrame.gamePanel.weaponSelector.addItem(weaponList.get(i));
			mainFrame.gamePanel.nationPanel.allyWeaponCombo.addItem(weaponList.get(i));
		}

		// If the current weapon is no longer listed, the first item is selected and becomes
		// weaponId; the ally weapon below works the same way.
		if (selectedItem != null) {
			mainFrame.gamePanel.weaponSelector.setSelectedItem(selectedItem);
		} else if (weaponList.size() > 0) {
			mainFrame.gamePanel.weaponSelector.setSelectedItem(weaponList.get(0));
			GarroTor.weaponId = ((ListItem) weaponList.get(0)).value;
		}

		if (allySelected != null) {
			mainFrame.gamePanel.nationPanel.allyWeaponCombo.setSelectedItem(allySelected);
		} else if (weaponList.size() > 0) {
			mainFrame.gamePanel.nationPanel.allyWeaponCombo.setSelectedItem(weaponList.get(0));
			allyWeaponId = ((ListItem) weaponList.get(0)).value;
		}

		mainFrame.gamePanel.nationPanel.updating = false;
	}

	public static void handleTechPermList() {
		mainFrame.gamePanel.technologyPanel.advancesPanel.clear();
		mainFrame.gamePanel.technologyPanel.advancesPanel.loadTechs();
	}

	public static void handleTechTempList() {
		mainFrame.gamePanel.technologyPanel.temporaryPanel.loadAssets();
	}

	public static void handleWeaponListUpdate() {
		mainFrame.gamePanel.technologyPanel.weaponsPanel.loadWeapons();
	}

	public static void handleUpdateBonuses() {
		mainFrame.gamePanel.technologyPanel.summaryPanel.loadStats();
	}

	public static void handleUpdateAvailableTech() {
		mainFrame.gamePanel.researchPanel.updateLists();
		mainFrame.gamePanel.researchPanel.refreshLabels();
	}

	/**
	 * Shows the nation panel for this player's own nation and the nation info panel for any other.
	 */
	public static void handleNationInfo() {
		int nation = readValue(4);
		mainFrame.gamePanel.nationInfoPanel.showPlayer(nation);

		if (nation == nationId) {
			mainFrame.gamePanel.showPanel("panel_nation");
		} else {
			mainFrame.gamePanel.showPanel("panel_nation_info");
		}
	}

	/**
	 * Shows the process overlay for a started action. Duration arrives in seconds, so 3 becomes
	 * 3000 ms; zero or less is only logged.
	 */
	public static void handleProcessEvent() {
		long duration = readValue(1) * 1000;
		String processText = readString();
		String actionName = readString();

		if (duration <= 0) {
			Log.msg("WARNING! Process duration: " + duration);
		}

		processShown = true;
		int areaRepeat = 0;

		// An attack or evacuate whose drag covered more than one tile turns repeat on; repeat is
		// also passed as true for fortify.
		if ((mapCommand == 3 || mapCommand == 1)
				&& (dragStartX != dragEndX || dragStartY != dragEndY)) {
			mainFrame.processPanel.setRepeatSelected(true);
			areaRepeat = 1;
		}

		mainFrame.processPanel.setActionType(mapCommand);
		mainFrame.processPanel.start(processText, actionName, areaRepeat != 0 || mapCommand == 2, duration);
		mainFrame.gamePanel.mapView.startPick(lastClickX, lastClickY);
		mainFrame.gamePanel.nationPanel.showDefaults();
		mainFrame.continuePopup.maybeShow();
		mainFrame.processPanel.setVisible(true);
	}

	/**
	 * Shows the battle overlay: duration in seconds, attacker share in thousandths (750 becomes
	 * 0.75), target in world coordinates, the defender name, then the icon lists for each side.
	 */
	public static void handleBattleEvent() {
		long duration = readValue(1) * 1000;
		int battleFlags = readValue(1);
		float attackerShare = readFixed(2) / 1000.0f;
		int targetX = readFixed(3);
		int targetY = readFixed(3);
		String defenderName = readString();
		battleShown = true;
		mainFrame.battlePanel.clearIcons();
		mainFrame.battlePanel.setDefenseState((battleFlags & 1) != 0, (battleFlags & 2) != 0);

		int attackerCount = readValue(1);

		for (int i = 0; i < attackerCount; i++) {
			int bonusIndex = readValue(1);
			int bonusSect = readValue(1);
			int alphaTenths = readValue(1);
			String iconKey = Constants.getBonusKey(bonusIndex, bonusSect);
			// Icons fill slots from 4 downward, so the first sits in slot 4; alpha arrives in
			// tenths, so 7 becomes 0.7.
			mainFrame.battlePanel.setIcon(BattleReportPanelRef.attackerSide, 4 - i, iconKey, alphaTenths / 10.0f);
		}

		int defenderCount = readValue(1);

		for (int i = 0; i < defenderCount; i++) {
			int bonusIndex = readValue(1);
			int bonusSect = readValue(1);
			int alphaTenths = readValue(1);
			String iconKey = Constants.getBonusKey(bonusIndex, bonusSect);
			mainFrame.battlePanel.setIcon(BattleReportPanelRef.defenderSide, 4 - i, iconKey, alphaTenths / 10.0f);
		}

		String battleId = readString();
		mainFrame.battlePanel.start(GarroTor.nationName, defenderName, battleId, duration, attackerShare);
		// The target is made relative to the view before picking.
		mainFrame.gamePanel.mapView.startPick(targetX - mapOriginX, targetY - mapOriginY);
		mainFrame.gamePanel.nationPanel.showDefaults();
		mainFrame.continuePopup.maybeShow();
		mainFrame.battlePanel.setVisible(true);
	}

	public static void handleChatList() {
		mainFrame.gamePanel.chatPanel.loadChatList();

		// The chat list button is refreshed only while the nation info panel is showing.
		if (mainFrame.gamePanel.nationInfoPanel.isVisible()) {
			mainFrame.gamePanel.nationInfoPanel.updateChatListButton();
		}
	}

	/**
	 * Returns all per-session values to their start values and hides the process, battle and map
	 * overlays. mutedIds and blockedIds are created here, and lastSessionTime is stamped with the
	 * current time.
	 */
	public static void resetGameState() {
		isAdmin = false;
		zoomLevel = 0;
		mapCommand = -1;
		previousMapCommand = -1;
		weaponId = 0;
		allyWeaponId = 0;
		purchaseCustomA = -1;
		playerNationName = "";
		purchaseCustomB = -1;
		purchaseCustomC = -1;
		sponsorshipId = -1;
		capitalName = "";
		nationId = -1;
		mapFlags = 0;
		ownRank = -1;
		nationName = "";
		purchaseRate = 0;
		researchPanelId = 0;
		resourceA = 0;
		resourceB = 0;
		resourceC = 0;
		resourceD = 0;
		resourceE = 0;
		resourceF = 0;
		resourceG = 0;
		rebirthCountdown = 0;
		resourceI = 0;
		resourceJ = 0;
		resourceK = 0;
		resourceL = 0;
		creditCount = 0;
		pendingNationName = "";
		geographicEfficiency = 0;
		convergence = 0;
		researchingTechId = 0;
		techGoal = 0;
		chatSettings = 0;
		techFlags = 0;
		weaponCount = 0;
		weaponSlot = 0;
		extraCounter = 0;
		mapOriginX = 0;
		mapOriginY = 0;
		weaponNameById.clear();
		chatStarted = false;
		chatHasLines = false;
		mapBusy = false;
		waitingForReply = false;
		lastClickX = 0;
		lastClickY = 0;
		dragActive = false;
		dragStartX = 0;
		dragStartY = 0;
		dragEndX = 0;
		dragEndY = 0;
		dragCursorX = 0;
		dragCursorY = 0;
		battleShown = false;
		processShown = false;
		pendingNationText = "";
		pendingLeaderText = "";
		pendingNameText = "";
		pendingExtraText = "";
		allyNames.clear();
		offeredNames.clear();
		allianceNames.clear();
		uniteOfferTexts.clear();
		allyIds.clear();
		offeredIds.clear();
		allianceIds.clear();
		uniteOfferIds.clear();
		memberList.clear();
		// The weapon map and list get new objects after the clear above.
		weaponNameById = new Hashtable();
		weaponList = new Vector(10);
		chatListIds.clear();
		mutedIds = new Vector(10, 10);
		blockedIds = new Vector(10, 10);
		sponsorshipAmount = 0.0f;
		sponsorshipStatus = -1;
		lastSessionTime = Constants.getMillis();
		mainFrame.mapOverlay.setVisible(false);
		mainFrame.battlePanel.setVisible(false);
		mainFrame.processPanel.setVisible(false);
	}

	/**
	 * Ignores tools that cannot apply at the current zoom: zoom in at 0, zoom out at 2, attack and
	 * evacuate at any zoom but 0. A real change keeps the old tool in previousMapCommand, cancels
	 * repeat, updates the buttons and shows the click overlay only for the info tool.
	 */
	public static void setMapCommand(int command) {
		if (command == 5 && zoomLevel == 0 || command == 6 && zoomLevel == 2) {
			return;
		}

		if (zoomLevel != 0 && (command == 1 || command == 3)) {
			return;
		}

		if (mapCommand != command) {
			previousMapCommand = mapCommand;
			mapCommand = command;
			cancelRepeat();
			updateActionButtons();
			mainFrame.mapOverlay.setVisible(mapCommand == 4);
		}
	}

	/**
	 * Enables buttons by zoom, then selects the button of the current tool; admins use their own
	 * button set, which has no attack, evacuate or fortify.
	 */
	public static void updateActionButtons() {
		if (isAdmin) {
			mainFrame.gamePanel.actionButtonsAdmin.adminClickButton.setEnabled(zoomLevel == 0);
			mainFrame.gamePanel.actionButtonsAdmin.zoomInButton.setEnabled(zoomLevel != 0);
			mainFrame.gamePanel.actionButtonsAdmin.zoomOutButton.setEnabled(zoomLevel != 2);
		} else {
			mainFrame.gamePanel.actionButtons.attackButton.setEnabled(zoomLevel == 0);
			mainFrame.gamePanel.actionButtons.evacuateButton.setEnabled(zoomLevel == 0);
			mainFrame.gamePanel.actionButtons.fortifyButton.setEnabled(zoomLevel == 0);
			mainFrame.gamePanel.actionButtons.zoomInButton.setEnabled(zoomLevel != 0);
			mainFrame.gamePanel.actionButtons.zoomOutButton.setEnabled(zoomLevel != 2);
		}

		if (isAdmin) {
			if (mapCommand == 10) {
				mainFrame.gamePanel.actionButtonsAdmin.adminClickButton.setSelected(true);
			} else if (mapCommand == 4) {
				mainFrame.gamePanel.actionButtonsAdmin.infoButton.setSelected(true);
			} else if (mapCommand == 7) {
				mainFrame.gamePanel.actionButtonsAdmin.centerButton.setSelected(true);
			} else if (mapCommand == 5) {
				mainFrame.gamePanel.actionButtonsAdmin.zoomInButton.setSelected(true);
			} else if (mapCommand == 6) {
				mainFrame.gamePanel.actionButtonsAdmin.zoomOutButton.setSelected(true);
			}
		} else if (mapCommand == 1) {
			mainFrame.gamePanel.actionButtons.attackButton.setSelected(true);
		} else if (mapCommand == 3) {
			mainFrame.gamePanel.actionButtons.evacuateButton.setSelected(true);
		} else if (mapCommand == 2) {
			mainFrame.gamePanel.actionButtons.fortifyButton.setSelected(true);
		} else if (mapCommand == 8) {
			mainFrame.gamePanel.actionButtons.allianceButton.setSelected(true);
		} else if (mapCommand == 4) {
			mainFrame.gamePanel.actionButtons.infoButton.setSelected(true);
		} else if (mapCommand == 7) {
			mainFrame.gamePanel.actionButtons.centerButton.setSelected(true);
		} else if (mapCommand == 5) {
			mainFrame.gamePanel.actionButtons.zoomInButton.setSelected(true);
		} else if (mapCommand == 6) {
			mainFrame.gamePanel.actionButtons.zoomOutButton.setSelected(true);
		}
	}

	/**
	 * Handles a press on the map at view tile (x, y). Attack and evacuate start a drag selection;
	 * every other tool sends a click at once, in world coordinates.
	 */
	public static void mapClicked(int x, int y) {
		// Non-admins ignore clicks while a reply is pending.
		if (waitingForReply && !isAdmin) {
			return;
		}

		lastClickX = x;
		lastClickY = y;

		if (mapCommand != 1 && mapCommand != 3) {
			int blockX = x + mapOriginX;
			int blockY = y + mapOriginY;

			if (isAdmin && zoomLevel == 0) {
				appendLogLine("MapClick at x:" + blockX + ", y:" + blockY + ", tile_type: " + MapViewRef.tileOwners[x][y]);
			}

			String request = "boxaction=event_map_click&map_block_x=" + blockX + "&map_block_y=" + blockY
					+ "&mcaction=" + mapCommand + "&weapon=" + weaponId;

			// Admin clicks also carry the radius typed in the admin panel.
			if (isAdmin) {
				request = request + "&radius=" + mainFrame.gamePanel.adminPanel.radiusInput.getText();
			}

			sendRequest(request);
			// Blocks further clicks until any complete packet arrives or 15 s pass.
			waitingForReply = true;

			// An info click at zoom 0 also opens a page: ranks for goal tiles and for type 900,
			// the object page for any other typed tile, and the land types document for unowned,
			// untyped land.
			if (mapCommand == 4 && zoomLevel == 0) {
				int objectType = MapViewRef.tileObjectTypes[x][y];
				int owner = MapViewRef.tileOwners[x][y];
				String typeName = "";

				if (objectType > 0 && objectType < tileTypeNames.length) {
					typeName = tileTypeNames[objectType];
				}

				if (typeName.equals("goal_red") || typeName.equals("goal") || typeName.equals("goal_blue")
						|| typeName.equals("goal_small")) {
					openBrowser("https://www.gamehost.example/wocfiles/php/getfile.php?d=ranks&f=ranks_" + blockX
							+ "_" + blockY + ".htm");
					return;
				}

				if (objectType == 900) {
					openBrowser("https://www.gamehost.example/wocfiles/php/getfile.php?d=ranks&f=ranks_" + blockX
							+ "_" + blockY + ".htm");
					return;
				}

				if (objectType > 0) {
					if (objectType > 0 && objectType < tileTypeNames.length) {
						typeName = tileTypeNames[objectType];
					}

					// The object page name is the type name lowercased, with spaces turned into
					// underscores.
					openBrowser("https://www.gamehost.example/wocfiles/object.php?name="
							+ typeName.toLowerCase().replace(" ", "_"));
					return;
				}

				if (owner <= 0) {
					openDocument("doc_landtypes.htm");
					return;
				}
			}

			// Sounds for the other tools play after the request is sent.
			if (mapCommand == 7) {
				playSound("action - center map.wav");
			} else if (mapCommand == 5) {
				playSound("action - zoom in.wav");
			} else if (mapCommand == 6) {
				playSound("action - zoom out.wav");
			} else if (mapCommand == 8) {
				playSound("action - request alliance.wav");
			}

			return;
		}

		// Attack and area commands start a drag selection instead of sending at once.
		mainFrame.gamePanel.mapView.selectEndX = x;
		// Start and end both begin at the pressed tile; mapDragReleased reads the start back as
		// one corner.
		mainFrame.gamePanel.mapView.selectStartX = x;
		mainFrame.gamePanel.mapView.selectEndY = y;
		mainFrame.gamePanel.mapView.selectStartY = y;
		mainFrame.gamePanel.mapView.selecting = true;
		mainFrame.gamePanel.mapView.repaintSelection();
		dragActive = true;
	}

	/**
	 * Ends a drag at (x, y): clamps the end into the view, orders the corners so start is
	 * top-left, and aims the step cursor one tile before the start.
	 */
	public static void mapDragReleased(int x, int y) {
		mainFrame.gamePanel.mapView.selecting = false;
		dragActive = false;
		mainFrame.gamePanel.mapView.repaint();
		dragStartX = mainFrame.gamePanel.mapView.selectStartX;
		dragStartY = mainFrame.gamePanel.mapView.selectStartY;
		// Only the upper edge is clamped here.
		dragEndX = Math.min(LiveMapPanel.liveViewW() - 1, x);
		dragEndY = Math.min(LiveMapPanel.liveViewH() - 1, y);

		// A drag up or to the left swaps the corners, so the scans below can walk left to right
		// and top to bottom.
		if (dragStartX > dragEndX) {
			int swap = dragStartX;
			dragStartX = dragEndX;
			dragEndX = swap;
		}

		if (dragStartY > dragEndY) {
			int swap = dragStartY;
			dragStartY = dragEndY;
			dragEndY = swap;
		}

		// The cursor sits one column left of the start, so the first step of nextOwnedTileClick
		// lands on the start tile itself.
		dragCursorY = dragStartY;
		dragCursorX = dragStartX - 1;
		lastClickX = dragStartX;
		lastClickY = dragStartY;

		if (mapCommand == 1) {
			// A single-tile attack sends a plain click and plays a sound when the tile belongs to
			// another nation; a dragged area sends both corners with mcaction 10.
			if (dragStartX == dragEndX && dragStartY == dragEndY) {
				int owner = MapViewRef.tileOwners[x][y];

				if (owner > 0 && owner != nationId) {
					playSound("attack - click on enemy.wav");
				}

				sendRequest("boxaction=event_map_click&map_block_x=" + (dragStartX + mapOriginX) + "&map_block_y="
						+ (dragStartY + mapOriginY) + "&mcaction=" + mapCommand + "&weapon=" + weaponId);
			} else {
				sendRequest("boxaction=event_map_click&map_block_x=" + (dragStartX + mapOriginX) + "&map_block_y="
						+ (dragStartY + mapOriginY) + "&map_block_x2=" + (dragEndX + mapOriginX) + "&map_block_y2="
						+ (dragEndY + mapOriginY) + "&mcaction=10&weapon=" + weaponId);
			}
		} else {
			// Evacuate then sends its first tile; nextOwnedTileClick does nothing for any other
			// tool.
			nextOwnedTileClick();
		}
	}

	// Steps through the selected area and sends a click for the next tile we own.
	public static void nextOwnedTileClick() {
		if (mapCommand != 3) {
			return;
		}

		int owner;

		// Row-major scan from the cursor; each call sends at most one click and leaves the cursor
		// on that tile for the next call. With start (2,3), end (4,3) and nothing owned, the
		// cursor visits 2, 3 and 4, moves to row 4, past the end, and returns.
		do {
			if (++dragCursorX > dragEndX) {
				dragCursorX = dragStartX;
				dragCursorY++;
			}

			if (dragCursorY > dragEndY) {
				return;
			}
		} while ((owner = MapViewRef.tileOwners[dragCursorX][dragCursorY]) != nationId);

		lastClickX = dragCursorX;
		lastClickY = dragCursorY;
		sendRequest("boxaction=event_map_click&map_block_x=" + (dragCursorX + mapOriginX) + "&map_block_y="
				+ (dragCursorY + mapOriginY) + "&mcaction=" + mapCommand + "&weapon=" + weaponId);
	}

	// Steps through the selected area and sends a click for the next empty tile bordering our land.
	public static void nextBorderTileClick() {
		int maxX = LiveMapPanel.liveViewW() - 1;
		int maxY = LiveMapPanel.liveViewH() - 1;

		if (mapCommand != 1) {
			return;
		}

		// Unlike nextOwnedTileClick, the scan restarts at the area's top-left on every call.
		dragCursorY = dragStartY;
		dragCursorX = dragStartX - 1;
		int[][] owners;
		int owner;
		Object tileObject;

		// Stops on the first tile with owner -1 and no object that has one of our tiles among its
		// eight neighbours; the edge tests keep every neighbour read inside the view.
		do {
			if (++dragCursorX > dragEndX) {
				dragCursorX = dragStartX;
				dragCursorY++;
			}

			if (dragCursorY > dragEndY) {
				return;
			}

			owners = MapViewRef.tileOwners;
			owner = owners[dragCursorX][dragCursorY];
			tileObject = MapViewRef.tileObjects[dragCursorX][dragCursorY];
		} while (owner != -1 || tileObject != null
				|| (dragCursorX <= 0 || owners[dragCursorX - 1][dragCursorY] != nationId)
				&& (dragCursorX <= 0 || dragCursorY <= 0 || owners[dragCursorX - 1][dragCursorY - 1] != nationId)
				&& (dragCursorY <= 0 || owners[dragCursorX][dragCursorY - 1] != nationId)
				&& (dragCursorX >= maxX || dragCursorY <= 0 || owners[dragCursorX + 1][dragCursorY - 1] != nationId)
				&& (dragCursorX >= maxX || owners[dragCursorX + 1][dragCursorY] != nationId)
				&& (dragCursorX >= maxX || dragCursorY >= maxY || owners[dragCursorX + 1][dragCursorY + 1] != nationId)
				&& (dragCursorY >= maxY || owners[dragCursorX][dragCursorY + 1] != nationId)
				&& (dragCursorX <= 0 || dragCursorY >= maxY || owners[dragCursorX - 1][dragCursorY + 1] != nationId));

		lastClickX = dragCursorX;
		lastClickY = dragCursorY;
		sendRequest("boxaction=event_map_click&map_block_x=" + (dragCursorX + mapOriginX) + "&map_block_y="
				+ (dragCursorY + mapOriginY) + "&mcaction=" + mapCommand + "&weapon=" + weaponId);
	}

	/**
	 * Turns repeat off on both overlays, as setMapCommand does on every tool change.
	 */
	public static void cancelRepeat() {
		mainFrame.battlePanel.setRepeat(false);
		mainFrame.processPanel.setRepeatSelected(false);
	}

	/**
	 * Clears the pick and the defaults shown while the process ran.
	 */
	public static void processFinished() {
		processShown = false;
		mainFrame.gamePanel.mapView.clearPick();
		mainFrame.gamePanel.nationPanel.hideDefaults();
	}

	public static void requestBattleReport(String id) {
		sendRequest("boxaction=request_battle_report&battle_id=" + id);
	}

	public static void sendAttack(int x, int y) {
		lastClickX = x;
		lastClickY = y;
		sendRequest("boxaction=event_map_click&map_block_x=" + (x + mapOriginX) + "&map_block_y="
				+ (y + mapOriginY) + "&mcaction=" + mapCommand + "&weapon=" + weaponId);
	}

	/**
	 * Only records the tile; nothing is sent here.
	 */
	public static void scheduleRepeat(int x, int y) {
		lastClickX = x;
		lastClickY = y;
	}

	public static void battleFinished() {
		battleShown = false;
		mainFrame.gamePanel.mapView.clearPick();
		mainFrame.gamePanel.nationPanel.hideDefaults();
	}

	/**
	 * Linear search over the boxed ids.
	 */
	public static boolean isOnChatList(int id) {
		for (int i = 0; i < chatListIds.size(); i++) {
			if (((Integer) chatListIds.get(i)).intValue() == id) {
				return true;
			}
		}

		return false;
	}

	/**
	 * allyNames and allyIds are filled in pairs, so their sizes match.
	 */
	public static boolean isAlly(int id) {
		for (int i = 0; i < allyNames.size(); i++) {
			if (((Integer) allyIds.get(i)).intValue() == id) {
				return true;
			}
		}

		return false;
	}

	public static boolean isMuted(int id) {
		for (int i = 0; i < mutedIds.size(); i++) {
			if (((Integer) mutedIds.get(i)).intValue() == id) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds without a duplicate check; removeMuted removes only the first match it finds.
	 */
	public static void addMuted(int id) {
		mutedIds.add(new Integer(id));
	}

	public static void removeMuted(int id) {
		for (int i = 0; i < mutedIds.size(); i++) {
			if (((Integer) mutedIds.get(i)).intValue() == id) {
				mutedIds.removeElementAt(i);
				return;
			}
		}
	}

	public static boolean isBlocked(int id) {
		for (int i = 0; i < blockedIds.size(); i++) {
			if (((Integer) blockedIds.get(i)).intValue() == id) {
				return true;
			}
		}

		return false;
	}

	public static void addBlocked(int id) {
		blockedIds.add(new Integer(id));
	}

	public static void sendChat(String text) {
		if (!text.equals("") && !waitingForReply) {
			if (text.length() > 200) {
				text = text.substring(0, 200);
			}

			if (text.indexOf("@url ") != -1) {
				// The address is what remains after removing "@url " and every space.
				openBrowser(text.replaceAll("@url ", "").replaceAll(" ", ""));
			} else if (text.indexOf("@uid") != -1) {
				try {
					InetAddress localHost = InetAddress.getLocalHost();
					appendLogLine("UID: " + localHost.toString() + ", " + localHost.toString().hashCode());
				} catch (Exception err) {
					logMessage("exception getting IP Address");
				}
			} else if (text.charAt(0) == '@') {
				sendRequest("boxaction=chat_command&text=" + Constants.encodeParam(text));
			} else {
				sendRequest("boxaction=event_chat_input&text=" + Constants.encodeParam(text));
				waitingForReply = true;
			}

			// Clears the input of whichever window currently shows chat, and plays the send sound
			// for every accepted line.
			if (chatFrame.isShowing()) {
				chatFrame.chat.inputField.setText("");
			} else {
				mainFrame.gamePanel.chatTextField.setText("");
			}

			playSound("chat - send from me.wav");
			return;
		}
	}

	/**
	 * Each line gets a bullet and, after the first since reset, a leading newline; the caret moves
	 * to the end so the newest line stays in view.
	 */
	public static void appendLogLine(String text) {
		String line;

		if (chatHasLines) {
			line = "\n\u2022 " + text;
		} else {
			line = "\u2022 " + text;
			chatHasLines = true;
		}

		mainFrame.gamePanel.reportsPanel.textArea.append(line);
		mainFrame.gamePanel.reportsPanel.textArea.setCaretPosition(mainFrame.gamePanel.reportsPanel.textArea.getDocument().getLength());
	}

	public static void showMemberInfo(MemberInfo member) {
		mainFrame.infoPanel.showMember(member);
	}

	/**
	 * Loads the boxes from mapFlags before the card shows, so they match the current bits.
	 */
	public static void showSettings() {
		mainFrame.gamePanel.settingsPanel.load();
		mainFrame.gamePanel.showPanel("panel_settings");
	}

	/**
	 * Prompt type 0 makes handleAlertResponse send the unite response for this id when accepted.
	 */
	public static void confirmUnite(int id, String otherName) {
		String title = "Unite with " + otherName + "?";
		String body = "If we choose to unite with " + otherName
				+ ", all of our players, points, land, purchased credits, and winnings will become part of " + otherName
				+ ", and " + nationName + " will cease to exist. Is this what we want?";
		mainFrame.promptPanel.showPrompt(0, title, body, "Unite!", "Cancel", id);
	}

	/**
	 * Validates an amount of credits and opens a payment page for it. Checks run in order:
	 * purchase allowed by techFlags bit 1, digits only, 100 to 5000 credits, the sponsorship path,
	 * then the daily dollar limit.
	 */
	public static void purchaseCredits(String amountText) {
		int useMoneybookers = (mapFlags & 0x20) != 0 ? 1 : 0;

		if ((techFlags & 1) == 0) {
			openBrowser("https://gamehost.example/wocfiles/purchase_not_allowed.htm");
			return;
		}

		if (amountText.length() == 0) {
			setStatusText("Please enter a number of credits to purchase");
			return;
		}

		// Only digits pass, so parseInt can fail only for a number past the int range.
		for (int i = 0; i < amountText.length(); i++) {
			char ch = amountText.charAt(i);

			if (ch != '0' && ch != '1' && ch != '2' && ch != '3' && ch != '4' && ch != '5'
					&& ch != '6' && ch != '7' && ch != '8' && ch != '9') {
				setStatusText("Please enter a number of credits to purchase");
				return;
			}
		}

		int credits = Integer.parseInt(amountText);

		if (credits < 100) {
			setStatusText("Minimum purchase is 100 credits");
			return;
		}

		if (credits > 5000) {
			setStatusText("Maximum of 5000 credits can be purchased at one time.");
			return;
		}

		// With a sponsorship amount the purchase goes to the sponsorship service, with the price
		// in dollars and the three custom ids, instead of a payment page.
		if (sponsorshipAmount > 0.0f) {
			loadSponsorshipInfo("&purchase_amount=" + (float) credits / purchaseRate + "&custom=" + purchaseCustomA + ","
					+ purchaseCustomB + "," + purchaseCustomC);
			setStatusText("Thank you. You should receive your credits within 5 minutes.");
			mainFrame.gamePanel.researchPanel.updateSponsorship();
			mainFrame.gamePanel.researchPanel.refreshLabels();
			return;
		}

		// Price in dollars: 300 credits at a rate of 100 costs 3.0.
		float price = (float) credits / purchaseRate;

		// A limit of 0 means the day's purchases are used up; otherwise the price must not exceed
		// it.
		if (dailyPurchaseLimit == 0) {
			setStatusText("Your daily limit has been reached for credit purchases. You may purchase more credits tomorrow.");
			return;
		}

		if (price > dailyPurchaseLimit) {
			setStatusText("Only $" + dailyPurchaseLimit + " worth of credits may be purchased before your daily limit is reached.");
			return;
		}

		String description;

		// Prices under 2.70 get a 0.30 fee added; mapFlags bit 0x20 picks the payment page and the
		// fee wording.
		if (useMoneybookers != 0 && price < 2.7f) {
			price += 0.3f;
			description = credits + "+credits+(plus+30+cent+Moneybookers+fee+for+purchases+under+$3.00)";
		} else if (useMoneybookers == 0 && price < 2.7f) {
			price += 0.3f;
			description = credits + "+credits+(plus+30+cent+PayPal+fee+for+purchases+under+$3.00)";
		} else {
			description = credits + "+credits";
		}

		String priceText = "" + price;

		// A price with at most one decimal place gets a trailing zero: 3.0 becomes "3.00".
		if (price * 10.0f == Math.floor(price * 10.0f)) {
			priceText = priceText + "0";
		}

		if (useMoneybookers != 0) {
			openBrowser("https://www.moneybookers.com/app/payment.pl?pay_to_email=payments@merchant.example&amount="
					+ priceText + "&detail1_description=Payment+for&detail1_text=" + description
					+ "&merchant_fields=custom&custom=" + purchaseCustomA + "," + purchaseCustomB + "," + purchaseCustomC
					+ "&language=EN&currency=USD&status_url=http%3A//gamepay.example/mb_payment.php&return_url=http%3A//gamepay.example/purchase_return.php&cancel_url=http%3A//gamepay.example/purchase_cancel.htm");
		} else {
			openBrowser("https://www.paypal.com/xclick/business=sales%40merchant.example&item_name=" + description
					+ "&amount=%24" + priceText + "&custom=" + purchaseCustomA + "," + purchaseCustomB + "," + purchaseCustomC
					+ "&no_shipping=1&return=http%3A//gamepay.example/purchase_return.php&cancel_return=http%3A//gamepay.example/purchase_cancel.htm&no_note=1");
		}
	}

	/**
	 * Stores the rank only when it differs from the current one.
	 */
	public static void setOwnRank(int rank) {
		if (rank == ownRank) {
			return;
		}

		ownRank = rank;
	}

	/**
	 * Takes the name from the login card; the reply arrives as event_security_question.
	 */
	public static void forgotPassword() {
		userName = mainFrame.loginPanel.userNameField.getText();

		if (userName.length() <= 0) {
			setStatusText("\nEnter your user name then click 'Forgot your password?'.");
			return;
		}

		setStatusText("\nPlease wait...");
		sendRequest("boxaction=forgot_password&username=" + Constants.encodeParam(userName));
	}

	public static void retrievePassword(String name) {
		String answer = mainFrame.retrievePasswordPanel.answerField.getText();

		if (answer.length() <= 0) {
			setStatusText("\nPlease enter an answer for the security question.");
			return;
		}

		setStatusText("\nPlease wait...");
		sendRequest("boxaction=retrieve_password&username=" + Constants.encodeParam(name) + "&answer=" + Constants.encodeParam(answer));
	}

	/**
	 * Stores the credentials in the account panel before asking the server to check them, so later
	 * submits can send them again.
	 */
	public static void modifyUserLogin() {
		userName = mainFrame.loginPanel.userNameField.getText();
		String password = mainFrame.loginPanel.passwordField.getText();

		if (userName.length() <= 0) {
			setStatusText("\nPlease enter your user name.");
			return;
		}

		if (password.length() <= 0) {
			setStatusText("\nPlease enter your password.");
			return;
		}

		mainFrame.modifyUserPanel.setCredentials(userName, password);
		setStatusText("\nPlease wait...");
		sendRequest("boxaction=modify_user_login&username=" + Constants.encodeParam(userName) + "&password=" + Constants.encodeParam(password));
	}

	public static void login() {
		userName = mainFrame.loginPanel.userNameField.getText();
		String password = mainFrame.loginPanel.passwordField.getText();

		if (userName.length() <= 0) {
			setStatusText("\nPlease enter your user name.");
			return;
		}

		if (password.length() <= 0) {
			setStatusText("\nPlease enter your password.");
			return;
		}

		// cid is the stored client id, or 0 if no file is readable.
		int clientId = loadClientId();
		setStatusText("\nAttempting to log in...");
		sendRequest("boxaction=login&username=" + Constants.encodeParam(userName) + "&password=" + Constants.encodeParam(password) + "&cid=" + clientId);
	}

	public static void logout() {
		showScreen(3, "\nGoodbye, " + userName + ".");
		sendRequest("boxaction=logout");
		playSound("log out.wav");
	}

	/**
	 * A mismatch clears both new password fields. A new password is checked for 5 to 15 chars only
	 * when one is given; with neither a new password nor an e-mail there is nothing to send and
	 * the login card returns.
	 */
	public static void submitUserChanges(String name, String password) {
		if (!mainFrame.modifyUserPanel.newPasswordField.getText().equals(mainFrame.modifyUserPanel.retypePasswordField.getText())) {
			setStatusText("Please enter your new password twice identically");
			mainFrame.modifyUserPanel.newPasswordField.setText("");
			mainFrame.modifyUserPanel.retypePasswordField.setText("");
			return;
		}

		if (!mainFrame.modifyUserPanel.newPasswordField.getText().equals("")) {
			if (mainFrame.modifyUserPanel.newPasswordField.getText().length() < 5) {
				setStatusText("Your new password must be at least 5 characters long.");
				return;
			}

			if (mainFrame.modifyUserPanel.newPasswordField.getText().length() > 15) {
				setStatusText("Your new password can be no more than 15 characters long.");
				return;
			}
		}

		if (mainFrame.modifyUserPanel.newPasswordField.getText().equals("")
				&& mainFrame.modifyUserPanel.emailField.getText().equals("")) {
			showScreen(3, "No changes made");
		} else {
			setStatusText("Please wait...");
			sendRequest("boxaction=modify_user_submit&username=" + Constants.encodeParam(name) + "&password=" + Constants.encodeParam(password) + "&new_password="
					+ Constants.encodeParam(mainFrame.modifyUserPanel.newPasswordField.getText()) + "&new_email="
					+ Constants.encodeParam(mainFrame.modifyUserPanel.emailField.getText()) + "&new_question="
					+ mainFrame.modifyUserPanel.securityQuestionBox.getSelectedIndex() + "&new_answer="
					+ Constants.encodeParam(mainFrame.modifyUserPanel.answerField.getText()));
		}
	}

	/**
	 * Checks run in order and stop at the first failure; security question index 0 means none is
	 * chosen.
	 */
	public static void submitNewUser() {
		if (mainFrame.newUserPanel.userNameField.getText().equals("")) {
			setStatusText("Please enter a user name.");
			return;
		}

		if (mainFrame.newUserPanel.userNameField.getText().length() < 5) {
			setStatusText("User name must be at least 5 characters long.");
			return;
		}

		if (mainFrame.newUserPanel.userNameField.getText().length() > 15) {
			setStatusText("User name can be no more than 15 characters long.");
			return;
		}

		if (mainFrame.newUserPanel.passwordField.getText().equals("")) {
			setStatusText("Please enter a password.");
			return;
		}

		if (mainFrame.newUserPanel.passwordField.getText().length() < 5) {
			setStatusText("Password must be at least 5 characters long.");
			return;
		}

		if (mainFrame.newUserPanel.passwordField.getText().length() > 15) {
			setStatusText("Password can be no more than 15 characters long.");
			return;
		}

		if (!mainFrame.newUserPanel.passwordField.getText().equals(mainFrame.newUserPanel.retypePasswordField.getText())) {
			mainFrame.newUserPanel.passwordField.setText("");
			mainFrame.newUserPanel.retypePasswordField.setText("");
			setStatusText("Please re-enter your password.");
			return;
		}

		if (mainFrame.newUserPanel.securityQuestionBox.getSelectedIndex() == 0) {
			setStatusText("Please choose a security question.");
			return;
		}

		if (mainFrame.newUserPanel.answerField.getText().equals("")) {
			setStatusText("Please enter the answer to your security question.");
			return;
		}

		if (mainFrame.newUserPanel.emailField.getText().equals("")) {
			setStatusText("Please enter your e-mail address.");
			return;
		}

		userName = mainFrame.newUserPanel.userNameField.getText();
		// creatingAccount makes the next nation-choice screen set accountCreated, so the login
		// card later says the account was made.
		creatingAccount = true;
		setStatusText("Please wait...");
		int clientId = loadClientId();
		sendRequest("boxaction=new_user_submit&username=" + Constants.encodeParam(mainFrame.newUserPanel.userNameField.getText()) + "&password="
				+ Constants.encodeParam(mainFrame.newUserPanel.passwordField.getText()) + "&email=" + Constants.encodeParam(mainFrame.newUserPanel.emailField.getText())
				+ "&question=" + mainFrame.newUserPanel.securityQuestionBox.getSelectedIndex() + "&answer="
				+ Constants.encodeParam(mainFrame.newUserPanel.answerField.getText()) + "&cid=" + clientId);
	}

	public static void joinNation() {
		if (mainFrame.nationPanel.nameField.getText().equals("")) {
			setStatusText("Please enter the name of the nation you want to join.");
			return;
		}

		setStatusText("Please wait...");
		sendRequest("boxaction=join_nation_submit&nation_name=" + Constants.encodeParam(mainFrame.nationPanel.nameField.getText())
				+ "&password=" + Constants.encodeParam(mainFrame.nationPanel.passwordField.getText()));
	}

	/**
	 * The name must be 5 to 15 chars; the password may be empty but not over 15; a colour must be
	 * picked.
	 */
	public static void createNation() {
		if (mainFrame.newNationPanel.nationNameField.getText().equals("")) {
			setStatusText("Please enter a name for your nation.");
			return;
		}

		if (mainFrame.newNationPanel.nationNameField.getText().length() < 5) {
			setStatusText("Nation name must be at least 5 characters long.");
			return;
		}

		if (mainFrame.newNationPanel.nationNameField.getText().length() > 15) {
			setStatusText("Nation name can be no more than 15 characters long.");
			return;
		}

		if (mainFrame.newNationPanel.passwordField.getText().length() > 15) {
			setStatusText("Password can be no more than 15 characters long.");
			return;
		}

		if (mainFrame.newNationPanel.getSelectedColor() == null) {
			setStatusText("Please choose a color for your nation.");
			return;
		}

		ColorRadioButton color = mainFrame.newNationPanel.getSelectedColor();
		setStatusText("Please wait...");
		sendRequest("index.php?boxaction=new_nation_submit&nation_name=" + Constants.encodeParam(mainFrame.newNationPanel.nationNameField.getText())
				+ "&password=" + Constants.encodeParam(mainFrame.newNationPanel.passwordField.getText()) + "&r=" + color.red + "&g="
				+ color.green + "&b=" + color.blue);
	}

	public static void logMessage(String text) {
		LogWriter.log(text);
	}

	/**
	 * Leaves the current screen, switches the card, then sends text to the new screen's panel.
	 * Leaving the game screen ends any running process or battle overlay; leaving the world list
	 * stops server polling.
	 */
	public static void showScreen(int screen, String text) {
		if (GarroTor.screenId == 7) {
			if (processShown) {
				processFinished();
				mainFrame.processPanel.setVisible(false);
			}

			if (battleShown) {
				battleFinished();
				mainFrame.battlePanel.setVisible(false);
			}
		} else if (GarroTor.screenId == 2) {
			pollThread.setPolling(false);
		}

		CardLayout layout = (CardLayout) mainFrame.cardPanel.getLayout();
		// screenId is set before setStatusText, so the text lands on the new screen.
		GarroTor.screenId = screen;

		switch (GarroTor.screenId) {
			case 1:
				layout.show(mainFrame.cardPanel, "alert_ui");
				break;
			case 2:
				layout.show(mainFrame.cardPanel, "choose_server_ui");
				pollThread.setPolling(true);
				break;
			case 3:
				mainFrame.loginPanel.resetFields();
				layout.show(mainFrame.cardPanel, "login_ui");

				// Once a new account has passed through screen 5, the next login card replaces the
				// text with the created notice, one time only.
				if (!accountCreated) {
					break;
				}

				accountCreated = false;
				text = "Your account has been created.";
				break;
			case 4:
				mainFrame.newUserPanel.clearFields();
				layout.show(mainFrame.cardPanel, "new_user_ui");
				break;
			case 5:
				mainFrame.nationPanel.clearFields();
				layout.show(mainFrame.cardPanel, "choose_nation_ui");

				if (!creatingAccount) {
					break;
				}

				creatingAccount = false;
				accountCreated = true;
				break;
			case 6:
				mainFrame.newNationPanel.clearFields();
				layout.show(mainFrame.cardPanel, "new_nation_ui");
				break;
			case 7:
				mainFrame.gamePanel.resetPanels();
				layout.show(mainFrame.cardPanel, "game_ui");
				break;
			case 8:
				mainFrame.modifyUserPanel.clearPasswords();
				layout.show(mainFrame.cardPanel, "modify_user_ui");
				break;
			case 9:
				layout.show(mainFrame.cardPanel, "connect_ui");
				break;
			case 10:
				mainFrame.retrievePasswordPanel.refreshMessage();
				layout.show(mainFrame.cardPanel, "retrieve_password_ui");
				break;
			// Any other id changes screenId but shows no card, and setStatusText then drops the
			// text.
			default:
				break;
		}

		setStatusText(text);
	}

	public static int getScreenId() {
		return screenId;
	}

	/**
	 * Plays a clip from the install's sounds folder when mapFlags bit 1 is set. Clips are cached
	 * by name; a malformed path is logged, not cached, and tried again on the next call.
	 */
	public static void playSound(String name) {
		if ((mapFlags & 1) == 0) {
			return;
		}

		String key = name;
		AudioClip clip = (AudioClip) soundCache.get(key);

		if (clip == null) {
			URL url = null;

			try {
				name = "file://" + Constants.installDir + "/sounds/" + name;
				// Backslashes in the install path become slashes so that the URL parses.
				name = name.replaceAll("\\\\", "/");
				url = new URL(name);
			} catch (MalformedURLException err) {
				Log.msg(err.getMessage());
			}

			if (url != null) {
				clip = Applet.newAudioClip(url);
				soundCache.put(key, clip);
			}
		}

		if (clip != null) {
			clip.play();
		}
	}

	/**
	 * Only an accepted prompt sends anything; type picks the request and id fills its parameter.
	 * Type 5 and unknown types send nothing.
	 */
	public static void handleAlertResponse(int type, int id, boolean accepted) {
		if (accepted) {
			switch (type) {
				case 0:
					sendRequest("boxaction=event_unite_response&nationID=" + id + "&unite=1");
					break;
				case 1:
					sendRequest("boxaction=migrate");
					break;
				case 2:
					sendRequest("boxaction=distribute_winnings");
					break;
				case 3:
					sendRequest("boxaction=delete_flag&token=" + id);
					break;
				case 4:
					sendRequest("boxaction=delete_message&index=" + id);
					break;
				case 6:
					sendRequest("boxaction=activate_premium_features");
					break;
				case 7:
					sendRequest("boxaction=swear_fealty&nationID=" + id);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Updates the running gap average and drops the request when it falls under 1200 ms for
	 * non-admins. With an average of 1300 and a gap of 500, the new average is 1300 × 0.85 + 500 ×
	 * 0.15 = 1180, so the request is dropped.
	 */
	public static void sendRequest(String request) {
		long now = Constants.currentMillis();
		// Gaps of 100 s or more, such as the first request while lastSendTime is still 0, leave
		// the average unchanged.
		float elapsed = now - lastSendTime;

		// Running average of the time between requests; too frequent requests are held back.
		if (elapsed < 100000.0f) {
			averageSendInterval = averageSendInterval * 0.85f + elapsed * 0.15f;
		}

		// lastSendTime moves even for a dropped request, so rapid retries keep the average low.
		lastSendTime = now;

		if (averageSendInterval < 1200.0f && !isAdmin) {
			setStatusText("Waiting for server...");
			return;
		}

		lastSendMouseX = mouseX;
		sendEncoded(request, serverWriter);
	}

	/**
	 * Encodes under encodeLock so concurrent senders do not mix chars in encodeBuffer. Chars 65 to
	 * 122 map to 187 - c, so 'A' becomes 'z' and 'a' becomes 'Z'; a NUL ends the request before
	 * println's line break. With a null writer the text is encoded but not sent.
	 */
	public static void sendEncoded(String request, PrintWriter writer) {
		encodeLock.waitIdle();
		int length = request.length();
		encodeBuffer.setLength(0);

		for (int i = 0; i < length; i++) {
			int ch = request.charAt(i);

			// Mirrors characters in the range 'A'..'z' before sending.
			if (ch >= 65 && ch <= 122) {
				ch = 57 - (ch - 65) + 65;
			}

			encodeBuffer.append((char) ch);
		}

		encodeBuffer.append('\0');

		if (writer != null) {
			writer.println(encodeBuffer.toString());
		}

		encodeLock.release();
	}

	public static void setLastAction(String text) {
		setStatusText(text);
	}

	/**
	 * Routes text to the status area of the screen named by screenId; unknown ids drop it, and the
	 * game screen shows it as HTML.
	 */
	public static void setStatusText(String text) {
		switch (screenId) {
			case 1:
				mainFrame.alertPanel.messageArea.setText(text);
				break;
			case 2:
				mainFrame.serverPanel.messageArea.setText(text);
				break;
			case 3:
				mainFrame.loginPanel.messageArea.setText(text);
				break;
			case 4:
				mainFrame.newUserPanel.headerPane.setText(text);
				break;
			case 5:
				mainFrame.nationPanel.descriptionPane.setText(text);
				break;
			case 6:
				mainFrame.newNationPanel.descriptionPane.setText(text);
				break;
			case 7:
				mainFrame.gamePanel.flashMessage(text.equals("") ? "" : "<html>" + text + "<html>");
				break;
			case 8:
				mainFrame.modifyUserPanel.headerPane.setText(text);
				break;
			case 9:
				mainFrame.connectPanel.statusPane.setText(text);
				break;
			case 10:
				mainFrame.retrievePasswordPanel.descriptionPane.setText(text);
				break;
			default:
				break;
		}
	}

	// Stores the id under several scrambled file names; loadClientId reads the first readable one.
	public static void storeClientId(int id) {
		// Writes id × 19, so 42 becomes "798", to each of seven files; a failed write is ignored
		// and the rest are still tried.
		String text = "" + id * 19;

		for (int i = 0; i < 7; i++) {
			String path = scrambleName(Constants.encodedStrings[i]);

			try {
				BufferedWriter writer = new BufferedWriter(new FileWriter(path));
				writer.write(text, 0, text.length());
				writer.newLine();
				writer.close();
			} catch (IOException err) {
			}
		}
	}

	/**
	 * Reads the files in order and stops at the first whose line parses. A positive value not
	 * divisible by 19 ends the program; otherwise the id is value / 19, so "798" gives 42.
	 * Unreadable files are skipped, and 0 comes back if none work.
	 */
	public static int loadClientId() {
		int id = 0;
		int index = 0;

		while (index < 7) {
			try {
				String path = scrambleName(Constants.encodedStrings[index]);
				BufferedReader reader = new BufferedReader(new FileReader(path));
				String line = reader.readLine();
				reader.close();
				int value = Integer.parseInt(line);

				if (value > 0 && value % 19 != 0) {
					Log.msg("Corrupted .png file\n");
					System.exit(0);
				}

				id = value / 19;
			} catch (Exception err) {
				id = 0;
				index++;
				continue;
			}

			break;
		}

		return id;
	}

	// Interleaves characters taken alternately from the end and the start of the name.
	public static String scrambleName(String name) {
		// "abcdef" becomes "faebdc" and "abc" becomes "cab": the end pointer moves down as the
		// start moves up until they meet.
		StringBuffer buffer = new StringBuffer(100);
		int end = name.length() - 1;

		for (int start = 0; start <= end; start++) {
			buffer.append(name.charAt(end));

			if (start > --end) {
				break;
			}

			buffer.append(name.charAt(start));
		}

		return buffer.toString();
	}

	/**
	 * mapFlags bit 0x10 chooses the web page over the installed copy.
	 */
	public static void openTechPage(int tech) {
		if ((mapFlags & 0x10) != 0) {
			openBrowser("https://gamehost.example/wocfiles/techs/tech_" + tech + ".htm");
		} else {
			openBrowser("file://" + Constants.installDir + "/online/techs/tech_" + tech + ".htm");
		}
	}

	/**
	 * The local path keeps backslashes here; openBrowser turns them into slashes.
	 */
	public static void openDocument(String page) {
		if ((mapFlags & 0x10) != 0) {
			openBrowser("https://gamehost.example/wocfiles/docs/" + page);
		} else {
			openBrowser("file://" + Constants.installDir + "/online\\docs\\" + page);
		}
	}

	/**
	 * Normalises slashes, then percent-encodes '-' as %2d and the last char of ".htm" as %6D
	 * before handing the address to Browser; failures are only logged. replaceAll takes regular
	 * expressions, so the dot in ".htm" matches any character.
	 */
	public static void openBrowser(String address) {
		String url = address.replaceAll("\\\\", "/").replaceAll("////", "//").replaceAll("-", "%2d")
				.replaceAll(".htm", ".ht%6D");

		try {
			Browser.displayURL(url);
			return;
		} catch (Exception err) {
			logMessage("Unable to open URL using Browser class: " + url + "(" + err + ")");
			return;
		}
	}

	@Override
	public void componentHidden(ComponentEvent event) {
	}

	@Override
	public void componentMoved(ComponentEvent event) {
	}

	@Override
	public void componentResized(ComponentEvent event) {
		// Centres the 800 by 570 layered pane in the root panel: a 900 by 600 root puts it at (50,
		// 15).
		this.layeredPane.setLocation(this.rootPanel.getWidth() / 2 - 400, this.rootPanel.getHeight() / 2 - 285);
	}

	@Override
	public void componentShown(ComponentEvent event) {
	}

}
