/*
 * Shows one entry from Constants.tips with a title numbered from 1, and Previous and Next step
 * through the tips, wrapping at both ends using Constants.tipCount. tipIndex holds the zero-based
 * index of the tip shown, and it is 0 until showTip is first called.
 */
package GarroTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class TipPanel extends JPanel implements ActionListener
{
	ImageButton previousButton, nextButton;
	AntialiasedLabel titleLabel, tipLabel;
	int tipIndex;
	
	public TipPanel()
	{
		setOpaque(false);
		setLayout(null);
		getInsets();
		
		// Title label.
		titleLabel = new AntialiasedLabel("", JLabel.LEFT);
		titleLabel.setFont(GarroTor.fontTwelve);
		titleLabel.setForeground(GarroTor.colorBackground);
		add(titleLabel);
		titleLabel.setBounds(8, 2, 335, 16);
		
		// Tip label.
		tipLabel = new AntialiasedLabel("", JLabel.LEFT);
		tipLabel.setFont(GarroTor.fontTwelve);
		tipLabel.setForeground(GarroTor.colorBackground);
		tipLabel.setVerticalAlignment(SwingConstants.TOP);
		add(tipLabel);
		tipLabel.setBounds(8, 25, 335, 53);
		
		// Previous button.
		previousButton = new ImageButton(Constants.lineButton75x16, Constants.lineButtonPressed75x16, Constants.lineButtonRollover75x16, null);
		previousButton.setBounds(8, 80, 75, 16);
		previousButton.setLabel("Previous");
		previousButton.setLabelOffset(2, 12);
		previousButton.addActionListener(this);
		add(previousButton);
		
		// Next button.
		nextButton = new ImageButton(Constants.lineButton75x16, Constants.lineButtonPressed75x16, Constants.lineButtonRollover75x16, null);
		nextButton.setBounds(90, 80, 75, 16);
		nextButton.setLabel("Next");
		nextButton.setLabelOffset(2, 12);
		nextButton.addActionListener(this);
		add(nextButton);
	}
	
	public void showTip(int tipIndex)
	{
		titleLabel.setText("Tip #" + (tipIndex + 1));
		// Wrapping the text in html lets the label break long tips across lines within its 335 by
		// 53 bounds, and top alignment keeps short tips at the top.
		tipLabel.setText("<html>" + Constants.tips[tipIndex] + "</html>");
		this.tipIndex = tipIndex;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == previousButton)
		{
			int tip = tipIndex - 1;
			// Wraps backward, so Previous on tip 0 shows tip tipCount - 1, and Next on the last
			// tip returns to 0. Constants.tipCount must match the number of entries in
			// Constants.tips.
			if (tip == -1)
				tip = Constants.tipCount - 1;
			showTip(tip);
		}
		else if (source == nextButton)
		{
			int tip = tipIndex + 1;
			if (tip == Constants.tipCount)
				tip = 0;
			showTip(tip);
		}
	}
}
