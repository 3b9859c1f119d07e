/*
 * Builds a transparent, titled panel holding a sorted ListPanel of 18-pixel TechnologyStatusBar
 * rows in a scroll pane that scrolls only vertically. loadWeapons reads a weapon list from
 * GarroTor's input, updates rows in place, drops leftover rows and lays the list out again.
 * refreshWeapons only updates each row's remaining-time text and reads no input.
 */
package GarroTor;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class WeaponsPanel extends JPanel {
	AntialiasedLabel titleLabel;
	ListPanel weaponList;
	JScrollPane scrollPane;
	
	public WeaponsPanel() {
		setOpaque( false );
		setLayout( null );
		Insets insets = getInsets();
		
		titleLabel = new AntialiasedLabel( " Weapons", SwingConstants.LEFT );
		add( titleLabel );
		titleLabel.setBounds( 12 + insets.left, 2 + insets.top, 310, 24 );
		titleLabel.setFont( GarroTor.fontTwelve );
		titleLabel.setForeground( GarroTor.colorBackground );
		
		weaponList = new ListPanel( 18 );
		// Rows are sorted by toString on every layout, so a row's index can change between loads;
		// loadWeapons overwrites every row it reuses.
		weaponList.setSorted( true );
		scrollPane = new JScrollPane( weaponList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		scrollPane.setBorder( BorderFactory.createEmptyBorder() );
		scrollPane.setOpaque( false );
		scrollPane.getViewport().setOpaque( false );
		add( scrollPane );
		scrollPane.setBounds( 10, 26, 336, 305 );
	}
	
	public void scrollToTop() {
		scrollPane.getVerticalScrollBar().setValue( 0 );
	}
	
	public void clear() {
		weaponList.clearItems();
		weaponList.scrollToTop();
	}
	
	/**
	 * Reads in stream order: an unsigned 2-byte count, then for each weapon a 2-byte id and a
	 * 4-byte remaining time in seconds. Existing rows are reused by index.
	 */
	public void loadWeapons() {
		int num_weapons = GarroTor.readValue( 2 );
		for( int i = 0; i < num_weapons; i++ ) {
			int tech_id = GarroTor.readValue( 2 );
			int seconds_left = GarroTor.readValue( 4 );
			// A new row is created only when the index is past the end; the cast requires the list
			// to hold only TechnologyStatusBar rows.
			TechnologyStatusBar item = (TechnologyStatusBar)weaponList.getItem( i );
			if( item == null ) {
				item = new TechnologyStatusBar();
				weaponList.addItem( item );
			}
			item.setTechnology( tech_id, seconds_left, true );
		}
		// Removes rows left from a longer earlier list; for example, 5 rows and a count of 3 leave
		// 3.
		weaponList.trimTo( num_weapons );
		weaponList.layoutItems();
	}
	
	public void refreshWeapons() {
		final int num_weapons = weaponList.getItemCount();
		for( int i = 0; i < num_weapons; i++ ) {
			TechnologyStatusBar item = (TechnologyStatusBar)weaponList.getItem( i );
			item.refreshRemainingText();
		}
	}
}
