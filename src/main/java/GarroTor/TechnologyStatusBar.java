package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * One 330x18 row in the tech, weapon and temporary-asset lists: the name, and for a row set with a
 * time, the time remaining. A click opens the tech's page.
 */
class TechnologyStatusBar extends JComponent {
	int id = -1;
	int time = 0;
	long setMillis = 0;
	String name = "";
	String remainingText = "";

	public TechnologyStatusBar() {
		setLayout( null );
		setSize( 330, 18 );

		addMouseListener( new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if( id != -1 )
					GarroTor.openTechPage( id );
			}
		});
	}

	/**
	 * time is the seconds remaining when the row is set; 0 means no end. A weapon takes its unit
	 * name, falling back to the tech name.
	 */
	public void setTechnology( int id, int time, boolean weapon ) {
		this.id = id;
		this.time = time;
		setMillis = Constants.currentMillis();

		name = Constants.techNames[id];
		if( weapon && Constants.unitNames[id] != null && !Constants.unitNames[id].equals("") )
			name = Constants.unitNames[id];

		refreshRemainingText();
	}

	public void refreshRemainingText() {
		if( time <= 0 ) {
			remainingText = "";
		}
		else {
			long left = Math.max( 0, time - (Constants.currentMillis() - setMillis) / 1000 );
			long minutes = (left / 60) % 60;
			long seconds = left % 60;
			remainingText = (left / Constants.SECONDS_PER_HOUR) + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
		}
		repaint();
	}

	public void reset() {
		id = -1;
		time = 0;
		name = "";
		remainingText = "";
		repaint();
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g.drawImage( Constants.lineImage330x18, 0, 0, null );
		g2.setFont( GarroTor.fontEleven );
		g2.setColor( Color.BLACK );
		g2.drawString( name, 6, 13 );
		g2.drawString( remainingText, getWidth() - 6 - g2.getFontMetrics().stringWidth( remainingText ), 13 );
	}

	/**
	 * The name, which is the sort key in a sorted list.
	 */
	public String toString() {
		return name;
	}
}
