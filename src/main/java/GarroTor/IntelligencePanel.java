/*
 * Fills a fixed-layout Swing panel with one player's report by reading fields one after another
 * from the GarroTor input stream, and turns four buttons into server requests, local mute changes
 * or a switch to the complaint panel. The order of reads in showPlayer is fixed: name, level, then
 * points, republics and allies only when level is not -1, then the tech list, the member list and
 * the invite flag. Any mismatch shifts every later field. setComplaintTarget arms the complaint
 * button for one following showPlayer call, which clears it again.
 */
package GarroTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows one player's report read from the GarroTor input, with buttons to invite, add to chat
 * list, block and file a complaint.
 */
class IntelligencePanel extends JPanel implements ActionListener {
	
	AntialiasedLabel titleLabel;
	AntialiasedLabel levelLabel;
	AntialiasedLabel pointsLabel;
	AntialiasedLabel republicsLabel;

	AntialiasedTextArea alliesArea;
	
	AntialiasedLabel techLabel;
	AntialiasedLabel chatListLabel;
	ListPanel techList;
	
	ListPanel membersList;
	JScrollPane techListScroll;
	JScrollPane membersScroll;
	
	ImageButton uniteButton;
	ImageButton chatListButton;
	ImageButton blockButton;
	ImageButton complaintButton;
	
	/**
	 * Stays -1 until showPlayer runs; every request, chat-list check and mute check afterwards
	 * uses it.
	 */
	int playerId = -1;
	int level;
	/**
	 * Starts from the flag read in showPlayer and is then flipped locally by toggleInvitation, so
	 * the button label and the next request always agree.
	 */
	boolean inviteSent = false;
	String targetName;
	/**
	 * The four complaint fields are stored by setComplaintTarget and handed to the complaint panel
	 * unchanged; targetId -1 means no complaint is armed.
	 */
	int complaintUserId = -1;
	int targetId = -1;
	int complaintTime = -1;
	String complaintText;
		
	AntialiasedLabel membersLabel;

