/*
 * A 10x10 bullet button tied to a user, nation, time and text. When clicked with a positive nation
 * ID, it sends a nation-info request and passes all four values to the nation info panel as a
 * complaint target.
 */
package GarroTor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NationInfoButton extends ImageButton implements ActionListener
{
  int userId;
  int chatTime;
  int nationId;
  String chatText;

  public NationInfoButton(int userId, int nationID, int time, String text, boolean peaceful, boolean pending_peaceful, boolean defensive)
  {
    // Image precedence runs pending peace (red), then defensive (orange), then peaceful (green),
    // then the plain bullet, so a nation that is both pending and defensive shows red.
    super((pending_peaceful) ? (Constants.bulletRedImage) : (defensive) ? (Constants.bulletOrangeImage) : ((peaceful) ? (Constants.bulletGreenImage) : (Constants.bulletImage)),Constants.bulletPressedImage,Constants.bulletRolloverImage,null);

    setSize(10,10);
    setRolloverEnabled(true);
    this.userId = userId;
    nationId = nationID;
    chatTime = time;
    chatText = text;
    addActionListener(this);
  }

  @Override
  public Dimension getPreferredSize()
  {
    return new Dimension(10,10);
  }

  @Override
  public Dimension getMaximumSize()
  {
    return getPreferredSize();
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if(nationId > 0)
    {
      GarroTor.sendRequest("boxaction=request_nation_info&targetNationID="+nationId); //$NON-NLS-1$
      GarroTor.mainFrame.gamePanel.nationInfoPanel.setComplaintTarget(userId,nationId,chatTime,chatText);
    }
  }
}
