/*
 * Drives the client's diplomacy, intelligence, member, message, history, flag, complaint, recruit,
 * colour, admin-status and fealty screens by delivering hand-built server packets and pressing its
 * Swing controls, then checks the request strings the client sends and the text its panels show.
 * Every test starts from the state start() builds: the game screen shown, the prompt and member
 * card hidden, our nation as id 5 "Westmarch", empty mute and block lists, and earlier requests
 * read off. Clicks and presses go through onEdt so Swing is touched on the event thread. The
 * assertions read lastRequest() as the newest request since it was last read, or null when nothing
 * new was sent.
 */
package GarroTor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Diplomacy, intelligence, members, messages, history, flags, complaints, recruit, colour, admin, fealty. */
class DiplomacyJobsTest extends ClientHarness
{
	GameScreenPanel game;
	AlertPanel prompt;

	@BeforeEach
	void start() throws Exception
	{
		startClient();
		game = GarroTor.mainFrame.gamePanel;
		prompt = GarroTor.mainFrame.promptPanel;
		// Screen 7 is the one that holds gamePanel. Hiding the prompt and the member card here
		// lets each test's isVisible checks start from a known hidden state.
		onEdt(() -> {
			GarroTor.screenId = 7;
			GarroTor.showScreen(7, "");
			prompt.setVisible(false);
			GarroTor.mainFrame.infoPanel.setVisible(false);
		});
		// These GarroTor fields are static and outlive a test, so they are reset for each one.
		// Nation id 5 is what intelligenceBranches treats as our own report, and fresh Vectors
		// keep a chat block made in one test out of the next.
		GarroTor.isAdmin = false;
		GarroTor.nationId = 5;
		GarroTor.nationName = "Westmarch";
		GarroTor.userName = "Alberic";
		GarroTor.purchaseCustomB = 7;
		GarroTor.mutedIds = new java.util.Vector();
		GarroTor.blockedIds = new java.util.Vector();
		// Reads off whatever start-up sent, so the first lastRequest() in a test sees only that
		// test's requests.
		requests();
	}

	/**
	 * doClick fires the button's action listeners synchronously, so any request the click sends
	 * exists once this returns.
	 */
	static void click(AbstractButton b) throws Exception
	{
		onEdt(b::doClick);
	}

