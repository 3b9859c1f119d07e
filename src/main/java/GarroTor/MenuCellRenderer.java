/*
 * Renders combo-box menu entries as a background image with the item text on top.
 * getListCellRendererComponent stores the text and selection state that paintComponent later uses,
 * and returns this same instance for every cell. It must therefore run before each paint. When
 * MenuComboButton paints, the pressed state arrives as isSelected, so the selected image shows
 * while the button is held.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * cell renderer used for combo box menus
 */
class MenuCellRenderer extends DefaultListCellRenderer
{
	private static BufferedImage normalCellImage =
		Constants.loadImage("images/ui/menu/cell.jpg");

	private static BufferedImage selectedCellImage =
		Constants.loadImage("images/ui/menu/cell_selected.jpg");

	String text;

	boolean selected;

	public Component getListCellRendererComponent( JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus )
	{
		// A null item shows as an empty string rather than "null".
		text = (value == null) ? "" : value.toString();
		selected = isSelected;
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		return this;
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;

		// enable anti-aliased text!
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// With no clip set, the 210x23 rectangle comes back unchanged, so the full-height case
		// applies.
		Rectangle clip = g.getClipBounds( new Rectangle(0, 0, 210, 23) );

		// unless the full 23 pixel height is being painted,
		// images are drawn shifted up by 3 pixels
		int drawHeight = clip.height;
		// A clip height of 23 gives offset 0 and a text baseline at 16. Any other height, e.g. 20,
		// draws the image at y=-3 with the baseline at 13.
		int offset = (drawHeight == 23) ? 0 : -3;

		BufferedImage cellImage = selected ? selectedCellImage : normalCellImage;
		g.drawImage(cellImage, 0, offset, null);
		g2d.setFont(GarroTor.fontEleven);
		g2d.setColor(Color.BLACK);
		g2d.drawString(text, 6, 16 + offset);
	}
}
