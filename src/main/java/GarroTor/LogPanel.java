/*
 * Holds one centred label on a transparent panel with absolute positioning, placed at the panel's
 * insets with a fixed 350 by 20 size.
 */
package GarroTor;

import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

//---------------------------------------------------------------------------------------------
class LogPanel extends JPanel
{
	AntialiasedLabel logLabel;

	// Constructor
	/////////////////////////////////////////////////////////////////////////////////////////
	public LogPanel()
	{
		this.setOpaque(false);
		this.setLayout(null);
		Insets insets = getInsets();

		logLabel = new AntialiasedLabel("<html><center>PanelLog</center></html>", SwingConstants.CENTER);
		this.add(logLabel);
		logLabel.setBounds(0 + insets.left, 0 + insets.top, 350, 20);
	}
}