	/**
	 * Rows such as PlayerRowPanel and MapFlagRow are driven by a raw mouse press rather than an
	 * action, so a button-1 press at (5,5) with a click count of 1 is dispatched straight to the
	 * component.
	 */
	static void press(Component c) throws Exception
	{
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/**
	 * The card name the game screen shows in its main area; tests compare it with the panel_*
	 * names.
	 */
	String panel()
	{
		return game.currentPanelName;
	}

	@Test
	void allianceListsAnswerEachRow() throws Exception
	{
		// event_update_alliances carries four count-prefixed lists in the order allies, offers we
		// made, offers received and unite offers, each entry an id and a name. Here each list
		// holds one nation, ids 21 to 24, so every getItem(0) below is a different list's only
		// row.
		packet().event("event_update_alliances")
			.u(1, 2).u(21, 4).str("Northmark")
			.u(1, 2).u(22, 4).str("Eastreach")
			.u(1, 2).u(23, 4).str("Southvale")
			.u(1, 2).u(24, 4).str("Isles")
			.deliver();
		DiplomacyPanel allies = game.alliesPanel;

		// Each row's buttons answer with the id of that row's nation, so 21, 22 and 23 show that
		// each list was read into the right place.
		click(((AllianceEntryPanel) allies.alliesList.getItem(0)).breakButton);
		assertEquals("boxaction=event_break_alliance&otherNationID=21", lastRequest());
		click(((WithdrawInvitationPane) allies.offeredList.getItem(0)).withdrawButton);
		assertEquals("boxaction=event_withdraw_alliance&otherNationID=22", lastRequest());
		AllianceRequestPanel received = (AllianceRequestPanel) allies.receivedList.getItem(0);
		assertEquals("Southvale", received.toString());
		click(received.acceptButton);
		assertEquals("boxaction=event_accept_alliance&otherNationID=23", lastRequest());
		click(received.rejectButton);
		assertEquals("boxaction=event_reject_alliance&otherNationID=23", lastRequest());

		UniteOfferBar unite = (UniteOfferBar) allies.uniteList.getItem(0);
		// Rejecting a unite offer is sent at once with unite=0. Accepting goes through the prompt,
		// since uniting ends our nation: Cancel leaves no request, and only OK sends unite=1.
		click(unite.rejectButton);
		assertEquals("boxaction=event_unite_response&nationID=24&unite=0", lastRequest());
		click(unite.acceptButton);
		assertTrue(prompt.isVisible());
		assertEquals("Unite with Isles?", prompt.titleLabel.getText());
		assertTrue(prompt.messageText.getText().contains("Westmarch will cease to exist"));
		assertNull(lastRequest(), "nothing is sent before the prompt is answered");
		click(prompt.cancelButton);
		assertFalse(prompt.isVisible());
		assertNull(lastRequest());
		click(unite.acceptButton);
		click(prompt.okButton);
		assertEquals("boxaction=event_unite_response&nationID=24&unite=1", lastRequest());

		// An update with all four counts at zero must empty every list rather than keep the old
		// rows.
		packet().event("event_update_alliances").u(0, 2).u(0, 2).u(0, 2).u(0, 2).deliver();
		assertEquals(0, allies.alliesList.getItemCount() + allies.offeredList.getItemCount()
			+ allies.receivedList.getItemCount() + allies.uniteList.getItemCount());
	}

	/**
	 * Builds an event_nation_info report: id, name and level. A known level adds points, a
	 * republics figure and the allies text. Then come a count-prefixed tech list (two entries), a
	 * count-prefixed member list with an online flag per member (Hild 1, Odo 0), and a last flag
	 * that intelligenceBranches sets to 1 to mark a unite invitation already sent.
	 */
	private void deliverNationInfo(int id, int level) throws Exception
	{
		Packet p = packet().event("event_nation_info").u(id, 4).str("Northmark").s(level, 2);
		// A level of -1 leaves points, republics and allies out of the packet entirely, so the
		// client must skip them to read the lists that follow.
		if (level != -1)
			p.u(321, 5).u(2, 2).str("Eastreach");
		p.u(2, 2).u(1, 2).u(6, 2).u(2, 2).str("Hild").u(1, 1).str("Odo").u(0, 1).u(0, 1).deliver();
	}

	@Test
	void intelligenceReportAndItsButtons() throws Exception
	{
		// An empty chat list goes first, so the chat-list button starts as Add.
		packet().event("event_update_chat_list").u(0, 2).deliver();
		deliverNationInfo(21, 4);
		IntelligencePanel intel = game.nationInfoPanel;
		assertEquals("panel_nation_info", panel());
		assertEquals("Intelligence Report: Northmark", intel.titleLabel.getText());
		assertEquals("Level: 4", intel.levelLabel.getText());
		assertEquals("Points: 321", intel.pointsLabel.getText());
		assertEquals("Republics: 2", intel.republicsLabel.getText());
		assertEquals("Allies: Eastreach", intel.alliesArea.getText());
		assertEquals(2, intel.techList.getItemCount());
		PlayerRowPanel hild = (PlayerRowPanel) intel.membersList.getItem(0);
		assertEquals("Hild", hild.toString());
		assertEquals("online", hild.onlineText, "the member flag 1 shows the member as online");
		assertEquals("", ((PlayerRowPanel) intel.membersList.getItem(1)).onlineText);
		// This report was opened from the map rather than from a chat line, so there is no chat
		// line to complain about.
		assertFalse(intel.complaintButton.isVisible());

		assertEquals("Add to Chat List", intel.chatListButton.label);
		click(intel.chatListButton);
		assertEquals("boxaction=event_chat_add&addID=21&addName=Northmark", lastRequest());
		// Once the server's updated list holds id 21, the same button offers Remove and sends the
		// remove request instead.
		packet().event("event_update_chat_list").u(1, 2).u(21, 4).str("Northmark").deliver();
		assertEquals("Remove from Chat List", intel.chatListButton.label);
		click(intel.chatListButton);
		assertEquals("boxaction=event_chat_remove&removeID=21", lastRequest());

		// Blocking toggles GarroTor's mute state for id 21 both ways and relabels the button each
		// time.
		click(intel.blockButton);
		assertTrue(GarroTor.isMuted(21));
		assertEquals("Cancel Chat Block", intel.blockButton.label);
		click(intel.blockButton);
		assertFalse(GarroTor.isMuted(21));
		assertEquals("Block From Chat", intel.blockButton.label);
		assertNull(lastRequest(), "the chat block is kept locally");

		assertEquals("Send Invitation to Unite", intel.uniteButton.label);
		// The label flips to Cancel straight after the click, with no server reply in between.
		click(intel.uniteButton);
		assertEquals("boxaction=event_invitation_to_unite&targetID=21", lastRequest());
		assertEquals("Cancel Invitation to Unite", intel.uniteButton.label);
		click(intel.uniteButton);
		assertEquals("boxaction=event_withdraw_invitation_to_unite&targetID=21", lastRequest());
	}

	@Test
	void intelligenceBranches() throws Exception
	{
		deliverNationInfo(21, -1);
		IntelligencePanel intel = game.nationInfoPanel;
		assertEquals("Level: Unknown", intel.levelLabel.getText());
		assertEquals("Allies: Unknown", intel.alliesArea.getText());
		assertEquals(2, intel.membersList.getItemCount(), "the record is read past the missing figures");

		// Level 1 with an empty allies string gives "None" rather than "Unknown". The last flag
		// set to 1 means an invitation is already out, so the unite button offers Cancel.
		packet().event("event_nation_info").u(21, 4).str("Northmark").s(1, 2).u(10, 5).u(0, 2).str("")
			.u(0, 2).u(0, 2).u(1, 1).deliver();
		assertEquals("Allies: None", intel.alliesArea.getText());
		assertEquals("Cancel Invitation to Unite", intel.uniteButton.label);

		// Id 5 is our nation from start(), so the report opens the Nation tab instead of
		// panel_nation_info.
		deliverNationInfo(5, 2);
		assertEquals("panel_nation", panel(), "our own report opens the Nation tab");
	}

	@Test
	void chatComplaintIsFiledFromTheChatLine() throws Exception
	{
		onEdt(() -> game.chatPane.setText(""));
		// The empty task lets anything the clear queued on the event thread run first, so find()
		// below meets only the new line's bullet.
		onEdt(() -> {});
		// event_chat fields: user id 31, nation id 21, user and nation names, two flags, a time
		// and the text. The complaint later sends that user id and time, and the line's bullet
		// asks about nation 21.
		packet().event("event_chat").u(31, 4).u(21, 4).str("Hild").str("Northmark").u(0, 1).u(0, 1)
			.u(1797517278, 6).str("you smell of elderberries").deliver();
		NationInfoButton bullet = find(game.chatPane, NationInfoButton.class, b -> true);
		assertNotNull(bullet);
		// Reads off the chat request traffic so the bullet's request is the one lastRequest()
		// returns.
		requests();
		click(bullet);
		assertEquals("boxaction=request_nation_info&targetNationID=21", lastRequest());
		deliverNationInfo(21, 4);
		IntelligencePanel intel = game.nationInfoPanel;
		// The report followed a press on a chat line's bullet, so that line becomes the
		// complaint's target and the button shows.
		assertTrue(intel.complaintButton.isVisible());

		click(intel.complaintButton);
		FileComplaintPanel form = game.fileComplaintPanel;
		assertEquals("panel_file_complaint", panel());
		// The complaint quotes the line as name(nation)-text.
		assertTrue(form.chatTextLabel.getText().contains("Hild(Northmark)-you smell of elderberries"));
		click(form.cancelButton);
		assertEquals("panel_nation", panel());
		assertNull(lastRequest());
		click(intel.complaintButton);
		onEdt(() -> form.issueBox.setSelectedIndex(2));
		// Issue index 2 goes out as issue=2. The quoted text is form-encoded: parentheses become
		// %28 and %29, and spaces become +.
		click(form.submitButton);
		assertEquals("boxaction=file_complaint&userID=31&time=1797517278&issue=2&text=Hild%28Northmark%29-you+smell+of+elderberries",
			lastRequest());
		assertEquals("panel_nation", panel());

		deliverNationInfo(21, 4);
		// A later report of the same nation, not opened from chat, hides the button again.
		assertFalse(intel.complaintButton.isVisible(), "the target is used for one report only");
	}

	/**
	 * Searches depth-first, each parent before its children, and returns the first match, which
	 * may be c itself. It returns null when nothing in the tree passes both the type and the test.
	 */
	static <T> T find(Component c, Class<T> type, java.util.function.Predicate<T> test)
	{
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
			{
				T found = find(child, type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Delivers two members: Alberic (id 7) and Brunhild (id 8, fealty "Sworn to Isles").
	 * GarroTor.ownRank takes myRank after delivery, so Alberic's row counts as ours. A smaller
	 * rank number is a higher rank.
	 */
	private void deliverMembers(int myRank, int otherRank) throws Exception
	{
		packet().event("event_update_members").u(2, 2)
			.u(7, 4).str("Alberic").str("").u(120, 5).u(myRank, 1).u(1, 1).u(0, 1).u(0, 1)
			.u(8, 4).str("Brunhild").str("Sworn to Isles").u(55, 5).u(otherRank, 1).u(0, 1).u(0, 1).u(0, 1)
			.deliver();
	}

	/**
	 * Matches by prefix because a row's toString adds the rank, e.g. "Brunhild, Captain" for rank
	 * 3. It returns null when no row starts with name.
	 */
	private PlayerRowPanel row(String name)
	{
		for (Object o : game.membersListPanel.list.items)
			if (o.toString().startsWith(name))
				return (PlayerRowPanel) o;
		return null;
	}

	@Test
	void memberCardChangesRankOrRemoves() throws Exception
	{
		deliverMembers(0, 3);
		assertEquals(0, GarroTor.ownRank);
		assertEquals("Brunhild, Captain", row("Brunhild").toString());
		MemberEditPanel card = GarroTor.mainFrame.infoPanel;

		press(row("Brunhild"));
		assertTrue(card.isVisible());
		assertEquals("Brunhild", card.nameLabel.getText());
		assertEquals("Fealty: Sworn to Isles", card.fealtyLabel.getText());
		assertTrue(card.rankBoxShown);
		// From rank 0, six ranks are offered. The count falls to four at rank 2, so it is 6 minus
		// our rank, and index 1 carries rank 2, the value change_rank sends.
		assertEquals(6, card.rankBox.getItemCount());
		assertEquals(3, ((RankItem) card.rankBox.getSelectedItem()).value);
		assertEquals("Remove this member from this nation", card.removeCheckBox.getText());
		onEdt(() -> card.rankBox.setSelectedIndex(1));
		click(card.okayButton);
		assertEquals("boxaction=change_rank&memberID=8&rank=2", lastRequest());
		// A change sent also closes the card.
		assertFalse(card.isVisible());

		// Pressing the row again reopens the card with the rank unchanged.
		press(row("Brunhild"));
		click(card.okayButton);
		assertNull(lastRequest(), "an unchanged rank sends nothing");

		press(row("Brunhild"));
		onEdt(() -> card.rankBox.setSelectedIndex(0));
		// With the remove box ticked, OK sends remove_member for the row's id even though the rank
		// box was also moved.
		click(card.removeCheckBox);
		click(card.okayButton);
		assertEquals("boxaction=remove_member&memberID=8", lastRequest());
	}

	@Test
	void memberCardRankChecks() throws Exception
	{
		MemberEditPanel card = GarroTor.mainFrame.infoPanel;
		// Our rank 2 against their rank 1: they outrank us.
		deliverMembers(2, 1);
		press(row("Brunhild"));
		assertFalse(card.rankBoxShown, "a higher rank is shown, not offered");
		assertFalse(card.removeCheckBox.isVisible());
		assertEquals("", card.penaltyLabel.getText());
		click(card.okayButton);
		assertNull(lastRequest());

		// Rank 2 against rank 3: the card offers ranks 3 to 6.
		deliverMembers(2, 3);
		press(row("Brunhild"));
		assertEquals(4, card.rankBox.getItemCount(), "only ranks below a General are offered");
		// OK with nothing changed only closes the card, so the next press starts from a closed
		// card.
		click(card.okayButton);

		// Rank 5 against rank 6: lower, yet still no rank box.
		deliverMembers(5, 6);
		press(row("Brunhild"));
		assertFalse(card.rankBoxShown, "a Warrior changes no ranks");
		click(card.okayButton);

		// Our own row offers to leave the nation, and OK sends our own id 7.
		press(row("Alberic"));
		assertEquals("Remove myself from this nation", card.removeCheckBox.getText());
		click(card.removeCheckBox);
		click(card.okayButton);
		assertEquals("boxaction=remove_member&memberID=7", lastRequest());
	}

	@Test
	void messagesPostDeleteAndMarkRead() throws Exception
	{
		GarroTor.ownRank = 0;
		MessagesPanel messages = game.messagesPanel;
		click(game.nationPanel.messagesButton);
		assertEquals("panel_messages", panel());

		onEdt(() -> messages.messageInput.setText("Muster at dawn & bring bread"));
		click(messages.postButton);
		// The & is form-encoded as %26 and spaces as +. The input is emptied once the post is
		// sent.
		assertEquals("boxaction=post_message&text=Muster+at+dawn+%26+bring+bread", lastRequest());
		assertEquals("", messages.messageInput.getText());

		// Each message is an unread flag, a second flag, the author and the text. The first flag
		// is what lights the Nation tab, as the two single-message updates at the end show.
		packet().event("event_update_messages").u(2, 2)
			.u(1, 1).u(1, 1).str("Alberic").str("Muster at dawn")
			.u(0, 1).u(1, 1).str("Brunhild").str("Old news").deliver();
		assertEquals(2, messages.messageList.getItemCount());
		MessageEntry second = (MessageEntry) messages.messageList.getItem(1);
		assertEquals("Brunhild", second.titleLabel.getText());
		assertEquals("Old news", second.bodyArea.getText());
		assertTrue(game.nationPanel.alert, "an unread message lights the Nation tab's light");

		click(second.closeButton);
		assertTrue(prompt.isVisible());
		assertEquals("Delete Message", prompt.titleLabel.getText());
		click(prompt.cancelButton);
		assertNull(lastRequest());
		click(second.closeButton);
		click(prompt.okButton);
		// index is the row's zero-based place in the list, so the second row sends 1.
		assertEquals("boxaction=delete_message&index=1", lastRequest());

		// Done marks the messages read on the server, clears the light and goes back to the Nation
		// tab.
		click(messages.doneButton);
		assertEquals("boxaction=messages_checked", lastRequest());
		assertFalse(game.nationPanel.alert);
		assertEquals("panel_nation", panel());

		packet().event("event_update_messages").u(1, 2).u(1, 1).u(1, 1).str("Odo").str("New").deliver();
		assertTrue(game.nationPanel.alert);
		// A message whose unread flag is 0 clears the light. The count of 1 shows the update
		// replaced the list rather than appending to it.
		packet().event("event_update_messages").u(1, 2).u(0, 1).u(1, 1).str("Odo").str("New").deliver();
		assertFalse(game.nationPanel.alert);
		assertEquals(1, messages.messageList.getItemCount());
	}

	@Test
	void messageChecks() throws Exception
	{
		MessagesPanel messages = game.messagesPanel;
		onEdt(() -> messages.messageInput.setText(""));
		click(messages.postButton);
		assertNull(lastRequest());
		assertTrue(game.flashLabel.getText().contains("Enter the message text"));
		// 201 characters is one past the 200 the client accepts.
		onEdt(() -> messages.messageInput.setText("x".repeat(201)));
		click(messages.postButton);
		assertNull(lastRequest());
		assertTrue(game.flashLabel.getText().contains("no longer than 200"));
		assertEquals(201, messages.messageInput.getText().length(), "a refused message stays for editing");
	}

	@Test
	void historyIsRequestedAndShown() throws Exception
	{
		// Stale text shows that requesting history clears the area before any answer comes.
		onEdt(() -> game.historyPanel.historyArea.setText("stale"));
		click(game.nationPanel.historyButton);
		assertEquals("boxaction=request_history", lastRequest());
		assertEquals("panel_history", panel());
		assertEquals("", game.historyPanel.historyArea.getText());

		// A count, then a time and a text per entry. Each line renders as "M/D H:MM", two spaces
		// and the text. The regex leaves the digits open, so the check holds whatever date and
		// time the client renders.
		packet().event("event_update_history").u(2, 3)
			.u(1797517278, 6).str("The nation Westmarch was founded.")
			.u(1797517400, 6).str("We are now allied with Northmark.").deliver();
		String[] lines = game.historyPanel.historyArea.getText().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0].matches("\\d+/\\d+ \\d+:\\d\\d  The nation Westmarch was founded\\."), lines[0]);
		assertTrue(lines[1].endsWith("  We are now allied with Northmark."));

		click(game.historyPanel.okButton);
		assertEquals("panel_nation", panel());
	}

	/**
	 * Packs a block position into one flag token: x and y are each shifted by 10000 and x is
	 * scaled by 20000. For example, coord(40, 20) = 20000 × 10040 + 10020 = 200810020.
	 */
	static int coord(int x, int y)
	{
		return 20000 * (x + 10000) + (y + 10000);
	}

	@Test
	void flagsCreateListCentreDelete() throws Exception
	{
		FlagMapPanel flags = game.flagsPanel;
		click(game.nationPanel.flagsButton);
		assertEquals("panel_flags", panel());
		// An empty title is refused with a flash message and no request.
		onEdt(() -> flags.titleField.setText(""));
		click(flags.createButton);
		assertNull(lastRequest());
		assertTrue(game.flashLabel.getText().contains("Enter a title for this location."));
		onEdt(() -> flags.titleField.setText("Ford & Mill"));
		click(flags.createButton);
		assertEquals("boxaction=create_flag&title=Ford+%26+Mill", lastRequest());

		// event_update_map_flags: a count, then a coord() token and a title per flag.
		packet().event("event_update_map_flags").u(2, 2)
			.u(coord(40, 20), 5).str("Ford").u(coord(3, 4), 5).str("Cave").deliver();
		assertEquals(2, flags.itemList.getItemCount());
		MapFlagRow cave = null, ford = null;
		// The list order is not asserted, so the rows are picked out by title.
		for (Object o : flags.itemList.items)
			if (o.toString().equals("Cave")) cave = (MapFlagRow) o; else ford = (MapFlagRow) o;
		assertEquals("Ford", ford.toString());

		// Pressing a row and pressing its centre button both centre on the flag. The expected
		// blocks are the flag's position plus 10 on x and 7 on y: (3,4) gives (13,11) and (40,20)
		// gives (50,27).
		press(cave);
		assertEquals("boxaction=event_center_on_block&blockX=13&blockY=11", lastRequest());
		click(ford.centerButton);
		assertEquals("boxaction=event_center_on_block&blockX=50&blockY=27", lastRequest());

		click(ford.deleteButton);
		assertEquals("Delete Map Flag", prompt.titleLabel.getText());
		assertTrue(prompt.messageText.getText().contains("\"Ford\""));
		click(prompt.cancelButton);
		assertNull(lastRequest());
		click(ford.deleteButton);
		click(prompt.okButton);
		// Deleting sends the flag's token itself, 200810020 here.
		assertEquals("boxaction=delete_flag&token=" + coord(40, 20), lastRequest());

		packet().event("event_update_map_flags").u(1, 2).u(coord(3, 4), 5).str("Cave").deliver();
		assertEquals(1, flags.itemList.getItemCount());
		assertEquals("Cave", flags.itemList.getItem(0).toString());
		click(flags.okayButton);
		assertEquals("panel_nation", panel());
	}

	@Test
	void adminProcessesAComplaint() throws Exception
	{
		// start() resets isAdmin as well, so a failed assertion below does not carry admin mode
		// into the next test.
		GarroTor.isAdmin = true;
		// event_complaint fields, as the expected requests show: time, filer id 12, filer
		// offenses, target id 8, target offenses, issue index 2, quoted text, suggested penalty 3,
		// filer name and target name.
		packet().event("event_complaint").u(1797517400, 6).u(12, 4).u(150, 6).u(8, 4).u(0, 6).u(2, 1)
			.str("Brunhild(Eastreach)-rude words, 1+1=3").u(3, 1).str("Alberic").str("Brunhild").deliver();
		ComplaintPanel c = game.processComplaintPanel;
		assertEquals("panel_process_complaint", panel());
		String text = c.complaintLabel.getText();
		// Offenses are sent in hundredths: 0 shows as 0.0 and 150 as 1.5.
		assertTrue(text.contains("Filed Against: Brunhild (Offenses: 0.0)"), text);
		assertTrue(text.contains("Issue: " + Constants.reportReasons[2]), text);
		assertTrue(text.contains("Filed By: Alberic (Offenses: 1.5)"), text);
		assertEquals(3, ((RankItem) c.penaltyBox.getSelectedItem()).value, "the suggested penalty is preselected");

		String base = "boxaction=process_complaint&time=1797517400&userID=";
		// Index 8 of the penalty box carries penalty value 9.
		onEdt(() -> c.penaltyBox.setSelectedIndex(8));
		click(c.applyPenaltyButton);
		// The comma, plus and equals signs in the text go out as %2C, %2B and %3D.
		assertEquals(base + "8&issue=" + Constants.reportReasons[2] + "&penalty=9&text=Brunhild%28Eastreach%29-rude+words%2C+1%2B1%3D3", lastRequest());
		assertEquals("panel_nation", panel());
		click(c.applyNoPenaltyButton);
		// No penalty sends only the time and userID=-1.
		assertEquals(base + "-1", lastRequest());
		click(c.penalizeComplainerButton);
		// Penalizing the complainer targets the filer's id 12 with a fixed issue text and penalty
		// 0.
		assertEquals(base + "12&issue=Filing a false chat complaint&penalty=0&text=Brunhild%28Eastreach%29-rude+words%2C+1%2B1%3D3", lastRequest());
		click(c.cancelButton);
		assertNull(lastRequest());
		assertEquals("panel_nation", panel());
		GarroTor.isAdmin = false;
	}

	@Test
	void recruitFormSendsWithAtLeastOneAddress() throws Exception
	{
		RecruitPanel recruit = game.recruitPanel;
		click(game.topBanner.recruitTab);
		assertEquals("panel_recruit", panel());
		// Empty address fields make the first submit a case of no address at all.
		onEdt(() -> {
			recruit.nameField.setText("Bill & Jane");
			recruit.email1Field.setText("");
			recruit.email2Field.setText("");
			recruit.email3Field.setText("");
		});
		click(recruit.submitButton);
		assertNull(lastRequest(), "no address, no request");

		onEdt(() -> recruit.email2Field.setText("jane@frontier.example"));
		click(recruit.submitButton);
		// All three address fields are sent, the empty ones as empty values, and @ is encoded as
		// %40. Only the used address field is cleared after sending; the name stays.
		assertEquals("boxaction=recruit&name=Bill+%26+Jane&email1=&email2=jane%40frontier.example&email3=", lastRequest());
		assertEquals("", recruit.email2Field.getText());
		assertEquals("Bill & Jane", recruit.nameField.getText());
	}

	@Test
	void colourCardSendsAPresetOrACustomColour() throws Exception
	{
		NationColorPanel colours = game.colorPanel;
		click(game.nationPanel.colorButton);
		assertEquals("panel_color", panel());
		// OK with no colour chosen sends nothing but still closes the card.
		click(colours.okayButton);
		assertNull(lastRequest(), "nothing chosen, nothing sent");
		assertEquals("panel_nation", panel());

		click(game.nationPanel.colorButton);
		click(colours.colorButtons[4]);
		click(colours.okayButton);
		// Preset 4 is sent as r=48, g=48, b=181. Colour requests carry an index.php? prefix that
		// the other requests here do not.
		assertEquals("index.php?boxaction=change_color&r=48&g=48&b=181", lastRequest());

		// A preset then Custom sends the custom colour; Custom then a preset sends the preset.
		for (int round = 0; round < 2; round++)
		{
			click(game.nationPanel.colorButton);
			click(colours.colorButtons[4]);
			// The click is posted with invokeLater instead of run through onEdt, so the test
			// thread stays free to look for the dialog while the click handler has it open.
			SwingUtilities.invokeLater(colours.customButton::doClick);
			JDialog chooser = null;
			// Polls up to 100 times at 50 ms, about 5 s, for a showing JDialog with the chooser's
			// title.
			for (int i = 0; i < 100 && chooser == null; i++)
			{
				Thread.sleep(50);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && "Choose Nation Color".equals(((JDialog) w).getTitle()))
						chooser = (JDialog) w;
			}
			assertNotNull(chooser);
			JDialog dialog = chooser;
			// Sets (255,51,0) on the JColorChooser inside the dialog, then presses the dialog's
			// button labelled OK.
			onEdt(() -> find(dialog, JColorChooser.class, x -> true).setColor(new Color(255, 51, 0)));
			click(find(dialog, JButton.class, b -> "OK".equals(b.getText())));
			// Lets events queued by the dialog's closing run before the selection is checked.
			onEdt(() -> {});
			assertNull(colours.getSelectedButton(), "the custom colour clears the preset");
			if (round == 1)  click(colours.colorButtons[2]);
			click(colours.okayButton);
			// Round 0 sends the custom colour. Round 1 picks preset 2 after the custom colour, so
			// (206,48,179) is sent.
			assertEquals(round == 0 ? "index.php?boxaction=change_color&r=255&g=51&b=0" : "index.php?boxaction=change_color&r=206&g=48&b=179", lastRequest());
		}

		click(game.nationPanel.colorButton);
		click(colours.colorButtons[0]);
		// Cancel drops the preset just chosen and sends nothing.
		click(colours.cancelButton);
		assertNull(lastRequest());
		assertEquals("panel_nation", panel());
	}

	@Test
	void adminStatusTextFillsThePaintRadiusPanel() throws Exception
	{
		packet().event("event_admin_status").str("Users: 3 (1 online) - Pending complaints: 0").deliver();
		assertEquals("Users: 3 (1 online) - Pending complaints: 0", game.adminPanel.textArea.getText());
		// A second status replaces the first instead of being appended.
		packet().event("event_admin_status").str("admin painted (8, 4) radius 1.").deliver();
		assertEquals("admin painted (8, 4) radius 1.", game.adminPanel.textArea.getText());
	}

	@Test
	void fealtyMigrateAndPremiumGoThroughTheirPrompts() throws Exception
	{
		// event_fealty_request: the nation id, its name and a message. The title and the OK label
		// come from the name.
		packet().event("event_fealty_request").u(4, 4).str("Overseers").str("Overseers has conquered our last land.").deliver();
		assertTrue(prompt.isVisible());
		assertEquals("Swear fealty to Overseers?", prompt.titleLabel.getText());
		assertEquals("Swear Fealty!", prompt.okButton.label);
		click(prompt.cancelButton);
		assertNull(lastRequest());
		// After a cancel, a new request brings the prompt back, and OK sends the nation id.
		packet().event("event_fealty_request").u(4, 4).str("Overseers").str("Again.").deliver();
		click(prompt.okButton);
		assertEquals("boxaction=swear_fealty&nationID=4", lastRequest());

		// Migrate and premium each ask first: Cancel sends nothing, and only OK sends.
		click(game.nationPanel.migrateButton);
		assertEquals("Migrate?", prompt.titleLabel.getText());
		click(prompt.cancelButton);
		assertNull(lastRequest());
		click(game.nationPanel.migrateButton);
		click(prompt.okButton);
		assertEquals("boxaction=migrate", lastRequest());

		click(game.nationPanel.premiumButton);
		assertEquals("Activate premium features?", prompt.titleLabel.getText());
		click(prompt.cancelButton);
		assertNull(lastRequest());
		click(game.nationPanel.premiumButton);
		click(prompt.okButton);
		assertEquals("boxaction=activate_premium_features", lastRequest());
	}
}
