/*
 * Shows one technology as a row: a line image with the tech name, a rank icon, and a Research
 * button that is present only while this tech is not being researched. Hovering swaps the line
 * image. Pressing the row opens the tech page, or shows a status message when the id is -1. The
 * button sends a choose_research request when the player's rank allows it, then switches the row
 * to its researching state.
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

class ResearchEntry extends JLayeredPane implements MouseListener, ActionListener
{
	ImageButton researchButton;
	RankIconStrip icon;
	int researchId = 0;
	String techName;
	/**
	 * researching starts true so that the constructor's setResearching(false) passes the
	 * early-return check and adds the button; starting false would leave a new row without a
	 * button.
	 */
	boolean researching = true, hovered;
	/**
	 * In a JLayeredPane higher layers paint above lower ones, so the icon on layer 2 draws over
	 * the button on layer 1.
	 */
	static Integer ICON_LAYER = new Integer(2), BUTTON_LAYER = new Integer(1);
	
	public ResearchEntry()
	{
		addMouseListener(this);
		setLayout(null);
		
		// Research button.
		researchButton = new ImageButton(Constants.lineButton147x16, Constants.lineButtonPressed147x16, Constants.lineButtonRollover147x16, null);
		researchButton.setBounds(168, 0, 147, 18);
		researchButton.setRolloverEnabled(true);
		researchButton.setImageOffset(0, 1);
		researchButton.setLabel("Research");
		researchButton.setLabelOffset(3, 13);
		researchButton.addActionListener(this);
		
		// Research icon.
		icon = new RankIconStrip();
		add(icon, ICON_LAYER);
		icon.setLocation(132, 1);
		
		setSize(318, 18);
		setResearching(false);
	}
	
	public void setResearchId(int researchId)
	{
		this.researchId = researchId;
		techName = Constants.techNames[researchId];
		icon.setFlags(researchId);
		
		// The row compares its id with GarroTor.researchingTechId at call time; later changes to
		// that value do not update it.
		setResearching(researchId == GarroTor.researchingTechId);
	}
	
	public void setResearching(boolean researching)
	{
		// The check keeps the button from being added twice or removed when absent, and skips the
		// repaint when nothing changes.
		if (this.researching == researching)
			return;
		this.researching = researching;
		
		if (this.researching)
			remove(researchButton);
		else
			add(researchButton, BUTTON_LAYER);
		repaint();
	}
	
	public void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		g.drawImage(hovered ? Constants.lineRolloverImage : Constants.lineImage, 0, 0, null);
		g2d.setFont(GarroTor.fontEleven);
		g2d.setColor(Color.BLACK);
		g2d.drawString(techName, 6, 13);
		
		if (researching)
			g2d.drawString("Now being researched", 181, 13);
	}
	
	public String toString()
	{
		return techName;
	}
	
	public void mouseClicked(MouseEvent e)
	{
	}
	
	public void mouseEntered(MouseEvent e)
	{
		hovered = true;
		repaint();
	}
	
	public void mouseExited(MouseEvent e)
	{
		hovered = false;
		repaint();
	}
	
	public void mousePressed(MouseEvent e)
	{
		if (researchId == -1)
		{
			GarroTor.setStatusText("We have no knowledge of this technology.");
		}
		else
		{
			GarroTor.openTechPage(researchId);
		}
	}
	
	public void mouseReleased(MouseEvent e)
	{
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == researchButton)
		{
			// Ranks above 6 are refused with a status message; for example rank 3 with researchId
			// 12 sends "boxaction=choose_research&techID=12".
			if (GarroTor.ownRank > 6)
			{
				GarroTor.setStatusText("Only a nation's Sovereigns, Generals, Captains, and Commanders can do this.");
			}
			else
			{
				GarroTor.sendRequest("boxaction=choose_research&techID=" + researchId);
				// The row switches to researching without waiting for a reply, and other rows are
				// not changed here.
				setResearching(true);
			}
		}
	}
}
