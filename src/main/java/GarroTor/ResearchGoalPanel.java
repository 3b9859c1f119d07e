package GarroTor;

/***********************************************************************************************************************
 * Panel for choosing the research goal
 **********************************************************************************************************************/
class ResearchGoalPanel extends javax.swing.JPanel implements java.awt.event.ActionListener
  {
  AntialiasedLabel titleLabel;
  AntialiasedLabel goalLabel;
  ListPanel goalList;
  javax.swing.JScrollPane goalScroll;
  ImageButton okayButton;
  
  public ResearchGoalPanel()
    {
    super();
    setOpaque(false);
    setLayout(null);
    
    getInsets();
    
    titleLabel = new AntialiasedLabel("Choose our research goal", javax.swing.SwingConstants.LEFT);
    this.add(titleLabel);
    titleLabel.setBounds(10, 4, 330, 18);
    titleLabel.setFont(GarroTor.fontTwelve);
    titleLabel.setForeground(GarroTor.colorBackground);
    
    // The list is sorted, so the display order is left to the list rather than to the order items
    // are filled in below.
    goalList = new ListPanel(18);
    goalList.setSorted(true);
    
    // Vertical scrolling only, so items must fit the 336 px width.
    goalScroll = new javax.swing.JScrollPane(goalList,
      javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // An empty border plus a transparent scroll pane and viewport let the panel background show
    // behind the list.
    goalScroll.setBorder(javax.swing.BorderFactory.createEmptyBorder());
    goalScroll.setOpaque(false);
    goalScroll.getViewport().setOpaque(false);
    this.add(goalScroll);
    goalScroll.setBounds(10, 23, 336, 304);

    goalLabel = new AntialiasedLabel("Goal: None", javax.swing.SwingConstants.LEFT);
    this.add(goalLabel);
    goalLabel.setBounds(10, 326, 347, 20);
    goalLabel.setFont(GarroTor.fontThirteen);
    goalLabel.setForeground(GarroTor.colorBackground);
    
    okayButton = new ImageButton(Constants.buttonSmall75x20, Constants.buttonSmallClicked75x20, Constants.buttonSmallRollover75x20, null);
    okayButton.setBounds(145, 355, 75, 20);
    okayButton.setRolloverEnabled(true);
    okayButton.setLabel("Okay");
    okayButton.setLabelOffset(0, 14);
    okayButton.addActionListener(this);
    this.add(okayButton);
    } // end of constructor
    

  /***********************************************************************************************
   * Resets the scroll bar position to the top
   **********************************************************************************************/
  public void scrollToTop()
    {
    goalScroll.getVerticalScrollBar().setValue(0);
    }

  
  /***********************************************************************************************
   * Refreshes the list
   **********************************************************************************************/
  public void refreshList()
    {
    populate();
    }

  
  /***********************************************************************************************
   * Fills the list with unresearched advances
   **********************************************************************************************/
  public void populate()
    {
    // start at the beginning
    int itemIndex = 0;
    
    // insert an item for each advance that can be chosen as a goal
    int techCount = Constants.techCount;
    // Starts at 1, so tech id 0 is never offered. A tech is listed only when neither flag value 4
    // nor 2 is set, it is not yet available and it has a name. mainFrame and its info panels must
    // already exist.
    for(int ii = 1; ii < techCount; ii++)
      if(((Constants.techFlags[ii] & 4) == 0) &&   // flag bit 4 is not set
         ((Constants.techFlags[ii] & 2) == 0) &&  // flag bit 2 is not set
         !GarroTor.mainFrame.gamePanel.technologyPanel.advancesPanel.techAvailable[ii] &&  // tech is not available
         (Constants.techNames[ii] != null))                           // tech has a name
        {
        // get the item at the index
        ResearchGoalRow item = (ResearchGoalRow)goalList.getItem(itemIndex);
        
        // if there is no item for this spot, create one
        if(item == null)
          {
          // An item is created only when the list holds fewer items than the techs qualified so
          // far. Existing items are reused by position.
          item = new ResearchGoalRow();
          // trimTo then drops leftovers. For example, with 10 items and 7 qualifying techs, items
          // 0 to 6 are refilled and 3 are removed.
          goalList.addItem(item);
          } // end if
        
        // set the item's data
        item.setResearch(ii);
        
        // advance to the next item
        itemIndex++;
        } // end if
        
    // remove extra items
    goalList.trimTo(itemIndex);

    // revalidate the list
    goalList.layoutItems();
    } // end of populate()
  
  
  /***********************************************************************************************
   * Updates the research goal controls.
   **********************************************************************************************/
  public void updateGoal()
    {
    // update the goal label
    if((GarroTor.techGoal == -1) || (Constants.techNames[GarroTor.techGoal] == null))
      goalLabel.setText("Research Goal: None");
    else goalLabel.setText("Research Goal: " + Constants.techNames[GarroTor.techGoal]);
    
    // if the panel is not visible, exit
    if(!isVisible())
      return;

    // update the item list of goals
    int count = goalList.getItemCount();
    // Reached only while visible, but the label above is updated even when hidden. A techGoal of
    // -1 matches no item, so every goal marker is hidden.
    for(int ii = 0; ii < count; ii++)
      {
      // get the item
      ResearchGoalRow item = (ResearchGoalRow)goalList.getItem(ii);
      
      // mark the item that is the current goal
      item.setGoalMarked(item.techId == GarroTor.techGoal);
      } // end for
    } // end of updateGoal()


  /***********************************************************************************************
   * Handles clicks on the okay button
   **********************************************************************************************/
  public void actionPerformed(java.awt.event.ActionEvent evt)
    {
    if(evt.getSource() == okayButton)
      GarroTor.mainFrame.gamePanel.showPanel("panel_research");
    }

  
  } // end of ResearchGoalPanel class
