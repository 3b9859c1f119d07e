/*
 * Turns each mouse press on an overlay into a help action. A press inside the map area reports the
 * clicked tile to GarroTor.mapClicked, and a press anywhere else opens the help document for the
 * screen region under it, chosen from the currently shown side panel where that matters. Regions
 * are tested in order and the first match wins, so overlapping regions resolve to whichever is
 * listed first. After every press the map command reverts to the previous one and an info sound
 * plays.
 */
package GarroTor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

// Handles all mouse clicks for this panel
//---------------------------------------------------------------------------------------------
class MapClickArea extends JComponent implements MouseListener
{
	// Constructor
	/////////////////////////////////////////////////////////////////////////////////////////
	public MapClickArea()
	{
		this.addMouseListener(this);
		this.setCursor(Constants.infoCursor);
	}

	/**
	 * Only presses are handled, so the help action fires on press, not on click or release.
	 */
	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	/**
	 * The map rectangle lies inside the arrow rectangle, so it must be tested first; likewise the
	 * informative sidetab rectangle (y 458 to 556) overlaps the bottom of the nation content
	 * rectangle (y 56 to 465) and is tested before it.
	 */
	public void mousePressed(MouseEvent e)
	{
		// Left columns
		if (hitTest(e, 15, 15, 400, 300))
		{
			// The map's tile size follows the zoom: at the closest, 20 columns of 20 pixels, so x 55
			// gives column 2. The hit test keeps x and y at 15 or more, so integer division already floors.
			GarroTor.mapClicked((int) Math.floor((e.getX() - 15) / LiveMapPanel.tileSize()),
				(int) Math.floor((e.getY() - 15) / LiveMapPanel.tileSize()));

		// Map arrows
		} else if (hitTest(e, 0, 0, 430, 330)) GarroTor.openDocument("doc_maparrows.htm");

		// Command buttons
		else if (hitTest(e, 17, 328, 47, 58)) GarroTor.openDocument("doc_attack.htm");
		else if (hitTest(e, 67, 328, 47, 58)) GarroTor.openDocument("doc_evacuate.htm");
		else if (hitTest(e, 116, 328, 47, 58)) GarroTor.openDocument("doc_fortify.htm");
		else if (hitTest(e, 166, 328, 47, 58)) GarroTor.openDocument("doc_alliance.htm");
		else if (hitTest(e, 215, 328, 47, 58)) {} // This button opens no document
		
		// Move buttons
		else if (hitTest(e, 262, 328, 47, 58)) GarroTor.openDocument("doc_center.htm");
		else if (hitTest(e, 312, 328, 47, 58)) GarroTor.openDocument("doc_zoomin.htm");
		else if (hitTest(e, 361, 328, 66, 58)) GarroTor.openDocument("doc_zoomout.htm");
		
		// Weapon / Nation Selector
		else if (hitTest(e, 2, 388, 215, 38)) GarroTor.openDocument("doc_selectedweapon.htm");
		else if (hitTest(e, 224, 387, 204, 38)) GarroTor.openDocument("doc_findnation.htm");
		
		// Chat
		else if (hitTest(e, 2, 425, 431, 174)) GarroTor.openDocument("doc_chat.htm");

		/////////////////////////////////////////////////////////
		
		// Right columns

		// Non-nation sidetabs (informative)
		else if (hitTest(e, 436, 458, 354, 99))
		{
			// Reads the selected card of listCards; names other than the three below open nothing.
			String panelName = GarroTor.mainFrame.gamePanel.listCards.getSelectedName();
			if (panelName.equals("panel_reports")) GarroTor.openDocument("doc_reports.htm");
			else if (panelName.equals("panel_members_list")) GarroTor.openDocument("doc_members_list.htm");
			else if (panelName.equals("panel_stats")) GarroTor.openDocument("doc_stats.htm");
			
		// Nation sidetab content
		} else if (hitTest(e, 436, 56, 355, 410))
		{
			// These ifs are independent, but the names differ, so at most one document opens, and
			// an unlisted panel name opens none.
			String panelName = GarroTor.mainFrame.gamePanel.currentPanelName;
			// Tech panels
			if (panelName.equals("panel_nation")) GarroTor.openDocument("doc_nation.htm");
			if (panelName.equals("panel_technology"))
			{
				// For the technology panel only, the help page follows that panel's current
				// subpanel.
				String subpanelName = GarroTor.mainFrame.gamePanel.technologyPanel.currentPanel;
				if (subpanelName.equals("subpanel_summary")) GarroTor.openDocument("doc_summary.htm");
				if (subpanelName.equals("subpanel_advances")) GarroTor.openDocument("doc_advances.htm");
				if (subpanelName.equals("subpanel_temporary")) GarroTor.openDocument("doc_temporary.htm");
				if (subpanelName.equals("subpanel_weapons")) GarroTor.openDocument("doc_weapons.htm");
			}
			if (panelName.equals("panel_research")) GarroTor.openDocument("doc_researchbuy.htm");
			if (panelName.equals("panel_allies")) GarroTor.openDocument("doc_alliance.htm");
			if (panelName.equals("panel_chat")) GarroTor.openDocument("doc_chat.htm");
			if (panelName.equals("panel_recruit")) GarroTor.openDocument("doc_recruit.htm");
			if (panelName.equals("panel_prizes")) GarroTor.openDocument("doc_prizes.htm");
			if (panelName.equals("panel_winnings")) GarroTor.openDocument("doc_winnings.htm");
			// Nation Info panel
			if (panelName.equals("panel_nation_info")) GarroTor.openDocument("doc_infonation.htm");
			
		// Top tab strip (nation tabs)
		} else if (hitTest(e, 434, 8, 91, 20)) GarroTor.openDocument("doc_nation.htm");
		else if (hitTest(e, 529, 9, 126, 21)) GarroTor.openDocument("doc_technology.htm");
		else if (hitTest(e, 655, 9, 132, 20)) GarroTor.openDocument("doc_researchbuy.htm");
		
		// Nation selector tabs
		else if (hitTest(e, 436, 30, 79, 24)) GarroTor.openDocument("doc_alliance.htm");
		else if (hitTest(e, 517, 30, 91, 24)) GarroTor.openDocument("doc_chat.htm");
		else if (hitTest(e, 608, 30, 93, 24)) GarroTor.openDocument("doc_recruit.htm");
		else if (hitTest(e, 707, 30, 87, 24)) GarroTor.openDocument("doc_prizes.htm");
		
		// Other / invalid / reserved
		else GarroTor.openDocument("doc_index.htm");

		// Runs for every press, including presses that open nothing, so the previous map command
		// is restored after a single press.
		GarroTor.setMapCommand(GarroTor.previousMapCommand);
		GarroTor.playSound("action - get info.wav");
	}

	public void mouseReleased(MouseEvent e) {}
	
	/**
	 * Half-open test: the left and top edges are inside and the right and bottom edges are not, so
	 * x 15 with width 400 accepts 15 to 414.
	 */
	public static boolean hitTest(MouseEvent e, int x, int y, int width, int height)
	{
		return (e.getX() >= x && e.getY() >= y && e.getX() < x + width && e.getY() < y + height);
	}
	
}
