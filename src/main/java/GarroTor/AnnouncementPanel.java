/*
 * Displays an announcement as an overlay: a translucent grey layer covers the whole component,
 * with a background image drawn on top. A fixed title, a centred message and an Okay button sit at
 * fixed pixel positions over that image. showMessage sets the text and makes the panel visible,
 * and the Okay button hides it again.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class AnnouncementPanel extends JComponent implements MouseListener, ActionListener {
    /**
     * Grey at alpha 128 of 255, so whatever lies beneath shows through at about half strength.
     */
    Color overlayColor = new Color( 128, 128, 128, 128 );
    BufferedImage backgroundImage;
    Font titleFont =   new Font( "SansSerif", Font.BOLD, 16 ),
         textFont =    new Font( "SansSerif", Font.BOLD, 14 );
    
    AntialiasedLabel titleLabel;
	AntialiasedTextPane messageText;
    ImageButton okButton;
    
	public AnnouncementPanel() {
		backgroundImage = Constants.loadImage("images/ui/backgrounds/bg_announcement.jpg");
		
		// Initialize the title label
		titleLabel = new AntialiasedLabel( "Announcement", SwingConstants.CENTER );
		titleLabel.setFont( titleFont );
		titleLabel.setForeground( Color.WHITE );
		add( titleLabel ); titleLabel.setBounds( 229, 230, 338, 22 );
		
		// Initialize the message text
		SimpleAttributeSet centerStyle = new SimpleAttributeSet();
		StyleConstants.setAlignment( centerStyle, StyleConstants.ALIGN_CENTER );
		StyleConstants.setFontSize( centerStyle, 14 );
		StyleConstants.setFontFamily( centerStyle, "SansSerif" );
		StyleConstants.setBold( centerStyle, true );
		StyleConstants.setForeground( centerStyle, Color.WHITE );
		
		DefaultStyledDocument centeredDocument = new DefaultStyledDocument();
		// The document is still empty at this point, so this styles its single paragraph before
		// showMessage puts any text into it.
		centeredDocument.setParagraphAttributes( 0, centeredDocument.getLength(), centerStyle, true );
		messageText = new AntialiasedTextPane( centeredDocument );
		add( messageText ); messageText.setBounds( 220, 267, 360, 73 );
		messageText.setOpaque( false );
		messageText.setEditable( false );
		
		// Initialize the close button
        okButton = new ImageButton( Constants.lineButton100x25, Constants.lineButtonPressed100x25, Constants.lineButtonRollover100x25, null );
        okButton.setRolloverEnabled( true );
        okButton.setLabel( "Okay" );
        okButton.setLabelOffset( 3, 16 );
		add( okButton ); okButton.setBounds( 346, 345, 100, 25 );
		okButton.addActionListener( this );
		
		// The empty handlers still matter: a component with a mouse listener receives the mouse
		// events in its area, so clicks on the overlay do not reach the components underneath.
		addMouseListener( this );
	}
    
    public void showMessage(String message)
    { messageText.setText( message ); setVisible( true ); }
    
    public void paintComponent(Graphics g) {
		g.setColor( overlayColor );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		// The image is drawn at a fixed offset and is not centred, so the child bounds set in the
		// constructor only line up with it at this position.
		g.drawImage( backgroundImage, 201, 219, null );
    }
    
    public void mouseClicked(MouseEvent me) { }
	public void mouseEntered(MouseEvent me) { }
	public void mouseExited(MouseEvent me) { }
	public void mousePressed(MouseEvent me) { }
	public void mouseReleased(MouseEvent me) { }
    
    /**
     * Only the Okay button is registered with this listener, and all it does is hide the panel.
     */
    public void actionPerformed(ActionEvent ae) {
		if( ae.getSource() == okButton ) {
	    	setVisible( false );
		}
    }
}
