/*
 * Draws one 310x18 alliance row: a background strip with the entry's text at the left and a "Break
 * Alliance" image button at the right. setEntry stores the text and id, and pressing the button
 * sends a break-alliance request naming that id through GarroTor.sendRequest.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLayeredPane;

class AllianceEntryPanel
    extends JLayeredPane
    implements ActionListener
{
    String text;
    ImageButton breakButton;
    int entryId = 0;
    static Integer LAYER_TWO = new Integer(2);
    static Integer LAYER_ONE = new Integer(1);
	boolean enabled = true;
    
    public AllianceEntryPanel()
    {
        setLayout(null);
        
        breakButton = new ImageButton(Constants.lineButtonImage, Constants.lineButtonPressedImage, Constants.lineButtonRolloverImage, null);
        // With the null layout these bounds are final: x 155 plus width 152 ends the button at
        // 307, inside the 310-wide row and clear of the text at the left.
        breakButton.setBounds(155,0,152,18);
        breakButton.setImageOffset(0,1);
        breakButton.setLabel("Break Alliance");
        breakButton.setLabelOffset(3,13);
        breakButton.addActionListener(this);
        add(breakButton);
        
        setSize(310,18);
    }
    
    /**
     * Only stores the values and does not repaint, so a row already on screen shows the new text
     * on its next paint.
     */
    public void setEntry(final int entryId, final String text)
    {
        this.text = text;
        this.entryId = entryId;
    }
    
    public void paintComponent(final Graphics g)
    {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The strip image is drawn first so the text at baseline y 13 lies on top of it.
        g.drawImage(Constants.lineImage310x18, 0, 0, null);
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
        if (e.getSource() == breakButton) {
            GarroTor.sendRequest("boxaction=event_break_alliance&otherNationID=" + entryId);
        }
    }
}
