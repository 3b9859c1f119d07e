package GarroTor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/******************************************************************************
ImageButton
A JButton with built-in support for image-backed buttons.
******************************************************************************/

class ImageButton extends JButton {

	/* Default color to use as the label color */
	static Color defaultForeground = GarroTor.colorBackground;

	/* Default font to use as the label font, if none is set */
	static Font defaultFont = new Font("SansSerif", Font.BOLD, 11);
	
	/**
	 * A null image means that state has no image of its own. When alphaHitTest is on, normalImage
	 * must be a BufferedImage that covers the whole button area.
	 */
	Image normalImage = null;
	Image pressedImage = null;
	Image rolloverImage = null;
	Image disabledImage = null;
	boolean alphaHitTest = false;
	
	/* Should the button label be centered, or left along with the image? */
	boolean centered = true;
	
	/* x and y offset of image (button graphic) on screen */
	int imageX = 0;
	/**
	 * Where the image is drawn; contains() does not apply this offset when reading normalImage
	 * pixels.
	 */
	int imageY = 0;
	
	/* String of label text */
	String label = null;
	
	/* Font used in label text (if any) */
	Font labelFont = defaultFont;
	
	/* x and y offset of label text on screen */
	int labelY = 14;
	/**
	 * labelY is the text baseline. With centering on, labelX is added to the centering offset.
	 */
	int labelX = 0;
	
	/* Constructor */
	public ImageButton(Image normalImage, Image pressedImage, Image rolloverImage, Image disabledImage) {
		
		/* Invisible border */
		setBorder(new EmptyBorder(0, 0, 0, 0));
		
		/* Set content area not filled, so default JButton background is not painted */
		setContentAreaFilled(false);
		
		/* Save images and their properties */
		this.normalImage = normalImage;
		this.pressedImage = pressedImage;
		this.rolloverImage = rolloverImage;
		this.disabledImage = disabledImage;
		
		/* Set label foreground */
		setForeground(defaultForeground);
	}
	
	/* Alternate constructor, taking filenames instead of bitmaps */
	public ImageButton(String normalFile, String pressedFile, String rolloverFile, String disabledFile) {
		// An empty filename means "no image for this state". A null filename throws a
		// NullPointerException here.
		this(normalFile.equals("") ? null : Constants.loadImage(normalFile),
			 pressedFile.equals("")  ? null : Constants.loadImage(pressedFile),
			 rolloverFile.equals("") ? null : Constants.loadImage(rolloverFile),
			 disabledFile.equals("") ? null : Constants.loadImage(disabledFile));
	}
	
	/* Set offset of the button image from origins */
	public void setImageOffset(int x, int y) {
		imageX = x;
		imageY = y;
	}
	
	/* Set label text of the button */
	public void setLabel(String label) {
		// The setters below, unlike this one and setImages, do not repaint, so their changes appear on the next paint.
		this.label = label;
		repaint();
	}
	
	/* Set font for button label (default one called "SansSerif", bold at size 11 set globally) */
	public void setLabelFont(Font font) {
		labelFont = font;
	}
	
	/* Set offset of button label from origins */
	public void setLabelOffset(int x, int y) {
		labelX = x;
		labelY = y;
	}
	
	/* Set whether button label should be centered (true - default state), or left-aligned with image origins (false) */
	public void setCentered(boolean isCentered) {
		centered = isCentered;
	}
	
	/* Paint button with image corresponding to its state (or label over image, etc.) */
	@Override
	public void paintComponent(Graphics g) {
		
		/* Set antialiasing */
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Read once so that the choice of image and the label shift both use the same pressed
		// state.
		ButtonModel model = getModel();
		boolean pressing = model.isPressed();
		
		/* Draw button image (if any) */
		if (!model.isEnabled() && disabledImage != null) {
			g.drawImage(disabledImage, imageX, imageY, null);
		}
		else if (pressing && pressedImage != null) {
			g.drawImage(pressedImage, imageX, imageY, null);
		}
		else if (model.isRollover() && rolloverImage != null) {
			g.drawImage(rolloverImage, imageX, imageY, null);
		}
		else if (normalImage != null) {
			g.drawImage(normalImage, imageX, imageY, null);
		}
		
		/* Draw label text (if any) */
		if (label != null && !label.equals("") && labelFont != null) {
		
			/* Set label font as set by user (or default) */
			Graphics2D g2d = (Graphics2D) g;
			FontRenderContext frc = g2d.getFontRenderContext();
			// Measured with labelFont rather than the Graphics font, because that font is only set
			// on g below.
			double labelWidth = labelFont.getStringBounds(label, frc).getWidth();
			
			/* If label should be centered, set x offset accordingly */
			int centerOffset = centered ? (int) (getWidth() / 2 - labelWidth / 2.0) : 0;
			
			/* Set label foreground color */
			g2d.setColor(getForeground());
			
			/* Use specified font of class default to draw message on top of image */
			g2d.setFont(labelFont);
			
			/* Draw message slightly down and to the left if @pressed */
			g2d.drawString(label,
								 labelX + centerOffset - (pressing ? 1 : 0),
								 labelY + (pressing ? 1 : 0));
		}
	}
	
	/* Should hit testing use alpha? */
	public void setAlphaHitTest(boolean alphaHitTest) {
		this.alphaHitTest = alphaHitTest;
	}
	
	/* Default hit test - active across whole button bounds */
	/* If @alphaHitTest is true, must use transparent areas in button image as a mask */
	@Override
	public boolean contains(int x, int y) {
		// With alpha testing off, or no image to sample, the whole rectangle is clickable.
		if (!alphaHitTest || normalImage == null) {	
			
			/* Either alpha testing not allowed, or no image to test with - use box bounds */
			if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
				return false;
			}
			return true;
		}
		else {

			/* Check nonzero alpha level bits */
			if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
				// The bounds check runs first so getRGB is never called with negative coordinates.
				return false;
			}
			// Throws a ClassCastException if normalImage is not a BufferedImage. Throws if the
			// button is larger than the image.
			int rgb     = ((BufferedImage) normalImage).getRGB(x, y);
			int invMask = 0x00ffffff;
			// Keeps only the alpha byte. For example, 0x80FFFFFF becomes 0x80000000, and shifting
			// right by 24 gives -128, which counts as a hit. Fully transparent pixels give 0 and
			// are not clickable.
			int actual  = rgb & ~invMask;
			return (actual >> 24 != 0);
		}
	}
	
	/* Procedure to allow new set of button images */
	public void setImages(Image normalImage, Image pressedImage, Image rolloverImage, Image disabledImage) {
		
		/* Save images and their properties */
		this.normalImage = normalImage;
		// The images are replaced as a set, so any argument passed as null clears that state's
		// image.
		this.pressedImage = pressedImage;
		this.rolloverImage = rolloverImage;
		this.disabledImage = disabledImage;
		
		/* Redraw with new images */
		repaint();
	}
}
