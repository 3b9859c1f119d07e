/*
 * Lays out the Nation tab at fixed pixel positions and fills it from GarroTor's static fields:
 * update() refreshes the figures and reset() the password line. Every button and the combo report
 * to actionPerformed, which switches cards on the game panel, opens confirmation prompts, or calls
 * GarroTor directly. showDefaults and hideDefaults turn a subset of the buttons off and back on,
 * and show the wait line while they are off. The updating flag must be set by whoever fills the
 * combo, because the combo fires action events on programmatic changes too.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The Nation tab (card "panel_nation"): the event_update figures no other panel shows, the nation
 * password, the allies' weapon, the message light, and the buttons to the flags, log, messages,
 * history, color and settings cards, Migrate, Activate Premium Features and Log Out.
 */
class NationInfoPanel extends JPanel implements ActionListener
{
	AntialiasedLabel titleLabel, passwordLabel, weaponLabel, waitLabel;
	/**
	 * GarroTor.resourceA-G and resourceI-L. The code gives them no names, so they are shown under
	 * their letters.
	 */
	AntialiasedLabel[] figureLabels = new AntialiasedLabel[11];
	/**
	 * The letter at index i names figureLabels[i]. The string has 11 letters to match the array
	 * and has no H, in line with update(), which goes from resourceG straight to resourceI.
	 */
	static final String figureNames = "ABCDEFGIJKL";

	JComboBox allyWeaponCombo;
	/**
	 * True while GarroTor fills the combo or selects in it, so those changes are not taken as the
	 * user's choice.
	 */
	boolean updating = false;

	ImageButton flagsButton, logButton, messagesButton, historyButton, colorButton, settingsButton;
	ImageButton migrateButton, premiumButton, logoutButton;

	boolean alert = false;

	public NationInfoPanel()
	{
		setOpaque(false);
		setLayout(null);
		getInsets();

		titleLabel = new AntialiasedLabel("Nation", SwingConstants.CENTER);
		titleLabel.setFont(GarroTor.fontFifteen);
		titleLabel.setForeground(GarroTor.colorBackground);
		add(titleLabel);
		titleLabel.setBounds(0, 3, 355, 20);

		// Figures, in two columns
		for(int i = 0; i < figureLabels.length; i++)
		{
			// Each label shows 0 until the first call to update().
			figureLabels[i] = new AntialiasedLabel(figureNames.charAt(i) + ": 0", SwingConstants.LEFT);
			figureLabels[i].setFont(GarroTor.fontTwelve);
			figureLabels[i].setForeground(GarroTor.colorBackground);
			add(figureLabels[i]);
			// Indices 0 to 5 go in the left column at x=10 and 6 to 10 in the right column at
			// x=183, with rows 17 px apart. For example, i=7 lands at x=183, y=28+1*17=45.
			figureLabels[i].setBounds(i < 6 ? 10 : 183, 28 + (i % 6) * 17, 163, 18);
		}

		passwordLabel = new AntialiasedLabel("Nation Password:", SwingConstants.LEFT);
		passwordLabel.setFont(GarroTor.fontTwelve);
		passwordLabel.setForeground(GarroTor.colorBackground);
		add(passwordLabel);
		passwordLabel.setBounds(10, 133, 336, 18);

		weaponLabel = new AntialiasedLabel("Allies' weapon:", SwingConstants.LEFT);
		weaponLabel.setFont(GarroTor.fontTwelve);
		weaponLabel.setForeground(GarroTor.colorBackground);
		add(weaponLabel);
		weaponLabel.setBounds(10, 157, 110, 18);

		allyWeaponCombo = new JComboBox();
		add(allyWeaponCombo);
		allyWeaponCombo.setBounds(122, 155, 224, 23);
		allyWeaponCombo.setRenderer(GarroTor.menuCellRenderer);
		allyWeaponCombo.addActionListener(this);

		// These buttons are arranged in pairs, left at x=20 and right at x=185, in rows 26 px
		// apart.
		flagsButton = newButton("Flags", 20, 188);
		logButton = newButton("Log", 185, 188);
		messagesButton = newButton("Messages", 20, 214);
		historyButton = newButton("History", 185, 214);
		colorButton = newButton("Nation Color", 20, 240);
		settingsButton = newButton("Settings", 185, 240);

		// The x of 87 centres these 180-px buttons in the 355-px-wide panel: (355-180)/2 is 87.5.
		migrateButton = newWideButton("Migrate", 272);
		premiumButton = newWideButton("Activate Premium Features", 300);
		logoutButton = newWideButton("Log Out", 328);

		waitLabel = new AntialiasedLabel("Please wait until the current action ends.", SwingConstants.CENTER);
		waitLabel.setFont(GarroTor.fontTwelve);
		waitLabel.setForeground(GarroTor.colorBackground);
		add(waitLabel);
		waitLabel.setBounds(0, 360, 355, 18);
		// This line starts hidden and is shown only while setRequestButtons(false) is in effect.
		waitLabel.setVisible(false);
	}

