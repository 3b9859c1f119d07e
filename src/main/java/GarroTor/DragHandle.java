/*
 * A small grip that lets the user drag its parent container. A press records where in the grip the
 * pointer is and starts motion listening. Each drag then moves the parent by the offset from that
 * point, clamped to the GarroTor.WIDTH by GarroTor.HEIGHT area, and a release stops listening.
 */
package GarroTor;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

class DragHandle extends JComponent implements MouseListener, MouseMotionListener
{
    BufferedImage		handleImage;

    /**
     * Press position in the handle's own coordinates. Drag deltas are measured from this point.
     */
    int					pressX;
    int					pressY;

  //*********************************************************************************************
  // Constructor.

    public DragHandle()
    {
        setSize(13,15);

        handleImage = Constants.loadImage("images/ui/buttons/frame_handle.png");

        addMouseListener(this);
    }

  //*********************************************************************************************
  // Paint the drag handle.

    public void paintComponent(Graphics g)
    {
        g.drawImage(handleImage,0,0,null);
    }

  //*********************************************************************************************
  // Mouse handler.

    public void mouseClicked(MouseEvent event) {}
    public void mouseEntered(MouseEvent event) {}
    public void mouseExited(MouseEvent event) {}

    public void mousePressed(MouseEvent event)
    {
        // Motion listening is attached here and detached on release, so mouseDragged runs only
        // while a press is in progress.
        addMouseMotionListener(this);

        pressX = event.getX();
        pressY = event.getY();
    }

    public void mouseReleased(MouseEvent event)
    {
        removeMouseMotionListener(this);
    }

    public void mouseMoved(MouseEvent event) {}

    public void mouseDragged(MouseEvent event)
    {
        // The handle moves with its parent, so event coordinates stay relative to the handle. For
        // example, with the parent at x=100, a press at x=5 and a drag event at x=12 move the
        // parent to x=107.
        Container parent = getParent();
        // Move the parent, kept inside the 800x570 area.
        parent.setLocation(Math.min(GarroTor.WIDTH - parent.getWidth(),Math.max(0,parent.getX() + (event.getX() - pressX))), Math.min(GarroTor.HEIGHT - parent.getHeight(),Math.max(0,parent.getY() + (event.getY() - pressY))));
    }
}
