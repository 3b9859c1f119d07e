/*
 * Builds the admin's toolbar as five image radio buttons placed at fixed pixel positions, since
 * the layout is null. Each button forwards its action events to the GameScreenPanel passed to the
 * constructor. All five share one ButtonGroup, so at most one of them is selected at a time.
 */
package GarroTor;

import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * The admin's map command bar (card "action_buttons_admin"): paint (command 10), info, center,
 * zoom in and zoom out, placed where ActionBar has the same buttons. No admin art exists, so the
 * paint button uses the attack images.
 */
class MapToolbarPanel extends JPanel {
    /**
     * These are package-visible references to the five buttons; the buttons only become mutually
     * exclusive once they are added to buttonGroup below.
     */
    ImageRadioButton adminClickButton;
    ImageRadioButton infoButton;
    ImageRadioButton centerButton;
    ImageRadioButton zoomInButton;
    ImageRadioButton zoomOutButton;

	/**
	 * When one button in this group is selected, whichever was selected before is deselected.
	 */
	ButtonGroup buttonGroup = new ButtonGroup();

	public MapToolbarPanel(GameScreenPanel listener) {
		setOpaque(false);
		setLayout(null);
		// Every setBounds below adds these insets, because with a null layout the bounds are
		// absolute; a JPanel without a border has zero insets.
		Insets im = getInsets();

		adminClickButton = new ImageRadioButton(
			"images/ui/buttons/button_attack.jpg",
			"images/ui/buttons/button_attack_selected.jpg",
			"images/ui/buttons/button_attack_rollover.jpg",
			"images/ui/buttons/button_attack_disabled.jpg");
		add(adminClickButton);
		// Paint sits at x=0 and info at x=196, leaving the gap where ActionBar's other buttons go.
		// From info on, each x is the previous x plus the 49-pixel width (196+49=245), and zoom
		// out is 63 wide, so the row ends at 343+63=406.
		adminClickButton.setBounds(0 + im.left, 0 + im.top, 49, 65);
		adminClickButton.addActionListener(listener);
		adminClickButton.setRolloverEnabled(true);
		adminClickButton.setMnemonic(KeyEvent.VK_A);
		buttonGroup.add(adminClickButton);

		// The empty fourth path here and on the center button means they get no disabled image,
		// unlike paint and the zoom buttons.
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
		zoomOutButton.setBounds(343 + im.left, 0 + im.top, 63, 65);
		zoomOutButton.addActionListener(listener);
		zoomOutButton.setRolloverEnabled(true);
		// Zoom out uses X because Z is already the zoom-in mnemonic.
		zoomOutButton.setMnemonic(KeyEvent.VK_X);
		buttonGroup.add(zoomOutButton);
	}
}
