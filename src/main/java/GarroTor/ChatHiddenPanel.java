package GarroTor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Covers the chat column of the game screen while chat is in its own window. A click brings that
 * window to the front.
 */
class ChatHiddenPanel extends JComponent {
	String noteText = "Chat is open in its own window.";
	String clickText = "Click here to bring it to the front.";

	public ChatHiddenPanel() {
		addMouseListener( new MouseAdapter() {
			public void mousePressed( MouseEvent e ) {
				GarroTor.chatFrame.toFront();
			}
		});
	}

	public void paintComponent( Graphics g ) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		// The game screen's own background under this area, so the column looks empty.
		g.drawImage( GarroTor.mainFrame.gamePanel.backgroundImage, -getX(), -getY(), null );

		g2.setFont( GarroTor.fontTwelve );
		g2.setColor( GarroTor.colorBackground );
		g2.drawString( noteText, (getWidth() - g2.getFontMetrics().stringWidth( noteText )) / 2, getHeight() / 2 - 4 );
		g2.drawString( clickText, (getWidth() - g2.getFontMetrics().stringWidth( clickText )) / 2, getHeight() / 2 + 12 );
	}
}
