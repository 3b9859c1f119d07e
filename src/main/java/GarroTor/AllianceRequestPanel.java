/*
 * Shows one pending alliance request as an 18-pixel row, with the alliance name painted over a
 * 310x18 line image and Accept and Reject buttons at the right end. setAlliance supplies the id
 * and name that painting and both button actions read, and each button sends its own request to
 * the server carrying that id.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLayeredPane;

class AllianceRequestPanel
extends JLayeredPane
implements ActionListener
{
	/**
	 * Sent as otherNationID by both buttons, and stays 0 until setAlliance runs.
	 */
	int allianceId = 0;
	String allianceName;
	ImageButton acceptButton, rejectButton;
	boolean active = true;
	static Integer topLayer = new Integer(2), bottomLayer = new Integer(1);

	public AllianceRequestPanel ()
	{
		super();
		setLayout(null);

		acceptButton = new ImageButton(Constants.buttonSmallImage, Constants.buttonSmallClickedImage, Constants.buttonSmallRolloverImage, null);
		// The buttons at x 148 and 227, each 75 wide, leave the left part of the 310-pixel row
		// free for the name.
		acceptButton.setBounds(148, 0, 75, 18);
		acceptButton.setImageOffset(0, 1);
		acceptButton.setLabel("Accept");
		acceptButton.setLabelOffset(2, 13);
		acceptButton.addActionListener(this);
		add(acceptButton);

		rejectButton = new ImageButton(Constants.buttonSmallImage, Constants.buttonSmallClickedImage, Constants.buttonSmallRolloverImage, null);
		rejectButton.setBounds(227, 0, 75, 18);
		rejectButton.setImageOffset(0, 1);
		rejectButton.setLabel("Reject");
		rejectButton.setLabelOffset(2, 13);
		rejectButton.addActionListener(this);
		add(rejectButton);

		setSize(310, 18);
	}

	public void setAlliance (int newId, String newName)
	{
		allianceName = newName;
		allianceId = newId;
	}

	public void paintComponent (Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		g.drawImage(Constants.lineImage310x18, 0, 0, null);

		g2.setFont(GarroTor.fontEleven);
		g2.setColor(Color.BLACK);
		g2.drawString(allianceName, 6, 13);
	}

	/**
	 * The row's text form is the name last passed to setAlliance.
	 */
	public String toString ()
	{
		return allianceName;
	}

	@Override public void actionPerformed (ActionEvent ae)
	{
		Object source = ae.getSource();
		// Both buttons share this listener, so the event source decides which request goes out.
		if (source == acceptButton)
		{
			GarroTor.sendRequest("boxaction=event_accept_alliance&otherNationID="+allianceId);
		}
		else if (source == rejectButton)
		{
			GarroTor.sendRequest("boxaction=event_reject_alliance&otherNationID="+allianceId);
		}
	}
}
