/*
 * Draws a scroll bar arrow button from fixed images instead of the Metal look, using the pressed
 * image only while the button is held and its scroll bar is enabled.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.plaf.metal.MetalScrollButton;

public class ImageScrollButton extends MetalScrollButton
{
    /**
     * These images are static, so they load once with the class and every button shares them.
     */
    private static BufferedImage upImage         = Constants.loadImage("images/ui/scrollbar/scroll_up.jpg");
    private static BufferedImage upPressedImage  = Constants.loadImage("images/ui/scrollbar/scroll_up_pressed.jpg");
    private static BufferedImage downImage       = Constants.loadImage("images/ui/scrollbar/scroll_down.jpg");
    private static BufferedImage downPressedImage= Constants.loadImage("images/ui/scrollbar/scroll_down_pressed.jpg");

    
    public ImageScrollButton(int direction, int width, boolean freeStanding)
    {
        super(direction, width, freeStanding);
    }
    
    public void paint(Graphics g)
    {
        // super.paint is never called, so only the image is drawn, and a direction other than
        // NORTH or SOUTH draws nothing.
        boolean isPressed = getModel().isPressed();
        // The enabled state is taken from the parent scroll bar rather than from the button, so a
        // disabled bar always shows the plain image.
        boolean isEnabled = this.getParent().isEnabled();
        
        if (this.getDirection() == NORTH)                       // 1 == NORTH
        {
             g.drawImage( ((isPressed)&&(isEnabled)) ? upPressedImage : upImage, 0, 0, null);
        }
        else if (this.getDirection() == SOUTH)                  // 5 == SOUTH
        {        
             g.drawImage(((isPressed)&&(isEnabled)) ? downPressedImage : downImage, 0, 0, null);
        }
    }
}
