/*
 * Drives the game screen's technology, research, research-goal, credits, prizes, winnings and
 * stats panels through server events and clicks, then checks both the labels shown and what leaves
 * the client. Before each test the client starts, the user logs in as "tester", and the member
 * list gives that user a rank. The other helpers use that rank. update builds the event_update
 * fields that most panels read, flashed captures the game screen's flash message, and press clicks
 * rows that react to a mouse press. requests() and lastRequest() show what was sent to the game
 * server, assertOpened checks pages opened in the browser, and enter and rank drain the pending
 * requests so each check sees only the requests that follow.
 */
package GarroTor;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Technology, research, credits and prizes.
 */
class TechnologyJobsTest extends ClientHarness
{
	/**
	 * Refusal message for ranks below Captain, used in the rank checks.
	 */
	static final String SOVEREIGNS_TO_CAPTAINS = "Only a nation's Sovereigns, Generals, and Captains can do this.";
	/**
	 * Refusal message for ranks below Commander.
	 */
	static final String SOVEREIGNS_TO_COMMANDERS = "Only a nation's Sovereigns, Generals, Captains, and Commanders can do this.";
	GameScreenPanel game;
	CreditsPanel research;

	@BeforeEach
	void start() throws Exception
	{
		startClient();
		game = GarroTor.mainFrame.gamePanel;
		research = game.researchPanel;
		// Stores the number of browser lines logged before enter() runs in the harness's seen
		// field.
		seen = browserLines().size();
		// No account flags, no sponsorship, and rank 0, which is the highest rank, so no rank
		// check refuses.
		enter(0, 0);
	}

	/** event_info for "tester" of nation 5 (purchase custom 1,7,5; $1 = 100 credits), then the member list that gives the rank. */
	void enter(int accountFlags, int sponsorshipId) throws Exception
	{
		// The user name must match the member row sent by rank(), because that row sets the user's
		// rank.
		GarroTor.userName = "tester";
		// A nonzero accountFlags value of 4 ticks the goal-loss email box. A nonzero sponsorshipId
		// makes the research panel ask the web server for the sponsorship state instead of
		// offering a payment page.
		packet().event("event_info").s(1, 1).str("Tester").s(accountFlags, 1).s(1, 2).s(7, 4).s(5, 4).s(sponsorshipId, 4)
			.s(1001, 4).str("t@example.org").s(5, 4).s(0, 4).str("Ourland").u(3, 6).u(100, 4).deliver();
		rank(0);
	}

	void rank(int rank) throws Exception
	{
		// The user is sent as the only member, and requests() then clears anything the update
		// sent.
		packet().event("event_update_members").u(1, 2).u(7, 4).str("tester").str("").u(10, 5).u(rank, 1).u(1, 1).u(0, 1).u(0, 1).deliver();
		requests();
	}

	/** event_update with the rebirth countdown, total credits (20 of them purchased), geographic efficiency, research, goal, dollars left today and techFlags. */
	static Packet update(int countdown, int credits, int efficiency, int research, int goal, int daily, int techFlags)
	{
		// The credits field is the total, so in the stats test 320 credits with 20 purchased shows
		// "Free Credits: 300". research and goal are signed, so -1 means none. daily is in
		// dollars. techFlags 0 turns credit purchases into the not-allowed page.
		return packet().event("event_update").u(3, 2).u(40, 5).u(4, 5).u(2, 3).u(1, 3).u(0, 2).u(0, 2).u(0, 3).u(countdown, 2)
			.u(3, 2).u(0, 2).u(0, 3).u(0, 3).u(credits, 4).u(20, 4).u(efficiency, 2).u(100, 2).s(research, 2).s(goal, 2).s(daily, 2).u(0, 2).u(techFlags, 1);
	}

	/** Runs the action on the EDT and returns what the game screen then flashes ("" for nothing). */
	String flashed(Runnable action) throws Exception
	{
		// The label is cleared first so that an action which flashes nothing returns "".
		onEdt(() -> game.flashLabel.setText(""));
		onEdt(action);
		// The html prefix is stripped so messages compare as plain text.
		return game.flashLabel.getText().replace("<html>", "");
	}

