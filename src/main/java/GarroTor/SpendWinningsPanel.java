/*
 * Offers two ways to use a nation's prize winnings, each shown as a description above a button,
 * plus a Cancel button back to the prizes panel. setWinnings stores the amount and enables each
 * button. It lays a DisabledOverlay on a higher layer over any button that cannot be used and sets
 * the return button's credit label. actionPerformed checks GarroTor.ownRank before acting: the
 * return button sends its request directly, while distribute only opens a confirmation prompt.
 */
package GarroTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLayeredPane;

class SpendWinningsPanel extends JLayeredPane implements ActionListener {

	AntialiasedLabel descriptionLabel;
	AntialiasedLabel distributeLabel;
	
	ImageButton returnButton;
	ImageButton distributeButton;
	
	ImageButton cancelButton;
	
	DisabledOverlay returnWinningsOverlay;
	DisabledOverlay distributeOverlay;

	/**
	 * Layer constraints for JLayeredPane. Overlays on layer 2 paint above buttons on layer 1,
	 * while components added without a constraint go on the default layer 0.
	 */
	Integer layerOne = new Integer(1);
	Integer layerTwo = new Integer(2);

	float winnings;

	public SpendWinningsPanel() {
		setOpaque(false);
		setLayout(null);
		getInsets();
		
		descriptionLabel = new AntialiasedLabel(
				"<html><table><tr><td width='340'>Press this button to use $1 of your winnings to purchase game credits. You will receive 50% MORE credits by purchasing them with your winnings than you would by purchasing them normally. You will also receive 3 rebirth points for each dollar of winnings spent!</td></tr></table></html>");
		descriptionLabel.setFont(GarroTor.fontTwelve);
		descriptionLabel.setForeground(GarroTor.colorBackground);
		descriptionLabel.setBounds(8, 0, 345, 115);
		add(descriptionLabel);
		
		returnButton = new ImageButton(
				Constants.buttonMediumImage,
				Constants.buttonMediumClickedImage,
				Constants.buttonMediumRolloverImage, null);
		returnButton.setText("");
		returnButton.setBounds(105, 115, 150, 24);
		returnButton.setRolloverEnabled(true);
		returnButton.setLabelOffset(0, 16);
		returnButton.addActionListener(this);
		// Its label stays empty until setWinnings runs.
		add(returnButton, layerOne);
		
		returnWinningsOverlay = new DisabledOverlay();
		returnWinningsOverlay.setBounds(105, 115, 150, 24);
		add(returnWinningsOverlay, layerTwo);
		
		
		distributeLabel = new AntialiasedLabel(
				"<html><table><tr><td width='340'>Press this button to distribute the winnings equally among each of your nation's players. Players will receive their prize via PayPal to their e-mail address within 3-5 days. Winnings must total at least $10 for this option to be available.</td></tr></table></html>");
		distributeLabel.setFont(GarroTor.fontTwelve);
		distributeLabel.setForeground(GarroTor.colorBackground);
		distributeLabel.setBounds(8, 155, 345, 115);
		add(distributeLabel);
		
		distributeButton = new ImageButton(
				Constants.buttonMediumImage,
				Constants.buttonMediumClickedImage,
				Constants.buttonMediumRolloverImage, null);
		distributeButton.setBounds(105, 250, 150, 24);
		distributeButton.setRolloverEnabled(true);
		distributeButton.setLabel("Distribute Winnings");
		distributeButton.setLabelOffset(0, 16);
		distributeButton.addActionListener(this);
		add(distributeButton, layerOne);
		
		distributeOverlay = new DisabledOverlay();
		distributeOverlay.setBounds(105, 250, 150, 24);
		add(distributeOverlay, layerTwo);

		cancelButton = new ImageButton(Constants.buttonSmall75x20,
				Constants.buttonSmallClicked75x20,
				Constants.buttonSmallRollover75x20, null);
		cancelButton.setBounds(141, 345, 75, 20);
		cancelButton.setRolloverEnabled(true);
		cancelButton.setLabel("Cancel");
		cancelButton.setLabelOffset(0, 14);
		cancelButton.addActionListener(this);
		add(cancelButton);
	}

	public void setWinnings(float amount) {
		winnings = amount;
		
		// Return needs any nonzero amount and distribute needs at least 10. Each overlay is shown
		// exactly when its button is disabled.
		returnButton.setEnabled(winnings != 0);
		returnWinningsOverlay.setVisible(winnings == 0);
		
		distributeButton.setEnabled(!(winnings < 10));
		distributeOverlay.setVisible(winnings < 10);
		
		// A negative amount matches none of these branches, so the label keeps its previous text
		// while the button stays enabled.
		if ( winnings == 0 ) {
			returnButton.setLabel("No Winnings");
		}
		else if ( winnings > 0 && winnings < 1 ) {
			// The credit figure is based on at most 1 of winnings. With purchaseRate 100, an
			// amount of 0.5 gives floor(0.5*1.5*100) = 75c here, and 25 gives 150c in the next
			// branch.
			returnButton.setLabel("Receive " + (int)Math.floor(Math.min(winnings, 1) * 1.5f * GarroTor.purchaseRate) + "c");
		}
		else if ( winnings >= 1 ) {
			returnButton.setLabel("Receive " + (int)Math.floor(Math.min(winnings, 1) * 1.5f * GarroTor.purchaseRate) + "c & 3 Rebirth");
		}
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		
		// The three checks are separate ifs, but a source matches at most one button.
		if ( source == cancelButton ) {
			GarroTor.mainFrame.gamePanel.showPanel("panel_prizes");
		}
		
		if ( source == distributeButton ) {
			// Values of ownRank above 3 get a warning here. Nothing is sent from this
			// panel; distribution waits for the answer to prompt 2.
			if ( GarroTor.ownRank > 3 ) {
				GarroTor.setStatusText("Only a nation's Sovereigns and Generals can do this.");
			}
			else {
				GarroTor.mainFrame.promptPanel.showPrompt(2, "Distribute Winnings?", "\nAre you sure you want to distribute all of our prize winnings among our nation's members?", "Yes", "No", 0);
			}
		}
		
		if ( source == returnButton ) {
			// This limit is one step looser than the one for distribution: ownRank 4 may return
			// winnings but not distribute them.
			if ( GarroTor.ownRank > 4 ) {
				GarroTor.setStatusText("Only a nation's Sovereigns, Generals, and Captains can do this.");
			}
			else {
				// Sent straight away with no confirmation prompt and no amount in the request.
				GarroTor.sendRequest("boxaction=return_winnings");
			}
		}
	}
}
