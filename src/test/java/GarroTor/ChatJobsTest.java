/*
 * Drives the client's chat features end to end through ClientHarness. Each test builds server
 * packets with packet()…deliver(), presses Swing controls on the event dispatch thread through
 * onEdt, and reads what the client wrote out with lastRequest(). enter() runs before each test and
 * resets the state that the shared static frames carry over: the detached window, the login, the
 * chat list, the settings bits, the add bar and the captured requests. chat and update build the
 * two server events most steps need, and send submits a line the way Enter does. Order matters
 * within a test: after a normal line goes out, a packet must arrive before the next line is sent.
 */
package GarroTor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JScrollBar;
import javax.swing.text.Document;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Chat: lines out and in, the chat window, the chat settings and the chat list.
 */
class ChatJobsTest extends ClientHarness
{
	/**
	 * Serves both as our nation in the login packet and as the sender of our own lines, which
	 * chat() gives user id 45.
	 */
	static final int OWN = 5;
	GameScreenPanel game;
	ChatAddDialog bar;

	/** Logs in as tester of Ourland (nation 5) with an empty chat list, chat inline and every chat setting off. */
	@BeforeEach
	void enter() throws Exception
	{
		// startClient builds the frames only once but replaces the captured writer on every call,
		// so each test starts with no recorded requests.
		startClient();
		game = GarroTor.mainFrame.gamePanel;
		bar = GarroTor.mainFrame.chatBar;
		// An earlier test may have left the chat detached; closing the window puts the pane back
		// inline before any bounds are checked.
		if (GarroTor.chatFrame.isShowing())
			onEdt(GarroTor.chatFrame.chat.closeButton::doClick);
		GarroTor.userName = "tester";
		// The login and an empty chat list (count 0) travel in one packet, in the order the client
		// reads them, with OWN as the nation id.
		packet().event("event_info").s(1, 1).str("Tester").s(0, 1).s(6, 2).s(3, 4).s(OWN, 4).s(0, 4)
			.s(1001, 4).str("Capital").s(OWN, 4).s(0, 4).str("Ourland").u(3, 6).u(100, 4)
			.event("event_update_chat_list").u(0, 2).deliver();
		update(0);
		// The add bar may still be showing from an earlier test's stranger line.
		onEdt(() -> bar.setVisible(false));
		// Drains what the login produced, so lastRequest() in a test sees only that test's
		// requests.
		requests();
	}

	/** event_update with the chat settings bits chatSettings; the other figures keep their values. */
	static void update(int chatSettings) throws Exception
	{
		// Reuses the client's current research panel id and geographic efficiency, so only the
		// chat settings field changes.
		packet().event("event_update").u(GarroTor.researchPanelId, 2).u(40, 5).u(4, 5).u(2, 3).u(1, 3).u(0, 2).u(1, 2).u(1, 3)
			.u(116, 2).u(3, 2).u(0, 2).u(2, 3).u(5, 3).u(250, 4).u(0, 4).u(GarroTor.geographicEfficiency, 2).u(50, 2)
			.s(0, 2).s(-1, 2).s(50, 2).u(chatSettings, 2).u(1, 1).deliver();
	}

	/** A chat line from user 40+nation of that nation, on the given channel flags. */
	static void chat(int nation, String user, String nationName, int flags, String text) throws Exception
	{
		// The user id is 40 + nation, so each nation's sender has a distinct id.
		packet().event("event_chat").u(40 + nation, 4).u(nation, 4).str(user).str(nationName).u(flags, 1).u(0, 1)
			.u(1797517000, 6).str(text).deliver();
	}

	/**
	 * postActionEvent runs the field's action listeners as Enter would, while the send button is
	 * tested on its own.
	 */
	void send(String text) throws Exception
	{
		onEdt(() -> {
			game.chatTextField.setText(text);
			game.chatTextField.postActionEvent();
		});
	}

	/**
	 * Reads the whole document, so endsWith checks see the newest line.
	 */
	String chatText() throws Exception
	{
		Document d = game.chatPane.getDocument();
		return d.getText(0, d.getLength());
	}

	/**
	 * Depth-first, it adds each NationInfoButton to found and does not search inside one; other
	 * containers are searched recursively.
	 */
	static List<NationInfoButton> bullets(Container c, List<NationInfoButton> found)
	{
		for (Component child : c.getComponents())
			if (child instanceof NationInfoButton)
				found.add((NationInfoButton) child);
			else if (child instanceof Container)
				bullets((Container) child, found);
		return found;
	}

