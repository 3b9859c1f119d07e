/*
 * Draws one 310 by 18 row with an offer's text over a background image, with Accept and Reject
 * buttons at its right end. setUniteOffer stores the nation id and text that painting and both
 * buttons use. Accept passes them to GarroTor.confirmUnite, and Reject sends an
 * event_unite_response request with unite=0.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLayeredPane;

// Container panel for handling a single Unite Offer
//---------------------------------------------------------------------------------------------
class UniteOfferBar extends JLayeredPane implements ActionListener
{
	/**
	 * Stays 0 until setUniteOffer runs, so a button press before that uses nation id 0.
	 */
	int offerNationId = 0;
	String offerText;

	ImageButton acceptButton, rejectButton;

	boolean active = true;
	static Integer HIGH_PRIORITY = new Integer(2), LOW_PRIORITY = new Integer(1);

	// Constructor
	/////////////////////////////////////////////////////////////////////////////////////////
	public UniteOfferBar()
	{
		this.setLayout(null);
		
		// Accept and Reject buttons
		acceptButton = new ImageButton(Constants.buttonSmallImage, Constants.buttonSmallClickedImage, Constants.buttonSmallRolloverImage, null);
		acceptButton.setBounds(148, 0, 75, 18);
		acceptButton.setImageOffset(0, 1);
		acceptButton.setLabel("Accept");
		acceptButton.setLabelOffset(2, 13);
		acceptButton.addActionListener(this);
		add(acceptButton);
		
		rejectButton = new ImageButton(Constants.buttonSmallImage, Constants.buttonSmallClickedImage, Constants.buttonSmallRolloverImage, null);
		// Reject starts 4 pixels after Accept's 75-pixel width and ends at x 302, inside the
		// 310-pixel bar.
		rejectButton.setBounds(227, 0, 75, 18);
		rejectButton.setImageOffset(0, 1);
		rejectButton.setLabel("Reject");
		rejectButton.setLabelOffset(2, 13);
		rejectButton.addActionListener(this);
		add(rejectButton);
		
		setSize(310, 18);
	}

	// setUniteOffer
	/////////////////////////////////////////////////////////////////////////////////////////
	public void setUniteOffer(int nationID, String offerText)
	{
		// Must be called before the bar is painted, because Graphics2D.drawString throws on a null
		// string.
		this.offerText = offerText;
		this.offerNationId = nationID;
	}

	// paintComponent
	/////////////////////////////////////////////////////////////////////////////////////////
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Background
		g.drawImage(Constants.lineImage310x18, 0, 0, null);
		
		// Text label
		g2.setFont(GarroTor.fontEleven);
		g2.setColor(Color.BLACK);
		g2.drawString(offerText, 8 - 2, 13);
	}

	// toString
	/////////////////////////////////////////////////////////////////////////////////////////
	public String toString()
	{
		// Returns the offer text, which is null until setUniteOffer runs.
		return offerText;
	}

	// actionPerformed
	/////////////////////////////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == acceptButton)
		{
			// Accept sends no request itself; confirmUnite receives the id and text.
			GarroTor.confirmUnite(offerNationId, offerText);

		} else if (source == rejectButton)
		{
			// Tell the server that the offer was rejected
			GarroTor.sendRequest("boxaction=event_unite_response&nationID=" + offerNationId + "&unite=0");
		}
	}
}
