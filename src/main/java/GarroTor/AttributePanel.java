/*
 * Shows a scrollable, sorted list of stat bars under three column headings. loadStats rebuilds the
 * list from values read through GarroTor, merging records whose groups map to the same stat group
 * into one bar. updateValues then fills each bar's second labels from its stored amounts times
 * scale and bonus. setScale and setBonus change those factors and refresh all bars at once, and
 * the stats panel is refreshed at the end of each load.
 */
package GarroTor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

class AttributePanel extends JPanel
{
  AntialiasedLabel attributeLabel;
  AntialiasedLabel baseValueLabel;
  AntialiasedLabel finalValueLabel;
  ListPanel listPanel;
  JScrollPane listScroll;

  /**
   * setScale(150) makes scale 1.5; bonus starts at 0, so until setBonus is called every scaled
   * value shows 0 and the red and blue labels stay blank.
   */
  float scale = 1.0f;
  float bonus = 0.0f;
  int pointsRemaining;

  public AttributePanel()
  {
    setOpaque(false);
    setLayout(null);
    getInsets();

    attributeLabel = new AntialiasedLabel("Attribute",SwingConstants.LEFT);
    add(attributeLabel);
    attributeLabel.setBounds(5,6,78,18);
    attributeLabel.setFont(GarroTor.fontTwelve);
    attributeLabel.setForeground(GarroTor.colorBackground);

    baseValueLabel = new AntialiasedLabel("Base Value",SwingConstants.LEFT);
    add(baseValueLabel);
    baseValueLabel.setBounds(170,6,78,18);
    baseValueLabel.setFont(GarroTor.fontTwelve);
    baseValueLabel.setForeground(GarroTor.colorBackground);

    finalValueLabel = new AntialiasedLabel("Final Value",SwingConstants.LEFT);
    add(finalValueLabel);
    finalValueLabel.setBounds(258,6,78,18);
    finalValueLabel.setFont(GarroTor.fontTwelve);
    finalValueLabel.setForeground(GarroTor.colorBackground);

    listPanel = new ListPanel(20);
    listPanel.setSorted(true);
    listScroll = new JScrollPane(listPanel,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    listScroll.setBorder(BorderFactory.createEmptyBorder());
    listScroll.setOpaque(false);
    listScroll.getViewport().setOpaque(false);
    add(listScroll);
    listScroll.setBounds(5,30,346,305);
  }

  public void resetScroll()
  {
    listScroll.getVerticalScrollBar().setValue(0);
  }

  public void clear()
  {
    listPanel.clearItems();
    resetScroll();
  }


  public void loadStats()
  {
    StatusBar bar;

    // Clearing first means the bar lookup below only finds bars created during this load.
    listPanel.clearItems();

    pointsRemaining = GarroTor.readValue(2);
    int count = GarroTor.readValue(2);
    for(int i=0;i<count;i++)
    {
      int group = GarroTor.readValue(1);
      int statID = GarroTor.readValue(1);
      // Both amounts use integer division by 100, which truncates toward zero: 250 becomes 2 and
      // -250 becomes -2.
      int deltaVal = GarroTor.readFixed(4) / 100;
      int baseAmount = GarroTor.readValue(4) / 100;

      bar = null;
      for(int k=0;k<listPanel.getItemCount();k++)
      {
        StatusBar temp = (StatusBar)listPanel.getItem(k);
        // Matching goes through getStatGroup, so records in groups 0, 1 and 2 with the same stat
        // ID land on one bar, as do groups 3, 4 and 5.
        if(temp.statGroup == getStatGroup(group)
          && temp.statID == statID)
        {
          bar = temp;
          break;
        }
      }

      if(bar == null)
      {
        bar = new StatusBar();
        listPanel.addItem(bar);

        // Link the bar to the appropriate stat ID
        bar.statGroup = getStatGroup(group);
        bar.statID = statID;

        // Display name of the stat
        bar.nameLabel.setText(Constants.getBonusName(group,statID));

        // Load the icon for the stat bar
        bar.statImage = Constants.getCachedImage("icon_"+Constants.getBonusKey(group,statID)+"_20x20.png"); //$NON-NLS-1$

        // The sort order comes from the base amount of whichever record created the bar first.
        bar.sortOrder = baseAmount;
      }

      // Groups 1 and 4 fill the blue pair, 2 and 5 the red pair, and every other group the plain
      // value; records (0, 7) then (1, 7) give one bar holding both a base value and a blue delta.
      switch(group)
      {
        case 1:
        case 4:
          bar.firstBlueLabel.setText("+"+deltaVal); //$NON-NLS-1$
          bar.blueDelta = baseAmount;
          break;
        case 2:
        case 5:
          bar.firstRedLabel.setText("+"+deltaVal); //$NON-NLS-1$
          bar.redDelta = baseAmount;
          break;
        default:
          bar.firstValueLabel.setText(""+deltaVal); //$NON-NLS-1$
          bar.baseValue = baseAmount;
          break;
      }
    }

    // Runs once after all records are merged, so every bar's second labels reflect its combined
    // amounts.
    updateValues();
    listPanel.layoutItems();

    // Update the panel with the new status information
    GarroTor.mainFrame.gamePanel.statsPanel.refreshStats();
  }

  public void setScale(int amount)
  {
    scale = amount / 100.0f;
    updateValues();
  }

  public void setBonus(int amount)
  {
    bonus = amount / 100.0f;
    updateValues();
  }

  public void updateValues()
  {
    StatusBar bar;

    // Loop through every bar to sync their contents
    for(int i=0,icount=listPanel.getItemCount();i<icount;i++)
    {
      bar = (StatusBar)listPanel.getItem(i);

      // Group 12 shows its base unscaled: base 40 with scale 1.5 and bonus 1.0 shows 40 here, but
      // 60 in any other group.
      if(bar.statGroup == 12)
        bar.secondValueLabel.setText(""+(bar.baseValue)); //$NON-NLS-1$
      else
        bar.secondValueLabel.setText(""+(int)(bar.baseValue * scale * bonus)); //$NON-NLS-1$

      int temp = (int)(bar.redDelta * scale * bonus);
      // Only a positive scaled delta gets a label; zero or a negative result leaves it blank.
      if(temp > 0)
        bar.secondRedLabel.setText("+"+temp); //$NON-NLS-1$
      else
        bar.secondRedLabel.setText(""); //$NON-NLS-1$

      temp = (int)(bar.blueDelta * scale * bonus);
      if(temp > 0)
        bar.secondBlueLabel.setText("+"+temp); //$NON-NLS-1$
      else
        bar.secondBlueLabel.setText(""); //$NON-NLS-1$
    }
  }


  /**
   * Folds 0 to 2 into 0 and 3 to 5 into 3 so that related groups share a bar; any other index
   * passes through, so 12 stays 12.
   */
  public int getStatGroup(int index)
  {
    // Returns the group for a given stat
    switch(index)
    {
      case 0:
      case 1:
      case 2:
        return 0;
      case 3:
      case 4:
      case 5:
        return 3;
    }
    return index;
  }


}
