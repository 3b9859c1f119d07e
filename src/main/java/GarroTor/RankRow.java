/*
 * Displays one ranking entry as a 318x18 row with a center button, a name and a right-aligned
 * points figure. Hovering switches the background between the plain and rollover line images.
 * Pressing the row opens a ranks page for the row's block in the browser, while the center button
 * asks the server to center the view on that block; both use the x and y taken from blockCoord.
 * setLostOrb swaps the center button to red images.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * One ranking row. blockCoord holds a block position, split into x and y by Constants.getCoordX and
 * getCoordY.
 */
class RankRow
extends JComponent
implements MouseListener, ActionListener
{
	/**
	 * Set by mouseEntered and mouseExited and read by paintComponent; each change triggers a
	 * repaint.
	 */
	boolean hovered;
	String rankName, rankFile;
	int blockCoord;
	AntialiasedLabel nameLabel, pointsLabel;
	ImageButton centerButton;

	public RankRow ()
	{
		super();
		addMouseListener(this);
		setLayout(null);
		setSize(318, 18);

		centerButton = new ImageButton(Constants.centerImage, Constants.centerPressedImage, Constants.centerRolloverImage, null);
		centerButton.setRolloverEnabled(true);
		centerButton.setBounds(6, 0, 12, 18);
		centerButton.setImageOffset(0, 3);
		centerButton.addActionListener(this);
		add(centerButton);

		nameLabel = new AntialiasedLabel("", SwingConstants.LEFT);
		nameLabel.setFont(GarroTor.fontTwelve);
		nameLabel.setForeground(Color.BLACK);
		add(nameLabel);
		nameLabel.setBounds(23, -2, 218, 20);

		pointsLabel = new AntialiasedLabel("", SwingConstants.RIGHT);
		pointsLabel.setFont(GarroTor.fontTwelve);
		pointsLabel.setForeground(Color.BLACK);
		add(pointsLabel);
		pointsLabel.setBounds(241, -2, 72, 20);
	}

	public void paintComponent (Graphics g)
	{
		g.drawImage(
			hovered ?
				Constants.lineRolloverImage :
				Constants.lineImage,
			0, 0, null);
	}

	public String toString ()
	{
		// The row's text form is whatever the name label currently shows.
		return nameLabel.getText();
	}

	public void mouseClicked (MouseEvent me) {}

	public void mouseEntered (MouseEvent me)
	{
		hovered = true;
		repaint();
	}

	public void mouseExited (MouseEvent me)
	{
		hovered = false;
		repaint();
	}

	/**
	 * Acts on press rather than on a full click. The page name embeds the block's x and y, so x 12
	 * and y 7 give ranks_12_7.
	 */
	public void mousePressed (MouseEvent me)
	{
		GarroTor.openBrowser("https://game-files.example/wocfiles/php/getfile.php?d=ranks&f=ranks_"+
			Constants.getCoordX(blockCoord)+"_"+
			Constants.getCoordY(blockCoord)+".htm");
	}

	public void mouseReleased (MouseEvent me) {}

	@Override public void actionPerformed (ActionEvent ae)
	{
		if (ae.getSource() == centerButton)
		{
			GarroTor.sendRequest("boxaction=event_center_on_block&blockX="+Constants.getCoordX(blockCoord)+"&blockY="+Constants.getCoordY(blockCoord));
		}
	}

	/**
	 * Passing true switches the center button to the red image set, and false restores the normal
	 * set.
	 */
	public void setLostOrb (boolean lost)
	{
		if (lost)
		{
			centerButton.setImages(Constants.centerRedImage, Constants.centerPressedRedImage, Constants.centerRolloverRedImage, null);
		}
		else centerButton.setImages(Constants.centerImage, Constants.centerPressedImage, Constants.centerRolloverImage, null);
	}
}
