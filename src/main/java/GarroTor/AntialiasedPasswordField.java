/*
 * Password field that turns on antialiasing on each paint before the superclass draws, and shows
 * selected text as black on a white selection.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPasswordField;

/**
 * Antialiased JPasswordField implementation.
 */
class AntialiasedPasswordField extends JPasswordField
{
	public AntialiasedPasswordField()
	{
		setSelectedTextColor( Color.BLACK );
		setSelectionColor( Color.WHITE );
	}

	public void paintComponent( Graphics g )
	{
		((Graphics2D)g).setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		super.paintComponent( g );
	}
}
