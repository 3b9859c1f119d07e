/*
 * Extends JTextArea to use the shared default cursor and to turn on antialiasing before every
 * paint; only the no-argument constructor also sets white-on-black selection colors.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextArea;

class AntialiasedTextArea extends JTextArea {

	public AntialiasedTextArea() { // constructor
		super();
		setCursor(Constants.defaultCursor);
		setSelectedTextColor( java.awt.Color.white );
		setSelectionColor( java.awt.Color.black );
	}
	
	public AntialiasedTextArea( String string ) { // constructor
		super( string );
		setCursor(Constants.defaultCursor);
	}
	
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		// Antialias text
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The hint is set before the superclass paints, so the text it draws is antialiased.
		super.paintComponent(g);
	}

}
