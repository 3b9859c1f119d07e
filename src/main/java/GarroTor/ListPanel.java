/*
 * Lays out a list of fixed-height rows with a null layout and supports scrolling inside a
 * JScrollPane. addItem only records a component in the vector. layoutItems can bubble-sort the
 * rows by toString, adds each one as a child, and stacks them item_height apart in forward or
 * reverse order. It then sizes the panel to match. The Scrollable methods snap scrolling to row
 * boundaries, and an empty list paints placeholder text.
 */
package GarroTor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;

// Vertical list of equally tall components; supports scrolling.
class ListPanel extends JComponent implements Scrollable {
	int item_height = 0;
	int item_width = 100; // Only updated when an item is added.
	Vector items = new Vector( 10, 10 );
	String placeholder_text = "None";
	boolean sorted = false;
	boolean reversed = false;
	boolean needs_refresh = false; // panel needs to do some layout
	
	public ListPanel(int height) {
		setOpaque(false);
		setLayout( null );
		reset( height );
	}
	
	public void reset(int height) {
		clearItems();
		item_height = height;
		// Both ordering flags are cleared, so callers must set sorted or reversed again after each
		// reset.
		reversed = false;
		sorted = false;
		needs_refresh = true; // panel needs to do some layout
	}
	
	public void setReversed( boolean ordering ) {
		reversed = ordering; // if true, list elements in reverse order
	}
	
	public void setSorted( boolean sort ) {
		sorted = sort; // if true, sort the list
	}
	
	public int getItemCount() {
		return items.size();
	}
	
	public void clearItems() {
		setVisible(false);
		int num_items = items.size();
		for( int i = 0; i < num_items; i++ )
			remove( (JComponent)items.get(i) );
		items.clear();
		setVisible(true);
	}
	
	public void addItem(JComponent new_item) {
		// The item is not made a child or placed until layoutItems runs, and the list width
		// follows the last item added.
		item_width = new_item.getWidth();
		items.add( new_item );
	}
	
	JComponent getItem(int index) {
		// Past the end this returns null rather than throwing, so callers can reuse rows by index
		// and create new ones when it runs out.
		if( index >= items.size() )
			return null;
		return (JComponent)items.get( index );
	}
	
	public void trimTo( int length ) {
		// Removes items from the tail, as children and from the vector, until at most length
		// remain; a length at or above the size does nothing.
		while( items.size() > length ) {
			JComponent old_item = (JComponent)items.lastElement();
			remove( old_item );
			items.remove( items.size() - 1 );
		}
	}
	
	public void printItems() {
		GarroTor.logMessage( "List.PrintNameText(): num_items: " + items.size() );
		for( int i = 0; i < items.size(); i++ ) {
			GarroTor.logMessage( i + ": " + items.get(i).toString() );
		}
	}
	
	public void layoutItems() {
		setVisible( false );
		
		JComponent compare1 = null; // only used when sorted == true
		JComponent compare2 = null;
		
		if( item_height == 0 ) {
			GarroTor.logMessage( "List probably not initialized; item_height is 0." );
		}
		
		final int num_items = items.size();
		// Do a bubble sort with textual ordering; items' names must support the
		// toString() method.
		if( sorted == true ) {
			boolean done_sorting = false;
			while( done_sorting == false ) {
				done_sorting = true;
				compare2 = null;
				for( int current = 0; current < num_items; current++ ) {
					compare1 = compare2;
					compare2 = (JComponent)items.get(current);
					if( compare1 != null ) {
						if( compare1.toString().compareTo( compare2.toString() ) > 0 ) {
							// Moves the larger item from current-1 to current, and compare2 keeps
							// that larger item because it now sits at current. Example: B, A
							// becomes A, B in one pass, and a second pass with no swaps ends the
							// loop.
							items.insertElementAt( items.remove( current - 1 ), current );
							compare2 = compare1; // so we can avoid having to refetch from list
							done_sorting = false;
						}
					}
				}
			}
		}
		
		int next_y = 0;
		
		if( reversed == true ) {
			for( int i = num_items - 1; i >= 0; i-- ) {
				JComponent next_item = (JComponent)items.get( i );
				add( next_item );
				next_item.setLocation( 0, next_y );
				next_y += item_height;
			}
		}
		else {
			for( int i = 0; i < num_items; i++ ) {
				JComponent next_item = (JComponent)items.get( i );
				add( next_item );
				next_item.setLocation( 0, next_y );
				next_y += item_height;
			}
		}
		
		// The height counts at least one row so that an empty list has room for the placeholder; 5
		// rows of 18 give 90, and zero rows give 18.
		setSize( item_width, item_height*Math.max(num_items,1) );
		setPreferredSize( new Dimension( item_width, item_height*Math.max(num_items,1) ) );
		setVisible( true );
	}
	
	public void scrollToTop() {
		if( getParent() instanceof JViewport )
			((JViewport)getParent()).setViewPosition( new Point( 0, 0 ) );
	}
	
	// Methods needed to support scrolling.
	
	public Dimension getPreferredScrollableViewportSize() {
		return new Dimension( item_width, item_height );
	}
	
	public int getScrollableBlockIncrement(
		Rectangle visibleRect, int orientation, int direction ) {
		// A page step keeps one row of overlap: a visible height of 100 with 18-pixel rows scrolls
		// 82.
		return visibleRect.height - item_height;
	}
	
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return false;
	}
	
	public int getScrollableUnitIncrement(
		Rectangle visibleRect, int orientation, int direction) {
		int currentPosition = visibleRect.y;
		if( direction < 0 ) {
			// Scrolling up goes back to the start of the current row, or one whole row if already
			// aligned. With 18-pixel rows, y=40 returns 4 and y=36 returns 18.
			int newPosition = currentPosition - (currentPosition / item_height) * item_height;
			return (newPosition == 0) ? item_height : newPosition;
		}
		// Scrolling down goes to the next row boundary: y=40 returns 54-40=14, and y=36 returns
		// 18.
		return ((currentPosition / item_height) + 1) * item_height - currentPosition;
	}	
	
	public void setPlaceholder( String message ) {
		placeholder_text = message;
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if( items.size() == 0 ) {
			Graphics2D g2 = (Graphics2D)g;
			// Antialias text
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
			g2.setFont( GarroTor.fontTwelve );
			g2.setColor( GarroTor.colorBackground );
			g2.drawString( placeholder_text, 6, 13 );
		}
	}
}