	void press(JComponent c) throws Exception
	{
		// Sends a left-button press at (5,5) straight to the component's listeners. Some rows open
		// a page on press and have no button to click.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/**
	 * Finds a row by its toString text and casts it to whatever type the caller expects. fail
	 * throws, so its return only satisfies the compiler.
	 */
	static <T extends JComponent> T row(ListPanel list, String name)
	{
		for (int i = 0; i < list.getItemCount(); i++)
			if (name.equals(list.getItem(i).toString()))
				return (T) list.getItem(i);
		return fail(name + " is not in the list");
	}

	@Test
	void theTechnologyTabsShowTheStatsTheAdvancesAndTheTimedAssets() throws Exception
	{
		TabbedInfoPanel tech = game.technologyPanel;
		// Bonus entries carry a bonus id and two amounts in hundredths. Ids 0, 1 and 2 become the
		// General row's value, blue and red figures, so 300, 500 and 200 show as 3, +5 and +2. The
		// temporary list gives tech 10 3600 seconds, and the weapon list gives unit 18 125
		// seconds.
		packet().event("event_update_bonuses").u(2, 2).u(4, 2)
			.u(0, 1).u(0, 1).s(300, 4).u(10000, 4).u(1, 1).u(0, 1).s(500, 4).u(800, 4).u(2, 1).u(0, 1).s(200, 4).u(400, 4)
			.u(12, 1).u(0, 1).s(100, 4).u(700, 4)
			.event("event_update_tech_perm_list").u(2, 2).u(9, 2).u(1, 2)
			.event("event_update_tech_temp_list").u(1, 2).u(10, 2).u(3600, 4)
			.event("event_update_weapon_list").u(1, 2).u(18, 2).u(125, 4).deliver();
		// The 50% efficiency halves the second figures: 10000 shows as 50, 800 as +4 and 400 as
		// +2.
		update(100, 250, 50, -1, -1, 50, 1).deliver();
		onEdt(game.topBanner.technologyTab::doClick);
		assertEquals("panel_technology", game.mainCards.getSelectedName());
		assertEquals("subpanel_summary", tech.cardPanel.getSelectedName());

		StatusBar general = row(tech.summaryPanel.listPanel, "General");
		assertEquals(List.of("3", "+5", "+2"), List.of(general.firstValueLabel.getText(), general.firstBlueLabel.getText(), general.firstRedLabel.getText()));
		assertEquals(List.of("50", "+4", "+2"), List.of(general.secondValueLabel.getText(), general.secondBlueLabel.getText(), general.secondRedLabel.getText()),
			"scaled by the 50% geographic efficiency and the 100% convergence");
		StatusBar fortification = row(tech.summaryPanel.listPanel, Constants.getBonusName(12, 0));
		// Bonus 12's 700 shows as 7, so it is not halved.
		assertEquals("7", fortification.secondValueLabel.getText(), "Immediate Fortification is not scaled");

		onEdt(tech.advancesButton::doClick);
		assertEquals("subpanel_advances", tech.cardPanel.getSelectedName());
		assertTrue(tech.advancesButton.isSelected() && !tech.summaryButton.isSelected());
		assertEquals(2, tech.advancesPanel.techList.getItemCount());
		TechnologyStatusBar advance = row(tech.advancesPanel.techList, Constants.techNames[9]);
		// Advance rows open their tech page when pressed, under a relative path.
		press(advance);
		assertOpened("/online/techs/tech_9.ht%6D");

		onEdt(tech.temporaryButton::doClick);
		assertEquals("subpanel_temporary", tech.cardPanel.getSelectedName());
		assertEquals("1:00:00", ((TechnologyStatusBar) row(tech.temporaryPanel.assetList, Constants.techNames[10])).remainingText);

		onEdt(tech.weaponsButton::doClick);
		assertEquals("subpanel_weapons", tech.cardPanel.getSelectedName());
		// The weapon row is labelled with the unit name if one exists, and otherwise with the tech
		// name.
		TechnologyStatusBar weapon = row(tech.weaponsPanel.weaponList, Constants.unitNames[18] != null ? Constants.unitNames[18] : Constants.techNames[18]);
		assertEquals("0:02:05", weapon.remainingText);
		// Moving the row's start 3000 ms into the past, and zeroing the refresh delay so this tick
		// redraws, takes 125 s down to 122 s, which shows as 0:02:02.
		weapon.setMillis -= 3000;
		game.timerRefreshMillis = 0;
		onEdt(game::tick);
		assertEquals("0:02:02", weapon.remainingText, "the game's tick counts the weapons down");

		// With map flag 0x10 the same kind of page opens on an absolute host instead of the
		// relative path used above.
		GarroTor.mapFlags = 0x10;
		press(weapon);
		assertOpened("https://gamehost.example/wocfiles/techs/tech_18.ht%6D");
	}

	@Test
	void researchIsChosenFromTheListAndTheGoalFromTheGoalCard() throws Exception
	{
		// Tech 1 is already known. The available-tech event lists the research choices 5 and 12,
		// then a purchase count of zero.
		packet().event("event_update_tech_perm_list").u(1, 2).u(1, 2)
			.event("event_update_available_tech").u(2, 2).u(5, 2).u(12, 2).u(0, 2).deliver();
		update(100, 250, 100, -1, -1, 50, 1).deliver();
		onEdt(game.topBanner.researchTab::doClick);
		assertEquals("panel_research", game.mainCards.getSelectedName());
		assertEquals(2, research.researchList.getItemCount());
		ResearchEntry twelve = row(research.researchList, Constants.techNames[12]);
		assertFalse(twelve.researching);
		// The row marks itself as researching as soon as the request goes out, and the update that
		// follows confirms it for tech 12 only.
		onEdt(twelve.researchButton::doClick);
		assertEquals("boxaction=choose_research&techID=12", lastRequest());
		assertTrue(twelve.researching, "the row says \"Now being researched\" at once");
		update(100, 250, 100, 12, -1, 50, 1).deliver();
		assertTrue(twelve.researching);
		assertFalse(((ResearchEntry) row(research.researchList, Constants.techNames[5])).researching);
		// A goal of -1 shows as None.
		assertEquals("Goal: None", research.goalLabel.getText());

		onEdt(research.goalButton::doClick);
		ResearchGoalPanel goals = game.goalPanel;
		assertEquals("panel_goal", game.mainCards.getSelectedName());
		// Rebuilds the goal list's filter: named techs from id 2 upward that have neither flag bit
		// 2 nor bit 4 set. first keeps the lowest such id.
		int offered = 0, first = 0;
		for (int id = 2; id < Constants.techCount; id++)
			if ((Constants.techFlags[id] & 6) == 0 && Constants.techNames[id] != null)
			{
				offered++;
				first = first == 0 ? id : first;
			}
		assertEquals(offered, goals.goalList.getItemCount(), "every named advance we do not know, but not #1, which we do");
		ResearchGoalRow goal = null;
		for (int i = 0; i < goals.goalList.getItemCount(); i++)
			if (((ResearchGoalRow) goals.goalList.getItem(i)).techId == first)
				goal = (ResearchGoalRow) goals.goalList.getItem(i);
		onEdt(goal.setGoalButton::doClick);
		assertEquals("boxaction=choose_research_goal&techID=" + first, lastRequest());
		// The update that confirms the goal is what sets the label and marks the row.
		update(100, 250, 100, 12, first, 50, 1).deliver();
		assertEquals("Research Goal: " + Constants.techNames[first], goals.goalLabel.getText());
		int marked = 0;
		for (int i = 0; i < goals.goalList.getItemCount(); i++)
			marked += ((ResearchGoalRow) goals.goalList.getItem(i)).goalMarked ? 1 : 0;
		assertTrue(goal.goalMarked);
		assertEquals(1, marked, "only the goal's row is marked");
		// Okay returns to the research card, which now shows the same goal.
		onEdt(goals.okayButton::doClick);
		assertEquals("panel_research", game.mainCards.getSelectedName());
		assertEquals("Goal: " + Constants.techNames[first], research.goalLabel.getText());
	}

	@Test
	void aTechnologyIsBoughtWithCredits() throws Exception
	{
		// There are no research choices, and two purchases: tech 20 for 150 credits and tech 25
		// for 175 credits.
		packet().event("event_update_available_tech").u(0, 2).u(2, 2).u(20, 2).u(150, 4).u(25, 2).u(175, 4).deliver();
		update(100, 250, 100, -1, -1, 50, 1).deliver();
		assertEquals("We have: 250 credits", research.creditsLabel.getText());
		ResearchRow row = row(research.purchaseList, Constants.techNames[20]);
		assertEquals("Acquire for 150c", row.acquireButton.label);
		onEdt(row.acquireButton::doClick);
		assertEquals("boxaction=purchase&techID=20", lastRequest());

		// After the purchase the server moves tech 20 to the timed assets for an hour, leaves only
		// tech 25 to buy, and lowers the credits from 250 to 100. The client shows only what these
		// events say.
		packet().event("event_update_tech_temp_list").u(1, 2).u(20, 2).u(3600, 4)
			.event("event_update_available_tech").u(0, 2).u(1, 2).u(25, 2).u(175, 4).deliver();
		update(100, 100, 100, -1, -1, 50, 1).deliver();
		assertEquals(1, research.purchaseList.getItemCount());
		assertEquals("Acquire for 175c", ((ResearchRow) research.purchaseList.getItem(0)).acquireButton.label);
		assertEquals("We have: 100 credits", research.creditsLabel.getText());
		assertEquals(Constants.techNames[20], game.technologyPanel.temporaryPanel.assetList.getItem(0).toString());
	}

	@Test
	void creditPurchasesAreCheckedAndThenOpenThePaymentPageUnpaid() throws Exception
	{
		update(100, 250, 100, -1, -1, 50, 1).deliver();
		// Each pair is an input and the message it flashes. Every refused input also clears the
		// field.
		String[][] refused = {
			{"", ""}, {"12a", "Please enter a number of credits to purchase"}, {"50", "Minimum purchase is 100 credits"},
			{"6000", "Maximum of 5000 credits can be purchased at one time."}};
		for (String[] r : refused)
		{
			research.creditsInput.setText(r[0]);
			assertEquals(r[1], flashed(research.purchaseButton::doClick), r[0]);
			assertEquals("", research.creditsInput.getText());
		}
		// Zero dollars left today refuses any amount.
		update(100, 250, 100, -1, -1, 0, 1).deliver();
		research.creditsInput.setText("250");
		assertEquals("Your daily limit has been reached for credit purchases. You may purchase more credits tomorrow.", flashed(research.purchaseButton::doClick));
		// 2500 credits at 100 credits a dollar is $25, which is more than the $20 left.
		update(100, 250, 100, -1, -1, 20, 1).deliver();
		research.creditsInput.setText("2500");
		assertEquals("Only $20 worth of credits may be purchased before your daily limit is reached.", flashed(research.purchaseButton::doClick));

		research.creditsInput.setText("250");
		assertEquals("", flashed(research.creditsInput::postActionEvent), "Enter in the field purchases too");
		// 250 credits are $2.50, which is under $3, so the 30 cent fee makes $2.80. custom carries
		// the 1,7,5 from event_info.
		assertOpened("https://www.paypal.com/xclick/business=sales%40merchant.example&item_name=250+credits+(plus+30+cent+PayPal+fee+for+purchases+under+$3.00)&amount=%242.80&custom=1,7,5&");
		// Map flag 0x20 picks the other payment page, where 1000 credits are $10.00 and no fee is
		// added.
		GarroTor.mapFlags = 0x20;
		research.creditsInput.setText("1000");
		onEdt(research.purchaseButton::doClick);
		assertOpened("https://www.moneybookers.com/app/payment.pl?pay_to_email=payments@merchant.example&amount=10.00&detail1_description=Payment+for&detail1_text=1000+credits&");
		// techFlags 0 sends any purchase to the not-allowed page.
		update(100, 250, 100, -1, -1, 20, 0).deliver();
		research.creditsInput.setText("1000");
		onEdt(research.purchaseButton::doClick);
		assertOpened("/purchase_not_allowed.ht%6D");
		assertEquals(List.of(), requests(), "a payment is nothing the game server hears of");
		assertEquals("We have: 250 credits", research.creditsLabel.getText());
	}

	@Test
	void aSponsoredPurchaseAsksTheSponsorshipInsteadOfOpeningAPaymentPage() throws Exception
	{
		List<String> asked = new CopyOnWriteArrayList<>();
		float[] sponsorship = {0, 47.5f};
		// A loopback server on a free port stands in for the web files host. It logs each query,
		// lowers the remaining amount by any purchase_amount, and answers with the status and
		// amount as key=value pairs.
		HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		web.createContext("/", ex -> {
			String query = ex.getRequestURI().getRawQuery();
			asked.add(ex.getRequestURI().getPath() + "?" + query);
			for (String kv : query.split("&"))
				if (kv.startsWith("purchase_amount="))
					sponsorship[1] -= Float.parseFloat(kv.substring(16));
			byte[] body = ("sponsorship_status=" + (int) sponsorship[0] + "&sponsorship_amount=" + sponsorship[1] + "\n").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		web.start();
		// The client reads this property as the base address for its web-file requests.
		System.setProperty("garrotor.webFiles", "http://127.0.0.1:" + web.getAddress().getPort() + "/");
		try
		{
			enter(0, 3);
			update(100, 250, 100, -1, -1, 50, 1).deliver();
			// A status of 0 gives the not-yet-validated text.
			assertTrue(research.sponsorLabel.getText().contains("Once your account is validated by C4GameClub, you will receive $50"));
			assertFalse(research.freeBonusLabel.isVisible());

			sponsorship[0] = 1;
			enter(0, 3);
			update(100, 250, 100, -1, -1, 50, 1).deliver();
			assertTrue(research.sponsorLabel.getText().contains("You may purchase up to $47.50 of credits for FREE!"));
			research.creditsInput.setText("250");
			assertEquals("Thank you. You should receive your credits within 5 minutes.", flashed(research.purchaseButton::doClick));
			// 250 credits ask for 2.5 dollars. The t value changes on every call, so its digits
			// are stripped before comparing.
			assertEquals("/get_sponsorship_info.php?sponsorship_id=3&purchase_amount=2.5&custom=1,7,5&t=", asked.get(2).replaceAll("&t=\\d+$", "&t="));
			// 47.50 - 2.50 leaves the $45.00 that the server sends back.
			assertTrue(research.sponsorLabel.getText().contains("You may purchase up to $45.00 of credits for FREE!"));
			assertEquals(List.of(), requests());
			assertEquals("We have: 250 credits", research.creditsLabel.getText(), "nothing is granted by the client");
			assertOpened();
		}
		finally
		{
			// Clears the property and stops the server so that later tests use the default host.
			System.clearProperty("garrotor.webFiles");
			web.stop(0);
		}
	}

	@Test
	void prizesListTheOrbsAndTheWinningsAreDistributedOrReturned() throws Exception
	{
		// Each goal is a name, a status, a block coordinate encoded by Constants.encodeCoord, and
		// a prize in cents, so 500 shows as $5.00. Winnings are prize winnings and lifetime
		// winnings in cents.
		packet().event("event_update_goals").u(2, 2)
			.str("Orb 1").str("Held by Ourland").u(Constants.encodeCoord(10, 12), 5).u(500, 4)
			.str("Orb 2").str("LOST - Held by Farland").u(Constants.encodeCoord(29, 10), 5).u(1000, 4)
			.event("event_update_winnings").u(1500, 4).u(2000, 4).deliver();
		update(16, 250, 100, -1, -1, 50, 1).deliver();
		onEdt(game.topBanner.prizesTab::doClick);
		WinningsPanel prizes = game.prizesPanel;
		assertEquals("panel_prizes", game.mainCards.getSelectedName());
		assertEquals("Prize Winnings: $15.00", prizes.prizeWinningsLabel.getText());
		assertEquals("Lifetime Winnings: $20.00", prizes.lifetimeWinningsLabel.getText());
		packet().event("event_update_winnings").u(2500, 4).u(2500, 4).deliver();
		assertEquals("Lifetime Winnings: $25.00", prizes.lifetimeWinningsLabel.getText(), "shown also when equal to the prize winnings");
		// The countdown of 16 is shown. The update with 100 below clears it.
		assertEquals("(Countdown to Rebirth: 16)", prizes.countdownLabel.getText());
		RankRow held = (RankRow) prizes.winningsList.getItem(0), lost = (RankRow) prizes.winningsList.getItem(1);
		assertEquals(List.of("Orb 1 (Held by Ourland)", "$5.00", "Orb 2 (LOST - Held by Farland)", "$10.00"),
			List.of(held.nameLabel.getText(), held.pointsLabel.getText(), lost.nameLabel.getText(), lost.pointsLabel.getText()));
		assertEquals(java.awt.Color.BLACK, lost.nameLabel.getForeground());
		onEdt(held.centerButton::doClick);
		// The centre button sends the orb's decoded block, 10,12.
		assertEquals("boxaction=event_center_on_block&blockX=10&blockY=12", lastRequest());
		press(lost);
		// Pressing a row opens the ranks page for that row's block, 29,10.
		assertOpened("https://game%2dfiles.example/wocfiles/php/getfile.php?d=ranks&f=ranks_29_10.ht%6D");
		onEdt(prizes.topWinnersButton::doClick);
		assertOpened("f=all_ranks.ht%6D");

		// Two clicks turn the option on and then off, and each click sends its new value.
		onEdt(prizes.emailCheckBox::doClick);
		onEdt(prizes.emailCheckBox::doClick);
		assertEquals(List.of("boxaction=event_goal_loss_email&value=1", "boxaction=event_goal_loss_email&value=0"), requests());
		enter(4, 0);
		assertTrue(prizes.emailCheckBox.isSelected(), "event_info flag 4 ticks the box");
		update(100, 250, 100, -1, -1, 50, 1).deliver();
		assertEquals("", prizes.countdownLabel.getText(), "no countdown from 100 up");

		packet().event("event_update_winnings").u(1500, 4).u(2000, 4).deliver();
		SpendWinningsPanel spend = game.winningsPanel;
		onEdt(prizes.collectButton::doClick);
		assertEquals("panel_winnings", game.mainCards.getSelectedName());
		assertEquals("Receive 150c & 3 Rebirth", spend.returnButton.label);
		// Distribute only opens a prompt. The request goes out only after OK, and Cancel sends
		// nothing.
		onEdt(spend.distributeButton::doClick);
		AlertPanel prompt = GarroTor.mainFrame.promptPanel;
		assertTrue(prompt.isVisible());
		assertEquals("Distribute Winnings?", prompt.titleLabel.getText());
		assertEquals(List.of(), requests(), "nothing is sent before the answer");
		onEdt(prompt.cancelButton::doClick);
		assertEquals(List.of(), requests());
		onEdt(spend.distributeButton::doClick);
		onEdt(prompt.okButton::doClick);
		assertFalse(prompt.isVisible());
		assertEquals("boxaction=distribute_winnings", lastRequest());
		onEdt(spend.returnButton::doClick);
		assertEquals("boxaction=return_winnings", lastRequest());
		// The research panel's winnings button sends the same return request.
		onEdt(research.winningsButton::doClick);
		assertEquals("boxaction=return_winnings", lastRequest());

		// 40 cents is below the $10 needed, so distribute is disabled and covered while return
		// still works.
		packet().event("event_update_winnings").u(40, 4).u(2000, 4).deliver();
		assertEquals("Receive 60c", spend.returnButton.label);
		assertEquals("Receive 60c", research.winningsButton.label);
		assertTrue(spend.returnButton.isEnabled() && !spend.distributeButton.isEnabled() && spend.distributeOverlay.isVisible(), "distributing needs $10");
		// With zero winnings, both return buttons are disabled and their notices shown.
		packet().event("event_update_winnings").u(0, 4).u(2000, 4).deliver();
		assertEquals("No Winnings", spend.returnButton.label);
		assertFalse(spend.returnButton.isEnabled() || research.winningsButton.isEnabled());
		assertTrue(spend.returnWinningsOverlay.isVisible() && research.noWinningsNotice.isVisible());
		onEdt(spend.cancelButton::doClick);
		assertEquals("panel_prizes", game.mainCards.getSelectedName());
	}

	@Test
	void eachRankCheckRefusesLocally() throws Exception
	{
		// One research choice, tech 5, and one purchase, tech 20 for 150 credits.
		packet().event("event_update_available_tech").u(1, 2).u(5, 2).u(1, 2).u(20, 2).u(150, 4)
			.event("event_update_winnings").u(1500, 4).u(2000, 4).deliver();
		update(100, 250, 100, -1, -1, 50, 1).deliver();
		ResearchEntry five = (ResearchEntry) research.researchList.getItem(0);
		ResearchRow buy = (ResearchRow) research.purchaseList.getItem(0);
		onEdt(research.goalButton::doClick);
		ResearchGoalRow goal = (ResearchGoalRow) game.goalPanel.goalList.getItem(0);
		SpendWinningsPanel spend = game.winningsPanel;

		// Rank 4 is refused only for distributing, and the refusal comes before the prompt would
		// open.
		rank(4);
		assertEquals("Only a nation's Sovereigns and Generals can do this.", flashed(spend.distributeButton::doClick));
		assertFalse(GarroTor.mainFrame.promptPanel.isVisible());
		onEdt(goal.setGoalButton::doClick);
		onEdt(spend.returnButton::doClick);
		assertEquals(List.of("boxaction=choose_research_goal&techID=" + goal.techId, "boxaction=return_winnings"), requests(), "a Commander may set the goal and return winnings");

		// At rank 5 the goal and both winnings buttons are refused, while research and purchase
		// still go out.
		rank(5);
		for (ImageButton b : new ImageButton[] {goal.setGoalButton, spend.returnButton, research.winningsButton})
			assertEquals(SOVEREIGNS_TO_CAPTAINS, flashed(b::doClick));
		assertEquals(List.of(), requests());
		onEdt(five.researchButton::doClick);
		onEdt(buy.acquireButton::doClick);
		assertEquals(List.of("boxaction=choose_research&techID=5", "boxaction=purchase&techID=20"), requests(), "a Warrior may research and buy");

		rank(7);
		// The rank 5 click marked the row as researching, so it is cleared here. The refused click
		// must then leave it unmarked.
		five.setResearching(false);
		assertEquals(SOVEREIGNS_TO_COMMANDERS, flashed(five.researchButton::doClick));
		assertEquals(SOVEREIGNS_TO_COMMANDERS, flashed(buy.acquireButton::doClick));
		assertFalse(five.researching);
		assertEquals(List.of(), requests());
	}

	@Test
	void theStatsCardShowsTheFiguresAndTheEfficiencyDropIsReported() throws Exception
	{
		// 320 credits with 20 purchased shows as 300 free credits.
		update(100, 320, 80, -1, -1, 50, 1).deliver();
		onEdt(game.statsButton::doClick);
		assertEquals("panel_stats", game.listCards.getSelectedName());
		assertFalse(game.statsButton.isEnabled());
		String stats = game.statsPanel.statsLabel.getText();
		for (String figure : new String[] {"Geographic Efficiency: 80%", "Leadership Efficiency: 0%", "Convergence: 100%", "Free Credits: 300", "Purchased Credits: 20"})
			assertTrue(stats.contains(figure), stats + " has " + figure);

		javax.swing.JTextArea reports = game.reportsPanel.textArea;
		String before = reports.getText();
		// Falling from 80 to 60 crosses 75%, so one report line is added, after a newline if the
		// report already had text.
		update(100, 320, 60, -1, -1, 50, 1).deliver();
		assertTrue(game.statsPanel.statsLabel.getText().contains("Geographic Efficiency: 60%"));
		assertEquals(before + (before.isEmpty() ? "" : "\n") + "\u2022 Our geographic efficiency has dropped below 75%.", reports.getText());
		// Going from 60 to 50 stays in the same quarter, and going up to 90 is a rise, so neither
		// one adds a line.
		update(100, 320, 50, -1, -1, 50, 1).deliver();
		update(100, 320, 90, -1, -1, 50, 1).deliver();
		// The -1 limit keeps the trailing empty piece, so the count of pieces minus one is the
		// number of matches.
		assertEquals(1, reports.getText().split("efficiency has dropped", -1).length - 1, "only a drop into a lower quarter is reported");
	}
}