	public IntelligencePanel() {
		setOpaque(false);
		// With a null layout every child is placed by its own setBounds call in absolute pixels,
		// so moving one widget means editing its coordinates by hand.
		setLayout(null);
		getInsets();
		
		
		titleLabel = new AntialiasedLabel("Intelligence Report", AntialiasedLabel.LEFT);
		titleLabel.setFont(GarroTor.fontFifteen);
		titleLabel.setForeground(GarroTor.colorBackground);
		add(titleLabel);
		titleLabel.setBounds(10, 8, 343, 23);

		levelLabel = new AntialiasedLabel("Level: 0", AntialiasedLabel.LEFT);
		levelLabel.setFont(GarroTor.fontTwelve);
		levelLabel.setForeground(GarroTor.colorBackground);
		add(levelLabel);
		levelLabel.setBounds(10, 32, 163, 18);

		pointsLabel = new AntialiasedLabel("Points: 0", AntialiasedLabel.LEFT);
		pointsLabel.setFont(GarroTor.fontTwelve);
		pointsLabel.setForeground(GarroTor.colorBackground);
		add(pointsLabel);
		pointsLabel.setBounds(10, 48, 163, 18);

		republicsLabel = new AntialiasedLabel("Republics: 0", AntialiasedLabel.LEFT);
		republicsLabel.setFont(GarroTor.fontTwelve);
		republicsLabel.setForeground(GarroTor.colorBackground);
		add(republicsLabel);
		republicsLabel.setBounds(10, 64, 163, 18);
		
		alliesArea = new AntialiasedTextArea();
		alliesArea.setFont(GarroTor.fontTwelve);
		alliesArea.setForeground(GarroTor.colorBackground);
		alliesArea.setBorder(BorderFactory.createEmptyBorder());
		alliesArea.setOpaque(false);
		alliesArea.setLineWrap(true);
		alliesArea.setWrapStyleWord(true);
		alliesArea.setEditable(false);
		add(alliesArea);
		alliesArea.setBounds(10, 80, 190, 46);
		
		techLabel = new AntialiasedLabel("Technological Advances (Click for description)", AntialiasedLabel.LEFT);
		techLabel.setFont(GarroTor.fontTwelve);
		techLabel.setForeground(GarroTor.colorBackground);
		add(techLabel);
		techLabel.setBounds(10, 126, 311, 18);
		
		chatListLabel = new AntialiasedLabel("Currently in Chat List", AntialiasedLabel.CENTER);
		chatListLabel.setFont(GarroTor.fontTwelve);
		chatListLabel.setForeground(GarroTor.colorBackground);
		chatListLabel.setBounds(208, 33, 132, 19);
		
		// This list holds the TechnologyStatusBar rows under techLabel, filled in showPlayer.
		techList = new ListPanel(18);
		techList.setSorted(true);
		// Only vertical scrolling is allowed, so rows must fit the fixed 336-pixel width.
		techListScroll = new JScrollPane(techList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		techListScroll.setBorder(BorderFactory.createEmptyBorder());
		techListScroll.setOpaque(false);
		techListScroll.getViewport().setOpaque(false);
		add(techListScroll);
		techListScroll.setBounds(10, 145, 336, 110);
		
		membersLabel = new AntialiasedLabel("Members", AntialiasedLabel.LEFT);
		membersLabel.setFont(GarroTor.fontTwelve);
		membersLabel.setForeground(GarroTor.colorBackground);
		add(membersLabel);
		membersLabel.setBounds(10, 265, 311, 18);
		
		membersList = new ListPanel(18);
		membersList.setSorted(true);
		membersScroll = new JScrollPane(membersList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		membersScroll.setBorder(BorderFactory.createEmptyBorder());
		membersScroll.setOpaque(false);
		membersScroll.getViewport().setOpaque(false);
		add(membersScroll);
		membersScroll.setBounds(10, 284, 336, 90);
		
		// Its label is left unset here because showPlayer chooses it from the invite flag read
		// from the stream.
		uniteButton = new ImageButton(Constants.buttonMedium150x22, Constants.buttonMediumClicked150x22, 
				Constants.buttonMediumRollover150x22, null);
		uniteButton.setBounds(200,32,150,22);
		uniteButton.setRolloverEnabled(true);
		uniteButton.setLabelOffset(0,15);
		uniteButton.addActionListener(this);
		add(uniteButton);
		
		chatListButton = new ImageButton(Constants.buttonMedium150x22, Constants.buttonMediumClicked150x22, 
				Constants.buttonMediumRollover150x22, null);
		chatListButton.setBounds(200,54,150,22);
		chatListButton.setRolloverEnabled(true);
		chatListButton.setLabelOffset(0,15);
		chatListButton.setLabel("Add to Chat List"); //until we know one way or the other
		chatListButton.addActionListener(this);
		add(chatListButton);
		
		blockButton = new ImageButton(Constants.buttonMedium150x22, Constants.buttonMediumClicked150x22, 
				Constants.buttonMediumRollover150x22, null);
		blockButton.setBounds(200,76,150,22);
		blockButton.setRolloverEnabled(true);
		blockButton.setLabelOffset(0,15);
		blockButton.setLabel("Block Chat");
		blockButton.addActionListener(this);
		add(blockButton);
		
		complaintButton = new ImageButton(Constants.buttonMedium150x22, Constants.buttonMediumClicked150x22, 
				Constants.buttonMediumRollover150x22, null);
		complaintButton.setBounds(200,98,150,22);
		complaintButton.setRolloverEnabled(true);
		complaintButton.setLabelOffset(0,15);
		complaintButton.setLabel("File Chat Complaint");
		complaintButton.addActionListener(this);
		add(complaintButton);
	}
	
	/**
	 * Must be called while the input stream is positioned at this report's name; it consumes the
	 * whole report and leaves the stream after the invite flag.
	 */
	public void showPlayer(int playerId) {
		
		// player ID and player name
		this.playerId = playerId;
		targetName = GarroTor.readString();
		titleLabel.setText("Intelligence Report: " + targetName);

		// level, points, republics and allies
		
		level = GarroTor.readFixed(2);
		
		// A level of -1 means the stream carries no points, republics or allies fields, so none
		// are read; reading them anyway would eat the tech count and misalign the rest.
		if (level == -1) {
			levelLabel.setText("Level: Unknown");
			pointsLabel.setText("Points: Unknown");
			republicsLabel.setText("Republics: Unknown");
			alliesArea.setText("Allies: Unknown");
			}
		else {
			levelLabel.setText("Level: " + level);
			pointsLabel.setText("Points: " + GarroTor.readValue(5));
			republicsLabel.setText("Republics: " + GarroTor.readValue(2));
			String allyString = GarroTor.readString();
			// An empty allies string is shown as "None" rather than a bare "Allies:" line.
			if (allyString.equals(""))
				alliesArea.setText("Allies: None");
			else
				alliesArea.setText("Allies: " + allyString);
			}
			
		// technological advances
		
		techList.clearItems();
		int techCount = GarroTor.readValue(2);
		// A count of 0 leaves the list empty after clearItems; each entry consumes exactly one
		// readValue(2) id.
		for (int techIndex = 0; techIndex < techCount; techIndex++) {
			int techId = GarroTor.readValue(2);
			TechnologyStatusBar tech = new TechnologyStatusBar();
			techList.addItem(tech);
			tech.setTechnology(techId, 0, false);
			}
		// Layout runs once after all rows are added, and the sorted flag set in the constructor
		// decides the row order rather than the stream order.
		techList.layoutItems();
		
		// members
		
		int memberCount = GarroTor.readValue(2);
		membersList.clearItems();
		for (int memberIndex = 0; memberIndex < memberCount; memberIndex++) {
			PlayerRowPanel member = new PlayerRowPanel();
			String memberName = GarroTor.readString();
			// Only 1 marks the member as online (setPlayerName shows "online"); any other value is false.
			boolean memberOnline = (GarroTor.readValue(1) == 1);
			member.setPlayerName(memberName, memberOnline);
			membersList.addItem(member);
			}
		membersList.layoutItems();
		
		// invitation to unite
		
		inviteSent = (GarroTor.readValue(1) != 0);
		if (inviteSent) {
			uniteButton.setLabel("Cancel Invitation to Unite");
			}
		else {
			uniteButton.setLabel("Send Invitation to Unite");
			}
		
		// chat block
		
		if (GarroTor.isMuted(this.playerId))
			blockButton.setLabel("Cancel Chat Block");
		else
			blockButton.setLabel("Block From Chat");
		
		// chat add
		
		updateChatListButton();
		
		// chat complaint
		
		complaintButton.setVisible(this.playerId == targetId);
		// Disarms the target, so a later showPlayer without a fresh setComplaintTarget hides the
		// button.
		targetId = -1;
	}
	
	/**
	 * Call before showPlayer. nationId is compared with the shown player to arm the complaint
	 * button.
	 */
	public void setComplaintTarget(int userId, int nationId, int time, String complaintText) {
		this.complaintUserId = userId;
		this.targetId = nationId;
		this.complaintTime = time;
		this.complaintText = complaintText;
	}
	
	/**
	 * Reads the current chat-list state each time, so calling it after the list changes brings the
	 * label back in line.
	 */
	public void updateChatListButton() {
		if (GarroTor.isOnChatList(playerId))
			chatListButton.setLabel("Remove from Chat List");
		else
			chatListButton.setLabel("Add to Chat List");
		repaint();
		}
	
	public void sendChatAdd() {
		// The name goes through Constants.encodeParam so characters such as spaces or '&' do not
		// break the query string; the numeric id needs no encoding.
		GarroTor.sendRequest("boxaction=event_chat_add&addID=" + playerId + "&addName=" + Constants.encodeParam(targetName));
	}
		
	public void toggleInvitation() {
		
		// The flag and label change right after sending, without waiting for any reply, so a
		// failed request leaves the button showing the opposite state.
		if (inviteSent) {
			GarroTor.sendRequest("boxaction=event_withdraw_invitation_to_unite&targetID=" + playerId);
			uniteButton.setLabel("Send Invitation to Unite");
			inviteSent = false;
			}
		else {
			GarroTor.sendRequest("boxaction=event_invitation_to_unite&targetID=" + playerId);
			uniteButton.setLabel("Cancel Invitation to Unite");
			inviteSent = true;
			}
	}

	public void actionPerformed(ActionEvent ae) {

		Object src = ae.getSource();
		
		if (src == uniteButton) {
			toggleInvitation();
			}
		else if (src == chatListButton) {
			// The button label is not changed here; it stays as it was until updateChatListButton
			// runs.
			if (GarroTor.isOnChatList(playerId)) {
				GarroTor.sendRequest("boxaction=event_chat_remove&removeID=" + playerId);
				}
			else {
				sendChatAdd();
				}
			}
		else if (src == blockButton) {
			// Blocking is kept locally through GarroTor and sends no request.
			if (GarroTor.isMuted(playerId)) {
				GarroTor.removeMuted(playerId);
				blockButton.setLabel("Block From Chat");
				}
			else {
				GarroTor.addMuted(playerId);
				blockButton.setLabel("Cancel Chat Block");
				}
			}
		else if (src == complaintButton) {
			// The nation id is not passed on; the complaint panel receives only the user id, time
			// and text stored earlier, and is then shown by its panel name.
			GarroTor.mainFrame.gamePanel.fileComplaintPanel.setComplaintTarget(complaintUserId,
					complaintTime, complaintText);
			GarroTor.mainFrame.gamePanel.showPanel("panel_file_complaint");
		}
	}
}
