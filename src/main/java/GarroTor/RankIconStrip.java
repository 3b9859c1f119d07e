/*
 * Shows up to four 14-pixel icons for one tech entry, chosen from that entry's bits in
 * Constants.techFlags and drawn right to left.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

class RankIconStrip
    extends JComponent
{
    static final int MAX_ICONS = 4;
    BufferedImage[] icons = new BufferedImage[MAX_ICONS];

    public RankIconStrip()
    {
        setLayout(null);
        setSize(7 * (MAX_ICONS + 2), 14);
    }

    /**
     * Slots are cleared first and then filled from index 0 without gaps, in the order purchase,
     * weapon, temp, object; -1 leaves the strip empty.
     */
    public void setFlags(final int techId)
    {
        for (int i = 0; i < MAX_ICONS; ++i) {
            icons[i] = null;
        }
        if (techId == -1) {
            return;
        }
        int iconCounter = 0;
        final int techFlags = Constants.techFlags[techId];
        if ((techFlags & 4) != 0x0) {
            icons[iconCounter++] = Constants.techTypePurchaseIcon;
        }
        if ((techFlags & 8) != 0x0) {
            icons[iconCounter++] = Constants.techTypeWeaponIcon;
        }
        if ((techFlags & 1) != 0x0) {
            icons[iconCounter++] = Constants.techTypeTempIcon;
        }
        if ((techFlags & 2) != 0x0) {
            icons[iconCounter++] = Constants.techTypeObjectIcon;
        }
    }

    public void paintComponent(final Graphics g)
    {
        // Stops at the first empty slot; slot 0 sits at x 27 in the 42-wide strip and each later
        // icon 14 pixels to its left.
        for (int i = 0; i < MAX_ICONS && icons[i] != null; ++i) {
            g.drawImage(icons[i], getWidth() - (i + 1) * 14 - 1, 0, null);
        }
    }
}
