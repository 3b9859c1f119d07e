/*
 * Drives the client's account screens on a started client. Each test fills fields and clicks
 * buttons through onEdt, feeds server events with packet(...).deliver(), and then checks
 * GarroTor.screenId, the status text shown, and the requests the client sent. Before each test,
 * start() resets the static login state in GarroTor and shows screen 3. The world-list tests use
 * local ServerSockets from world() that answer the client's sinfo request; runPoller and pollPass
 * run a ServerInfoPoller over them and then rebuild the list. The link test checks the addresses
 * reported by browserLines.
 */
package GarroTor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.swing.JComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start, the world list, log in, sign up, forgotten password, account manager, nations, intros, links. */
class AccountJobsTest extends ClientHarness
{
	GarroTor frame;

	@BeforeEach
	void start() throws Exception
	{
		startClient();
		frame = GarroTor.mainFrame;
		// The poller is only assigned here, never started. runPoller installs and starts a fresh
		// one for each pass.
		if (GarroTor.pollThread == null)
			GarroTor.pollThread = new ServerInfoPoller();
		// The fields are static, so the reader thread is started once and then reused by every
		// later test.
		if (GarroTor.pollReaderThread == null)
		{
			GarroTor.pollReaderThread = new ServerInfoThread();
			GarroTor.pollReaderThread.start();
		}
		// These statics outlive each test, so they are cleared before every test to keep earlier
		// logins or sign-ups from leaking in.
		GarroTor.isAdmin = false;
		GarroTor.creatingAccount = false;
		GarroTor.accountCreated = false;
		GarroTor.userName = "";
		// The intro overlay is hidden so it does not sit over the login screen. The last test
		// makes it appear again through info(2).
		onEdt(() -> {
			frame.introPanel.setVisible(false);
			GarroTor.showScreen(3, "");
		});
		requests();
	}

	static void click(javax.swing.AbstractButton b) throws Exception
	{
		onEdt(b::doClick);
	}

	static String status(JComponent pane)
	{
		// Any pane that is not a text component throws here. The trim lets messages be compared
		// without their surrounding whitespace.
		return ((javax.swing.text.JTextComponent) pane).getText().trim();
	}

