/*
 * Draws one 318-by-18 row for a saved map flag, with a centre button on the left, the flag's text
 * in the middle and a delete button on the right. The coord field ties the row to a map position.
 * Centring sends a request built from coord, and delete passes coord to prompt 3 for confirmation.
 * Mouse enter and exit toggle hovered, which paintComponent uses to pick the background line
 * image.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

class MapFlagRow extends JComponent implements MouseListener, ActionListener {

	boolean hovered;
	/**
	 * Map position shared by both actions. It is assigned from outside this class and stays 0
	 * until then.
	 */
	int coord;

	AntialiasedLabel label;
	ImageButton centerButton;
	ImageButton deleteButton;

	public MapFlagRow() {
		addMouseListener(this);
		setLayout(null);
		setSize(318, 18);

		centerButton = new ImageButton(Constants.centerImage,
				Constants.centerPressedImage, Constants.centerRolloverImage,
				null);
		centerButton.setRolloverEnabled(true);
		centerButton.setBounds(6, 0, 12, 18);
		centerButton.setImageOffset(0, 3);
		centerButton.addActionListener(this);
		add(centerButton);

		deleteButton = new ImageButton(Constants.buttonXImage,
				Constants.buttonXPressedImage, Constants.buttonXRolloverImage,
				null);
		deleteButton.setRolloverEnabled(true);
		deleteButton.setBounds(300, 0, 12, 18);
		deleteButton.setImageOffset(0, 3);
		deleteButton.addActionListener(this);
		add(deleteButton);

		label = new AntialiasedLabel("", SwingConstants.LEFT);
		label.setFont(GarroTor.fontTwelve);
		label.setForeground(Color.BLACK);
		add(label);
		label.setBounds(23, -2, 277, 20);
	}
	
	public void paintComponent(Graphics g) {
		g.drawImage(hovered ? Constants.lineRolloverImage : Constants.lineImage, 0, 0, null);
	}

	public String toString() {
		return label.getText();
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		hovered = true;
		repaint();
	}

	@Override
	public void mouseExited(MouseEvent event) {
		hovered = false;
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent event) {
		// Pressing the row itself does the same as the centre button. With getCoordX(coord) at 40
		// and getCoordY(coord) at 30, it sends blockX=50&blockY=37.
		int x = (int) (Constants.getCoordX(coord) + Math.floor(10.0));
		int y = (int) (Constants.getCoordY(coord) + Math.floor(7.0));

		GarroTor.sendRequest("boxaction=event_center_on_block&blockX="
				+ x + "&blockY=" + y);
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		
		if ( source == centerButton ) {
			int x = (int) (Constants.getCoordX(coord) + Math.floor(10.0));
			int y = (int) (Constants.getCoordY(coord) + Math.floor(7.0));

			GarroTor.sendRequest("boxaction=event_center_on_block&blockX="
					+ x + "&blockY=" + y);
		}
		else if (source == deleteButton)  {
			// Nothing is deleted here. The prompt gets id 3 and coord, and its answer decides what
			// happens.
			GarroTor.mainFrame.promptPanel.showPrompt(3, "Delete Map Flag", "\nAre you sure you want to delete this map flag, \"" + label.getText() + "\"?", "Yes", "No", coord);
		}
	}
}
