/*
 * Shows the chat settings panel: seven check boxes that mirror bits of GarroTor.chatSettings, a
 * button that opens the chat commands panel, and a scrolling list of nations read from the server
 * stream. updateFlags copies the stored bit mask into the boxes. A click on a box sends a request
 * for that one setting and may clear other public boxes on screen. loadChatList rebuilds both the
 * visible list and GarroTor.chatListIds from the same read loop, so the two stay in step.
 */
package GarroTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ChatPanel extends JPanel implements ActionListener
{
	AntialiasedLabel talkToLabel, optionsLabel, chatListLabel;
	/**
	 * Each of these seven boxes maps to one flag constant in updateFlags and in actionPerformed; a
	 * new box needs an entry in both places and in the source check of actionPerformed.
	 */
	CheckBoxField nationNameBox, alliesBox, nationsInChatListBox, publicNewPlayersBox, publicGeneralBox, publicChatBox, blockWhispersBox;
	ListPanel chatList;
	JScrollPane chatListScroll;
	ImageButton commandsButton;
	
	public ChatPanel()
	{
		setOpaque(false);
		// With a null layout every child is placed only by its own setBounds call, so a component
		// added without bounds stays zero-sized and unseen, and nothing moves when the panel is
		// resized.
		setLayout(null);
		getInsets();
		
		// Talk to label.
		talkToLabel = new AntialiasedLabel("Talk to:", JLabel.LEFT);
		talkToLabel.setFont(GarroTor.fontThirteen);
		talkToLabel.setForeground(GarroTor.colorBackground);
		add(talkToLabel);
		talkToLabel.setBounds(8, 8, 67, 19);
		
		// Options label.
		optionsLabel = new AntialiasedLabel("Options:", JLabel.LEFT);
		optionsLabel.setFont(GarroTor.fontThirteen);
		optionsLabel.setForeground(GarroTor.colorBackground);
		add(optionsLabel);
		optionsLabel.setBounds(8, 169, 67, 19);
		
		// Chat list label.
		chatListLabel = new AntialiasedLabel("Chat List", JLabel.LEFT);
		chatListLabel.setFont(GarroTor.fontThirteen);
		chatListLabel.setForeground(GarroTor.colorBackground);
		add(chatListLabel);
		chatListLabel.setBounds(8, 226, 310, 19);
		
		// Nation name checkbox.
		nationNameBox = new CheckBoxField(Constants.checkboxImage, Constants.checkboxClickedImage, Constants.checkboxRolloverImage, null, Constants.checkboxCheckImage);
		nationNameBox.setText("Nation Name");
		nationNameBox.setFont(GarroTor.fontTwelve);
		nationNameBox.addActionListener(this);
		add(nationNameBox);
		nationNameBox.setBounds(28, 31, 310, 20);
		
		// Allies checkbox.
		alliesBox = new CheckBoxField(Constants.checkboxImage, Constants.checkboxClickedImage, Constants.checkboxRolloverImage, null, Constants.checkboxCheckImage);
		alliesBox.setText("Allies");
		alliesBox.setFont(GarroTor.fontTwelve);
		alliesBox.addActionListener(this);
		add(alliesBox);
		alliesBox.setBounds(28, 53, 310, 20);
		
		// Nations in chat list checkbox.
		nationsInChatListBox = new CheckBoxField(Constants.checkboxImage, Constants.checkboxClickedImage, Constants.checkboxRolloverImage, null, Constants.checkboxCheckImage);
		nationsInChatListBox.setText("Nations in Chat List");
		nationsInChatListBox.setFont(GarroTor.fontTwelve);
		nationsInChatListBox.addActionListener(this);
		add(nationsInChatListBox);
		nationsInChatListBox.setBounds(28, 75, 310, 20);
		
		// Public - New Players checkbox.
		publicNewPlayersBox = new CheckBoxField(Constants.checkboxImage, Constants.checkboxClickedImage, Constants.checkboxRolloverImage, null, Constants.checkboxCheckImage);
		publicNewPlayersBox.setText("Public - New Players");
		publicNewPlayersBox.setFont(GarroTor.fontTwelve);
		publicNewPlayersBox.addActionListener(this);
		add(publicNewPlayersBox);
		publicNewPlayersBox.setBounds(28, 97, 310, 20);
		
		// Public - General checkbox.
		publicGeneralBox = new CheckBoxField(Constants.checkboxImage, Constants.checkboxClickedImage, Constants.checkboxRolloverImage, null, Constants.checkboxCheckImage);
		publicGeneralBox.setText("Public - General");
		publicGeneralBox.setFont(GarroTor.fontTwelve);
		publicGeneralBox.addActionListener(this);
		add(publicGeneralBox);
		publicGeneralBox.setBounds(28, 119, 310, 20);
		
		// Public - Chat checkbox.
		publicChatBox = new CheckBoxField(Constants.checkboxImage, Constants.checkboxClickedImage, Constants.checkboxRolloverImage, null, Constants.checkboxCheckImage);
		publicChatBox.setText("Public - Chat");
		publicChatBox.setFont(GarroTor.fontTwelve);
		publicChatBox.addActionListener(this);
		add(publicChatBox);
		publicChatBox.setBounds(28, 141, 310, 20);
		
		// Block whispers checkbox.
		blockWhispersBox = new CheckBoxField(Constants.checkboxImage, Constants.checkboxClickedImage, Constants.checkboxRolloverImage, null, Constants.checkboxCheckImage);
		blockWhispersBox.setText("Block Whispers");
		blockWhispersBox.setFont(GarroTor.fontTwelve);
		blockWhispersBox.addActionListener(this);
		add(blockWhispersBox);
		// Block Whispers shares the Options row with the Commands button, so it is 157 wide
		// instead of 310 and ends where the button starts: 28 + 157 = 185.
		blockWhispersBox.setBounds(28, 189, 157, 20);
		
		// Chat Commands button.
		commandsButton = new ImageButton(Constants.buttonMedium150x28, Constants.buttonMediumClicked150x28, Constants.buttonMediumRollover150x28, null);
		commandsButton.setBounds(185, 186, 150, 28);
		commandsButton.setRolloverEnabled(true);
		commandsButton.setLabel("View Chat Commands");
		commandsButton.setLabelOffset(0, 18);
		commandsButton.addActionListener(this);
		add(commandsButton);
		
		// Chat list panel.
		chatList = new ListPanel(18);
		chatList.setSorted(true);
		// Horizontal scrolling is off, so entries must fit the 348-pixel width; the vertical bar
		// appears only when the entries are taller than the 127-pixel viewport.
		chatListScroll = new JScrollPane(chatList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		chatListScroll.setBorder(BorderFactory.createEmptyBorder());
		// The scroll pane and its viewport are both made non-opaque, because the viewport would
		// otherwise paint its own background over this panel.
		chatListScroll.setOpaque(false);
		chatListScroll.getViewport().setOpaque(false);
		add(chatListScroll);
		chatListScroll.setBounds(6, 245, 348, 127);
	}
	
	public void updateMembersLabel()
	{
		// Replaces the "Nation Name" text set in the constructor with a string built from
		// GarroTor.nationName at call time, so it must run again after the name changes; a nation
		// named Alpha gives "Members of Alpha".
		nationNameBox.setText("Members of " + GarroTor.nationName);
	}
	
	public void updateFlags()
	{
		// Each box mirrors one bit of GarroTor.chatSettings: checked when the bit is set, unchecked
		// when it is clear.
		nationNameBox.setSelected((GarroTor.chatSettings & Constants.FLAG_1) != 0);
		alliesBox.setSelected((GarroTor.chatSettings & Constants.FLAG_2) != 0);
		nationsInChatListBox.setSelected((GarroTor.chatSettings & Constants.FLAG_4) != 0);
		publicNewPlayersBox.setSelected((GarroTor.chatSettings & Constants.FLAG_8) != 0);
		publicGeneralBox.setSelected((GarroTor.chatSettings & Constants.FLAG_16) != 0);
		publicChatBox.setSelected((GarroTor.chatSettings & Constants.FLAG_32) != 0);
		// FLAG_1024 is not read here; actionPerformed uses it only to mark a box as checked in the
		// request it sends.
		blockWhispersBox.setSelected((GarroTor.chatSettings & Constants.FLAG_512) != 0);
	}
	
	public void loadChatList()
	{
		// The list is rebuilt from scratch on each load. chatListIds is cleared and refilled
		// alongside it, so both hold the same nation ids.
		chatList.clearItems();
		// Read order is a count, then for each nation an id and then a name; reading in a
		// different order would throw off every later read from the stream. A count of 0 leaves
		// both the list and chatListIds empty.
		int count = GarroTor.readValue(2);
		
		GarroTor.chatListIds.clear();
		for (int i = 0; i < count; ++i)
		{
			int nationId = GarroTor.readValue(4);
			String nationName = GarroTor.readString();
			
			GarroTor.chatListIds.add(new Integer(nationId));
			ChatEntryPanel entry = new ChatEntryPanel();
			entry.setEntry(nationId, nationName);
			chatList.addItem(entry);
		}
		// Layout runs once after every entry is added, and the list then scrolls to the top so a
		// reload does not keep the old scroll position.
		chatList.layoutItems();
		chatList.scrollToTop();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// The Commands button is not one of the seven boxes, so only this branch runs for it and
		// it sends no request.
		if (source == commandsButton)
		{
			GarroTor.mainFrame.gamePanel.showPanel("panel_chat_commands");
		}
		
		if (source == nationNameBox || source == alliesBox || source == nationsInChatListBox || source == publicNewPlayersBox || source == publicGeneralBox || source == publicChatBox || source == blockWhispersBox)
		{
			// Only the clicked setting is sent, never the full mask. The value is that setting's
			// flag, plus FLAG_1024 when the box is now checked. Example: checking Allies sends
			// FLAG_1024 + FLAG_2, and unchecking it sends FLAG_2
			// alone. Adding with += acts as a bitwise OR only while these flags share no bits.
			int flag = 0;
			// The box state is read when the event arrives, so FLAG_1024 describes the state that
			// results from the click.
			if (((CheckBoxField)source).isSelected())
				flag += Constants.FLAG_1024;
			
			if (source == nationNameBox)
				flag += Constants.FLAG_1;
			else if (source == alliesBox)
				flag += Constants.FLAG_2;
			else if (source == nationsInChatListBox)
				flag += Constants.FLAG_4;
			else if (source == publicNewPlayersBox)
			{
				flag += Constants.FLAG_8;
				// New Players clears General on screen whether it was just checked or unchecked;
				// no request is sent for the cleared box.
				publicGeneralBox.setSelected(false);
			}
			else if (source == publicGeneralBox)
			{
				flag += Constants.FLAG_16;
				// General clears New Players but leaves Public - Chat unchanged.
				publicNewPlayersBox.setSelected(false);
			}
			else if (source == publicChatBox)
			{
				flag += Constants.FLAG_32;
				// Public - Chat clears both other public boxes; checking it sends FLAG_1024 +
				// FLAG_32, and New Players and General then show unchecked.
				publicNewPlayersBox.setSelected(false);
				publicGeneralBox.setSelected(false);
			}
			else if (source == blockWhispersBox)
				flag += Constants.FLAG_512;
			
			// One request goes out per click.
			GarroTor.sendRequest("boxaction=event_chat_flag&value=" + flag);
		}
	}
}