	/** A world for the poller: answers `boxaction=sinfo` (as the client mirrors it) with a sinfo event. */
	static ServerSocket world(String name, int population) throws Exception
	{
		// Port 0 takes a free port, and the loopback address keeps the world reachable only from
		// this machine.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			// Each connection is handled in turn and closed by the try block. Errors are
			// swallowed, including the one accept throws once the socket is closed, after which
			// the isClosed check ends the loop.
			while (!server.isClosed())
				try (Socket s = server.accept())
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
					StringBuilder request = new StringBuilder();
					// NUL characters are dropped, and each character c from 65 to 122 becomes 187
					// - c, so 'a' (97) turns into 'Z' (90). The mapping is its own inverse,
					// because 187 - (187 - c) = c.
					for (char c : in.readLine().toCharArray())
						if (c != '\0')
							request.append((c >= 65 && c <= 122) ? (char) (187 - c) : c);
					// A different request gets no reply, and its socket is simply closed.
					if (!request.toString().equals("boxaction=sinfo"))
						continue;
					// The reply is an sinfo event carrying the name, a status line and the
					// population, followed by an end event. The list later shows the name and the
					// status line.
					Packet p = packet().event("sinfo").u(4, 3).str(name).str(name + " is open").u(population, 6).event("end");
					OutputStream out = s.getOutputStream();
					// The packet text is sent with a trailing NUL, encoded as ISO-8859-1 like the
					// request.
					out.write((p.sb + "\0").getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
					// This blocks until the client sends more or closes its end, so this side does
					// not close the socket first.
					in.read();
				}
				catch (Exception e)
				{
				}
		});
		// As a daemon thread, the accept loop cannot keep the JVM alive after the tests end.
		t.setDaemon(true);
		t.start();
		return server;
	}

	/** Runs a poller, as main starts it, until `done` holds or 10 s pass; then stops it and says whether `done` holds. */
	static boolean runPoller(BooleanSupplier done) throws Exception
	{
		ServerInfoPoller poller = new ServerInfoPoller();
		// Storing the poller in GarroTor.pollThread lets pollPass read isPassDone from this
		// poller, not an older one.
		GarroTor.pollThread = poller;
		poller.start();
		poller.setPolling(true);
		// The wait is at most 200 × 50 ms = 10 s, and ends early once done holds.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		// done is read again after polling stops, so the result reflects the state after the last
		// pass.
		poller.setPolling(false);
		poller.interrupt();
		return done.getAsBoolean();
	}

	/** One polling pass, as main starts it, then the list as main shows it. */
	void pollPass() throws Exception
	{
		// A pass that does not finish within 10 s fails the test here, before the list is rebuilt.
		onEdt(() -> GarroTor.showScreen(9, ""));
		assertTrue(runPoller(() -> GarroTor.pollThread.isPassDone()));
		onEdt(() -> {
			GarroTor.showScreen(2, "");
			frame.serverPanel.refreshWorlds();
		});
	}

	void useWorlds(ServerConnection... worlds)
	{
		// Only the first worlds.length slots are overwritten, and serverCount is set to match.
		GarroTor.serverCount = worlds.length;
		for (int i = 0; i < worlds.length; i++)
			GarroTor.servers[i] = worlds[i];
	}

	/** Waits for the browser stand-in to have logged every expected address, in any order. */
	static void assertEverOpened(String... expected) throws Exception
	{
		List<String> opened = List.of();
		// Checks every 50 ms for up to 100 tries, about 5 s. containsAll ignores the order and any
		// other logged addresses.
		for (int i = 0; i < 100 && !opened.containsAll(List.of(expected)); i++)
		{
			Thread.sleep(50);
			opened = browserLines();
		}
		assertTrue(opened.containsAll(List.of(expected)), opened.toString());
	}

	Packet info(int accountFlags)
	{
		// Only accountFlags varies between calls. The last test sends 0, which leaves the intro
		// overlay hidden, and 2, which shows it.
		return packet().event("event_info").s(1, 1).str("Westmarch").s(accountFlags, 1).s(1, 2).s(7, 4).s(5, 4).s(0, 4)
			.s(3, 4).str("a@b.example").s(5, 4).s(0, 4).str("Westmarch").u(1, 6).u(100, 4);
	}

	@Test
	void serverListFromTheWebFilesIsPolledAndAdminWorldsWaitForTheCtrlClick(@TempDir Path dir) throws Exception
	{
		// Two worlds are set up: Northmark with population 12, and Vault with 3, which ip.txt
		// marks as admin.
		try (ServerSocket open = world("Northmark", 12); ServerSocket admin = world("Vault", 3))
		{
			Files.writeString(dir.resolve("ip.txt"), "client_version=37&num_servers=2&ip_address_0=127.0.0.1&port_0=" + open.getLocalPort()
				+ "&admin_0=0&ip_address_1=127.0.0.1&port_1=" + admin.getLocalPort() + "&admin_1=1\n");
			// Points loadServerList at the temp directory through its file URI, so ip.txt is read
			// from there.
			System.setProperty("garrotor.webFiles", dir.toUri().toString());
			assertTrue(GarroTor.loadServerList());
			assertEquals(37, GarroTor.clientVersion);
			assertEquals(2, GarroTor.serverCount);

			GarroTor.showAdminServers = false;
			pollPass();
			WorldSelectPanel list = frame.serverPanel;
			assertEquals(1, list.worldList.getItemCount(), "the admin world stays hidden");
			WorldButton first = (WorldButton) list.worldList.getItem(0);
			assertEquals("Northmark", first.server.displayHost);
			assertEquals(12, first.server.population);
			assertEquals("<html>&nbsp;Northmark<br>&nbsp;Northmark is open</html>", list.infoLabel.getText());
			assertTrue(list.continueButton.isVisible());

			LoadingWindow splash = new LoadingWindow();
			EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			// Pressed and released events with Ctrl held are posted to the system queue for the
			// splash window's button, as a real Ctrl-click would arrive.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				queue.postEvent(new MouseEvent(splash.loadingButton, id, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK,
					5, 5, 1, false, MouseEvent.BUTTON1));
			onEdt(splash::dispose);
			assertTrue(GarroTor.showAdminServers, "a ctrl-click on the splash asks for the admin worlds");

			pollPass();
			assertEquals(2, list.worldList.getItemCount());
			// The admin world keeps its place after the open one and gets " (Admin)" added to its
			// display name.
			assertEquals("Vault (Admin)", ((WorldButton) list.worldList.getItem(1)).server.displayHost);
			assertEquals(3, ((WorldButton) list.worldList.getItem(1)).server.population);

			// A list with no servers still loads; only the newer version is checked.
			Files.writeString(dir.resolve("ip.txt"), "client_version=38&num_servers=0\n");
			assertTrue(GarroTor.loadServerList());
			assertEquals(38, GarroTor.clientVersion, "main then shows the update message");
			// An empty ip.txt makes loadServerList return false and put the unavailable message on
			// the connect screen shown just before.
			Files.writeString(dir.resolve("ip.txt"), "");
			onEdt(() -> GarroTor.showScreen(9, ""));
			assertFalse(GarroTor.loadServerList());
			assertEquals("The Defend & Conquer web server is currently unavailable.", status(frame.connectPanel.statusPane));
		}
		finally
		{
			// The property and the statics are restored even when an assertion fails, so later
			// tests start from defaults.
			System.clearProperty("garrotor.webFiles");
			GarroTor.showAdminServers = false;
			GarroTor.clientVersion = 0;
		}
	}

	@Test
	void theOfflineMessageStaysUntilAWorldAnswers() throws Exception
	{
		// Binding and then closing a socket yields a port that nothing listens on, so this world
		// cannot answer the poller.
		ServerSocket closed = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		closed.close();
		useWorlds(new ServerConnection("127.0.0.1", closed.getLocalPort(), false));
		pollPass();
		WorldSelectPanel list = frame.serverPanel;
		assertEquals(0, list.worldList.getItemCount());
		assertEquals("All game worlds are currently offline.\nPlease try again later.", status(list.messageArea));
		assertFalse(list.continueButton.isVisible());

		try (ServerSocket open = world("Northmark", 12))
		{
			useWorlds(new ServerConnection("127.0.0.1", open.getLocalPort(), false));
			// The poller's own next pass, with the world list on screen.
			assertTrue(runPoller(list.continueButton::isVisible));
			assertEquals(1, list.worldList.getItemCount());
			assertEquals("", status(list.messageArea));
		}
	}

	@Test
	void aNewerServerVersionShowsTheUpdateMessageAndTheDownloadPage() throws Exception
	{
		packet().event("event_version").u(37, 2).deliver();
		assertEquals(3, GarroTor.screenId);

		// Version 37 leaves screen 3 in place. Version 38 moves to screen 1 with the update alert
		// and opens the download page.
		packet().event("event_version").u(38, 2).deliver();
		assertEquals(1, GarroTor.screenId);
		assertTrue(status(frame.alertPanel.messageArea).startsWith("A new version of the Defend & Conquer client is required to play."));
		assertEverOpened("https://gamehost.example/pages/download.php");
	}

	@Test
	void aWorldIsChosenByContinueOrDoubleClickAndGameWorldsDisconnects() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
		{
			// Both worlds point at the same listening socket, and are marked available by hand so
			// no poll is needed.
			ServerConnection a = new ServerConnection("127.0.0.1", server.getLocalPort(), false);
			ServerConnection b = new ServerConnection("127.0.0.1", server.getLocalPort(), false);
			a.available = b.available = true;
			a.displayHost = "Northmark";
			b.displayHost = "Eastreach";
			b.status = "quiet";
			useWorlds(a, b);
			WorldSelectPanel list = frame.serverPanel;
			onEdt(() -> {
				list.refreshWorlds();
				GarroTor.showScreen(2, "");
			});
			GarroTor.selectedServer = -1;
			// The pause keeps the next click from pairing with an earlier one as a double-click.
			Thread.sleep(400);

			click((WorldButton) list.worldList.getItem(1));
			assertEquals(-1, GarroTor.selectedServer, "one click only selects");
			assertEquals("<html>&nbsp;Eastreach<br>&nbsp;quiet</html>", list.infoLabel.getText());
			click(list.continueButton);
			assertEquals(1, GarroTor.selectedServer);
			assertEquals("Connecting to server...", status(list.messageArea));

			GarroTor.selectedServer = -1;
			Thread.sleep(400);
			click((WorldButton) list.worldList.getItem(0));
			click((WorldButton) list.worldList.getItem(0));
			assertEquals(0, GarroTor.selectedServer, "a double-click connects");

			// The connection succeeds against the local socket without an accept call, because the
			// backlog holds it. connected is then set by hand, as after a login.
			assertTrue(GarroTor.connectToServer());
			GarroTor.connected = true;
			onEdt(() -> GarroTor.showScreen(3, ""));
			click(frame.loginPanel.gameWorldsButton);
			assertFalse(GarroTor.connected, "the main loop goes back to the world list");
			assertTrue(GarroTor.serverSocket.isClosed());

			// When the selected world goes offline, Continue takes the first world still listed.
			a.available = false;
			onEdt(list::refreshWorlds);
			GarroTor.selectedServer = -1;
			click(list.continueButton);
			assertEquals(1, GarroTor.selectedServer);
		}
	}

	@Test
	void logInChecksItsFieldsAndFollowsTheServersAnswer() throws Exception
	{
		LoginPanel login = frame.loginPanel;
		// With empty fields each check stops at the first missing value, and no request is sent.
		click(login.loginButton);
		assertEquals("Please enter your user name.", status(login.messageArea));
		onEdt(() -> login.userNameField.setText("Alberic"));
		click(login.loginButton);
		assertEquals("Please enter your password.", status(login.messageArea));
		assertTrue(requests().isEmpty());

		onEdt(() -> login.passwordField.setText("sesame"));
		// postActionEvent acts like pressing Enter in the password field, which logs in just as
		// the button does.
		onEdt(() -> login.passwordField.postActionEvent());
		// The request ends with the client id that loadClientId returns.
		assertEquals("boxaction=login&username=Alberic&password=sesame&cid=" + GarroTor.loadClientId(), lastRequest());
		assertEquals("Attempting to log in...", status(login.messageArea));

		// A plain event_message keeps screen 3 and shows its text there.
		packet().event("event_message").str("Incorrect user name or password.").deliver();
		assertEquals(3, GarroTor.screenId);
		assertEquals("Incorrect user name or password.", status(login.messageArea));

		// Mode 5 switches to the nation choice screen and puts the text into that panel.
		packet().event("event_set_mode").u(5, 1).str("Join a nation.").deliver();
		assertEquals(5, GarroTor.screenId);
		assertEquals("Join a nation.", status(frame.nationPanel.descriptionPane));

		// event_info moves the client to screen 7 and sets the nation id to 5.
		info(0).deliver();
		assertEquals(7, GarroTor.screenId);
		assertEquals(5, GarroTor.nationId);
	}

	@Test
	void signUpChecksEachFieldThenTheNationChoiceEndsOnTheLoginScreen() throws Exception
	{
		click(frame.loginPanel.signUpButton);
		assertEquals(4, GarroTor.screenId);
		NewUserPanel form = frame.newUserPanel;
		// Each row holds user name, password, retype, question, answer and the expected header. An
		// empty question picks index 0, any other picks index 2. The last two rows differ only in
		// the retype, showing that a mismatch is reported before the missing e-mail address.
		String[][] steps = {
			{ "", "", "", "", "", "Please enter a user name." },
			{ "Abby", "", "", "", "", "User name must be at least 5 characters long." },
			{ "Abigail-the-great", "", "", "", "", "User name can be no more than 15 characters long." },
			{ "Abigail", "", "", "", "", "Please enter a password." },
			{ "Abigail", "pass", "", "", "", "Password must be at least 5 characters long." },
			{ "Abigail", "password-too-long", "", "", "", "Password can be no more than 15 characters long." },
			{ "Abigail", "secret1", "secret1", "", "", "Please choose a security question." },
			{ "Abigail", "secret1", "secret1", "q", "", "Please enter the answer to your security question." },
			{ "Abigail", "secret1", "secret1", "q", "Rex", "Please enter your e-mail address." },
			{ "Abigail", "secret1", "secret2", "q", "Rex", "Please re-enter your password." } };
		for (String[] s : steps)
		{
			onEdt(() -> {
				// Every row starts from cleared fields, so only the values listed in it are set.
				form.clearFields();
				form.userNameField.setText(s[0]);
				form.passwordField.setText(s[1]);
				form.retypePasswordField.setText(s[2]);
				form.securityQuestionBox.setSelectedIndex(s[3].isEmpty() ? 0 : 2);
				form.answerField.setText(s[4]);
			});
			click(form.nextButton);
			assertEquals(s[5], status(form.headerPane));
		}
		assertEquals("", form.passwordField.getText() + form.retypePasswordField.getText(), "a mismatch empties both password fields");
		assertTrue(requests().isEmpty());

		// The fields are not cleared this time, so the name, question and answer stay from the
		// last row.
		onEdt(() -> {
			form.passwordField.setText("secret1");
			form.retypePasswordField.setText("secret1");
			form.emailField.setText("abby@example.org");
		});
		click(form.nextButton);
		// The @ in the address is sent as %40, and question=2 is the selected index.
		assertEquals("boxaction=new_user_submit&username=Abigail&password=secret1&email=abby%40example.org&question=2&answer=Rex&cid="
			+ GarroTor.loadClientId(), lastRequest());

		packet().event("event_set_mode").u(5, 1).str("Your account has been created. Join a nation.").deliver();
		assertEquals(5, GarroTor.screenId);
		onEdt(() -> frame.nationPanel.nameField.setText("Westmarch"));
		click(frame.nationPanel.joinButton);
		assertEquals("boxaction=join_nation_submit&nation_name=Westmarch&password=", lastRequest());
		packet().event("event_set_mode").u(3, 1).str("Log in to start playing.").deliver();
		assertEquals(3, GarroTor.screenId);
		// After sign-up the login screen says the account was created and fills in the new user
		// name.
		assertEquals("Your account has been created.", status(frame.loginPanel.messageArea));
		assertEquals("Abigail", frame.loginPanel.userNameField.getText());

		onEdt(() -> GarroTor.showScreen(3, ""));
		// Showing the login screen again clears the message, so it appears only once.
		assertEquals("", status(frame.loginPanel.messageArea), "said once only");
		click(frame.loginPanel.signUpButton);
		click(form.backButton);
		assertEquals(3, GarroTor.screenId);
	}

	@Test
	void forgottenPasswordAsksTheSecurityQuestionAndShowsTheAnswer() throws Exception
	{
		LoginPanel login = frame.loginPanel;
		onEdt(() -> login.userNameField.setText(""));
		click(login.forgotPasswordButton);
		assertEquals("Enter your user name then click 'Forgot your password?'.", status(login.messageArea));
		onEdt(() -> login.userNameField.setText("Alberic"));
		click(login.forgotPasswordButton);
		assertEquals("boxaction=forgot_password&username=Alberic", lastRequest());

		// A third value of 0 means the password was e-mailed and the client stays on screen 3. A
		// value of 2 moves to screen 10 and shows the matching question.
		packet().event("event_security_question").str("Alberic").u(0, 1).deliver();
		assertEquals(3, GarroTor.screenId);
		assertTrue(status(login.messageArea).startsWith("The password for 'Alberic' has been e-mailed to you."));

		packet().event("event_security_question").str("Alberic").u(2, 1).deliver();
		assertEquals(10, GarroTor.screenId);
		PasswordPanel retrieve = frame.retrievePasswordPanel;
		assertEquals("Name of first pet?", retrieve.messageLabel.getText());
		click(retrieve.doneButton);
		assertEquals("Please enter an answer for the security question.", status(retrieve.descriptionPane));
		onEdt(() -> retrieve.answerField.setText("Rex"));
		// Enter in the answer field sends the same request as the Done button.
		onEdt(() -> retrieve.answerField.postActionEvent());
		assertEquals("boxaction=retrieve_password&username=Alberic&answer=Rex", lastRequest());
		packet().event("event_message").str("That answer is not correct.").deliver();
		assertEquals("That answer is not correct.", status(retrieve.descriptionPane));

		packet().event("event_user_info").u(3, 1).str("The password for 'Alberic' is: sesame").deliver();
		assertEquals(3, GarroTor.screenId);
		assertEquals("The password for 'Alberic' is: sesame", status(login.messageArea));

		// The 1 variant is sent only to get back to screen 10, so its Back button can be tested.
		packet().event("event_security_question").str("Alberic").u(1, 1).deliver();
		click(retrieve.backButton);
		assertEquals(3, GarroTor.screenId);
	}

	@Test
	void accountManagerChangesTheAccountWithItsChecks() throws Exception
	{
		LoginPanel login = frame.loginPanel;
		// The account manager button checks its fields in the same order as log in.
		click(login.accountManagerButton);
		assertEquals("Please enter your user name.", status(login.messageArea));
		onEdt(() -> login.userNameField.setText("Alberic"));
		click(login.accountManagerButton);
		assertEquals("Please enter your password.", status(login.messageArea));
		onEdt(() -> login.passwordField.setText("sesame"));
		click(login.accountManagerButton);
		assertEquals("boxaction=modify_user_login&username=Alberic&password=sesame", lastRequest());

		// One packet carries two events: the mode switch to screen 8, and the account data that
		// fills the form.
		packet().event("event_set_mode").u(8, 1).str("").event("account_manager_info")
			.str("Account Alberic").str("al@example.org").s(2, 1).str("Rex").deliver();
		assertEquals(8, GarroTor.screenId);
		AccountPanel account = frame.modifyUserPanel;
		assertEquals("al@example.org", account.emailField.getText());
		assertEquals(2, account.securityQuestionBox.getSelectedIndex());
		assertEquals("Rex", account.answerField.getText());

		// Each row is a new password, its retype, and the expected header. Too short, too long and
		// mismatched passwords are each refused.
		String[][] steps = {
			{ "abcd", "abcd", "Your new password must be at least 5 characters long." },
			{ "abcdefghijklmnop", "abcdefghijklmnop", "Your new password can be no more than 15 characters long." },
			{ "newpass1", "newpass2", "Please enter your new password twice identically" } };
		for (String[] s : steps)
		{
			onEdt(() -> {
				account.newPasswordField.setText(s[0]);
				account.retypePasswordField.setText(s[1]);
			});
			click(account.doneButton);
			assertEquals(s[2], status(account.headerPane));
		}
		assertEquals("", account.newPasswordField.getText() + account.retypePasswordField.getText(), "a mismatch empties both fields");
		assertTrue(requests().isEmpty());

		onEdt(() -> {
			account.newPasswordField.setText("opensesame");
			account.retypePasswordField.setText("opensesame");
			account.emailField.setText("alberic@example.org");
			account.securityQuestionBox.setSelectedIndex(3);
			account.answerField.setText("Smith");
		});
		click(account.doneButton);
		// The request carries the old password next to each new value, with the @ again sent as
		// %40.
		assertEquals("boxaction=modify_user_submit&username=Alberic&password=sesame&new_password=opensesame"
			+ "&new_email=alberic%40example.org&new_question=3&new_answer=Smith", lastRequest());
		packet().event("event_set_mode").u(3, 1).str("The account 'Alberic' has been updated.").deliver();
		assertEquals("The account 'Alberic' has been updated.", status(login.messageArea));

		onEdt(() -> GarroTor.showScreen(8, ""));
		// With the e-mail cleared, Done sends no request and returns to the login screen with "No
		// changes made".
		onEdt(() -> account.emailField.setText(""));
		click(account.doneButton);
		assertEquals(3, GarroTor.screenId);
		assertEquals("No changes made", status(login.messageArea));
		assertTrue(requests().isEmpty());

		onEdt(() -> GarroTor.showScreen(8, ""));
		click(account.backButton);
		assertEquals(3, GarroTor.screenId);
	}

	@Test
	void joinANationNeedsItsName() throws Exception
	{
		onEdt(() -> GarroTor.showScreen(5, ""));
		NationChoicePanel choice = frame.nationPanel;
		click(choice.joinButton);
		assertEquals("Please enter the name of the nation you want to join.", status(choice.descriptionPane));
		assertTrue(requests().isEmpty());
		onEdt(() -> {
			choice.nameField.setText("Westmarch");
			choice.passwordField.setText("wild");
		});
		click(choice.joinButton);
		assertEquals("boxaction=join_nation_submit&nation_name=Westmarch&password=wild", lastRequest());
		packet().event("event_message").str("The password for Westmarch is not correct.").deliver();
		assertEquals("The password for Westmarch is not correct.", status(choice.descriptionPane));
		info(0).deliver();
		assertEquals(7, GarroTor.screenId);
	}

	@Test
	void createANationChecksNamePasswordAndColour() throws Exception
	{
		onEdt(() -> GarroTor.showScreen(5, ""));
		click(frame.nationPanel.createButton);
		assertEquals(6, GarroTor.screenId);
		NationCreatePanel create = frame.newNationPanel;
		// Clearing the colour selection makes the last row fail on the colour check.
		onEdt(() -> create.colorGroup.clearSelection());
		String[][] steps = {
			{ "", "", "Please enter a name for your nation." },
			{ "Isle", "", "Nation name must be at least 5 characters long." },
			{ "TheGreatNorthmark", "", "Nation name can be no more than 15 characters long." },
			{ "Northmark", "sixteen-letters!", "Password can be no more than 15 characters long." },
			{ "Northmark", "", "Please choose a color for your nation." } };
		for (String[] s : steps)
		{
			onEdt(() -> {
				create.nationNameField.setText(s[0]);
				create.passwordField.setText(s[1]);
			});
			click(create.nextButton);
			assertEquals(s[2], status(create.descriptionPane));
		}
		assertTrue(requests().isEmpty());

		// Swatch 7 sends r=8, g=88 and b=43. This request alone begins with "index.php?".
		click(create.colorSwatches[7]);
		onEdt(() -> create.passwordField.setText("north"));
		click(create.nextButton);
		assertEquals("index.php?boxaction=new_nation_submit&nation_name=Northmark&password=north&r=8&g=88&b=43", lastRequest());
		click(create.backButton);
		assertEquals(5, GarroTor.screenId);
	}

	@Test
	void theIntrosAreSkippedByAClickOrAKeyAndAFirstLoginShowsTheOverlay() throws Exception
	{
		SplashPanel splash = frame.splashPanel;
		onEdt(() -> {
			splash.setVisible(true);
			splash.start();
		});
		// start() puts the panel in a logo stage, where a press jumps to the title fade-in, so the
		// panel stays visible. The key press then comes during a title stage and hides it.
		onEdt(() -> splash.dispatchEvent(new MouseEvent(splash, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		assertTrue(splash.isVisible(), "the first press skips to the title");
		onEdt(() -> splash.dispatchEvent(new KeyEvent(splash, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ')));
		assertFalse(splash.isVisible(), "the main loop goes on to the world list");

		IntroPanel overlay = frame.introPanel;
		info(0).deliver();
		assertFalse(overlay.isVisible());
		info(2).deliver();
		assertTrue(overlay.isVisible(), "accountFlags bit 2: first login");
		// The pause gives the overlay time to take keyboard focus before the focus owner is
		// checked.
		Thread.sleep(300);
		java.awt.Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		assertSame(overlay, focused, "the overlay takes the keys");
		onEdt(() -> focused.dispatchEvent(new KeyEvent(focused, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ')));
		assertFalse(overlay.isVisible());
		// The overlay is shown again so that the skip button can be tested on its own.
		info(2).deliver();
		click(overlay.skipButton);
		assertFalse(overlay.isVisible());
	}

	@Test
	void theLinksOpenTheirPagesInTheBrowser() throws Exception
	{
		click(frame.loginPanel.websiteButton);
		click(frame.serverPanel.forumLink);
		click(frame.newUserPanel.rulesLink);
		PayPalLinkComponent paypal = frame.newUserPanel.payPalLink;
		onEdt(() -> paypal.dispatchEvent(new MouseEvent(paypal, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		// All four addresses must be logged, in any order, within the wait in assertEverOpened.
		assertEverOpened("https://play%2dportal.example/wocfiles/", "https://strategy%2dgame.example/wocfiles/",
			"https://client.example/wocfiles/conduct.ht%6D", "https://www.paypal.com/affil/pal=YOUR_PAYPAL_ID");
	}
}
