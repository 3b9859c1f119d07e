package GarroTor;

/***********************************************************************************************************************
 * Panel containing current research and temporary asset info
 **********************************************************************************************************************/
class TabbedInfoPanel extends javax.swing.JPanel implements java.awt.event.ActionListener
  {
  /** research panel tab button */  ImageToggleButton summaryButton;
  /** research panel tab button */  ImageToggleButton advancesButton;
  /** research panel tab button */  ImageToggleButton temporaryButton;
  /** research panel tab button */  ImageToggleButton weaponsButton;
  /** card panel for research info */  CardPanel cardPanel;
  /** technology advances panel */  TechAdvancesPanel advancesPanel;
  /** summary panel */  AttributePanel summaryPanel;
  /** temporary assets panel */  TempAssetsPanel temporaryPanel;
  /** weapons panel */  WeaponsPanel weaponsPanel;
  /** name of the currently displayed panel */  java.lang.String currentPanel = "";


  /**
   * Constructor creates all the controls.
   */
  public TabbedInfoPanel()
    {
    super();

    // Transparent, so whatever lies behind the panel shows around the tabs and cards.
    setOpaque(false);
    // No layout manager, so every child is placed by the absolute bounds set below.
    setLayout(null);


    // read panel insets
    java.awt.Insets insets = getInsets();
  
    // create the tab buttons
    summaryButton = new ImageToggleButton(Constants.tabButtonImage, Constants.tabButtonPressedImage, Constants.tabButtonRolloverImage, null, Constants.tabButtonSelectedImage);
    summaryButton.setLabelText("Summary");
    this.add(summaryButton);
    summaryButton.setTextPosition(0, 16);
    // Tabs are 84 px wide with 5 px gaps, at x = 2, 91, 180 and 269. The last one ends at 353,
    // inside the 355 px card area.
    summaryButton.setBounds(2, 6, 84, 24);
    summaryButton.addActionListener(this);
    
    advancesButton = new ImageToggleButton(Constants.tabButtonImage, Constants.tabButtonPressedImage, Constants.tabButtonRolloverImage, null, Constants.tabButtonSelectedImage);
    advancesButton.setLabelText("Advances");
    this.add(advancesButton);
    advancesButton.setTextPosition(0, 16);
    advancesButton.setBounds(91, 6, 84, 24);
    advancesButton.addActionListener(this);
    
    temporaryButton = new ImageToggleButton(Constants.tabButtonImage, Constants.tabButtonPressedImage, Constants.tabButtonRolloverImage, null, Constants.tabButtonSelectedImage);
    temporaryButton.setLabelText("Temporary");
    this.add(temporaryButton);
    temporaryButton.setTextPosition(0, 16);
    temporaryButton.setBounds(180, 6, 84, 24);
    temporaryButton.addActionListener(this);
    
    weaponsButton = new ImageToggleButton(Constants.tabButtonImage, Constants.tabButtonPressedImage, Constants.tabButtonRolloverImage, null, Constants.tabButtonSelectedImage);
    weaponsButton.setLabelText("Weapons");
    this.add(weaponsButton);
    weaponsButton.setTextPosition(0, 16);
    weaponsButton.setBounds(269, 6, 84, 24);
    weaponsButton.addActionListener(this);
    
    
    // create the card panel
    cardPanel = new CardPanel();
    this.add(cardPanel);
    // Cards start at y = 30, directly under the tabs (6 + 24), and are shifted by the panel
    // insets.
    cardPanel.setBounds(0 + insets.left, 30 + insets.top, 355, 380);
    
    // create the summary panel
    summaryPanel = new AttributePanel();
    // Card names given here must match the strings tested in showPanel and actionPerformed. A card
    // whose name differs would never get a selected tab.
    cardPanel.addCard(summaryPanel, "subpanel_summary");

    // create the advances panel
    advancesPanel = new TechAdvancesPanel();
    cardPanel.addCard(advancesPanel, "subpanel_advances");
    
    // create the temporary assets panel
    temporaryPanel = new TempAssetsPanel();
    cardPanel.addCard(temporaryPanel, "subpanel_temporary");
    
    // create the weapons panel
    weaponsPanel = new WeaponsPanel();
    cardPanel.addCard(weaponsPanel, "subpanel_weapons");

    } // end of constructor
    

  /***********************************************************************************************
   * Clears all subpanels and shows the summary panel
   **********************************************************************************************/
  public void resetPanels()
    {
    summaryPanel.clear();
    advancesPanel.clear();
    temporaryPanel.clear();
    weaponsPanel.clear();
    // Shown after clearing, so the summary tab is the selected one afterwards.
    showPanel("subpanel_summary");
    }


  /***********************************************************************************************
   * Refreshes the research list and the temporary asset list
   **********************************************************************************************/
  public void refreshData()
    {
    // Only the advances and temporary lists are reloaded. Summary and weapons content is left as
    // it was.
    GarroTor.mainFrame.gamePanel.goalPanel.populate();
    temporaryPanel.assetList.layoutItems();
    }


  /***********************************************************************************************
   * Shows the indicated card panel.
   * @param name name of the panel to show
   **********************************************************************************************/
  public void showPanel(java.lang.String name)
    {
    // currentPanel starts as "", so no tab is selected until this is first called. The constructor
    // never calls it. The name must not be null, because equals is called on it.
    currentPanel = name;
    cardPanel.showCard(currentPanel);
    // Every tab is set from the name, so exactly one is selected for a known card name and none
    // for any other name.
    summaryButton.setSelected(currentPanel.equals("subpanel_summary"));
    advancesButton.setSelected(currentPanel.equals("subpanel_advances"));
    temporaryButton.setSelected(currentPanel.equals("subpanel_temporary"));
    weaponsButton.setSelected(currentPanel.equals("subpanel_weapons"));
    }

  
  /***********************************************************************************************
   * Handles events for the buttons
   **********************************************************************************************/
  public void actionPerformed(java.awt.event.ActionEvent evt)
    {
    // get the source of the event
    java.lang.Object obj = evt.getSource();
    
    // check each value
    if(obj == summaryButton)
      showPanel("subpanel_summary");
    else if(obj == advancesButton)
      showPanel("subpanel_advances");
    else if(obj == temporaryButton)
      showPanel("subpanel_temporary");
    else if(obj == weaponsButton)
      showPanel("subpanel_weapons");
    }
  
  } // end of TabbedInfoPanel class
