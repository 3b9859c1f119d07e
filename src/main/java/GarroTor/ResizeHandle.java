package GarroTor;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/******************************************************************************
Draggable panel / button that allows resizing of the chat frame, just like
the handles on contemporary window managers.
******************************************************************************/

class ResizeHandle extends JComponent implements MouseListener, MouseMotionListener {

	/* Image to show in corner */
	BufferedImage cornerImage = Constants.loadImage("images/ui/buttons/corner_handle.png");
	
	/* Saves starting position of a drag operation */
	int dragStartX = 0;
	int dragStartY = 0;
	
	/* Constructor */
	public ResizeHandle() {
	
		// The handle is fixed at 13 x 13 px whatever the image size is.
		setSize(13, 13);
		addMouseMotionListener(this);
		addMouseListener(this);
	}
	
	/* Paint corner image */
	@Override
	public void paintComponent(Graphics g) {
		g.drawImage(cornerImage, 0, 0, null);
	}
	
	/* Not used */
	@Override
	public void mouseClicked(MouseEvent me) {}
	@Override
	public void mouseEntered(MouseEvent me) {}
	@Override
	public void mouseExited(MouseEvent me) {}
	
	/* Note coordinate @pressed */
	@Override
	public void mousePressed(MouseEvent me) {
		// Position inside the handle, used as the reference point for the drag delta.
		dragStartX = me.getX();
		dragStartY = me.getY();
	}
	
	/* Set new size to release coordinates */
	@Override
	public void mouseReleased(MouseEvent me) {
		// The release is applied as well, so the last pointer position is honoured even if no drag
		// event followed it.
		resizeFrame(me);
	}

	/* Not used */
	@Override
	public void mouseMoved(MouseEvent me) {}
	
	/* Set new size to drag coordinates */
	@Override
	public void mouseDragged(MouseEvent me) {
		resizeFrame(me);
	}
	
	/* Procedure to resize frame given last drag operation start and end coordinates */
	void resizeFrame(MouseEvent me) {
		// Example: if the frame is 400 wide, the press was at x 5 and the drag is at x 25, the new
		// width is 420.
		int newWidth  = GarroTor.chatFrame.getWidth() + (me.getX() - dragStartX);
		int newHeight = GarroTor.chatFrame.getHeight() + (me.getY() - dragStartY);
		// Clamp to 250..700 wide and 200..500 high. For example, 800 becomes 700 and 100 becomes
		// 250.
		newWidth = Math.min(700, Math.max(250, newWidth));
		newHeight = Math.min(500, Math.max(200, newHeight));
		// Skips setSize when the clamped size is unchanged, such as when dragging past a limit.
		if (GarroTor.chatFrame.getWidth() != newWidth || GarroTor.chatFrame.getHeight() != newHeight) {
			GarroTor.chatFrame.setSize(newWidth, newHeight);
		}
	}
}
