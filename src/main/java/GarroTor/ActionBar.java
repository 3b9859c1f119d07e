/*
 * Builds a horizontal strip of eight image radio buttons for the game screen, placed at fixed
 * pixel coordinates in a transparent panel. Every button sends its action events to the
 * GameScreenPanel passed to the constructor, which has to tell them apart by source. All eight
 * share one ButtonGroup, so at most one of them shows as selected at a time. Each button also gets
 * a keyboard mnemonic.
 */
package GarroTor;

import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * The button fields are package-private, so other code in this package can compare an event's
 * source against them.
 */
class ActionBar extends JPanel {
    ImageRadioButton attackButton;
    ImageRadioButton evacuateButton;
    ImageRadioButton fortifyButton;
    ImageRadioButton allianceButton;
    ImageRadioButton infoButton;
    ImageRadioButton centerButton;
    ImageRadioButton zoomInButton;
    ImageRadioButton zoomOutButton;
	
	/**
	 * One group holds all eight buttons, so selecting any of them, including the zoom and center
	 * buttons, deselects whichever was selected before.
	 */
	ButtonGroup buttonGroup = new ButtonGroup();
	
	public ActionBar(GameScreenPanel listener) {
		setOpaque(false);
		// With a null layout nothing resizes the buttons; each setBounds below fixes a button's
		// position and size in pixels.
		setLayout(null);
		// The insets are read once here, so a border added after construction would not move the
		// buttons.
		Insets im = getInsets();
		
		attackButton = new ImageRadioButton(
			"images/ui/buttons/button_attack.jpg",
			"images/ui/buttons/button_attack_selected.jpg",
			"images/ui/buttons/button_attack_rollover.jpg",
			"images/ui/buttons/button_attack_disabled.jpg");
		add(attackButton);
		// The buttons sit edge to edge: each x offset is the previous offset plus the 49-pixel
		// width, giving 0, 49, 98 and so on up to 343.
		attackButton.setBounds(0 + im.left, 0 + im.top, 49, 65);
		attackButton.addActionListener(listener);
		attackButton.setRolloverEnabled(true);
		attackButton.setMnemonic(KeyEvent.VK_A);
		buttonGroup.add(attackButton);
		
		evacuateButton = new ImageRadioButton(
			"images/ui/buttons/button_evacuate.jpg",
			"images/ui/buttons/button_evacuate_selected.jpg",
			"images/ui/buttons/button_evacuate_rollover.jpg",
			"images/ui/buttons/button_evacuate_disabled.jpg");
		add(evacuateButton);
		evacuateButton.setBounds(49 + im.left, 0 + im.top, 49, 65);
		evacuateButton.addActionListener(listener);
		evacuateButton.setRolloverEnabled(true);
		evacuateButton.setMnemonic(KeyEvent.VK_E);
		buttonGroup.add(evacuateButton);
		
		fortifyButton = new ImageRadioButton(
			"images/ui/buttons/button_fortify.jpg",
			"images/ui/buttons/button_fortify_selected.jpg",
			"images/ui/buttons/button_fortify_rollover.jpg",
			"images/ui/buttons/button_fortify_disabled.jpg");
		add(fortifyButton);
		fortifyButton.setBounds(98 + im.left, 0 + im.top, 49, 65);
		fortifyButton.addActionListener(listener);
		fortifyButton.setRolloverEnabled(true);
		fortifyButton.setMnemonic(KeyEvent.VK_F);
		buttonGroup.add(fortifyButton);
		
		allianceButton = new ImageRadioButton(
			"images/ui/buttons/button_alliance.jpg",
			"images/ui/buttons/button_alliance_selected.jpg",
			"images/ui/buttons/button_alliance_rollover.jpg", "");
		add(allianceButton);
		allianceButton.setBounds(147 + im.left, 0 + im.top, 49, 65);
		allianceButton.addActionListener(listener);
		allianceButton.setRolloverEnabled(true);
		// Not every mnemonic is the initial letter: this one uses L, and zoom out uses X because Z
		// already belongs to zoom in.
		allianceButton.setMnemonic(KeyEvent.VK_L);
		buttonGroup.add(allianceButton);
		
		infoButton = new ImageRadioButton(
			"images/ui/buttons/button_info.jpg",
			"images/ui/buttons/button_info_selected.jpg",
			"images/ui/buttons/button_info_rollover.jpg", "");
		add(infoButton);
		infoButton.setBounds(196 + im.left, 0 + im.top, 49, 65);
		infoButton.addActionListener(listener);
		infoButton.setRolloverEnabled(true);
		infoButton.setMnemonic(KeyEvent.VK_I);
		buttonGroup.add(infoButton);
		
		centerButton = new ImageRadioButton(
			"images/ui/buttons/button_center.jpg",
			"images/ui/buttons/button_center_selected.jpg",
			"images/ui/buttons/button_center_rollover.jpg", "");
		add(centerButton);
		centerButton.setBounds(245 + im.left, 0 + im.top, 49, 65);
		centerButton.addActionListener(listener);
		centerButton.setRolloverEnabled(true);
		centerButton.setMnemonic(KeyEvent.VK_C);
		buttonGroup.add(centerButton);
		
		zoomInButton = new ImageRadioButton(
			"images/ui/buttons/button_zoom_in.jpg",
			"images/ui/buttons/button_zoom_in_selected.jpg",
			"images/ui/buttons/button_zoom_in_rollover.jpg",
			"images/ui/buttons/button_zoom_in_disabled.jpg");
		add(zoomInButton);
		zoomInButton.setBounds(294 + im.left, 0 + im.top, 49, 65);
		zoomInButton.addActionListener(listener);
		zoomInButton.setRolloverEnabled(true);
		zoomInButton.setMnemonic(KeyEvent.VK_Z);
		buttonGroup.add(zoomInButton);
		
		zoomOutButton = new ImageRadioButton(
			"images/ui/buttons/button_zoom_out.jpg",
			"images/ui/buttons/button_zoom_out_selected.jpg",
			"images/ui/buttons/button_zoom_out_rollover.jpg",
			"images/ui/buttons/button_zoom_out_disabled.jpg");
		add(zoomOutButton);
		// The last button is 63 pixels wide instead of 49, so the strip spans 343 + 63 = 406
		// pixels plus the left inset.
		zoomOutButton.setBounds(343 + im.left, 0 + im.top, 63, 65);
		zoomOutButton.addActionListener(listener);
		zoomOutButton.setRolloverEnabled(true);
		zoomOutButton.setMnemonic(KeyEvent.VK_X);
		buttonGroup.add(zoomOutButton);
	}
}
