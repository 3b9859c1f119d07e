/*
 * Builds a 700x15 strip, filled with a repeating image, that moves the shared chat frame when the
 * mouse drags it. mousePressed stores the press point in the bar's own coordinates. Each
 * mouseDragged event then shifts the frame by the mouse's offset from that point.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

// Drag handle that moves the chat frame by the distance the mouse is dragged.
class DragBar extends JComponent implements MouseListener, MouseMotionListener {
	BufferedImage tile;
	Point press_point = new Point();
	
	public DragBar() {
		setSize( 700, 15 );
		tile = Constants.loadImage( "images/ui/backgrounds/chat/drag_tile.png" );
		addMouseMotionListener( this );
		addMouseListener( this );
	}
	
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setPaint(
			new TexturePaint( tile, new Rectangle( 0, 0, 4, 15 ) ) );
		g2.fillRect( 0, 0, 700, 15 );
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		press_point.x = e.getX();
		press_point.y = e.getY();
	}

	public void mouseReleased(MouseEvent e) {}

	public void mouseMoved(MouseEvent e) {}

	public void mouseDragged(MouseEvent e) {
		Point location = GarroTor.chatFrame.getLocation();
		// Example: a press at x=10 and a drag event at x=14 move the frame 4 pixels right of its
		// current location.
		GarroTor.chatFrame.setLocation(
			location.x + e.getX() - press_point.x,
			location.y + e.getY() - press_point.y );
	}

}
