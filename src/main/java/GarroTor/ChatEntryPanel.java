/*
 * Draws one 330x18 row of a chat list: a background strip, the entry's text at the left and a
 * "Remove from List" image button at the right. Pressing the button sends a chat-remove request
 * carrying the stored entryId to GarroTor.sendRequest.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLayeredPane;

class ChatEntryPanel
    extends JLayeredPane
    implements ActionListener
{
    String text;
    ImageButton removeButton;
    int entryId = 0;
    static Integer LAYER_TWO = new Integer(2);
    static Integer LAYER_ONE = new Integer(1);

    public ChatEntryPanel()
    {
        setLayout(null);

        removeButton = new ImageButton(Constants.lineButtonImage, Constants.lineButtonPressedImage, Constants.lineButtonRolloverImage, null);
        // Absolute position in the null layout: the button spans x 175 to 327 of the 330-wide row,
        // leaving the first 175 pixels for the text.
        removeButton.setBounds(175, 0, 152, 18);
        removeButton.setRolloverEnabled(true);
        removeButton.setImageOffset(0, 1);
        removeButton.setLabel("Remove from List");
        removeButton.setLabelOffset(3, 13);
        removeButton.addActionListener(this);
        add(removeButton);

        setSize(330, 18);
    }

    public void setEntry(final int entryId, final String text)
    {
        this.text = text;
        this.entryId = entryId;
    }

    public void paintComponent(final Graphics g)
    {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The strip goes down first so the text drawn at baseline y 13 lands on top of it.
        g.drawImage(Constants.lineImage330x18, 0, 0, null);
        ((Graphics2D)g).setFont(GarroTor.fontEleven);
        ((Graphics2D)g).setColor(Color.BLACK);
        ((Graphics2D)g).drawString(text, 6, 13);
    }

    public String toString()
    {
        return text;
    }

    public void actionPerformed(final ActionEvent e)
    {
        if (e.getSource() == removeButton) {
            GarroTor.sendRequest("boxaction=event_chat_remove&removeID=" + entryId);
        }
    }
}
