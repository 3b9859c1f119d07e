/*
 * A JLabel that turns on antialiasing in the Graphics2D before the normal label painting runs, so
 * the text drawn by the superclass comes out smoothed.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

class AntialiasedLabel extends JLabel
{
  public AntialiasedLabel()
  {
    super();
  }

  public AntialiasedLabel(String text)
  {
    super(text);
  }

  public AntialiasedLabel(String text, int horizontalAlignment)
  {
    super(text,horizontalAlignment);
  }

  @Override
  public void paintComponent(Graphics g)
  {
    Graphics2D g2d = (Graphics2D)g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

    super.paintComponent(g);
  }
}
