/*
 * Swing panel that lists flagged map locations in a sorted, scrollable list and lets the player
 * create a flag for the current location or go back. The layout is absolute, so each child is
 * placed by hand-picked pixel bounds. loadFlags fills the list from GarroTor's incoming data, and
 * actionPerformed handles the two buttons and the title field. The create button and Enter in the
 * title field both send a create_flag request carrying the encoded title. The okay button switches
 * the game panel to "panel_nation".
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class FlagMapPanel extends JPanel implements ActionListener {
	ListPanel itemList;
	JScrollPane scrollPane;
	AntialiasedLabel headerLabel;
	AntialiasedLabel titleLabel;
	AntialiasedLabel instructionLabel;
	AntialiasedTextField titleField;
	ImageButton createButton;
	ImageButton okayButton;

	public FlagMapPanel() {
		setOpaque( false );
		// With a null layout nothing resizes or moves the children, so each one needs the
		// setBounds call below.
		setLayout( null );

		getInsets();

		headerLabel = new AntialiasedLabel( "Flagged Map Locations", SwingConstants.CENTER );
		headerLabel.setFont( GarroTor.fontFifteen );
		headerLabel.setForeground( GarroTor.colorBackground );
		add( headerLabel );
		headerLabel.setBounds( 0, 4, 355, 20 );

		instructionLabel = new AntialiasedLabel( "Flag the Current Map Location", SwingConstants.LEFT );
		instructionLabel.setFont( GarroTor.fontFourteen );
		instructionLabel.setForeground( GarroTor.colorBackground );
		add( instructionLabel );
		// 280+16 = 296 puts the instruction just under the list, which spans y 38 to 289 (38 +
		// 251).
		instructionLabel.setBounds( 10, 280+16, 243, 20 );

		titleLabel = new AntialiasedLabel( "Title:", SwingConstants.LEFT );
		titleLabel.setFont( GarroTor.fontTwelve );
		titleLabel.setForeground( GarroTor.colorBackground );
		add( titleLabel );
		titleLabel.setBounds( 10, 320, 37, 18 );

		itemList = new ListPanel( 18 );
		itemList.setSorted( true );
		scrollPane = new JScrollPane( itemList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		scrollPane.setBorder( BorderFactory.createEmptyBorder() );
		scrollPane.setOpaque( false );
		// The scroll pane and its viewport are both transparent so the panel's painting shows
		// through the list area.
		scrollPane.getViewport().setOpaque( false );
		add( scrollPane );
		scrollPane.setBounds( 10+1, 16+22, 336, 251 );

		titleField = new AntialiasedTextField();
		add( titleField );
		// x = 51 starts the field just right of "Title:" (10 + 37 = 47). Its 196 px width ends at
		// 247, before the create button at 250.
		titleField.setBounds( 10+40+1, 320+1, 196, 18 );
		titleField.setMargin( new Insets( 0, 2, 0, 2 ) );
		titleField.setBorder( BorderFactory.createEmptyBorder() );
		// A transparent field lets the text-entry image drawn in paintComponent serve as its
		// frame.
		titleField.setOpaque( false );
		titleField.setFont( GarroTor.fontTwelve );
		titleField.setForeground( GarroTor.colorBackground );
		titleField.setCaretColor( Color.WHITE );
		// Pressing Enter in the field fires actionPerformed, so it creates a flag just like the
		// button.
		titleField.addActionListener( this );

		createButton = new ImageButton( Constants.lineButton80x20, Constants.lineButtonPressed80x20, Constants.lineButtonRollover80x20, null );
		createButton.setBounds( 250, 320, 80, 20 );
		createButton.setRolloverEnabled( true );
		createButton.setLabel( "Create Flag" );
		createButton.setLabelOffset( 0, 13 );
		createButton.addActionListener( this );
		add( createButton );

		okayButton = new ImageButton( Constants.lineButton80x20, Constants.lineButtonPressed80x20, Constants.lineButtonRollover80x20, null );
		okayButton.setBounds( 138, 355, 80, 20 );
		okayButton.setRolloverEnabled( true );
		okayButton.setLabel( "Okay" );
		okayButton.setLabelOffset( 0, 13 );
		okayButton.addActionListener( this );
		add( okayButton );
	}

	public void resetScroll() {
		scrollPane.getVerticalScrollBar().setValue( 0 );
	}
	
	// Reads the flag list from the incoming data, reusing existing rows where possible
	public void loadFlags() {
		// The count comes first, then one zone value and one title per entry, read in that order.
		// Changing the read order desyncs everything after it.
		int size = GarroTor.readValue( 2 );
		for ( int i = 0; i < size; i++ ) {
			int zone = GarroTor.readValue( 5 );
			String title = GarroTor.readString();

			// Existing rows are reused by index, and new ones are appended only once the list runs
			// out.
			MapFlagRow row = (MapFlagRow)itemList.getItem( i );
			if ( row == null ) {
				row = new MapFlagRow();
				itemList.addItem( row );
			}
			row.label.setText( title );
			row.coord = zone;
		}
		// Shrinks the list to size, so rows left from a longer earlier load disappear; for
		// example, 5 rows then a load of 3 leaves 3.
		itemList.trimTo( size );
		itemList.layoutItems();
	}

	@Override
	public void paintComponent( Graphics g ) {
		// The image sits at (46, 319), 5 px left of and 2 px above the field at (51, 321), framing
		// it.
		g.drawImage( Constants.textEntry205x22, 46, 319, null );
	}

	@Override
	public void actionPerformed( ActionEvent evt ) {
		Object src = evt.getSource();

		if ( src == okayButton ) {
			GarroTor.mainFrame.gamePanel.showPanel( "panel_nation" );
		} else if ( src == createButton || src == titleField ) {
			// Only an exactly empty title is refused; a title of spaces is still sent.
			if ( titleField.getText().equals( "" ) ) {
				GarroTor.setStatusText( "Enter a title for this location." );
				return;
			}

			GarroTor.sendRequest( "boxaction=create_flag&title=" + Constants.encodeParam( titleField.getText() ) );
		}
	}
}
