package GarroTor;

import java.awt.event.ActionEvent;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Full-frame yes/no prompt on the announcement's layout. Either button hides it and hands the
 * answer, with the prompt's type and id, to GarroTor.handleAlertResponse.
 */
class AlertPanel extends AnnouncementPanel {
	ImageButton cancelButton;
	int type, id;

	public AlertPanel() {
		// A smaller text in a taller pane, so that the longer prompts fit.
		SimpleAttributeSet promptStyle = new SimpleAttributeSet();
		StyleConstants.setFontSize( promptStyle, 12 );
		((DefaultStyledDocument) messageText.getDocument()).setParagraphAttributes( 0, 0, promptStyle, false );
		messageText.setBounds( 220, 255, 360, 85 );
		okButton.setBounds( 290, 345, 100, 25 );

		cancelButton = new ImageButton( Constants.lineButton100x25, Constants.lineButtonPressed100x25, Constants.lineButtonRollover100x25, null );
		cancelButton.setRolloverEnabled( true );
		cancelButton.setLabelOffset( 3, 16 );
		add( cancelButton ); cancelButton.setBounds( 410, 345, 100, 25 );
		cancelButton.addActionListener( this );
	}

	public void showPrompt( int type, String title, String message, String okLabel, String cancelLabel, int id ) {
		this.type = type;
		this.id = id;
		titleLabel.setText( title );
		okButton.setLabel( okLabel );
		cancelButton.setLabel( cancelLabel );
		showMessage( message );
	}

	public void actionPerformed( ActionEvent ae ) {
		setVisible( false );
		GarroTor.handleAlertResponse( type, id, ae.getSource() == okButton );
	}
}
