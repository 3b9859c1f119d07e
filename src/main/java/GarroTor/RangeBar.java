/*
 * Paints a black bar across the part of its width between rangeStart and rangeEnd, both given as
 * fractions of that width.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

class RangeBar
        extends JComponent {
    float rangeStart = 0f;
    float rangeEnd = 0f;

    @Override
    public void paintComponent(final Graphics g) {
        // Drawn only when end exceeds start; 0.25 to 0.75 on a 200-wide bar fills x 50 to 150.
        if (rangeEnd > rangeStart) {
            g.setColor(Color.BLACK);
            g.fillRect((int) (rangeStart * getWidth()), 0, (int) ((rangeEnd - rangeStart) * getWidth()), getHeight());
        }
    }

    public void setRange(final float rangeStart, final float rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        repaint();
    }

}
