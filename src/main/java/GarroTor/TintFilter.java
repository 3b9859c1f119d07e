/*
 * Recolours pixels by scaling each colour channel by a tint value out of 255 while keeping alpha,
 * so a tint of 255 leaves that channel unchanged. With enabled set, it instead alternates between
 * a lighter and a darker variant of the tint in runs of pixels, tracked by counter and toggle,
 * which persist across filterRGB calls and are reset only by setTint.
 */
package GarroTor;

import java.awt.image.RGBImageFilter;

class TintFilter
    extends RGBImageFilter
{
    int red;
    int tintGreen;
    int blue;
    boolean enabled;

    boolean toggle;
    int counter;
    
    int redA, greenA, blueA;
    int redB, greenB, blueB;
    
    public void setTint(final int red, final int tintGreen, final int blue, final boolean enabled)
    {
        this.red = red;
        this.tintGreen = tintGreen;
        this.blue = blue;
        this.enabled = enabled;
        if (this.enabled) {
            this.toggle = false;
            this.counter = 2;
            
            // A shrinks each channel's gap to 255 by a tenth and B scales the channel down by a
            // tenth: red 200 gives redA 205 and redB 180.
            this.redA = (int)(0xFF - (0xFF-this.red) * 0.9f);
            this.greenA = (int)(0xFF - (0xFF-this.tintGreen)*0.9f);
            this.blueA = (int)(0xFF - (0xFF-this.blue)*0.9f);
            this.redB = (int)(this.red * 0.9f);
            this.greenB = (int)(this.tintGreen * 0.9f);
            this.blueB = (int)(this.blue * 0.9f);
            
        }
    }
    
    public int filterRGB(final int x, final int y, final int rgb)
    {
        if (this.enabled) {
            
            int R = (rgb & 0xFF0000) >> 16;
            int G = (rgb & 0xFF00) >> 8;
            int B = rgb & 0xFF;
            
            // After setTint, counter starts at 2, so the first three pixels use the darker B tint;
            // from then on the tint flips every five counted pixels.
            if (this.counter == 5) {
                this.toggle = !this.toggle;
                this.counter = 0;
            }
            
            // Alternate between the lighter and the darker tint in runs of pixels.
            
            if (this.toggle) {
                // Example with redA 205: R 100 becomes 100*205/255 = 80.
                R = R * this.redA / 0xFF;
                G = G * this.greenA / 0xFF;
                B = B * this.blueA / 0xFF;
            }
            else {
                R = R * this.redB / 0xFF;
                G = G * this.greenB / 0xFF;
                B = B * this.blueB / 0xFF;
            }
            
            int rgb2 = (rgb & 0xFF000000) | (R << 16) | (G << 8) | B;
            
            // Pixels in column 19 do not advance the counter, so they lengthen the current run.
            if (x != 19)
                this.counter++;
            
            return rgb2;
        }
        else {
            int r = (rgb & 0xFF0000) >> 16;
            int g = (rgb & 0xFF00) >> 8;
            int b = (rgb & 0xFF);
            
            r = r * this.red / 0xFF;
            g = g * this.tintGreen / 0xFF;
            b = b * this.blue / 0xFF;
            
            return (rgb & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
    }
}
