/*
 * Shows the player's message list, read from the game data stream, and lets them post a new
 * message or mark all messages as checked. loadMessages reuses or creates one list entry per
 * message, trims the rest and sets the nation panel's alert from the messages' light flags.
 * actionPerformed validates and sends a post request, or on Done sends a checked request, clears
 * the alert and switches to the nation panel.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The list entries are kept between calls to loadMessages and rewritten in place, so the list only
 * grows by adding entries at the end.
 */
class MessagesPanel extends JPanel implements ActionListener {
   AntialiasedLabel titleLabel, postLabel;
   ImageButton postButton, doneButton;
   ListPanel messageList;
   JScrollPane scrollPane;
   AntialiasedTextField messageInput;

   public MessagesPanel() {
      setOpaque(false);
      setLayout(null);
      getInsets();

      // Title Label
      titleLabel = new AntialiasedLabel("Messages", SwingConstants.CENTER);
      titleLabel.setFont(GarroTor.fontFifteen);
      titleLabel.setForeground(GarroTor.colorBackground);
      add(titleLabel);
      titleLabel.setBounds(0, 3, 355, 20);

      // Post Label
      postLabel = new AntialiasedLabel("Post a New Message", SwingConstants.LEFT);
      postLabel.setFont(GarroTor.fontFifteen);
      postLabel.setForeground(GarroTor.colorBackground);
      add(postLabel);
      postLabel.setBounds(10, 308, 243, 20);

      // Message List
      messageList = new ListPanel(70);
      // Sorting is off so entries stay in the order the server sent them, matching the index
      // passed to each entry.
      messageList.setSorted(false);
      scrollPane = new JScrollPane(messageList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(BorderFactory.createEmptyBorder());
      scrollPane.setOpaque(false);
      scrollPane.getViewport().setOpaque(false);
      add(scrollPane);
      scrollPane.setBounds(11, 25, 336, 280);

      // Post input field
      messageInput = new AntialiasedTextField();
      add(messageInput);
      // The input field is transparent and borderless; the visible box is the text-entry image
      // that paintComponent draws just behind it at 10,328.
      messageInput.setBounds(16, 330, 324, 20);
      messageInput.setMargin(new Insets(0,2,0,2));
      messageInput.setBorder(BorderFactory.createEmptyBorder());
      messageInput.setOpaque(false);
      messageInput.setFont(GarroTor.fontTwelve);
      messageInput.setForeground(GarroTor.colorBackground);
      messageInput.setCaretColor(Color.WHITE);
      messageInput.addActionListener(this);

      // Post Button
      postButton = new ImageButton(Constants.buttonSmall115x20, Constants.buttonSmallClicked115x20, Constants.buttonSmallRollover115x20, null);
      postButton.setBounds(10, 355, 115, 20);
      postButton.setRolloverEnabled(true);
      postButton.setLabel("Post Message");
      postButton.setLabelOffset(0, 14);
      postButton.addActionListener(this);
      add(postButton);

      // Done Button
      doneButton = new ImageButton(Constants.buttonSmall75x20, Constants.buttonSmallClicked75x20, Constants.buttonSmallRollover75x20, null);
      doneButton.setBounds(271, 355, 75, 20);
      doneButton.setRolloverEnabled(true);
      doneButton.setLabel("Done");
      doneButton.setLabelOffset(0, 14);
      doneButton.addActionListener(this);
      add(doneButton);
   }

   /**
    * Resets the vertical scroll position to the first message.
    */
   public void scrollToTop() {
      scrollPane.getVerticalScrollBar().setValue(0);
   }

   /**
    * Reads a count and then, per message, two one-digit flags and two strings, in exactly that
    * order; reading out of order would misalign every later value in the stream.
    */
   public void loadMessages() {
      MessageEntry entry;
      String postedBy, postedText;
      boolean lightOn, deletable, anyLightOn = false;

      // Get number of messages
      int messageCount = GarroTor.readValue(2);

      // Read message data
      for(int i = 0; i < messageCount; i++) {
         // Get message status
         lightOn = (GarroTor.readValue(1) == 1);
         deletable = (GarroTor.readValue(1) == 1);
         postedBy = GarroTor.readString();
         postedText = GarroTor.readString();
         // Ends true if any message's light flag was 1. This drives the message alert.
         anyLightOn = (lightOn || anyLightOn);

         // Get the list entry for this item
         entry = (MessageEntry)messageList.getItem(i);
         if(entry == null) {
            entry = new MessageEntry();
            messageList.addItem(entry);
         }

         // Write data to the entry
         entry.setMessage(i, postedBy, postedText, lightOn, deletable);
      }

      // Trim scroll panel items to the number of messages received
      messageList.trimTo(messageCount);
      messageList.layoutItems();
      // The alert only lights if at least one message had its light flag set; zero messages clear
      // it.
      GarroTor.mainFrame.gamePanel.nationPanel.setAlert(anyLightOn);
   }

   /**
    * super.paintComponent is skipped, so this image is the only thing the panel paints itself
    * before its children.
    */
   public void paintComponent(Graphics g) {
      g.drawImage(Constants.textEntry336x24, 10, 328, null);
   }

   public void actionPerformed(ActionEvent ev) {
      Object source = ev.getSource();

      // Pressing Enter in the input field fires the same action as the Post button.
      if((source == postButton) || (source == messageInput)) {
         // Error checking
         if((messageInput.getText()).equals("")) {
            GarroTor.setStatusText("Enter the message text below 'Post a New Message'.");
            return;
         } else if((messageInput.getText()).length() > 200) {
            GarroTor.setStatusText("Message can be no longer than 200 characters.");
            return;
         }

         // Send a request to post the message
         GarroTor.sendRequest("boxaction=post_message&text=" + Constants.encodeParam(messageInput.getText()));
         // The field is cleared right after sending, without waiting for a reply, so a failed post
         // loses the typed text.
         messageInput.setText("");
      } else if(source == doneButton) {
         // Send a message that all messages are checked, then change panel
         GarroTor.sendRequest("boxaction=messages_checked");
         // The alert is cleared locally at once rather than waiting for the next loadMessages.
         GarroTor.mainFrame.gamePanel.nationPanel.setAlert(false);
         GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
      }
   }
}
