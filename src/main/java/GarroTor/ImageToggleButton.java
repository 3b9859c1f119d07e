package GarroTor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;

import javax.swing.ButtonModel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

/**
 * a toggle button that displays one of five images depending
 * on the state of the button/mouse, and optionally displays
 * a text label on top of the image (which will be displayed
 * using the color defined in the GarroTor class)
 */
class ImageToggleButton extends JToggleButton
{
	/**
	 * Read once at class initialization; later changes to GarroTor.colorBackground do not affect
	 * new buttons.
	 */
	static Color textColor = GarroTor.colorBackground;
	static Font defaultFont = new Font("SansSerif", Font.BOLD, 11);

	Image normalImage = null;
	Image pressedImage = null;
	Image rolloverImage = null;
	Image disabledImage = null;
	Image selectedImage = null;
	int textOffsetX = 0;
	int textOffsetY = 0;
	String text = null;
	Font font = defaultFont;
	/**
	 * This is the default baseline; it is changed through setTextPosition.
	 */
	int textY = 14;
	int textX = 0;

	/**
	 * @param normalImage image for the normal state (may be null)
	 * @param pressedImage image for the pressed state (may be null)
	 * @param rolloverImage image for the rollover state (may be null)
	 * @param disabledImage image for the disabled state (may be null)
	 * @param selectedImage image for the selected state (may be null)
	 */
	public ImageToggleButton(
		Image normalImage, Image pressedImage, Image rolloverImage, Image disabledImage, Image selectedImage )
	{
		this.setBorder( new EmptyBorder(0, 0, 0, 0) );
		this.setContentAreaFilled(false);
		// Rollover must be enabled or model.isRollover() never turns true, and the rollover image
		// never shows.
		this.setRolloverEnabled(true);
		this.normalImage = normalImage;
		this.pressedImage = pressedImage;
		this.rolloverImage = rolloverImage;
		this.disabledImage = disabledImage;
		this.selectedImage = selectedImage;
		setForeground( textColor );
	}

	/**
	 * loads the images from the given locations; an empty
	 * location means no image for that state
	 */
	public ImageToggleButton( String normalLoc, String pressedLoc, String rolloverLoc,
		String disabledLoc, String selectedLoc )
	{
		// Each location must be non-null, because equals is called on it; pass "" for no image.
		this (
			normalLoc.equals("")   ? null : Constants.loadImage( normalLoc ),
			pressedLoc.equals("")  ? null : Constants.loadImage( pressedLoc ),
			rolloverLoc.equals("") ? null : Constants.loadImage( rolloverLoc ),
			disabledLoc.equals("") ? null : Constants.loadImage( disabledLoc ),
			selectedLoc.equals("") ? null : Constants.loadImage( selectedLoc ) );
	}

	public void setTextOffset( int xOffset, int yOffset )
	{
		textOffsetX = xOffset;
		textOffsetY = yOffset;
	}

	public void setLabelText( String text )
	{this.text = text;}

	public void setLabelFont( Font font )
	{this.font = font;}

	/**
	 * set text position (text is centered horizontally and shifted by x,
	 * y is the baseline)
	 */
	public void setTextPosition( int x, int y )
	{
		textX = x;
		textY = y;
	}

	public void paintComponent(Graphics g)
	{
		((Graphics2D)g).setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		ButtonModel model = getModel();
		// Captured once so the image choice and the text shift agree.
		boolean pressed = model.isPressed();

		// Priority is disabled, pressed, selected, rollover, normal; a state with no image falls
		// through to the next one, and with all of them null nothing is drawn.
		if ( !model.isEnabled() && disabledImage != null )
		{g.drawImage(disabledImage, 0,0, null);}
		else if( model.isPressed() && pressedImage != null )
		{g.drawImage(pressedImage, 0,0, null);}
		else if( model.isSelected() && selectedImage != null )
		{g.drawImage(selectedImage, 0,0, null);}
		else if( model.isRollover() && rolloverImage != null )
		{g.drawImage(rolloverImage, 0,0, null);}
		else if( normalImage != null )
		{g.drawImage(normalImage, 0,0, null);}

		// The images are still painted even when there is no text.
		if ( text == null || text.equals("") || font == null ) return;

		Graphics2D g2d = (Graphics2D)g;
		FontRenderContext frc = g2d.getFontRenderContext();
		double textWidth = font.getStringBounds(text, frc).getWidth();
		// For example, width 100 and text width 40 give startX 30; an odd width is halved with
		// integer division.
		int startX = (int)( (this.getWidth() / 2) - (textWidth / 2) );
		g2d.setColor( getForeground() );
		g2d.setFont( font );
		// While pressed, the text shifts 1 pixel left and 1 pixel down.
		g2d.drawString(text, textX + startX - (pressed ? 1 : 0), textY + (pressed ? 1 : 0));
	}
}
