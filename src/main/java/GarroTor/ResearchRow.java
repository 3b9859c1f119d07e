/*
 * Builds a 318x18 row showing a technology name, its rank icons and a purchase button. setTech
 * fills in the name, icon flags, cost and button label from a tech id. Hovering swaps the row
 * background. A press on the row itself opens the tech page, and the button sends a purchase
 * request when the player's rank allows it.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

class ResearchRow extends JComponent implements MouseListener, ActionListener {
	int tech_id = 0;
	int cost = 0;
	boolean hovered;
	String techName;
	RankIconStrip researchIcon;
	ImageButton acquireButton;
	
	public ResearchRow() {
		addMouseListener( this );
		setLayout( null );

		acquireButton = new ImageButton( Constants.lineButton147x16, Constants.lineButtonPressed147x16, Constants.lineButtonRollover147x16, null );
		acquireButton.setBounds( 168, 0, 147, 18 );
		acquireButton.setRolloverEnabled( true );
		acquireButton.setImageOffset( 0, 1 );
		acquireButton.setLabel( "Research" );
		acquireButton.setLabelOffset( 3, 13 );
		acquireButton.addActionListener( this );
		add( acquireButton );
		
		researchIcon = new RankIconStrip();
		add( researchIcon );
		researchIcon.setLocation( 131, 1 );
		
		setSize( 318, 18 );
	}
	
	public void setTech( int tech_id_param, int cost_param ) {
		tech_id = tech_id_param;
		// tech_id must be a valid index into Constants.techNames, or this throws.
		techName = Constants.techNames[tech_id];
		researchIcon.setFlags( tech_id_param );
		cost = cost_param;
		// Replaces the constructor's Research label; for example, a cost of 250 shows Acquire for
		// 250c.
		acquireButton.setLabel( "Acquire for " + cost + "c" );
	}


	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		// Antialias text
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// The image is chosen by the hovered flag, which the enter and exit handlers set before
		// they repaint.
		g.drawImage( (hovered ? Constants.lineRolloverImage : Constants.lineImage), 0, 0, null );
		g2.setFont( GarroTor.fontTwelve );
		g2.setColor( java.awt.Color.black );
		// techName is null until setTech runs, so setTech must be called before the first paint.
		g2.drawString( techName, 6, 13 );
	}

	public String toString() {
		return techName;
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {
		hovered = true;
		repaint();
	}

	public void mouseExited(MouseEvent e) {
		hovered = false;
		repaint();
	}

	public void mousePressed(MouseEvent e) {
		if( tech_id == -1 )
			GarroTor.setStatusText( "We have no knowledge of this technology." );
		else
			GarroTor.openTechPage( tech_id );
	}

	public void mouseReleased(MouseEvent e) {}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if( source == acquireButton ) {
			// Only ownRank values up to 6 send the purchase request; any other value
			// shows the rank error.
			if( GarroTor.ownRank <= 6 ) {
				GarroTor.sendRequest( "boxaction=purchase&techID=" + tech_id );
			}
			else
				GarroTor.setStatusText( "Only a nation's Sovereigns, Generals, Captains, and Commanders can do this." );
		}
	}

}
