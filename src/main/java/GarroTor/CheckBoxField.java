/*
 * Provides an image-skinned toggle button that paints one background image chosen from its
 * enabled, pressed and rollover state, an optional overlay that reflects the checked state, and
 * then its text. The string constructor turns each image name into a loaded image, or null for an
 * empty name, and delegates to the image constructor; paintComponent then skips any state whose
 * image is null.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

class CheckBoxField extends JToggleButton {
   Image normalImage = null, pressedImage = null, rolloverImage = null, disabledImage = null, overlayImage = null;
   /**
    * Text position is a baseline point in component coordinates, so textY of 14 puts the text
    * baseline 14 pixels from the top; setTextPosition overrides it.
    */
   int textX = 26, textY = 14;
   /**
    * Static and read once when the class is initialised, so every instance starts with the same
    * foreground; setForeground on one instance does not change the others.
    */
   static Color textColor = GarroTor.colorBackground;

   public CheckBoxField(Image normalImage, Image pressedImage, Image rolloverImage, Image disabledImage, Image overlayImage) {
      setBorder(new EmptyBorder(0, 0, 0, 0));
      setContentAreaFilled(false);
      this.normalImage = normalImage;
      this.pressedImage = pressedImage;
      this.rolloverImage = rolloverImage;
      this.disabledImage = disabledImage;
      this.overlayImage = overlayImage;
      setForeground(textColor);
   }

   public CheckBoxField(String normalImageName, String pressedImageName, String rolloverImageName, String disabledImageName, String overlayImageName) {
      // An empty name means no image for that state; a name is never null-checked, so callers must
      // pass an empty string rather than null.
      this(normalImageName.equals("") ? null : Constants.loadImage(normalImageName),
           pressedImageName.equals("") ? null : Constants.loadImage(pressedImageName),
           rolloverImageName.equals("") ? null : Constants.loadImage(rolloverImageName),
           disabledImageName.equals("") ? null : Constants.loadImage(disabledImageName),
           overlayImageName.equals("") ? null : Constants.loadImage(overlayImageName));
   }

   public void setTextPosition(int textX, int textY) {
      this.textX = textX;
      this.textY = textY;
   }

   /**
    * super.paintComponent is not called, so nothing but the images and text painted here appears.
    */
   public void paintComponent(Graphics g) {
      ButtonModel model = getModel();

      if (!model.isEnabled() && disabledImage != null) {
         g.drawImage(disabledImage, 0, 0, null);
      } else if(model.isPressed() && pressedImage != null) {
         g.drawImage(pressedImage, 0, 0, null);
      } else if(model.isRollover() && rolloverImage != null){
         g.drawImage(rolloverImage, 0, 0, null);
      } else if(normalImage != null) {
         g.drawImage(normalImage, 0, 0, null);
      }
      // The overlay draws when selected and pressed differ: a checked box not being pressed shows
      // it, and an unchecked box held down previews it; pressing a checked box hides it until
      // release.
      if(model.isSelected() != model.isPressed() && overlayImage != null) {
         g.drawImage(overlayImage, 0, 0, null);
      }

      // Render with anti-aliased text
      Graphics2D g2 = (Graphics2D)g;
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setFont(getFont());
      g2.setColor(getForeground());
      g2.drawString(getText(), textX, textY);
   }
}
