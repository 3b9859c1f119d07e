/*
 * Draws one 318x18 member row with the name and rank, points and an online marker in three
 * columns, and highlights the row under the mouse. setPlayer fills the columns from a MemberInfo
 * and keeps it, so a press opens that member's details; setPlayerName shows just a name and online
 * state with no member attached.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

class PlayerRowPanel
    extends JComponent
    implements MouseListener
{
    String playerName;
    String pointsText;
    String onlineText;
    boolean hovered;
    MemberInfo player;

    public PlayerRowPanel()
    {
        this.addMouseListener(this);
        setLayout(null);
        this.setSize(318, 18);
    }

    public void setPlayer(final MemberInfo member)
    {
        player = member;
        playerName = player.name + ", " + Constants.getRankName(player.rank);
        pointsText = "Points: " + player.points;
        // An offline member gets an empty string, leaving the third column blank.
        onlineText = (player.online ? "online" : "");
    }

    public void setPlayerName(final String name, final boolean isOnline)
    {
        // Clearing player is what makes mousePressed ignore rows filled this way.
        player = null;
        playerName = name;
        pointsText = "";
        onlineText = (isOnline ? "online" : "");
    }

    public void paintComponent(final Graphics g)
    {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // hovered, set by mouseEntered and cleared by mouseExited, picks the rollover strip; both
        // handlers call repaint so the swap shows at once.
        g.drawImage(hovered ? Constants.lineRolloverImage : Constants.lineImage, 0, 0, null);
        ((Graphics2D)g).setFont(GarroTor.fontTwelve);
        ((Graphics2D)g).setColor(Color.BLACK);
        ((Graphics2D)g).drawString(playerName, 6, 13);
        ((Graphics2D)g).drawString(pointsText, 165, 13);
        ((Graphics2D)g).drawString(onlineText, 272, 13);
    }

    public String toString()
    {
        return playerName;
    }

    public void mouseClicked(final MouseEvent e)
    {
    }

    public void mouseEntered(final MouseEvent e)
    {
        hovered = true;
        repaint();
    }

    public void mouseExited(final MouseEvent e)
    {
        hovered = false;
        repaint();
    }

    public void mousePressed(final MouseEvent e)
    {
        if (player != null) {
            GarroTor.showMemberInfo(player);
        }
    }

    public void mouseReleased(final MouseEvent e)
    {
    }
}
