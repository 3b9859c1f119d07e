package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Translucent cover laid over a disabled button with the button's bounds on a higher layer. While
 * visible it greys the button out and takes its mouse events, so the button cannot be pressed.
 */
class DisabledOverlay extends JComponent {
	static Color coverColor = new Color( 0, 0, 0, 128 );

	public DisabledOverlay() {
		addMouseListener( new MouseAdapter() {} );
	}

	public void paintComponent( Graphics g ) {
		g.setColor( coverColor );
		g.fillRect( 0, 0, getWidth(), getHeight() );
	}
}
