/*
 * Shows one technology as a list row that can be picked as the nation's research goal. The row
 * paints a line background, which changes while the pointer is over it, then the tech name, then
 * "Goal" once the row is marked. A RankIconStrip sits on the upper layer. Pressing anywhere on the
 * row opens the tech's page. The Set Goal button sends a request and marks the row at once.
 * setResearch matches the mark to GarroTor.techGoal.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLayeredPane;

class ResearchGoalRow extends JLayeredPane implements MouseListener,
	ActionListener {
	
	int techId = 0;
	boolean hovered;
	String techName;
	RankIconStrip researchIcon;
	
	ImageButton setGoalButton;
	/**
	 * Starts true so that the constructor's setGoalMarked(false) gets past the early return and
	 * adds the button. If it started false, no row would show the button until it had been marked
	 * once.
	 */
	boolean goalMarked = true;
	
	/**
	 * JLayeredPane paints higher layers on top, so the icon on layer 2 draws over the button on
	 * layer 1.
	 */
	static Integer
		LAYER_ICON = new Integer(2),
		LAYER_BUTTON = new Integer(1);
	
	public ResearchGoalRow() {
		addMouseListener(this);
		setLayout(null);
		
		setGoalButton = new ImageButton(Constants.lineButton102x16,
			Constants.lineButtonPressed102x16, Constants.lineButtonRollover102x16, null);
		setGoalButton.setBounds(213, 0, 102, 18);
		setGoalButton.setRolloverEnabled(true);
		setGoalButton.setImageOffset(0, 1);
		setGoalButton.setLabel("Set Goal");
		setGoalButton.setLabelOffset(3, 12);
		setGoalButton.addActionListener(this);
		
		researchIcon = new RankIconStrip();
		add(researchIcon, LAYER_ICON);
		researchIcon.setLocation(172, 1);
		
		setSize(318, 18);
		setGoalMarked(false);
	}
	
	public void setResearch(int t) {
		techId = t;
		techName = Constants.techNames[t];
		researchIcon.setFlags(t);
		setGoalMarked(t == GarroTor.techGoal);
	}
	
	public void setGoalMarked(boolean b) {
		// Adding or removing the button twice is skipped, so only a real change touches the
		// children.
		if(goalMarked == b)
			return;
		
		// When set, the button is removed and the row is labelled as the goal
		goalMarked = b;
		if(goalMarked) remove(setGoalButton);
		else add(setGoalButton, LAYER_BUTTON);
		repaint();
	}
	
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		
		g.drawImage(hovered ? Constants.lineRolloverImage : Constants.lineImage, 0, 0, null);
		g2.setFont(GarroTor.fontEleven);
		g2.setColor(Color.BLACK);
		g2.drawString(techName, 6, 13);
		
		if(goalMarked)
			g2.drawString("Goal", 254, 13);
	}
	
	public String toString() {
		return techName;
	}
	
	public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) {
		hovered = true;
		repaint();
	}
	public void mouseExited(MouseEvent e) {
		hovered = false;
		repaint();
	}
	/**
	 * This reacts to the press rather than to the click, so the page opens even if the pointer
	 * moves before release.
	 */
	public void mousePressed(MouseEvent e) {
		if(techId == -1)
			GarroTor.setStatusText("We have no knowledge of this technology.");
		else GarroTor.openTechPage(techId);
	}
	public void mouseReleased(MouseEvent e) { }
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == setGoalButton) {
			// Only an ownRank of 4 or lower may set the goal. Higher values get the message below,
			// and no request is sent.
			if(GarroTor.ownRank > 4)
				GarroTor.setStatusText("Only a nation's Sovereigns, Generals, and Captains can do this.");
			else {
				GarroTor.sendRequest("boxaction=choose_research_goal&techID="
					+ techId);
				// The row is marked without waiting for the server, which removes the button and
				// draws "Goal" in its place.
				setGoalMarked(true);
			}
		}
	}
}