	/**
	 * Presses at (5, 5) in the component's coordinates, then drags to (5 + dx, 5 + dy) without a
	 * release.
	 */
	static void drag(Component c, int dx, int dy) throws Exception
	{
		onEdt(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 5 + dx, 5 + dy, 1, false, MouseEvent.BUTTON1));
		});
		// The window manager's answer to the move or resize arrives later; let it land before the next step.
		Toolkit.getDefaultToolkit().sync();
		Thread.sleep(300);
		// The empty task returns only after the event thread has handled everything queued before
		// it.
		onEdt(() -> {});
	}

	@Test
	void aLineIsSentClearedAndComesBack() throws Exception
	{
		// & and = would split the request into extra parameters unless encoded, hence %26 and %3D
		// below.
		onEdt(() -> game.chatTextField.setText("Salt & pepper = tasty"));
		onEdt(game.chatSendButton::doClick);
		assertEquals("boxaction=event_chat_input&text=Salt+%26+pepper+%3D+tasty", lastRequest(), "the text stays one value");
		assertEquals("", game.chatTextField.getText());
		// A normal line leaves the client waiting for the server to echo it back.
		assertTrue(GarroTor.waitingForReply);

		// Our own line coming back ends the wait.
		chat(OWN, "tester", "Ourland", 1, "Hello all");
		assertFalse(GarroTor.waitingForReply);
		assertTrue(chatText().endsWith("tester(Ourland)-Hello all"));
		// The echoed line gets one nation bullet beside it.
		assertEquals(1, bullets(game.chatPane, new ArrayList<>()).size());

		send("");
		assertNull(lastRequest(), "an empty line sends nothing");
		// A line starting with @ goes out as chat_command, with the @ encoded as %40.
		send("@online");
		assertEquals("boxaction=chat_command&text=%40online", lastRequest());
		assertFalse(GarroTor.waitingForReply, "a command does not wait for an echo");
	}

	@Test
	void urlsLongLinesAndTheWaitForTheEcho() throws Exception
	{
		// Lines already in the browser log are skipped, so the new address lands at index seen.
		seen = browserLines().size();
		// The expected address below has the space removed.
		send("@url http://example.org/a page");
		assertNull(lastRequest(), "@url is handled here");
		assertEquals("", game.chatTextField.getText());
		List<String> lines = List.of();
		// The address reaches the log asynchronously, so this polls up to 100 times at 50 ms,
		// about five seconds.
		for (int i = 0; i < 100 && lines.size() <= seen; i++, Thread.sleep(50))
			lines = browserLines();
		assertEquals("http://example.org/apage", lines.get(seen));

		// 250 characters are cut to the first 200.
		send("x".repeat(250));
		assertEquals("boxaction=event_chat_input&text=" + "x".repeat(200), lastRequest());
		send("too soon");
		assertNull(lastRequest(), "nothing goes out while the last line waits for its echo");
		assertEquals("too soon", game.chatTextField.getText());
		// Any packet, even one holding only its end marker, releases the wait for the echo.
		packet().deliver();
		send("too soon");
		assertEquals("boxaction=event_chat_input&text=too+soon", lastRequest());
	}

	@Test
	void announcementsMutedNationsAndTheQueueWithItsBullets() throws Exception
	{
		// Nation 0 is shown with the "Defend & Conquer:" prefix and opens the shout panel, which
		// is then hidden so it does not affect later checks.
		chat(0, "admin", "", 0, "Server restarts soon");
		assertTrue(chatText().endsWith("Defend & Conquer: Server restarts soon"));
		assertTrue(GarroTor.mainFrame.shoutPanel.isVisible());
		onEdt(() -> GarroTor.mainFrame.shoutPanel.setVisible(false));

		// Lines from muted nation 9 are hidden, and the add bar does not ask about it.
		GarroTor.addMuted(9);
		chat(9, "farmer", "Farland", 16, "buy my grain");
		assertFalse(chatText().contains("grain"), "a muted nation's line is hidden");
		assertFalse(bar.isVisible());
		// Putting Farland on the chat list makes its lines show despite the mute.
		packet().event("event_update_chat_list").u(1, 2).u(9, 4).str("Farland").deliver();
		chat(9, "farmer", "Farland", 16, "cheap grain");
		assertTrue(chatText().endsWith("farmer(Farland)-cheap grain"), "unless it is on the chat list");

		// Twenty lines make the pane taller than its view, so scrolling to the top is possible.
		for (int i = 0; i < 20; i++)
			chat(OWN, "tester", "Ourland", 1, "line " + i);
		JScrollBar scroll = game.chatScrollPane.getVerticalScrollBar();
		onEdt(() -> scroll.setValue(0));
		// With the scroll bar off the bottom, the line is held in pending_chat_first instead of
		// being shown.
		chat(12, "@knight", "Northmark", 1, "a whisper while you read");
		assertFalse(chatText().contains("while you read"), "a line waits while the chat is scrolled up");
		assertNotNull(game.pending_chat_first);
		onEdt(() -> scroll.setValue(scroll.getMaximum()));
		// Once scrolled to the bottom, tick flushes the held lines.
		onEdt(game::tick);
		assertNull(game.pending_chat_first);
		assertTrue(chatText().endsWith("@knight(Northmark)-a whisper while you read"));
		List<NationInfoButton> all = bullets(game.chatPane, new ArrayList<>());
		// 23 is the announcement, cheap grain, the twenty numbered lines and the whisper; the
		// hidden muted line has no bullet.
		assertEquals(23, all.size(), "each line has its bullet");
		NationInfoButton last = all.get(all.size() - 1);
		assertEquals(12, last.nationId);
		// A bullet asks for its own nation's info; the last one belongs to the whisper from nation
		// 12.
		onEdt(last::doClick);
		assertEquals("boxaction=request_nation_info&targetNationID=12", lastRequest());
	}

	@Test
	void theChatDetachesSendsMovesResizesAndComesBack() throws Exception
	{
		ChatFrame frame = GarroTor.chatFrame;
		ChatFramePanel window = frame.chat;
		// A known location and size make the bounds asserted below predictable.
		onEdt(() -> {
			frame.setLocation(0, 0);
			frame.setSize(700, 500);
		});
		chat(OWN, "tester", "Ourland", 1, "before detaching");
		// Detaching moves the inline scroll pane, with its lines, into the window's panel.
		onEdt(game.chatToggleButton::doClick);
		assertTrue(frame.isShowing());
		assertSame(window, game.chatScrollPane.getParent());
		assertEquals(new Rectangle(12, 30, 678, 431), game.chatScrollPane.getBounds());
		assertTrue(chatText().endsWith("before detaching"), "the lines move with the pane");
		assertTrue(GarroTor.mainFrame.chatHiddenPanel.isVisible());
		assertFalse(game.chatTextField.isVisible() || game.chatSendButton.isVisible() || game.chatToggleButton.isVisible());

		onEdt(() -> window.inputField.setText("from the window"));
		onEdt(window.sendButton::doClick);
		assertEquals("boxaction=event_chat_input&text=from+the+window", lastRequest());
		assertEquals("", window.inputField.getText());
		// Ends the wait for the echo so that the empty line below is refused because it is empty.
		packet().deliver();
		onEdt(window.inputField::postActionEvent);
		assertNull(lastRequest(), "an empty line sends nothing");
		// A stranger's line, shown while detached, makes the window open its own add bar.
		chat(9, "farmer", "Farland", 16, "hello window");
		assertTrue(window.addDialog.isVisible());
		assertFalse(bar.isVisible(), "the window asks in its own bar");

		// The drag offset moves the frame from (0, 0) to (40, 20).
		drag(window.titleBar, 40, 20);
		assertEquals(new Point(40, 20), frame.getLocation());
		// 700×500 shrinks to 500×350, and the pane follows by the same amounts: 678 − 200 = 478
		// and 431 − 150 = 281.
		drag(window.resizeGrip, -200, -150);
		assertEquals(new Dimension(500, 350), frame.getSize());
		assertEquals(new Dimension(478, 281), game.chatScrollPane.getSize());
		assertEquals(new Rectangle(12, 321, 440, 20), window.inputField.getBounds());
		assertEquals(window.inputField.getBounds(), window.addDialog.getBounds());
		assertEquals(new Point(452, 319), window.sendButton.getLocation());
		// Width 250 − 1000 is held at the minimum of 250, and height 350 + 1000 at the maximum of
		// 500.
		drag(window.resizeGrip, -1000, 1000);
		assertEquals(new Dimension(250, 500), frame.getSize(), "the size stays within 250x200 and 700x500");

		// Closing hides the window's add bar and returns the pane to the game panel at its inline
		// bounds.
		onEdt(window.closeButton::doClick);
		assertFalse(frame.isShowing());
		assertFalse(window.addDialog.isVisible());
		assertSame(game, game.chatScrollPane.getParent());
		assertEquals(new Rectangle(6, 434, 426, 103), game.chatScrollPane.getBounds());
		assertFalse(GarroTor.mainFrame.chatHiddenPanel.isVisible());
		assertTrue(game.chatTextField.isVisible() && game.chatSendButton.isVisible() && game.chatToggleButton.isVisible());
		send("inline again");
		assertEquals("boxaction=event_chat_input&text=inline+again", lastRequest());
	}

	@Test
	void chatSettingBoxesSendTheirBitAndFollowTheMask() throws Exception
	{
		ChatPanel panel = game.chatPanel;
		onEdt(game.topBanner.chatTab::doClick);
		assertEquals("panel_chat", game.currentPanelName);
		assertEquals("Members of Ourland", panel.nationNameBox.getText());
		CheckBoxField[] boxes = {panel.nationNameBox, panel.alliesBox, panel.nationsInChatListBox, panel.publicNewPlayersBox,
			panel.publicGeneralBox, panel.publicChatBox, panel.blockWhispersBox};
		// Turning a box on sends 1024 + its bit, and turning it off sends the bit alone.
		int[] bits = {1, 2, 4, 8, 16, 32, 512};
		for (int i = 0; i < boxes.length; i++)
		{
			onEdt(boxes[i]::doClick);
			assertEquals("boxaction=event_chat_flag&value=" + (1024 + bits[i]), lastRequest());
			onEdt(boxes[i]::doClick);
			assertEquals("boxaction=event_chat_flag&value=" + bits[i], lastRequest());
		}
		// 1 | 4 | 16 | 512 is 533; the boxes for 2, 8 and 32 must end up clear.
		int mask = 1 | 4 | 16 | 512;
		update(mask);
		for (int i = 0; i < boxes.length; i++)
			assertEquals((mask & bits[i]) != 0, boxes[i].isSelected(), "box " + bits[i]);
		// 2 | 8 | 32 is 42: allies, new players and public chat.
		update(2 | 8 | 32);
		assertTrue(panel.alliesBox.isSelected() && panel.publicChatBox.isSelected() && !panel.nationNameBox.isSelected());

		// Bits 8, 16 and 32 are the public channels, and ticking one clears the others.
		onEdt(panel.publicGeneralBox::doClick);
		assertFalse(panel.publicNewPlayersBox.isSelected(), "one public channel at a time");
		onEdt(panel.publicNewPlayersBox::doClick);
		assertFalse(panel.publicGeneralBox.isSelected());
		onEdt(panel.publicChatBox::doClick);
		onEdt(panel.publicChatBox::doClick);
		// 1056 is 1024 + 32, the "on" form of the public chat bit.
		assertEquals("boxaction=event_chat_flag&value=1056", lastRequest());
		assertFalse(panel.publicNewPlayersBox.isSelected() || panel.publicGeneralBox.isSelected());

		// Opening the commands panel and pressing OK only switches panels and sends nothing.
		onEdt(panel.commandsButton::doClick);
		assertEquals("panel_chat_commands", game.currentPanelName);
		onEdt(game.chatCommandsPanel.okButton::doClick);
		assertEquals("panel_chat", game.currentPanelName);
		assertNull(lastRequest());
	}

	@Test
	void theAddBarTheChatListAndTheMembersList() throws Exception
	{
		// With every setting off, a stranger's line makes the add bar ask, using the nation name
		// as sent.
		chat(9, "farmer", "Far Land", 16, "hello");
		assertTrue(bar.isVisible());
		assertEquals("Add Far Land to chat list?", bar.messageLabel.getText());
		onEdt(bar.yesButton::doClick);
		// Yes sends the add request with an index.php prefix and the name encoded with +.
		assertEquals("index.php?boxaction=event_chat_add&addID=9&addName=Far+Land", lastRequest());
		assertFalse(bar.isVisible());

		// The packet lists Northmark first, but the list holds Farland at index 0.
		packet().event("event_update_chat_list").u(2, 2).u(12, 4).str("Northmark").u(9, 4).str("Farland").deliver();
		ListPanel list = game.chatPanel.chatList;
		assertEquals(2, list.getItemCount());
		ChatEntryPanel farland = (ChatEntryPanel) list.items.get(0), northmark = (ChatEntryPanel) list.items.get(1);
		assertEquals("Farland", farland.toString());
		assertSame(list, northmark.getParent(), "the rows are laid out in the list");
		assertEquals(18, northmark.getY());
		assertTrue(GarroTor.isOnChatList(9) && GarroTor.isOnChatList(12));
		// Remove only sends the request; the list changes once the server sends the new one.
		onEdt(northmark.removeButton::doClick);
		assertEquals("boxaction=event_chat_remove&removeID=12", lastRequest());
		packet().event("event_update_chat_list").u(1, 2).u(9, 4).str("Farland").deliver();
		assertEquals(1, list.getItemCount());
		assertFalse(GarroTor.isOnChatList(12));

		chat(12, "knight", "Northmark", 16, "hi");
		assertEquals("Add Northmark to chat list?", bar.messageLabel.getText());
		// No sends nothing, and the same nation is not asked about again.
		onEdt(bar.noButton::doClick);
		assertNull(lastRequest());
		chat(12, "knight", "Northmark", 16, "hi again");
		assertFalse(bar.isVisible(), "No: not asked again");
		assertTrue(chatText().endsWith("knight(Northmark)-hi again"));

		chat(13, "raider", "Raidland", 16, "hey");
		// Block mutes the nation locally without any request.
		onEdt(bar.blockButton::doClick);
		chat(13, "raider", "Raidland", 16, "HEY");
		assertFalse(chatText().contains("HEY"), "Block: the nation is muted");
		assertFalse(bar.isVisible());
		assertNull(lastRequest());

		// A members list with two entries arrives, then the members button shows it in listCards.
		packet().event("event_update_members").u(2, 2)
			.u(7, 4).str("Alberic").str("None").u(1234, 5).u(0, 1).u(1, 1).u(0, 1).u(0, 1)
			.u(8, 4).str("Brunhild").str("Alberic").u(55, 5).u(5, 1).u(0, 1).u(1, 1).u(1, 1).deliver();
		onEdt(game.membersButton::doClick);
		assertEquals("panel_members_list", game.listCards.getSelectedName());
		ListPanel members = game.membersListPanel.list;
		assertEquals(2, members.getItemCount());
		assertTrue(members.items.get(1).toString().startsWith("Brunhild"));
		assertSame(members, ((Component) members.items.get(1)).getParent());
	}

	@Test
	void theAddBarAsksOnlyAboutStrangers() throws Exception
	{
		chat(OWN, "buddy", "Ourland", 1, "our own");
		chat(0, "admin", "", 0, "announcement");
		onEdt(() -> GarroTor.mainFrame.shoutPanel.setVisible(false));
		assertFalse(bar.isVisible(), "not for our nation or the system");

		// Makes Farland an ally so that the allies setting, bit 2, covers its lines.
		packet().event("event_update_alliances").u(1, 2).u(9, 4).str("Farland").u(0, 2).u(0, 2).u(0, 2).deliver();
		update(2);
		chat(9, "farmer", "Farland", 8, "ally here");
		assertFalse(bar.isVisible(), "not for an ally while we talk to allies");
		update(0);
		chat(9, "farmer", "Farland", 8, "ally here");
		assertTrue(bar.isVisible());
		// A press at x 100 in the bar hits none of its buttons.
		onEdt(() -> bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_PRESSED, 0, 0, 100, 5, 1, false, MouseEvent.BUTTON1)));
		assertFalse(bar.isVisible(), "a press beside the buttons dismisses it");
		assertNull(lastRequest());
		assertFalse(GarroTor.isBlocked(9) || GarroTor.isMuted(9));

		// With public general (16) on, a line on channel 16 does not ask, while a line on channel
		// 0 does.
		update(16);
		chat(12, "knight", "Northmark", 16, "public line");
		assertFalse(bar.isVisible(), "not on a public channel");
		chat(12, "knight", "Northmark", 0, "plain line");
		assertTrue(bar.isVisible());
	}
}
