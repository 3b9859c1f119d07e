package GarroTor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Full-frame yes/no prompt. Either button hides it and hands the answer, with the prompt's type
 * and id, to GarroTor.handleAlertResponse.
 */
class AlertPanel extends JComponent implements ActionListener {
	Color overlayColor = new Color( 128, 128, 128, 128 );
	BufferedImage backgroundImage;
	Font titleFont = new Font( "SansSerif", Font.BOLD, 16 );

	AntialiasedLabel titleLabel;
	AntialiasedTextPane messageText;
	ImageButton okButton, cancelButton;
	int type, id;

	public AlertPanel() {
		backgroundImage = Constants.loadImage("images/ui/backgrounds/bg_announcement.jpg");

		titleLabel = new AntialiasedLabel( "", SwingConstants.CENTER );
		titleLabel.setFont( titleFont );
		titleLabel.setForeground( Color.WHITE );
		add( titleLabel ); titleLabel.setBounds( 229, 230, 338, 22 );

		SimpleAttributeSet centerStyle = new SimpleAttributeSet();
		StyleConstants.setAlignment( centerStyle, StyleConstants.ALIGN_CENTER );
		StyleConstants.setFontSize( centerStyle, 12 );
		StyleConstants.setFontFamily( centerStyle, "SansSerif" );
		StyleConstants.setBold( centerStyle, true );
		StyleConstants.setForeground( centerStyle, Color.WHITE );

		DefaultStyledDocument centeredDocument = new DefaultStyledDocument();
		centeredDocument.setParagraphAttributes( 0, centeredDocument.getLength(), centerStyle, true );
		messageText = new AntialiasedTextPane( centeredDocument );
		add( messageText ); messageText.setBounds( 220, 255, 360, 85 );
		messageText.setOpaque( false );
		messageText.setEditable( false );

		okButton = new ImageButton( Constants.lineButton100x25, Constants.lineButtonPressed100x25, Constants.lineButtonRollover100x25, null );
		okButton.setRolloverEnabled( true );
		okButton.setLabelOffset( 3, 16 );
		add( okButton ); okButton.setBounds( 290, 345, 100, 25 );
		okButton.addActionListener( this );

		cancelButton = new ImageButton( Constants.lineButton100x25, Constants.lineButtonPressed100x25, Constants.lineButtonRollover100x25, null );
		cancelButton.setRolloverEnabled( true );
		cancelButton.setLabelOffset( 3, 16 );
		add( cancelButton ); cancelButton.setBounds( 410, 345, 100, 25 );
		cancelButton.addActionListener( this );

		// Swallows clicks, so nothing under the prompt can be pressed while it is up.
		addMouseListener( new MouseAdapter() {} );
	}

	public void showPrompt( int type, String title, String message, String okLabel, String cancelLabel, int id ) {
		this.type = type;
		this.id = id;
		titleLabel.setText( title );
		messageText.setText( message );
		okButton.setLabel( okLabel );
		cancelButton.setLabel( cancelLabel );
		setVisible( true );
	}

	public void paintComponent( Graphics g ) {
		g.setColor( overlayColor );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		g.drawImage( backgroundImage, 201, 219, null );
	}

	public void actionPerformed( ActionEvent ae ) {
		setVisible( false );
		GarroTor.handleAlertResponse( type, id, ae.getSource() == okButton );
	}
}
