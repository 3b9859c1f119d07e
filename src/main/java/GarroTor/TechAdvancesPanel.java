/*
 * Lists the technologies read from the server data in a sorted, scrollable list and records which
 * technology ids were loaded. clear must run before loadTechs, because clear creates the
 * availability array. refresh updates the remaining text of each row in place.
 */
package GarroTor;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

class TechAdvancesPanel extends JPanel {
	AntialiasedLabel titleLabel;
	
	ListPanel techList;
	JScrollPane scrollPane;
	
	boolean[] techAvailable;
	
	public TechAdvancesPanel() {
		setOpaque(false);
		setLayout(null);
		
		Insets insets = getInsets();
		
		titleLabel = new AntialiasedLabel(" Technological Advances",
			SwingConstants.LEFT);
		add(titleLabel); titleLabel.setBounds(12 + insets.left, 2 + insets.top, 310, 24);
		titleLabel.setFont(GarroTor.fontTwelve);
		titleLabel.setForeground(GarroTor.colorBackground);
		
		techList = new ListPanel(18);
		techList.setSorted(true);
		scrollPane = new JScrollPane(techList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		add(scrollPane); scrollPane.setBounds(10, 26, 336, 305);
	}
	
	public void clear() {
		techList.clearItems();
		scrollPane.getVerticalScrollBar().setValue(0);
		// Each clear creates a fresh array with every flag false; loaded ids must be below 500 or
		// loadTechs throws.
		techAvailable = new boolean[500];
	}
	
	public void loadTechs() {
		// The data holds a count followed by that many ids; a count of zero leaves the list empty.
		int numLines = GarroTor.readValue(2);
		for(int n = 0; n < numLines; n++) {
			int tech = GarroTor.readValue(2);
			
			TechnologyStatusBar techBar = new TechnologyStatusBar();
			techList.addItem(techBar);
			techBar.setTechnology(tech, 0, false);
			techAvailable[tech] = true;
		}
		
		techList.layoutItems();
	}
	
	public void refresh() {
		int itemCount = techList.getItemCount();
		// The cast holds because loadTechs only adds TechnologyStatusBar rows.
		for(int i = 0; i < itemCount; i++) {
			((TechnologyStatusBar) techList.getItem(i)).refreshRemainingText();
		}
	}
}
