/*
 * A JTextField that turns on antialiasing before its normal painting and shows selected text as
 * black on white.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextField;

class AntialiasedTextField
    extends JTextField
{
    public AntialiasedTextField()
    {
        setSelectedTextColor(Color.BLACK);
        setSelectionColor(Color.WHITE);
    }

    public void paintComponent(final Graphics g)
    {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The hint is set before the inherited painting so that painting uses it.
        super.paintComponent(g);
    }
}
