/*
 * Combo-box UI delegate that replaces Metal's arrow button with MenuComboButton. It shares the
 * UI's combo box, renderer pane and list, so the button can draw the selected item itself.
 */
package GarroTor;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class WOCComboBoxUI extends MetalComboBoxUI
{
	public static ComponentUI createUI( JComponent c )
	{return new WOCComboBoxUI();}

	protected JButton createArrowButton()
	{
		MenuComboButton button = new MenuComboButton
			(comboBox, new MetalComboBoxIcon(), comboBox.isEditable(), currentValuePane, listBox);
		button.setMargin( new Insets(0, 1, 1, 3) );
		return button;
	}
}
