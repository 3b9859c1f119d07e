/*
 * Supplies a radio button drawn entirely as filled circles in a chosen RGB colour, with a black
 * ring when selected and a grey ring, or yellow while pressed, otherwise.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JRadioButton;

class ColorRadioButton extends JRadioButton {
   // RGB values of the color
   public int red = 0, green = 0, blue = 0;
   /**
    * Stays null until setRgb is called, and paintComponent uses it for the inner swatch.
    */
   public Color color = null;
   public static Color unselectedRing = new Color(85, 85, 85);

   public ColorRadioButton() {
      setOpaque(false);
   }

   public void setRgb(int r, int g, int b) {
      red = r;
      green = g;
      blue = b;
      color = new Color(red, green, blue);
   }

   /**
    * Selected: 34-pixel black disc with a 22-pixel swatch inset 6 pixels; unselected: 30-pixel
    * ring inset 2 with a 24-pixel swatch inset 5, all sized for a 34 by 34 button.
    */
   public void paintComponent(Graphics g) {
      ButtonModel model = getModel();
      ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      // Determine how to paint the color circles based on the model settings
      if(isSelected()) {
         // Selected
         g.setColor(Color.black);
         g.fillOval(0, 0, 34, 34);
         g.setColor(color);
         g.fillOval(6, 6, 22, 22);
      } else {
         // Not selected
         g.setColor(model.isPressed() ? Color.YELLOW : unselectedRing);
         g.fillOval(2, 2, 30, 30);
         g.setColor(color);
         g.fillOval(5, 5, 24, 24);
      }
   }
}
