package GarroTor;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Transparent panel that shows one of its named cards at a time.
 */
class CardPanel extends JPanel {
	CardLayout layout = new CardLayout();
	// CardLayout shows the first card added until another is shown.
	String selectedName = null;

	public CardPanel() {
		setLayout( layout );
		setOpaque( false );
	}

	public void addCard( Component c, String name ) {
		add( c, name );
		if( selectedName == null )
			selectedName = name;
	}

	public void showCard( String name ) {
		layout.show( this, name );
		selectedName = name;
	}

	public String getSelectedName() {
		return selectedName;
	}
}
