/*
 * Shows one chat complaint with a choice of penalties and sends the chosen ruling to the server.
 * populate reads a complaint record from the server data in a fixed field order, formats it into
 * an HTML label, preselects a penalty and switches the game panel to this view. Each of the four
 * buttons then either sends a process_complaint request or just returns, and every path ends on
 * the nation panel. actionPerformed sends the fields that populate fills, so populate must run
 * before any button is used.
 */
package GarroTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class ComplaintPanel extends JPanel implements ActionListener {
	AntialiasedLabel titleLabel, complaintLabel, penaltyLabel;
	JComboBox penaltyBox;
	ImageButton applyPenaltyButton, applyNoPenaltyButton,
		penalizeComplainerButton, cancelButton;
	
	/**
	 * These fields are filled by populate and kept until its next call; time is the one value sent
	 * with every request.
	 */
	int time, complainerId, filedAgainstId, issueIndex, penaltyIndex;
	float filedByOffenses, filedAgainstOffenses;
	String chatText, filedByName, filedAgainstName, timeText;
	
	public ComplaintPanel() {
		setOpaque(false);
		setLayout(null);
		getInsets();
		
		// Title label
		titleLabel = new AntialiasedLabel("Chat Complaint", SwingConstants.LEFT);
		titleLabel.setFont(GarroTor.fontFifteen);
		titleLabel.setForeground(GarroTor.colorBackground);
		add(titleLabel); titleLabel.setBounds(10, 5, 330, 20);
		
		// Complaint label
		complaintLabel = new AntialiasedLabel("", SwingConstants.LEFT);
		complaintLabel.setFont(GarroTor.fontTwelve);
		complaintLabel.setForeground(GarroTor.colorBackground);
		add(complaintLabel); complaintLabel.setBounds(10, 30, 330, 190);
		
		// Penalty label
		penaltyLabel = new AntialiasedLabel("Penalty (default is recommended):", SwingConstants.LEFT);
		penaltyLabel.setFont(GarroTor.fontTwelve);
		penaltyLabel.setForeground(GarroTor.colorBackground);
		add(penaltyLabel); penaltyLabel.setBounds(10, 242, 330, 18);
		
		// Penalty selector
		penaltyBox = new JComboBox();
		// Adding the items below may fire action events on the box, and actionPerformed ignores
		// them because it only reacts to the four buttons.
		penaltyBox.addActionListener(this);
		penaltyBox.setRenderer(GarroTor.menuCellRenderer);
		penaltyBox.setBounds(9, 260, 210, 23);
		add(penaltyBox);
		
		// Apply penalty button
		applyPenaltyButton = new ImageButton(Constants.buttonMediumImage,
			Constants.buttonMediumClickedImage,
			Constants.buttonMediumRolloverImage, null);
		applyPenaltyButton.setBounds(10, 291, 150, 24);
		applyPenaltyButton.setRolloverEnabled(true);
		applyPenaltyButton.setLabel("Apply Above Penalty");
		applyPenaltyButton.setLabelOffset(0, 16);
		applyPenaltyButton.addActionListener(this);
		add(applyPenaltyButton);
		
		// Apply no penalty button
		applyNoPenaltyButton = new ImageButton(Constants.buttonMediumImage,
			Constants.buttonMediumClickedImage,
			Constants.buttonMediumRolloverImage, null);
		applyNoPenaltyButton.setBounds(10, 319, 150, 24);
		applyNoPenaltyButton.setRolloverEnabled(true);
		applyNoPenaltyButton.setLabel("Apply No Penalty");
		applyNoPenaltyButton.setLabelOffset(0, 16);
		applyNoPenaltyButton.addActionListener(this);
		add(applyNoPenaltyButton);
		
		// Penalize complainer button
		penalizeComplainerButton = new ImageButton(Constants.buttonMediumImage,
			Constants.buttonMediumClickedImage,
			Constants.buttonMediumRolloverImage, null);
		penalizeComplainerButton.setBounds(10, 347, 150, 24);
		penalizeComplainerButton.setRolloverEnabled(true);
		penalizeComplainerButton.setLabel("Penalize Complainer");
		penalizeComplainerButton.setLabelOffset(0, 16);
		penalizeComplainerButton.addActionListener(this);
		add(penalizeComplainerButton);
		
		// Cancel button
		cancelButton = new ImageButton(Constants.buttonMediumImage,
			Constants.buttonMediumClickedImage,
			Constants.buttonMediumRolloverImage, null);
		cancelButton.setBounds(195, 347, 150, 24);
		cancelButton.setRolloverEnabled(true);
		cancelButton.setLabel("Cancel");
		cancelButton.setLabelOffset(0, 16);
		cancelButton.addActionListener(this);
		add(cancelButton);
		
		// Add list items
		penaltyBox.addItem(new RankItem("Warning", 1));
		penaltyBox.addItem(new RankItem("Chat Ban: 3 Hour", 2));
		penaltyBox.addItem(new RankItem("Chat Ban: 6 Hour", 3));
		penaltyBox.addItem(new RankItem("Chat Ban: 12 Hour", 4));
		penaltyBox.addItem(new RankItem("Chat Ban: 1 Day", 5));
		penaltyBox.addItem(new RankItem("Chat Ban: 3 Day", 6));
		penaltyBox.addItem(new RankItem("Chat Ban: 7 Day", 7));
		penaltyBox.addItem(new RankItem("Game Ban: 1 Day", 8));
		penaltyBox.addItem(new RankItem("Game Ban: 3 Day", 9));
	}
	
	public void populate() {
		// Read the complaint record from the server data
		time = GarroTor.readValue(6);
		complainerId = GarroTor.readValue(4);
		// Offense counts arrive scaled by 100 and are divided back, so 250 becomes 2.5.
		filedByOffenses = GarroTor.readValue(6) / 100f;
		filedAgainstId = GarroTor.readValue(4);
		filedAgainstOffenses = GarroTor.readValue(6) / 100f;
		issueIndex = GarroTor.readValue(1);
		chatText = GarroTor.readString();
		penaltyIndex = GarroTor.readValue(1);
		filedByName = GarroTor.readString();
		filedAgainstName = GarroTor.readString();
		
		// time is in seconds; the long literal 1000l makes the multiplication long, because an int
		// product would overflow once time passes about 2,147,483 seconds.
		Date dateTime = new Date(time * 1000l);
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(dateTime);
		// MONTH is zero-based, hence the +1. The hour is unpadded and the minute is padded to two
		// digits, so 9 hours and 7 minutes prints as 9:07.
		timeText = (c.get(GregorianCalendar.MONTH)+1) + "/" +
			c.get(GregorianCalendar.DAY_OF_MONTH) + "/" +
			c.get(GregorianCalendar.YEAR) + ", " +
			c.get(GregorianCalendar.HOUR_OF_DAY) + ":" +
			String.format("%02d", c.get(GregorianCalendar.MINUTE));
		
		// reportReasons is indexed directly, so an issueIndex outside that array throws here.
		complaintLabel.setText("<html>" + "Filed Against: " + escapeHtml(filedAgainstName) +
			" (Offenses: " + filedAgainstOffenses + ")<br>Time: " + timeText +
			"<br>Issue: " + Constants.reportReasons[issueIndex] +
			"<br>Filed By: " + escapeHtml(filedByName) +
			" (Offenses: " + filedByOffenses + ")<br><br>Chat Text:<br>" +
			escapeHtml(chatText) + "</html>");
		
		RankItem.selectByValue(penaltyBox, penaltyIndex);
		GarroTor.mainFrame.gamePanel.showPanel("panel_process_complaint");
	}
	
	/**
	 * Names and chat text go into an HTML label, so markup characters are replaced by entities and
	 * show up literally: a<b becomes a&lt;b. A null argument returns null, which the concatenation
	 * in populate prints as the word null.
	 */
	private static String escapeHtml(String text) {
		if(text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch(ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
	
    public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		// The penalty sent is the selected RankItem's value field, for example 5 for a one-day
		// chat ban, not its position in the box.
		if(s == applyPenaltyButton) {
			// Apply the selected penalty to the accused user
			GarroTor.sendRequest("boxaction=process_complaint&time=" + time +
				"&userID=" + filedAgainstId + "&issue=" +
				Constants.reportReasons[issueIndex] + "&penalty=" +
				((RankItem) penaltyBox.getSelectedItem()).value +
				"&text=" + Constants.encodeParam(chatText));
			GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
		}
		else if(s == applyNoPenaltyButton) {
			// Request no penalty for the user
			GarroTor.sendRequest("boxaction=process_complaint&time=" + time +
				"&userID=" + -1);
			// The no-penalty request carries only time and userID -1, with no issue, penalty or
			// text.
			GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
		}
		else if(s == penalizeComplainerButton) {
			// Apply a "Filing a false chat complaint" penalty to the complainer
			GarroTor.sendRequest("boxaction=process_complaint&time=" + time +
				"&userID=" + complainerId + "&issue=Filing a false chat complaint&penalty=0&text=" + Constants.encodeParam(chatText));
			// The complainer gets penalty value 0 and a fixed issue text, and the original chat
			// text is still attached.
			GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
		}
		else if(s == cancelButton) {
			// Return to the nation panel without doing anything
			GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
		}
	}
}
