package GarroTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The settings card ("panel_settings"): one check box for each GarroTor.mapFlags bit the client
 * reads. A change sets or clears its bit locally; no request exists for it, and the next
 * event_info brings the server's flags again.
 */
class GameSettingsPanel extends JPanel implements ActionListener
{
	AntialiasedLabel titleLabel, labelsLabel;
	CheckBoxField soundBox, noLabelsBox, allLabelsBox, reportsFirstBox, onlineDocsBox;
	ImageButton okButton;

	public GameSettingsPanel()
	{
		setOpaque(false);
		setLayout(null);
		getInsets();

		titleLabel = new AntialiasedLabel("Settings", SwingConstants.CENTER);
		titleLabel.setFont(GarroTor.fontFifteen);
		titleLabel.setForeground(GarroTor.colorBackground);
		add(titleLabel);
		titleLabel.setBounds(0, 3, 355, 20);

		// Bit 1: sounds
		soundBox = newBox("Play sounds", 35);

		// Bits 2 and 4: nation names on the map. With neither, nations of rank 7 and up are named.
		labelsLabel = new AntialiasedLabel("Nation names on the map:", SwingConstants.LEFT);
		labelsLabel.setFont(GarroTor.fontTwelve);
		labelsLabel.setForeground(GarroTor.colorBackground);
		add(labelsLabel);
		labelsLabel.setBounds(8, 66, 340, 19);
		noLabelsBox = newBox("Show no nation names", 88);
		allLabelsBox = newBox("Show all nation names", 110);

		// Bit 8: the reports list instead of the tips when entering the game
		reportsFirstBox = newBox("Show reports first", 141);

		// Bit 0x10: documentation and technology pages from the web
		onlineDocsBox = newBox("Open help pages from the web", 172);

		okButton = new ImageButton(Constants.buttonSmall75x20, Constants.buttonSmallClicked75x20, Constants.buttonSmallRollover75x20, null);
		okButton.setBounds(141, 355, 75, 20);
		okButton.setRolloverEnabled(true);
		okButton.setLabel("Okay");
		okButton.setLabelOffset(0, 14);
		okButton.addActionListener(this);
		add(okButton);
	}

	private CheckBoxField newBox(String text, int y)
	{
		CheckBoxField box = new CheckBoxField(Constants.checkboxImage, Constants.checkboxClickedImage, Constants.checkboxRolloverImage, null, Constants.checkboxCheckImage);
		box.setText(text);
		box.setFont(GarroTor.fontTwelve);
		box.addActionListener(this);
		add(box);
		box.setBounds(28, y, 310, 20);
		return box;
	}

	/**
	 * Sets each box from GarroTor.mapFlags.
	 */
	public void load()
	{
		soundBox.setSelected((GarroTor.mapFlags & 1) != 0);
		noLabelsBox.setSelected((GarroTor.mapFlags & 2) != 0);
		allLabelsBox.setSelected((GarroTor.mapFlags & 4) != 0);
		reportsFirstBox.setSelected((GarroTor.mapFlags & 8) != 0);
		onlineDocsBox.setSelected((GarroTor.mapFlags & 0x10) != 0);
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();

		if(source == okButton)
		{
			GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
			return;
		}

		int bit = 0;
		if(source == soundBox)  bit = 1;
		else if(source == noLabelsBox)  bit = 2;
		else if(source == allLabelsBox)  bit = 4;
		else if(source == reportsFirstBox)  bit = 8;
		else if(source == onlineDocsBox)  bit = 0x10;

		if(((CheckBoxField) source).isSelected())
		{
			GarroTor.mapFlags |= bit;
			// The map reads bits 2 and 4 as one choice, so checking one clears the other.
			if(bit == 2)  GarroTor.mapFlags &= ~4;
			if(bit == 4)  GarroTor.mapFlags &= ~2;
			load();
		}
		else  GarroTor.mapFlags &= ~bit;
	}
}
