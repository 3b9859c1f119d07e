/*
 * Shows the player's current and lifetime prize winnings, a rebirth countdown and an unsorted,
 * scrollable list of claimed prize orbs. It also holds controls for the loss e-mail setting, the
 * top winners page and the winnings panel. setWinnings and updateCountdown only rewrite label text
 * from their arguments and GarroTor state. loadPrizes rebuilds the orb list by reading a count and
 * then fixed-order fields for each orb through GarroTor's read methods, so it must be called only
 * when the next data on that stream is this prize block.
 */
package GarroTor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class WinningsPanel extends JLayeredPane implements ActionListener
{
	AntialiasedLabel		prizeWinningsLabel;
	AntialiasedLabel		lifetimeWinningsLabel;
	AntialiasedLabel		countdownLabel;
	AntialiasedLabel		prizesClaimedLabel;

	CheckBoxField		emailCheckBox;
	
	ImageButton		topWinnersButton;
	ImageButton		collectButton;
	
	ListPanel		winningsList;
	JScrollPane		scrollPane;
	

	/**
	 * Last prize amount passed to setWinnings; the lifetime amount is shown but not kept.
	 */
	float winnings;
		

	public WinningsPanel()
	{
		// make transparent
		this.setOpaque(false);
		
		// deal with panel layout
		this.setLayout(null);
		getInsets();
		
		// create label
		prizeWinningsLabel = new AntialiasedLabel("Prize Winnings: $0", SwingConstants.LEFT);
		prizeWinningsLabel.setFont(GarroTor.fontFifteen);
		prizeWinningsLabel.setForeground(GarroTor.colorBackground);
		this.add(prizeWinningsLabel);
		prizeWinningsLabel.setBounds(8, 10, 334, 21);
		
		// create label
		lifetimeWinningsLabel = new AntialiasedLabel("Lifetime Winnings: $0", SwingConstants.LEFT);
		lifetimeWinningsLabel.setFont(GarroTor.fontFifteen);
		lifetimeWinningsLabel.setForeground(GarroTor.colorBackground);
		lifetimeWinningsLabel.setBounds(8, 30, 334, 21);
		this.add(lifetimeWinningsLabel);

		// create countdown label
		countdownLabel = new AntialiasedLabel("", SwingConstants.LEFT);
		countdownLabel.setFont(GarroTor.fontTwelve);
		countdownLabel.setForeground(GarroTor.colorBackground);
		this.add(countdownLabel);
		countdownLabel.setBounds(8, 50, 334, 17);

		// create label
		prizesClaimedLabel = new AntialiasedLabel("Prizes Claimed", SwingConstants.LEFT);
		prizesClaimedLabel.setFont(GarroTor.fontFifteen);
		prizesClaimedLabel.setForeground(GarroTor.colorBackground);
		this.add(prizesClaimedLabel);
		prizesClaimedLabel.setBounds(10, 82, 242, 21);
		
		// create panels
		winningsList = new ListPanel(18);
		// Unsorted, so rows stay in the order loadPrizes reads them.
		winningsList.setSorted(false);
		scrollPane = new JScrollPane(winningsList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		this.add(scrollPane);
		scrollPane.setBounds(9, 102, 336, 197);
		

		// create checkbox
		emailCheckBox = new CheckBoxField(Constants.checkboxImage, 
												Constants.checkboxClickedImage, 
												Constants.checkboxRolloverImage, 
												null,
												Constants.checkboxCheckImage);
		emailCheckBox.setText("E-mail me if we lose one of our prize orbs");
		emailCheckBox.setFont(GarroTor.fontTwelve);
		// Each toggle sends the current state to the server through actionPerformed.
		emailCheckBox.addActionListener(this);
		this.add(emailCheckBox);
		emailCheckBox.setBounds(20, 315, 340, 20);
	
		
		// create top winners button
		topWinnersButton = new ImageButton(Constants.buttonMediumImage, 
											Constants.buttonMediumClickedImage, 
											Constants.buttonMediumRolloverImage, 
											null);
		topWinnersButton.setBounds(20, 350, 150, 24);
		topWinnersButton.setRolloverEnabled(true);
		topWinnersButton.setLabel("See All Top Winners");
		topWinnersButton.setLabelOffset(0, 16);
		topWinnersButton.addActionListener(this);
		this.add(topWinnersButton);




		// create collect button
		collectButton = new ImageButton(Constants.buttonMediumImage, 
											Constants.buttonMediumClickedImage, 
											Constants.buttonMediumRolloverImage, 
											null);
		collectButton.setBounds(188, 350, 150, 24);
		collectButton.setRolloverEnabled(true);
		collectButton.setLabel("Collect Winnings");
		collectButton.setLabelOffset(0, 16);
		collectButton.addActionListener(this);
		this.add(collectButton);


	}


	// update the rebirth countdown label
	public void updateCountdown()
	{
		// The countdown appears only while rebirthCountdown is below 100. At 100 or more the label is
		// blanked.
		if (GarroTor.rebirthCountdown < 100) 
		{
		    // For a countdown of 7 the label reads "(Countdown to Rebirth: 7)".
		    countdownLabel.setText("(Countdown to Rebirth: " + GarroTor.rebirthCountdown + ")");
		}
		else countdownLabel.setText("");	
	}
	


	public void setWinnings(float w, float lw)
	{
		winnings = w;
		// Both amounts are formatted by Constants.formatFloat and shown after a dollar sign.
		String winningsString = "Prize Winnings: $" + Constants.formatFloat(winnings);
		
		lifetimeWinningsLabel.setText("Lifetime Winnings: $" + Constants.formatFloat(lw));
		
		prizeWinningsLabel.setText(winningsString);
		 
	}
	
	public void loadPrizes()
	{
		winningsList.clearItems();
		// The count comes first. Each row then reads, in this fixed order, a name string, a status
		// string, readValue(5) and readValue(4); reordering these reads would misalign the rows
		// that follow.
		int number = GarroTor.readValue(2);
		
		// A count of zero leaves the list empty but still lays it out.
		for (int n = 0; n < number; n++)
		{
			RankRow r = new RankRow();
			String orbName = GarroTor.readString();
			String status = GarroTor.readString();
			int id = GarroTor.readValue(5);
			// The cast makes this a float division, so a read of 1250 becomes 12.5 before
			// formatting.
			float value = (float)GarroTor.readValue(4) / 100;
			r.nameLabel.setText(orbName + " (" + status + ")");
			r.pointsLabel.setText("$" + Constants.formatFloat(value));
			r.blockCoord = id;
			// A status containing LOST in any letter case, such as "Lost", marks the row as a lost
			// orb, and below both labels turn black; other rows get dark blue (0, 0, 120).
			r.setLostOrb(status.toUpperCase().indexOf("LOST") >= 0);
			
			// change color if lost
			if (status.toUpperCase().indexOf("LOST") >= 0)
			{
				r.nameLabel.setForeground(Color.BLACK);
				r.pointsLabel.setForeground(Color.BLACK);
			}
			else
			{
				r.nameLabel.setForeground(new Color(0, 0, 120));
				r.pointsLabel.setForeground(new Color(0, 0, 120));
			}
			
			winningsList.addItem(r);
		}
		
		winningsList.layoutItems();
	
	}
	
	
	// respond to hitting of button
	public void actionPerformed (ActionEvent event) 
	{
		Object actionObject = event.getSource();
	
		if (actionObject == emailCheckBox)
		{
			int value = 0;
		
			// Sends 1 when the box is selected at the time of the event, otherwise 0.
			if (emailCheckBox.isSelected()) value = 1;
			
			GarroTor.sendRequest("boxaction=event_goal_loss_email&value=" + value);
		}
		
		// These are separate if statements rather than else-if, but one source can match at most
		// one of them.
		if (actionObject == topWinnersButton) 
		{
			GarroTor.openBrowser("https://www.portal.example/wocfiles/php/getfile.php?d=ranks&f=all_ranks.htm");
		}
		
		if (actionObject == collectButton) 
		{
			// Collect sends nothing to the server here; it switches the main game panel to the
			// view named panel_winnings.
			GarroTor.mainFrame.gamePanel.showPanel("panel_winnings");
		}
	}	

	

}
