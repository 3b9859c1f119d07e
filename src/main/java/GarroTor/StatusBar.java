/*
 * Builds a 330x20 layered row of labels: a left-aligned name, then two columns, each with a
 * right-aligned value, red and blue label. paintComponent shades a strip behind the labels and
 * draws statImage from the left edge when one is set. toString returns the name text, which serves
 * as the key when rows are sorted.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;

class StatusBar extends JLayeredPane {
	// My layout stuff
	int MY_LEFT = 0;
	int MY_TOP = 0;
	int column_one_left = 0;
	int column_one_right = 0;
	int column_two_left = 0;
	int column_two_right = 0;
	AntialiasedLabel nameLabel;
	AntialiasedLabel firstValueLabel;
	AntialiasedLabel firstRedLabel;
	AntialiasedLabel firstBlueLabel;
	AntialiasedLabel secondValueLabel;
	AntialiasedLabel secondRedLabel;
	AntialiasedLabel secondBlueLabel;
	BufferedImage statImage = null;
	int statGroup, statID, baseValue, blueDelta, redDelta, sortOrder;
	
	static Color redColor = new Color( 226, 65, 65 );
	static Color blueColor = new Color( 90, 105, 205 );
	/**
	 * Black at alpha 46 out of 255 gives a light, translucent shade.
	 */
	static Color shadeColor = new Color( 0, 0, 0, 46 );
	
	public StatusBar() {
		setLayout( null );
		setSize( 330, 20 );
		
		// STATUS DETAILS
		nameLabel = new AntialiasedLabel( "", SwingConstants.LEFT );
		// Each kind of label gets its own layer, and JLayeredPane paints higher layers on top, so
		// where boxes overlap, blue is over red, red over value, and value over name.
		add( nameLabel, new Integer( 1 ) );
		nameLabel.setBounds( 24, 1, 155, 18 );
		nameLabel.setFont( GarroTor.fontEleven );
		nameLabel.setForeground( GarroTor.colorBackground );

		// Column one
		firstValueLabel = new AntialiasedLabel( "", SwingConstants.RIGHT );
		add( firstValueLabel, new Integer( 2 ) );
		// The 32-pixel boxes overlap their neighbours; this one spans 157 to 189, and the red
		// label starts at 184.
		firstValueLabel.setBounds( 157, 1, 32, 18 );
		firstValueLabel.setFont( GarroTor.fontEleven );
		firstValueLabel.setForeground( GarroTor.colorBackground );
		
		firstRedLabel = new AntialiasedLabel( "", SwingConstants.RIGHT );
		add( firstRedLabel, new Integer( 3 ) );
		firstRedLabel.setBounds( 184, 1, 32, 18 );
		firstRedLabel.setFont( GarroTor.fontEleven );
		firstRedLabel.setForeground( redColor );
		
		firstBlueLabel = new AntialiasedLabel( "", SwingConstants.RIGHT );
		add( firstBlueLabel, new Integer( 4 ) );
		firstBlueLabel.setBounds( 209, 1, 32, 18 );
		firstBlueLabel.setFont( GarroTor.fontEleven );
		firstBlueLabel.setForeground( blueColor );
		
		// Column two
		secondValueLabel = new AntialiasedLabel( "", SwingConstants.RIGHT );
		add( secondValueLabel, new Integer( 2 ) );
		secondValueLabel.setBounds( 245, 1, 32, 18 );
		secondValueLabel.setFont( GarroTor.fontEleven );
		secondValueLabel.setForeground( GarroTor.colorBackground );
		
		secondRedLabel = new AntialiasedLabel( "", SwingConstants.RIGHT );
		add( secondRedLabel, new Integer( 3 ) );
		secondRedLabel.setBounds( 272, 1, 32, 18 );
		secondRedLabel.setFont( GarroTor.fontEleven );
		secondRedLabel.setForeground( redColor );
		
		secondBlueLabel = new AntialiasedLabel( "", SwingConstants.RIGHT );
		add( secondBlueLabel, new Integer( 4 ) );
		secondBlueLabel.setBounds( 298, 1, 32, 18 );
		secondBlueLabel.setFont( GarroTor.fontEleven );
		secondBlueLabel.setForeground( blueColor );
	}
	
	public void paintComponent(Graphics g) {
		g.setColor( shadeColor );
		// The shade starts at x=22, leaving the first 22 pixels unshaded, and statImage is then
		// drawn from the origin over it.
		g.fillRect( 22, 2, 308, 16 );

		if( statImage != null )
			g.drawImage( statImage, 0, 0, null );

		// Swing paints children after paintComponent returns, so the labels appear above the shade
		// and the image.
		super.paintComponent(g);
	}
	
	/**
	 * Returns the name, which a sorted ListPanel uses as the sort key.
	 */
	public String toString() {
		return nameLabel.getText();
	}
}
