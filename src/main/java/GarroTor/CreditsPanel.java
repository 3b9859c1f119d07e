/*
 * Builds the credits screen: a sorted research list, a sorted list of techs available for
 * purchase, a goal selector, a credits purchase box and a button that turns winnings into credits.
 * updateLists fills both lists from values read through GarroTor.readValue. refreshLabels,
 * updateSponsorship and setWinnings redraw text and visibility from static GarroTor fields.
 * refreshLabels reads the sponsor label's text, so calling updateSponsorship first lets the
 * free-bonus notice reflect the current sponsorship. Button and field events either send requests
 * through GarroTor or switch to the goal panel.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class CreditsPanel
extends JLayeredPane
implements ActionListener
{
	AntialiasedLabel titleLabel, availableLabel, howManyLabel, buyWithWinningsLabel, goalLabel, purchaseLabel;
	AntialiasedLabel creditsLabel, rateLabel, sponsorLabel, freeBonusLabel, winningsBonusLabel;
	ListPanel researchList, purchaseList;
	JScrollPane researchScroll, purchaseScroll;
	ImageButton goalButton, purchaseButton, winningsButton;
	AntialiasedTextField creditsInput;
	DisabledOverlay noWinningsNotice;
	/**
	 * Last value given to setWinnings, which decides the winnings button label and whether that
	 * button is enabled.
	 */
	float winnings;
	/**
	 * Layer numbers for this JLayeredPane; the overlay uses the higher one so it is painted above
	 * the winnings button it covers.
	 */
	Integer buttonLayer = new Integer(1), overlayLayer = new Integer(2);

	public CreditsPanel ()
	{
		super();
		setOpaque(false);
		setLayout(null);

		getInsets();

		titleLabel = new AntialiasedLabel("Choose a technology to research", SwingConstants.LEFT);
		add(titleLabel); titleLabel.setBounds(10, 4, 330, 18);
		titleLabel.setFont(GarroTor.fontTwelve);
		titleLabel.setForeground(GarroTor.colorBackground);

		researchList = new ListPanel(18);
		researchList.setSorted(true);
		researchScroll = new JScrollPane(researchList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		researchScroll.setBorder(BorderFactory.createEmptyBorder());
		researchScroll.setOpaque(false);
		researchScroll.getViewport().setOpaque(false);
		add(researchScroll); researchScroll.setBounds(10, 23, 336, 89);

		goalLabel = new AntialiasedLabel("Goal: Name", SwingConstants.LEFT);
		add(goalLabel); goalLabel.setBounds(10, 118, 207, 17);
		goalLabel.setFont(GarroTor.fontTwelve);
		goalLabel.setForeground(GarroTor.colorBackground);

		goalButton = new ImageButton(Constants.buttonMedium130x24, Constants.buttonMediumClicked130x24, Constants.buttonMediumRollover130x24, null);
		goalButton.setBounds(217, 115, 129, 24);
		goalButton.setRolloverEnabled(true);
		goalButton.setLabel("Choose Goal");
		goalButton.setLabelOffset(0, 16);
		goalButton.addActionListener(this);
		add(goalButton);

		availableLabel = new AntialiasedLabel("Available for Purchase", SwingConstants.LEFT);
		add(availableLabel); availableLabel.setBounds(10, 152, 330, 18);
		availableLabel.setFont(GarroTor.fontTwelve);
		availableLabel.setForeground(GarroTor.colorBackground);

		creditsLabel = new AntialiasedLabel("We have: 0 credits", SwingConstants.LEFT);
		add(creditsLabel); creditsLabel.setBounds(193, 152, 254, 18);
		creditsLabel.setFont(GarroTor.fontTwelve);
		creditsLabel.setForeground(GarroTor.colorBackground);

		purchaseList = new ListPanel(18);
		purchaseList.setSorted(true);
		purchaseScroll = new JScrollPane(purchaseList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		purchaseScroll.setBorder(BorderFactory.createEmptyBorder());
		purchaseScroll.setOpaque(false);
		purchaseScroll.getViewport().setOpaque(false);
		add(purchaseScroll); purchaseScroll.setBounds(10, 171, 336, 89);

		purchaseLabel = new AntialiasedLabel("Purchase Credits", SwingConstants.LEFT);
		add(purchaseLabel); purchaseLabel.setBounds(10, 262, 179, 20);
		purchaseLabel.setFont(GarroTor.fontThirteen);
		purchaseLabel.setForeground(GarroTor.colorBackground);

		rateLabel = new AntialiasedLabel("$1 per n credits", SwingConstants.LEFT);
		add(rateLabel); rateLabel.setBounds(193, 262, 350, 20);
		rateLabel.setFont(GarroTor.fontThirteen);
		rateLabel.setForeground(GarroTor.colorBackground);

		howManyLabel = new AntialiasedLabel("How many credits?", SwingConstants.LEFT);
		howManyLabel.setFont(GarroTor.fontEleven);
		howManyLabel.setForeground(GarroTor.colorBackground);
		howManyLabel.setBounds(10, 286, 110, 15);
		add(howManyLabel);

		creditsInput = new AntialiasedTextField();
		add(creditsInput); creditsInput.setBounds(11, 308, 57, 19);
		creditsInput.setBorder(BorderFactory.createEmptyBorder());
		creditsInput.setOpaque(false);
		creditsInput.setFont(GarroTor.fontTwelve);
		creditsInput.setForeground(GarroTor.colorBackground);
		creditsInput.setCaretColor(Color.WHITE);
		creditsInput.setHorizontalAlignment(JTextField.RIGHT);
		// Pressing Enter in the field runs the same purchase path as the Purchase button.
		creditsInput.addActionListener(this);

		purchaseButton = new ImageButton(Constants.buttonMedium115x24, Constants.buttonMediumClicked115x24, Constants.buttonMediumRollover115x24, null);
		purchaseButton.setBounds(74, 305, 115, 24);
		purchaseButton.setRolloverEnabled(true);
		purchaseButton.setLabel("Purchase");
		purchaseButton.setLabelOffset(0, 16);
		purchaseButton.addActionListener(this);
		add(purchaseButton);

		buyWithWinningsLabel = new AntialiasedLabel("Buy credits with winnings?", SwingConstants.LEFT);
		buyWithWinningsLabel.setFont(GarroTor.fontEleven);
		buyWithWinningsLabel.setForeground(GarroTor.colorBackground);
		buyWithWinningsLabel.setBounds(11, 335, 175, 15);
		add(buyWithWinningsLabel);

		winningsButton = new ImageButton(Constants.buttonMedium180x24, Constants.buttonMediumClicked180x24, Constants.buttonMediumRollover180x24, null);
		winningsButton.setText("");
		winningsButton.setBounds(10, 355, 180, 24);
		winningsButton.setRolloverEnabled(true);
		winningsButton.setLabelOffset(0, 16);
		winningsButton.addActionListener(this);
		// Added at buttonLayer so that noWinningsNotice, with the same bounds on overlayLayer,
		// covers it whenever the notice is shown.
		add(winningsButton, buttonLayer);

		noWinningsNotice = new DisabledOverlay();
		noWinningsNotice.setBounds(10, 355, 180, 24);
		add(noWinningsNotice, overlayLayer);

		sponsorLabel = new AntialiasedLabel("");
		sponsorLabel.setFont(GarroTor.fontEleven);
		sponsorLabel.setForeground(GarroTor.colorGold);
		sponsorLabel.setBounds(197, 287, 162, 61);
		add(sponsorLabel);

		freeBonusLabel = new AntialiasedLabel("<html><table width='162' height='35'><tr><td align='center' valign='top'>Receive 250 credits FREE with your first purchase!</td></tr></table></html>");
		freeBonusLabel.setFont(GarroTor.fontEleven);
		freeBonusLabel.setForeground(GarroTor.colorGold);
		freeBonusLabel.setBounds(195, 289, 162, 35);
		// Hidden until refreshLabels decides that the first-purchase bonus applies.
		freeBonusLabel.setVisible(false);
		add(freeBonusLabel);

		winningsBonusLabel = new AntialiasedLabel("<html><table width='162' height='43'><tr><td align='center' valign='top'>Buy with winnings & receive a 50% bonus PLUS 3 rebirth points for each $1!</td></tr></table></html>");
		winningsBonusLabel.setFont(GarroTor.fontEleven);
		winningsBonusLabel.setForeground(GarroTor.colorGold);
		winningsBonusLabel.setBounds(195, 337, 162, 43);
		winningsBonusLabel.setVisible(false);
		add(winningsBonusLabel);
	}

	/**
	 * Enables the button and hides the overlay only for nonzero winnings. The credit figure caps
	 * winnings at 1, multiplies by 1.5 and purchaseRate, then floors. With a rate of 100, winnings
	 * of 0.5 give floor(0.5*1.5*100) = 75, shown as "Receive 75c". Winnings of 3 are capped to 1
	 * and give "Receive 150c & 3 Rebirth".
	 */
	public void setWinnings(float newWinnings)
	{
		winnings = newWinnings;
		winningsButton.setEnabled(winnings != 0F);
		noWinningsNotice.setVisible(winnings == 0F);
		if (winnings == 0F)
		{
			winningsButton.setLabel("No Winnings");
			winningsBonusLabel.setVisible(false);
		}
		else if (winnings > 0F && winnings < 1F)
		{
			winningsButton.setLabel("Receive "+(int)Math.floor(Math.min(winnings, 1F)*1.5F*GarroTor.purchaseRate)+"c");
			winningsBonusLabel.setVisible(true);
		}
		else if (winnings >= 1F)
		{
			// From 1 upward the credit figure stays at 1.5 times purchaseRate, however large
			// winnings is.
			winningsButton.setLabel("Receive "+(int)Math.floor(Math.min(winnings, 1F)*1.5F*GarroTor.purchaseRate)+"c & 3 Rebirth");
			winningsBonusLabel.setVisible(true);
		}
	}

	public void resetScrolls ()
	{
		researchScroll.getVerticalScrollBar().setValue(0);
		purchaseScroll.getVerticalScrollBar().setValue(0);
	}

	// Reads the research options, then the purchasable techs with their amounts, reusing existing rows
	public void updateLists ()
	{
		// The values must be taken in this order: a count and that many ids, then a count and that
		// many id and amount pairs, with the amount read at width 4. Each readValue call takes the
		// next value, so reordering these reads would misalign everything after it.
		int itemCount = GarroTor.readValue(2), researchId, amount;
		ResearchEntry entry;
		for (int i = 0; i < itemCount; ++i)
		{
			researchId = GarroTor.readValue(2);
			entry = (ResearchEntry)researchList.getItem(i);
			if (entry == null)
			{
				entry = new ResearchEntry();
				researchList.addItem(entry);
			}
			entry.setResearchId(researchId);
		}
		// Runs after the loop, once every reused or new row up to itemCount has been set.
		researchList.trimTo(itemCount);
		researchList.layoutItems();

		itemCount = GarroTor.readValue(2);
		ResearchRow purchaseEntry;
		for (int i = 0; i < itemCount; ++i)
		{
			researchId = GarroTor.readValue(2);
			amount = GarroTor.readValue(4);
			purchaseEntry = (ResearchRow)purchaseList.getItem(i);
			if (purchaseEntry == null)
			{
				purchaseEntry = new ResearchRow();
				purchaseList.addItem(purchaseEntry);
			}
			purchaseEntry.setTech(researchId, amount);
		}
		purchaseList.trimTo(itemCount);
		purchaseList.layoutItems();
	}

	/**
	 * Marks the research row whose id equals researchingTechId, then rewrites the credit, rate and
	 * goal labels from the current GarroTor state.
	 */
	public void refreshLabels ()
	{
		ResearchEntry entry;
		int itemCount = researchList.getItemCount();
		for (int i = 0; i < itemCount; ++i)
		{
			entry = (ResearchEntry)researchList.getItem(i);
			entry.setResearching(entry.researchId == GarroTor.researchingTechId);
		}
		creditsLabel.setText("We have: "+GarroTor.creditCount+" credits");
		rateLabel.setText("$1 per "+GarroTor.purchaseRate+" credits");

		// The -1 test comes first, so the array is never indexed with -1; a goal id with no name
		// in techNames also shows None.
		if (GarroTor.techGoal == -1||
			Constants.techNames[GarroTor.techGoal] == null)
		{
			goalLabel.setText("Goal: None");
		}
		else goalLabel.setText("Goal: "+Constants.techNames[GarroTor.techGoal]);

		// The first-purchase notice shows only when the bit with value 4 in techFlags is clear and
		// no sponsor message is set.
		freeBonusLabel.setVisible((GarroTor.techFlags & 4) == 0 && sponsorLabel.getText().equals(""));
	}

	/**
	 * A positive sponsorship id with status 0 shows the pending-validation notice. Otherwise a
	 * zero sponsorship amount clears the text, and any other amount is shown in the message. Both
	 * message cases hide the two bonus notices, while the empty case leaves them as they are.
	 */
	public void updateSponsorship ()
	{
		if (GarroTor.sponsorshipId > 0 &&
			GarroTor.sponsorshipStatus == 0)
		{
			sponsorLabel.setText("<html><table width='162' height='61'><tr><td align='center' valign='top'>Once your account is validated by C4GameClub, you will receive $50 to spend on credits!</td></tr></table></html>");
			freeBonusLabel.setVisible(false);
			winningsBonusLabel.setVisible(false);
		}
		else if (GarroTor.sponsorshipAmount == 0F) sponsorLabel.setText("");
		else
		{
			sponsorLabel.setText(
				"<html><table width='162' height='61'><tr><td align='center' valign='top'>"+
				"You are being sponsored by C4GameClub! You may purchase up to $"+Constants.formatFloat(GarroTor.sponsorshipAmount) +
				" of credits for FREE!"+
				"</td></tr></table></html>");
			freeBonusLabel.setVisible(false);
			winningsBonusLabel.setVisible(false);
		}
	}

	public void paintComponent (Graphics g)
	{
		// The entry frame is drawn just outside the transparent creditsInput at 11,308, before the
		// child components paint on top of it.
		g.drawImage(Constants.textEntry60x24, 9, 305, null);
		super.paintComponent(g);
	}

	@Override public void actionPerformed (ActionEvent ae)
	{
		Object source = ae.getSource();
		if (source == goalButton)
		{
			// The goal list is refreshed before the panel is shown, so it opens with current
			// choices.
			GarroTor.mainFrame.gamePanel.goalPanel.refreshList();
			GarroTor.mainFrame.gamePanel.showPanel("panel_goal");
		}
		else if (source == purchaseButton || source == creditsInput)
		{
			// An empty field sends nothing; otherwise the raw text goes to purchaseCredits and the
			// field is cleared.
			if (!creditsInput.getText().equals(""))
			{
				GarroTor.purchaseCredits(creditsInput.getText());
				creditsInput.setText("");
			}
		}

		else if (source == winningsButton)
		{
			// Values of ownRank above 4 get a local error; the request is sent only at 4
			// or below.
			if (GarroTor.ownRank > 4)
				GarroTor.setStatusText("Only a nation's Sovereigns, Generals, and Captains can do this.");
			else GarroTor.sendRequest("boxaction=return_winnings");
		}
	}
}
