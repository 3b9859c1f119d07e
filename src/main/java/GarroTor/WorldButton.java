/*
 * Draws one selectable world entry. The inherited image radio button paints its normal, pressed or
 * rollover image, then the server's host name and population are written over it in the background
 * colour.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Radio entry for one server in the world list. index is the server's position in
 * GarroTor.servers.
 */
class WorldButton extends ImageRadioButton
{
    ServerConnection server;
    String label;
    int index = 0;
    int offset;

  //*********************************************************************************************
  // Constructor.

    public WorldButton (int newIndex, ServerConnection newServer)
    {
        super(Constants.chooseServerImage,Constants.chooseServerClickedImage,Constants.chooseServerRolloverImage,null);

        setSize(300,25);

        index = newIndex;
        server = newServer;
    }

  //*********************************************************************************************
  // Paint the world entry.

    public void paintComponent(Graphics g)
    {
        // Calling super first puts the button image underneath, so the text drawn afterwards stays
        // on top.
        super.paintComponent(g);

        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        Graphics2D g2 = (Graphics2D)g;

        g2.setColor(GarroTor.colorBackground);
        g2.setFont(GarroTor.fontTwelve);
        g2.drawString(server.displayHost,5,16);
        // The population goes near the right edge of the 300-pixel entry, on the same baseline as
        // the host name at x=5.
        g2.drawString("(" + server.population + ")",260,16);
    }
}
