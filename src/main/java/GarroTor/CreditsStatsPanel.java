/*
 * Shows a fixed-width HTML block of efficiency, convergence and credit figures in a borderless
 * scroll pane whose vertical bar is always present. The constructor fills the block with zeros,
 * and refreshStats rebuilds the whole text from static fields on GarroTor each time it is called.
 */
package GarroTor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

class CreditsStatsPanel extends JPanel
{
	AntialiasedLabel	statsLabel;

	JScrollPane		scrollPane;

  //*********************************************************************************************
  // Constructor.

	public CreditsStatsPanel()
	{
		setOpaque(false);
		setLayout(null);

		getInsets();

		// Stats text.

		statsLabel = new AntialiasedLabel("", SwingConstants.LEFT);
		statsLabel.setFont(GarroTor.fontTwelve);
		statsLabel.setForeground(GarroTor.colorBackground);
		statsLabel.setVerticalAlignment(SwingConstants.TOP);

		// Placeholder with every figure at zero until the first refreshStats call. It uses the
		// same table layout as the refreshed text.
		statsLabel.setText("<html><table width='332'><tr><td><p>Geographic Efficiency: 0%<br>Leadership Efficiency: 0%<br>Convergence: 0%<br>Free Credits: 0<br>Purchased Credits: 0<br></p></td></tr></html>");

		add(statsLabel);

		// Scroll bars.

		scrollPane = new JScrollPane(statsLabel,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// The border is removed and both the pane and its viewport are made non-opaque, so
		// whatever lies behind the panel shows through around the text.
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		add(scrollPane);

		// The label's 332-pixel table fits inside this 350-pixel pane beside the vertical bar,
		// with horizontal scrolling turned off.
		scrollPane.setBounds(2,0,350,101);
   }

  //*********************************************************************************************
  // Refresh info.

	public void refreshStats()
	{
		// Free credits are creditCount minus purchasedCredits, and purchasedCredits is shown as purchased. With
		// 120 and 20 this shows 100 free and 20 purchased.
		statsLabel.setText("<html><table width='332'><tr><td><p>Geographic Efficiency: " + GarroTor.geographicEfficiency + "%<br>Leadership Efficiency: " + GarroTor.leadershipEfficiency + "%<br>Convergence: " + GarroTor.convergence + "%<br>Free Credits: " + (GarroTor.creditCount - GarroTor.purchasedCredits) + "<br>Purchased Credits: " + GarroTor.purchasedCredits + "</p></td></tr></html>");
	}
}