	private ImageButton newButton(String label, int x, int y)
	{
		// The null fourth image gives these buttons no separate disabled art.
		ImageButton button = new ImageButton(Constants.buttonMedium150x22, Constants.buttonMediumClicked150x22, Constants.buttonMediumRollover150x22, null);
		button.setBounds(x, y, 150, 22);
		button.setRolloverEnabled(true);
		button.setLabel(label);
		button.setLabelOffset(0, 15);
		button.addActionListener(this);
		add(button);
		return button;
	}

	private ImageButton newWideButton(String label, int y)
	{
		ImageButton button = new ImageButton(Constants.buttonMedium180x24, Constants.buttonMediumClicked180x24, Constants.buttonMediumRollover180x24, null);
		button.setBounds(87, y, 180, 24);
		button.setRolloverEnabled(true);
		button.setLabel(label);
		button.setLabelOffset(0, 16);
		button.addActionListener(this);
		add(button);
		return button;
	}

	/**
	 * Shows the nation password of event_update_password.
	 */
	public void reset()
	{
		// The text comes from GarroTor.pendingNationName.
		passwordLabel.setText("Nation Password: " + GarroTor.pendingNationName);
	}

	/**
	 * Shows the event_update figures.
	 */
	public void update()
	{
		int[] figures = {GarroTor.resourceA, GarroTor.resourceB, GarroTor.resourceC, GarroTor.resourceD, GarroTor.resourceE, GarroTor.resourceF,
			GarroTor.resourceG, GarroTor.resourceI, GarroTor.resourceJ, GarroTor.resourceK, GarroTor.resourceL};

		// figures and figureNames must stay in the same order, because index i pairs a value with
		// a letter.
		for(int i = 0; i < figureLabels.length; i++)  figureLabels[i].setText(figureNames.charAt(i) + ": " + figures[i]);
	}

	/**
	 * A process or battle is running: the request buttons wait until it ends.
	 */
	public void showDefaults()
	{
		// Only History, Migrate, Premium and Log Out are turned off; the card buttons and the
		// weapon combo stay usable.
		setRequestButtons(false);
	}

	public void hideDefaults()
	{
		setRequestButtons(true);
	}

	private void setRequestButtons(boolean enabled)
	{
		historyButton.setEnabled(enabled);
		migrateButton.setEnabled(enabled);
		premiumButton.setEnabled(enabled);
		logoutButton.setEnabled(enabled);
		// The wait line is visible exactly when the request buttons are disabled.
		waitLabel.setVisible(!enabled);
	}

	/**
	 * The message light beside the Messages button.
	 */
	public void setAlert(boolean alert)
	{
		this.alert = alert;
		// The repaint makes paintComponent draw the other light image.
		repaint();
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The light is drawn at (4,219), just left of the Messages button at (20,214), after super
		// has painted, so it sits on top.
		g.drawImage(alert ? Constants.messagesLightOnImage : Constants.messagesLightOffImage, 4, 219, null);
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();

		if(source == allyWeaponCombo)
		{
			// The combo's items must be ListItem for this cast to work. An empty combo has a null
			// selection, which is skipped, and changes made while updating is true leave
			// allyWeaponId as it is.
			if(!updating && allyWeaponCombo.getSelectedItem() != null)  GarroTor.allyWeaponId = ((ListItem) allyWeaponCombo.getSelectedItem()).value;
		}
		else if(source == flagsButton)  GarroTor.mainFrame.gamePanel.showPanel("panel_flags");
		else if(source == logButton)  GarroTor.mainFrame.gamePanel.showPanel("panel_log");
		else if(source == messagesButton)  GarroTor.mainFrame.gamePanel.showPanel("panel_messages");
		else if(source == historyButton)
		{
			// The history request is sent before the card is shown, so the panel can fill in once
			// the reply arrives.
			GarroTor.mainFrame.gamePanel.historyPanel.requestHistory();
			GarroTor.mainFrame.gamePanel.showPanel("panel_history");
		}
		else if(source == colorButton)
		{
			// The previous colour choice is cleared each time the colour card is opened.
			GarroTor.mainFrame.gamePanel.colorPanel.clearSelection();
			GarroTor.mainFrame.gamePanel.showPanel("panel_color");
		}
		else if(source == settingsButton)  GarroTor.showSettings();
		else if(source == migrateButton)
		{
			// Yes comes back to GarroTor.handleAlertResponse as type 1, which sends migrate.
			GarroTor.mainFrame.promptPanel.showPrompt(1, "Migrate?", "Do we want to migrate our nation?", "Migrate", "Cancel", GarroTor.nationId);
		}
		else if(source == premiumButton)
		{
			// Type 6 sends activate_premium_features.
			GarroTor.mainFrame.promptPanel.showPrompt(6, "Activate premium features?", "Do we want to activate the premium features for our nation?", "Activate", "Cancel", GarroTor.nationId);
		}
		else if(source == logoutButton)  GarroTor.logout();
	}
}
