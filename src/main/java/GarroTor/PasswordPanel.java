/*
 * Builds a null-layout screen that shows a security question, an answer field, and Back and Done
 * buttons. setTarget stores the target and the question index. refreshMessage then shows that
 * question and empties the field, so setTarget has to be called first. Pressing Enter in the field
 * or pressing Done both call GarroTor.retrievePassword with the stored target. Back calls
 * GarroTor.showScreen with 3 and an empty string.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class PasswordPanel extends JPanel implements ActionListener {
	AntialiasedLabel titleLabel;
	AntialiasedLabel messageLabel;
	AntialiasedTextPane descriptionPane;
	AntialiasedTextField answerField;
	ImageButton backButton;
	ImageButton doneButton;
	String target;
	int index;

	public PasswordPanel() {
		setLayout( null );
		Insets insets = getInsets();
		
		titleLabel = new AntialiasedLabel( "Change Password and E-mail", SwingConstants.CENTER );
		titleLabel.setFont( GarroTor.fontTwenty );
		titleLabel.setForeground( GarroTor.colorBackground );
		add( titleLabel );
		titleLabel.setBounds( 247, 20, 305, 26 );

		// Description area
		SimpleAttributeSet attributeSet = new SimpleAttributeSet();
		StyleConstants.setAlignment( attributeSet, StyleConstants.ALIGN_CENTER );
		StyleConstants.setFontSize( attributeSet, 14 );
		StyleConstants.setFontFamily( attributeSet, "SansSerif" );
		StyleConstants.setBold( attributeSet, true );
		StyleConstants.setForeground( attributeSet, GarroTor.colorBackground );
		DefaultStyledDocument document = new DefaultStyledDocument();
		// The document is still empty, so this styles its single paragraph, and text later placed
		// in the pane falls into it as centered, bold, 14-point text.
		document.setParagraphAttributes( 0, document.getLength(), attributeSet, true );
		descriptionPane = new AntialiasedTextPane( document );
		add( descriptionPane );
		descriptionPane.setBounds( 138, 83, 525, 58 );
		descriptionPane.setOpaque( false );
		descriptionPane.setEditable( false );
		
		messageLabel = new AntialiasedLabel( "", SwingConstants.CENTER );
		messageLabel.setFont( GarroTor.fontFifteen );
		messageLabel.setForeground( GarroTor.colorBackground );
		add( messageLabel );
		messageLabel.setBounds( 127, 220, 547, 22 );
		
		answerField = new AntialiasedTextField();
		add( answerField );
		answerField.setBounds( 304, 248, 192, 20 );
		answerField.setMargin( new Insets( 0, 2, 0, 2 ) );
		answerField.setBorder( BorderFactory.createEmptyBorder() );
		// Transparent so that the textEntry200x24 image, painted at 300,246 in paintComponent,
		// shows around the field at 304,248.
		answerField.setOpaque( false );
		answerField.setFont( GarroTor.fontTwelve );
		answerField.setForeground( GarroTor.colorBackground );
		answerField.setCaretColor( java.awt.Color.white );
		answerField.addActionListener( this );

		backButton = new ImageButton( Constants.buttonLeftImage, Constants.buttonLeftClickedImage, Constants.buttonLeftRolloverImage, null );
		backButton.setBounds( 325, 526, 70, 24 );
		backButton.setRolloverEnabled( true );
		backButton.setLabel( "Back" );
		backButton.setLabelFont( GarroTor.fontSixteen );
		backButton.setLabelOffset( 1, 17 );
		backButton.addActionListener( this );
		add( backButton );
		
		doneButton = new ImageButton( Constants.buttonRightImage, Constants.buttonRightClickedImage, Constants.buttonRightRolloverImage, null );
		doneButton.setBounds( 405, 526, 70, 24 );
		doneButton.setRolloverEnabled( true );
		doneButton.setLabel( "Done" );
		doneButton.setLabelFont( GarroTor.fontSixteen );
		doneButton.setLabelOffset( -2, 17 );
		doneButton.addActionListener( this );
		add( doneButton );
	}
	
	/**
	 * The question index must be a valid index into Constants.securityQuestions, or
	 * refreshMessage throws.
	 */
	public void setTarget( String newTarget, int question ) {
		target = newTarget;
		index = question;
	}
	
	public void refreshMessage() {
		// index is 0 until setTarget runs, and the field is emptied each time a question is shown.
		messageLabel.setText( Constants.securityQuestions[index] );
		answerField.setText( "" );
	}
	
	public void paintComponent(Graphics g) {
		// Only the two images are painted, not super.paintComponent, so the background image takes
		// the place of the panel's own fill.
		g.drawImage( Constants.loginBackgroundImage, 0, 0, null );
		g.drawImage( Constants.textEntry200x24, 300, 246, null );
	}
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Enter and Done behave the same way: both pass only target, not the typed answer.
		if( source == answerField )
			GarroTor.retrievePassword( target );
		else if( source == backButton )
			GarroTor.showScreen( 3, "" );
		else if( source == doneButton )
			GarroTor.retrievePassword( target );
	}
}
