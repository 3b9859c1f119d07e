package GarroTor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * UI delegate for scroll bars that paints the track and thumb
 * with images
 */
public class WOCScrollBarUI extends MetalScrollBarUI
{
	/**
	 * Kept so the buttons created during install stay reachable from this UI.
	 */
	protected ImageScrollButton increaseButton;

	protected ImageScrollButton decreaseButton;

	/**
	 * image displayed in the track for a GarroTor scroll pane
	 */
	private static BufferedImage trackImage = Constants.loadImage("images/ui/scrollbar/scroll_track.jpg");

	/**
	 * image displayed at the top of the thumb of a GarroTor scroll pane
	 */
	private static BufferedImage thumbTopImage = Constants.loadImage("images/ui/scrollbar/scroll_thumb_top.jpg");

	/**
	 * image displayed at the bottom of the thumb of a GarroTor scroll pane
	 */
	private static BufferedImage thumbBottomImage = Constants.loadImage("images/ui/scrollbar/scroll_thumb_bottom.jpg");

	/**
	 * image displayed in the middle of the thumb of a GarroTor scroll pane
	 */
	private static BufferedImage thumbMiddleImage = Constants.loadImage("images/ui/scrollbar/scroll_thumb_middle.jpg");

	/**
	 * used to create a WOCScrollBarUI
	 */
	public static ComponentUI createUI(JComponent component)
	{return new WOCScrollBarUI();}

	/**
	 * Metal calls this while installing; the button is stored as well as returned.
	 */
	protected JButton createDecreaseButton(int orientation)
	{
		decreaseButton = new ImageScrollButton(orientation, scrollBarWidth, isFreeStanding);
		return decreaseButton;
	}

	protected JButton createIncreaseButton(int orientation)
	{
		increaseButton = new ImageScrollButton(orientation, scrollBarWidth, isFreeStanding);
		return increaseButton;
	}

	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
	{
		// Clipping to the track keeps the unscaled image from spilling past it; a track longer
		// than the image is left unpainted beyond it.
		g.clipRect( trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height );
		g.drawImage(trackImage, trackBounds.x, trackBounds.y, null);
	}

	protected void paintThumb(Graphics g, JComponent component, Rectangle thumbBounds)
	{
		// Disabled scroll bars show the track only, with no thumb.
		if( !component.isEnabled() )
		{return;}

		// The clip confines all three pieces to the thumb.
		g.clipRect ( thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height );

		// thumb is drawn as a top part, a middle part below it,
		// and a bottom part at the lower edge of the thumb
		g.drawImage(thumbTopImage,    thumbBounds.x + 3, thumbBounds.y, null);
		// The middle image is drawn at natural height; the bottom piece is drawn after it and
		// covers its lower end.
		g.drawImage(thumbMiddleImage, thumbBounds.x + 3, thumbBounds.y + 3, null);
		// For example, with y = 10 and height 50 the pieces start at 10, 13 and 57, and the clip
		// shows the bottom piece's last 3 pixels.
		g.drawImage(thumbBottomImage, thumbBounds.x + 3, thumbBounds.y + thumbBounds.height - 3, null);
	}
}
