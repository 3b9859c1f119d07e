/*
 * Offers a radio button painted from up to four images, loaded by name or passed in directly,
 * where a selected or pressed button shares the pressed image. Both constructors strip the border,
 * turn off content-area filling and enable rollover so the images alone define the look;
 * paintComponent picks one image per repaint by priority and draws it at the origin.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ButtonModel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

// A button using the provided four images for its normal, pressed, rollover and disabled states
class ImageRadioButton extends JRadioButton {
   Image normalImage = null, pressedImage = null, rolloverImage = null, disabledImage = null;

   /**
    * Each non-empty name is loaded through Constants.loadImage; an empty name leaves that state's
    * image null, so its state falls through to a lower-priority image when painting.
    */
   public ImageRadioButton(String normalImageName, String pressedImageName, String rolloverImageName, String disabledImageName) {
      setBorder(new EmptyBorder(0, 0, 0, 0));
      setContentAreaFilled(false);
      setRolloverEnabled(true);

      // Load image files
      if(!normalImageName.equals("")) {
         normalImage = Constants.loadImage(normalImageName);
      }
      if(!pressedImageName.equals("")) {
         pressedImage = Constants.loadImage(pressedImageName);
      }
      if(!rolloverImageName.equals("")) {
         rolloverImage = Constants.loadImage(rolloverImageName);
      }
      if(!disabledImageName.equals("")) {
         disabledImage = Constants.loadImage(disabledImageName);
      }
   }

   /**
    * Stores the given image references as they are, so a null argument behaves like an empty name
    * in the other constructor.
    */
   public ImageRadioButton(Image normalImage, Image pressedImage, Image rolloverImage, Image disabledImage) {
      setBorder(new EmptyBorder(0, 0, 0, 0));
      setContentAreaFilled(false);
      setRolloverEnabled(true);

      // Copy image files
      this.normalImage = normalImage;
      this.pressedImage = pressedImage;
      this.rolloverImage = rolloverImage;
      this.disabledImage = disabledImage;
   }

   /**
    * Priority is disabled, then selected or pressed, then rollover, then normal; a state whose
    * image is null drops to the next branch, and if every candidate is null nothing is painted.
    */
   public void paintComponent(Graphics g) {
      ButtonModel model = getModel();

      if (!model.isEnabled() && disabledImage != null) {
         g.drawImage(disabledImage, 0, 0, null);
      } else if((model.isSelected() || model.isPressed()) && pressedImage != null) {
         g.drawImage(pressedImage, 0, 0, null);
      } else if(model.isRollover() && rolloverImage != null){
         g.drawImage(rolloverImage, 0, 0, null);
      } else if(normalImage != null) {
         g.drawImage(normalImage, 0, 0, null);
      }
   }
}
