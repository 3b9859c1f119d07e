package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLayeredPane;

/**
 * One 310x18 row for an alliance invitation this nation offered: the other nation's name plus a
 * button that asks the server to withdraw the invitation.
 */
class WithdrawInvitationPane
    extends JLayeredPane
    implements ActionListener
{
    String name;
    int nationId = 0;
    ImageButton withdrawButton;

    public WithdrawInvitationPane()
    {
        setLayout(null);

        withdrawButton = new ImageButton(Constants.lineButtonImage, Constants.lineButtonPressedImage, Constants.lineButtonRolloverImage, null);
        withdrawButton.setBounds(155,0,152,18);
        withdrawButton.setImageOffset(0,1);
        withdrawButton.setLabel("Withdraw");
        withdrawButton.setLabelOffset(3,13);
        withdrawButton.addActionListener(this);
        add(withdrawButton);

        setSize(310,18);
    }

    /**
     * Does not repaint. The name must be set before the first paint, since drawString rejects null.
     */
    public void setInvitation(final int nationId, final String name)
    {
        this.nationId = nationId;
        this.name = name;
    }

    public void paintComponent(final Graphics g)
    {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.drawImage(Constants.lineImage310x18, 0, 0, null);
        ((Graphics2D)g).setFont(GarroTor.fontEleven);
        ((Graphics2D)g).setColor(Color.BLACK);
        ((Graphics2D)g).drawString(name, 6, 13);
    }

    public String toString()
    {
        return name;
    }

    public void actionPerformed(final ActionEvent e)
    {
        if (e.getSource() == withdrawButton) {
            GarroTor.sendRequest("boxaction=event_withdraw_alliance&otherNationID=" + nationId);
        }
    }
}
