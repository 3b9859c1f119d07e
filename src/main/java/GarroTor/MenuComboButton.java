/*
 * Paints the combo box's visible button. It draws a fixed menu background image, adds a pressed
 * overlay at x=187 while the button is held, then renders the selected item through the combo's
 * own cell renderer. The item goes into the area left of a 22-pixel icon zone. WOCComboBoxUI
 * creates the button and passes in the comboBox, listBox, rendererPane and iconOnly state that
 * MetalComboBoxButton keeps. paintComponent never draws the arrow icon it receives, so any arrow
 * must come from the background images.
 */
package GarroTor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalComboBoxButton;

/**
 * only difference between this and the usual swing ComboBoxButton
 * implementation is that a different background image is drawn...
 */
public class MenuComboButton extends MetalComboBoxButton
{
	/**
	 * background image of a menu ComboBox
	 */
	private static BufferedImage menuImage = Constants.loadImage("images/ui/menu/menu.jpg");

	/**
	 * only displayed when the combo button is pressed
	 */
	private static BufferedImage pressedImage = Constants.loadImage("images/ui/menu/pressed.jpg");

	public MenuComboButton(JComboBox cb, Icon comboIcon, CellRendererPane rendererPane, JList list)
    {
		super(cb, comboIcon, rendererPane, list);
		this.setBorder( new EmptyBorder(0, 0, 0, 0) );
		this.setContentAreaFilled(false);
    }

	public MenuComboButton(JComboBox cb, Icon comboIcon, boolean iconOnly, CellRendererPane rendererPane, JList list)
    {
		super(cb, comboIcon, iconOnly, rendererPane, list);
		this.setBorder( new EmptyBorder(0, 0, 0, 0) );
		this.setContentAreaFilled(false);
    }

	public void paintComponent(Graphics g)
	{
		g.drawImage(menuImage, 0,0, null);

		if( getModel().isPressed() )
		{g.drawImage(pressedImage, 187,0, null);}

		boolean leftToRight = true;
		Insets insets = getInsets();

		int width = getWidth() - (insets.left + insets.right);
		int height = getHeight() - (insets.top + insets.bottom);

		// With an empty border the insets are zero. A zero-size button still gets its background
		// images but no item text.
		if (height <= 0 || width <= 0) return;

		int left = insets.left;
		int top = insets.top;
		int right = left + (width - 1);
		int bottom = top + (height - 1);

		int iconAreaWidth = 22;

		if ( !iconOnly && comboBox != null )
		{
			ListCellRenderer renderer = comboBox.getRenderer();
			boolean renderPressed = getModel().isPressed();
			// Index -1 marks the combo display rather than a list row. The pressed state is passed
			// as isSelected, so MenuCellRenderer shows its selected image while the button is
			// held.
			Component c = renderer.getListCellRendererComponent( listBox,
				 comboBox.getSelectedItem(),
				 -1,
				 renderPressed,
				 false );
			c.setFont( rendererPane.getFont() );

			// Armed and pressed takes the button-select colors; a disabled combo takes the
			// disabled colors; otherwise the combo's own colors are copied. Backgrounds change
			// only if this button is opaque.
			if ( model.isArmed() && model.isPressed() )
			{
				if (isOpaque()) 
				{c.setBackground(UIManager.getColor("Button.select"));}
				c.setForeground(comboBox.getForeground());
			}
			else if ( !comboBox.isEnabled() )
			{
				if (isOpaque()) 
				{c.setBackground(UIManager.getColor("ComboBox.disabledBackground"));}
				c.setForeground(UIManager.getColor("ComboBox.disabledForeground"));
			}
			else
			{
				c.setForeground(comboBox.getForeground());
				c.setBackground(comboBox.getBackground());
			}

			// Example: width 210 with a zero right inset leaves 210-22=188 pixels for the item.
			int cWidth = width - (insets.right + iconAreaWidth);

			// should lay out the JPanel
			boolean shouldValidate = false;
			// A JPanel renderer is validated so that its children are laid out before being
			// painted.
			if (c instanceof JPanel)  
			{shouldValidate = true;}

			if ( leftToRight )
			{rendererPane.paintComponent(g, c, this, left, top, cWidth, height, shouldValidate);}
			else
			{rendererPane.paintComponent(g, c, this, left + iconAreaWidth, top, cWidth, height, shouldValidate);}
		}
	}
}
