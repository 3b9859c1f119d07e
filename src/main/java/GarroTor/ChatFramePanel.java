package GarroTor;

/***********************************************************************************************************************
 * Provides an interface to the chat system.
 **********************************************************************************************************************/
public class ChatFramePanel 
    extends javax.swing.JLayeredPane 
    implements java.awt.event.ActionListener
  {
  /** image used to tile the frame */  java.awt.image.BufferedImage frameTile;
  /** image for the top of the frame */  java.awt.image.BufferedImage frameTop;
  /** image for the bottom of the frame */  java.awt.image.BufferedImage frameBottom;
  /** image for the left of the frame */  java.awt.image.BufferedImage frameLeft;
  /** image for the right of the frame */  java.awt.image.BufferedImage frameRight;
  /** image for the top left corner of the frame */  java.awt.image.BufferedImage frameTopLeft;
  /** image for the bottom left corner of the frame */  java.awt.image.BufferedImage frameBottomLeft;
  /** image for the top right corner of the frame */  java.awt.image.BufferedImage frameTopRight;
  /** image for the bottom right corner of the frame */  java.awt.image.BufferedImage frameBottomRight;
  /** image used to tile the chat pane */  java.awt.image.BufferedImage paneTile;
  /** image for the left of the chat pane */  java.awt.image.BufferedImage paneLeft;
  /** image for the top of the chat pane */  java.awt.image.BufferedImage paneTop;
  /** image for the bottom of the chat pane */  java.awt.image.BufferedImage paneBottom;
  /** image for the top left corner of the chat pane */  java.awt.image.BufferedImage paneTopLeft;
  /** image for the bottom left corner of the chat pane */  java.awt.image.BufferedImage paneBottomLeft;
  /** image for the left of the input field */  java.awt.image.BufferedImage inputLeft;
  /** image used to tile the input field */  java.awt.image.BufferedImage inputTile;
  /** send button within the gui */  ImageButton sendButton;
  /** close button within the gui */  ImageButton closeButton;
  /** title bar within the gui */  DragBar titleBar;
  /** resize grip within the gui */  ResizeHandle resizeGrip;
  /** chat label */  AntialiasedLabel headerLabel;
  /** chat label */  AntialiasedLabel footerLabel;
  /** the standard font for the pane */  java.awt.Font labelFont;
  /** the font for the pane */  java.awt.Font titleFont;
  /** attributes for the text of the message */  javax.swing.text.SimpleAttributeSet bodyAttributes;
  /** attributes for the name */  javax.swing.text.SimpleAttributeSet nameAttributes;
  /** attributes for the time */  javax.swing.text.SimpleAttributeSet timeAttributes;
  /** the document of the chat body */  javax.swing.text.Document chatDocument;
  /** input field */  AntialiasedTextField inputField;
  /** head of the queue */  QueueNode head = null;
  /** tail of the queue */  QueueNode tail = null;
  /** add dialog */  ChatAddDialog addDialog;
  /** two layers */  static final Integer LAYER_DEFAULT = new Integer(0);
  /**
   * JLayeredPane paints higher layers over lower ones, so components on LAYER_DIALOG cover those
   * on LAYER_DEFAULT.
   */
  static final Integer LAYER_DIALOG = new Integer(1);


  /*******************************************************************************************************
   * Initializes the panel and creates its controls
   ******************************************************************************************************/
  public ChatFramePanel()
    {
    super();

    // initialize some properties
    setOpaque(false);
    // Absolute positioning, so onResize has to move the children itself.
    setLayout(null);
    
    // load the panel insets
    getInsets();
    
    // set the initial size and location of the pane
    setLocation(0, 0);
    // Size is set before any child is created, because child positions are computed from getWidth
    // and getHeight. At 700 × 500 the title bar is 660 wide, the close button sits at x 675, the
    // input field at (12, 471) is 640 wide, the send button is at (652, 469) and the grip at (682,
    // 482).
    setSize(700, 500);
    setBackground(java.awt.Color.BLACK);
    
    // load the images
    frameTile = Constants.loadImage("images/ui/backgrounds/chat/frame_tile.jpg");
    frameTop = Constants.loadImage("images/ui/backgrounds/chat/frame_top.png");    
    frameBottom = Constants.loadImage("images/ui/backgrounds/chat/frame_bottom.png");    
    frameLeft = Constants.loadImage("images/ui/backgrounds/chat/frame_left.png");    
    frameRight = Constants.loadImage("images/ui/backgrounds/chat/frame_right.png");    
    frameTopLeft = Constants.loadImage("images/ui/backgrounds/chat/frame_tlc.png");   
    frameTopRight = Constants.loadImage("images/ui/backgrounds/chat/frame_trc.png");
    frameBottomLeft = Constants.loadImage("images/ui/backgrounds/chat/frame_blc.png");
    frameBottomRight = Constants.loadImage("images/ui/backgrounds/chat/frame_brc.png");
    paneTile = Constants.loadImage("images/ui/backgrounds/chat/pane_tile.jpg");    
    paneLeft = Constants.loadImage("images/ui/backgrounds/chat/pane_left.png");   
    paneTop = Constants.loadImage("images/ui/backgrounds/chat/pane_top.png"); 
    paneBottom = Constants.loadImage("images/ui/backgrounds/chat/pane_bottom.png");
    paneTopLeft = Constants.loadImage("images/ui/backgrounds/chat/pane_tlc.png");
    paneBottomLeft = Constants.loadImage("images/ui/backgrounds/chat/pane_blc.png");
    inputLeft = Constants.loadImage("images/ui/backgrounds/chat/input_left.png");
    inputTile = Constants.loadImage("images/ui/backgrounds/chat/input_tile.png");
    
    // create the drag bar
    titleBar = new DragBar();
    titleBar.setLocation(10, 8);
    // Leaves 40 px on the right for the close button, which sits at width − 25 and is 15 px wide.
    titleBar.setSize(this.getWidth() - 40, 15);
    add(titleBar);

    // create the close button
    closeButton = new ImageButton(
        "images/ui/buttons/close_window.png",
                  "images/ui/buttons/close_window.png",
                  "images/ui/buttons/close_window.png", "");
    closeButton.addActionListener(this);
    closeButton.setRolloverEnabled(true);
    closeButton.setLocation(this.getWidth() - 25, 8);
    closeButton.setSize(15, 15);
    add(closeButton);
    
    // create the input field
    inputField = new AntialiasedTextField();
    inputField.setBorder(javax.swing.BorderFactory.createEmptyBorder());
    inputField.setOpaque(false);
    inputField.setFont(GarroTor.fontHeader);
    inputField.setForeground(GarroTor.colorBackground);
    inputField.setCaretColor(java.awt.Color.WHITE);
    // Pressing Enter in the field reaches the same handler as the send button. An empty field
    // sends nothing.
    inputField.addActionListener(this);
    inputField.setLocation(12, this.getHeight() - 29);
    // The field ends at width − 48, exactly where the send button starts.
    inputField.setSize(this.getWidth() - 60, 20);
    add(inputField);
    
    // create the send button
    sendButton = new ImageButton(
        "images/ui/buttons/button_chat.png", 
        "images/ui/buttons/button_chat_send.png", 
        "images/ui/buttons/button_chat_rollover.png", "");
    sendButton.addActionListener(this);
    sendButton.setRolloverEnabled(true);
    sendButton.setLocation(this.getWidth() - 48, this.getHeight() - 31);
    sendButton.setSize(32, 26);
    add(sendButton);
    
    // create the resize grip
    resizeGrip = new ResizeHandle();
    resizeGrip.setLocation(this.getWidth() - 18, this.getHeight() - 18);
    resizeGrip.setSize(13, 13);
    add(resizeGrip);
    
    // create the add dialog
    addDialog = new ChatAddDialog();
    // Same bounds as the input field but on the dialog layer, so when shown it covers the field.
    addDialog.setLocation(12, this.getHeight() - 29);
    addDialog.setSize(this.getWidth() - 60, 20);
    addDialog.setVisible(false);
    // Starts hidden; the close button hides it again.
    add(addDialog, LAYER_DIALOG);
    }
  
  
  
  /*******************************************************************************************************
   * Called when the chat pane is to be repainted.
   * @param graphics AWT graphics context
   ******************************************************************************************************/
  public void paintComponent(java.awt.Graphics graphics)
    {
    // get the graphics object
    java.awt.Graphics2D g2 = (java.awt.Graphics2D)graphics;
    
    // get the size of the panel
    int width = GarroTor.chatFrame.getWidth();
    // Sizes come from GarroTor.chatFrame, not from this panel, so the painting follows the outer
    // frame's size.
    int height = GarroTor.chatFrame.getHeight();
    
    // tile the frame background
    g2.setPaint(new java.awt.TexturePaint(
          frameTile, new java.awt.Rectangle(0, 0, 50, 50)));
    // The tile is anchored at the origin and repeats every 50 px.
    g2.fillRect(0, 0, width, height); 

    // fill in the borders
    g2.drawImage(frameTop, 6, 0, width - 12, 6, this);
    // Edges are 6 px thick and stretched between the 6 × 6 corners, so each edge spans the size
    // minus 12.
    g2.drawImage(frameBottom, 6, height - 6, width - 12, 6, this);
    g2.drawImage(frameLeft, 0, 6, 6, height - 12, this);
    g2.drawImage(frameRight, width - 6, 6, 6, height - 12, this);
    g2.drawImage(frameTopLeft, 0, 0, 6, 6, this);
    g2.drawImage(frameTopRight, width - 6, 0, 6, 6, this);
    g2.drawImage(frameBottomLeft, 0, height - 6, 6, 6, this);
    g2.drawImage(frameBottomRight, width - 6, height - 6, 6, 6, this);
    
    // draw the inner background
    g2.setPaint(new java.awt.TexturePaint(
        paneTile, new java.awt.Rectangle(0, 0, 23, 23)));
    // The inner area starts at (13, 32). At 700 × 500 it covers 677 × 424.
    g2.fillRect(13, 32, width - 23, height - 76);

    // draw the panel border
    g2.drawImage(paneTop, 10, 29, width - 20, 7, this);
    g2.drawImage(paneLeft, 10, 29, 7, height - 70, this);
    // The bottom pane edge sits at height − 44, above the 22 px input strip drawn at height − 30.
    g2.drawImage(paneBottom, 10, height - 44, width - 20, 7, this);
    g2.drawImage(paneTopLeft, 11, 29, 7, 7, this);
    g2.drawImage(paneBottomLeft, 11, height - 44, 7, 7, this);
    g2.drawImage(inputLeft, 11, height - 30, 11, 22, this);
    // At 700 wide the strip runs from x 22 to 652, where the send button begins.
    g2.drawImage(inputTile, 22, height - 30, width - 70, 22, this);
    }
  

  /***********************************************************************************************
   * Handles resizing of the panel, resets the component locations
   **********************************************************************************************/
  public void onResize(int width, int height)
    {
    // resize the title bar and move the buttons
    titleBar.setSize(width - 40, 15);
    // These offsets must stay in step with the constructor's, or controls jump on the first
    // resize.
    this.closeButton.setLocation(width- 25, 8);
    
    // if the chat pane is in the internal frame, move it to match
    if(GarroTor.mainFrame.gamePanel.chatScrollPane.getParent() == this)
      {
      // The chat pane is resized only while it is a child of this panel. While it sits in the info
      // panel, its bounds are left alone.
      GarroTor.mainFrame.gamePanel.chatScrollPane.setSize(width - 22, height - 69);
      GarroTor.mainFrame.gamePanel.chatScrollPane.revalidate();
      } // end if
    
    // align the input field
    this.inputField.setLocation(12, height - 29);
    this.inputField.setSize(width - 60, 20);   
    this.addDialog.setLocation(12, height - 29);
    this.addDialog.setSize(width - 60, 20);
    this.sendButton.setLocation(width - 48, height - 31);
    this.resizeGrip.setLocation(width - 18, height - 18);
    
    // repaint the component
    this.repaint();
    }

  /***********************************************************************************************
   * Handles click events
   **********************************************************************************************/
  public void actionPerformed(java.awt.event.ActionEvent event)
    {
    // get the source
    Object source = event.getSource();
    
    // Closing hides the add dialog, the chat box and the frame, shows three tab buttons again and
    // moves the chat pane back into the info panel.
    if(source == this.closeButton)
      {
      // hide the chat window
      this.addDialog.setVisible(false);
      
      GarroTor.mainFrame.chatHiddenPanel.setVisible(false);

      GarroTor.mainFrame.gamePanel.chatTextField.setVisible(true);
      GarroTor.mainFrame.gamePanel.chatSendButton.setVisible(true);
      GarroTor.mainFrame.gamePanel.chatToggleButton.setVisible(true);
      
      GarroTor.chatFrame.setVisible(false);

      // Removed here before being added to the info panel at fixed bounds. From then on its parent
      // is not this panel, so onResize leaves it alone.
      this.remove(GarroTor.mainFrame.gamePanel.chatScrollPane);
      GarroTor.mainFrame.gamePanel.chatScrollPane.setBounds(6, 434, 426, 103);
      GarroTor.mainFrame.gamePanel.add(GarroTor.mainFrame.gamePanel.chatScrollPane);
      GarroTor.mainFrame.gamePanel.chatScrollPane.revalidate();
      }
    // if the player sent a chat message
    else if((source == this.inputField ||
      source == this.sendButton) && this.inputField.getDocument().getLength() != 0)
      {            
      // send the chat message
        GarroTor.sendChat(inputField.getText());
      }


    } // end of actionPerformed()
  
  } // end of ChatFramePanel class
