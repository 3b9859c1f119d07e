package GarroTor;

/***********************************************************************************************************************
 * Text pane that draws with antialiased text.
 **********************************************************************************************************************/
class AntialiasedTextPane extends javax.swing.JTextPane
  {
  /***********************************************************************************************
   * Constructor for the text pane.
   **********************************************************************************************/
  public AntialiasedTextPane()
    {
    super();
    
    // initialize the cursor
    setCursor(Constants.defaultCursor);
    
    // white selected text on a black selection
    setSelectedTextColor(java.awt.Color.WHITE);
    // Only this constructor sets selection colors.
    setSelectionColor(java.awt.Color.BLACK);
    } // end of constructor
  
  
  /***********************************************************************************************
   * Constructor for the text pane with a given document.
   **********************************************************************************************/
  public AntialiasedTextPane(javax.swing.text.StyledDocument document)
    {
    // Unlike the no-argument constructor, this one leaves selection colors at their defaults.
    super(document);
    
    // initialize the cursor
    setCursor(Constants.defaultCursor);
    } // end of constructor
  
  
  /***********************************************************************************************
   * Paints the component
   **********************************************************************************************/
  public void paintComponent(java.awt.Graphics graphics)
    {
    ((java.awt.Graphics2D)graphics).setRenderingHint(
        java.awt.RenderingHints.KEY_ANTIALIASING,
        java.awt.RenderingHints.VALUE_ANTIALIAS_ON);  
    // The hint is set before the superclass paints, so the text is drawn with antialiasing on. It
    // also stays set on the passed graphics for any later drawing with it.
    super.paintComponent(graphics);
    } // end of paintComponent()
  } // end of AntialiasedTextPane class
