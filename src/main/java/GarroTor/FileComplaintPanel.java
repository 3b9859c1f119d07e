/*
 * Shows a form for reporting a chat line. A caller first stores the reported user, time and text
 * with setComplaintTarget. The user picks an issue from a combo box filled with the first nine
 * report reasons. Submit sends those values in a request and switches the game panel back to the
 * nation view, while Cancel switches back without sending. The panel uses absolute positioning, so
 * every child gets fixed bounds.
 */
package GarroTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

//---------------------------------------------------------------------------------------------
class FileComplaintPanel extends JPanel implements ActionListener
{
	AntialiasedLabel titleLabel, chatTextLabel, issueLabel;
	JComboBox issueBox;
	ImageButton submitButton, cancelButton;

	int userId, time;
	String chatText;

	// Constructor
	/////////////////////////////////////////////////////////////////////////////////////////
	public FileComplaintPanel()
	{
		this.setOpaque(false);
		this.setLayout(null);
		this.getInsets();

		titleLabel = new AntialiasedLabel("File a Chat Complaint", SwingConstants.LEFT);
		titleLabel.setFont(GarroTor.fontFifteen);
		titleLabel.setForeground(GarroTor.colorBackground);
		this.add(titleLabel);
		titleLabel.setBounds(10, 5, 330, 20);
		
		chatTextLabel = new AntialiasedLabel("", SwingConstants.LEFT);
		chatTextLabel.setFont(GarroTor.fontTwelve);
		chatTextLabel.setForeground(GarroTor.colorBackground);
		this.add(chatTextLabel);
		chatTextLabel.setBounds(10, 30, 330, 150);

		issueLabel = new AntialiasedLabel("Issue:", SwingConstants.LEFT);
		issueLabel.setFont(GarroTor.fontTwelve);
		issueLabel.setForeground(GarroTor.colorBackground);
		this.add(issueLabel);
		issueLabel.setBounds(10, 202, 330, 18);
		
		// Add Issue Menu
		issueBox = new JComboBox();
		// The combo box also reports selections to actionPerformed, but that method acts only on
		// the two buttons, so choosing an issue sends nothing by itself.
		issueBox.addActionListener(this);
		issueBox.setRenderer(GarroTor.menuCellRenderer);
		issueBox.setBounds(9, 220, 210, 23);
		this.add(issueBox);

		// Add Cancel and Submit Buttons
		submitButton = new ImageButton(Constants.buttonMediumImage, Constants.buttonMediumClickedImage, Constants.buttonMediumRolloverImage, null);
		submitButton.setBounds(10, 347, 150, 24);
		submitButton.setRolloverEnabled(true);
		submitButton.setLabel("Submit");
		submitButton.setLabelOffset(0, 16);
		submitButton.addActionListener(this);
		add(submitButton);

		cancelButton = new ImageButton(Constants.buttonMediumImage, Constants.buttonMediumClickedImage, Constants.buttonMediumRolloverImage, null);
		cancelButton.setBounds(170, 347, 150, 24);
		cancelButton.setRolloverEnabled(true);
		cancelButton.setLabel("Cancel");
		cancelButton.setLabelOffset(0, 16);
		cancelButton.addActionListener(this);
		add(cancelButton);
		
		// Only the first nine entries of Constants.reportReasons are offered, and the request
		// carries the selected position, so index 0 stands for the first reason in that array.
		for (int i = 0; i < 9; i++)
			issueBox.addItem( Constants.reportReasons[i]);
	}


	// setComplaintTarget
	/////////////////////////////////////////////////////////////////////////////////////////
	public void setComplaintTarget(int userId, int time, String chatText)
	{
		// The <html> wrapper makes the label render HTML, so the chat text is escaped for display
		// only, while the raw text is kept for the request.
		chatTextLabel.setText("<html>Chat Text:<br>" + escapeHtml(chatText) + "</html>");
		this.userId = userId;
		this.time = time;
		this.chatText = chatText;
	}

	// escapeHtml
	/////////////////////////////////////////////////////////////////////////////////////////
	private static String escapeHtml(String text)
	{
		// A null text yields an empty string, so the label then shows only the heading.
		if (text == null)
			return "";
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// Each markup character becomes an entity so Swing shows it literally instead of
			// parsing it as a tag; for example, a<b becomes a&lt;b.
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// actionPerformed
	/////////////////////////////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == submitButton)
		{
			// Uses the values last stored by setComplaintTarget, which are 0, 0 and null before
			// any call; the text goes through Constants.encodeParam because it sits inside a
			// parameter string.
			GarroTor.sendRequest("boxaction=file_complaint&userID=" + userId + "&time=" + time + "&issue="
				+ issueBox.getSelectedIndex() + "&text=" + Constants.encodeParam(chatText));
			GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
		} else if (source == cancelButton)
		{
			GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
		}
	}
}
