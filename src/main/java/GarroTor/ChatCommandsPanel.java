/*
 * Builds a fixed-layout help panel that lists the chat-bar commands as one HTML-formatted label
 * inside a vertically scrolling pane, with an Okay button that switches the game panel back to the
 * chat view. All layout work happens once in the constructor, and the only runtime behaviour is
 * the button handler.
 */
package GarroTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Help screen whose only state is the Swing components it creates; it reads fonts and colours from
 * GarroTor's static fields, so those must be set before it is built.
 */
class ChatCommandsPanel extends JPanel implements ActionListener {
   AntialiasedLabel titleLabel, bodyLabel;
   ImageButton okButton;
   JScrollPane scrollPane;

   public ChatCommandsPanel() {
      setOpaque(false);
      // With no layout manager, every child is placed by the explicit setBounds calls below, sized
      // for a panel about 355 pixels wide.
      setLayout(null);
      getInsets();

      // Title Label
      titleLabel = new AntialiasedLabel("Chat Commands", SwingConstants.CENTER);
      titleLabel.setFont(GarroTor.fontFifteen);
      titleLabel.setForeground(GarroTor.colorBackground);
      add(titleLabel);
      titleLabel.setBounds(0, 3, 355, 20);

      // Help Text
      bodyLabel = new AntialiasedLabel("", SwingConstants.LEFT);
      bodyLabel.setFont(GarroTor.fontTwelve);
      bodyLabel.setForeground(GarroTor.colorBackground);
      bodyLabel.setVerticalAlignment(SwingConstants.TOP);

      String bodyText = "";
      // The 332-pixel table width forces the HTML to wrap inside the 336-pixel scroll pane, which
      // matters because horizontal scrolling is turned off below.
      bodyText += "<html><table width='332'>";
      bodyText += "<tr><td><p>Each of these commands must be typed into the chat<br>bar of the game interface.<br>";

      bodyText += "<br>\u2022 Whisper";
      bodyText += "<br>Speak to a nation privately using the chat window";
      bodyText += "<br>@whisper Nation_Name,message";
      bodyText += "<br>example:@whisper LittleNation,Hello!";

      bodyText += "<br><br>\u2022 Private Message (Requires Premium Features)";
      bodyText += "<br>Post a message to another nation's private messages";
      bodyText += "<br>@message Nation_Name,message";
      bodyText += "<br>example: @message LittleNation,Hello!";

      bodyText += "<br><br>\u2022 Transfer Credits (available to Sovereign ONLY)";
      bodyText += "<br>Sends purchased or won credits to another nation";
      bodyText += "<br>@give_credits Nation_Name,amount";
      bodyText += "<br>example: @give_credits LittleNation,50";

      bodyText += "<br><br>\u2022 Move Map";
      bodyText += "<br>Center the map at an area within the given co-ordinates";
      bodyText += "<br>@go #m Direction";
      bodyText += "<br>example: @go 52m SE";

      bodyText += "<br><br>\u2022 Nation Info";
      bodyText += "<br>Show information about a nation";
      bodyText += "<br>@info Nation_Name";
      bodyText += "<br>example: @info LittleNation";

      bodyText += "<br><br>\u2022 Transfer Player Points";
      bodyText += "<br>Give all of your username's points to another username that was created with the same e-mail address";
      bodyText += "<br>@transfer_points Target_Username";
      bodyText += "<br>example: @transfer_points SuperWarrior";

      bodyText += "<br><br>\u2022 Suspend Nation";
      bodyText += "<br>Remove your nation from the map and preserve it. Only available to the Sovereign.";
      bodyText += "<br>@suspend_nation";
      bodyText += "<br>example: @suspend_nation";

      bodyText += "<br><br>\u2022 Restore Nation";
      bodyText += "<br>Place a suspended nation back on the map. Only available to the Sovereign.";
      bodyText += "<br>@restore_nation";
      bodyText += "<br>example: @restore_nation";

      bodyText += "<br>@online";
      bodyText += "<br>example @online, shows online players";

      bodyText += "<br><br></p>";
      bodyText += "</td></tr></html>";
      // A JLabel renders the text as HTML only because the string starts with the html tag, so
      // that prefix must stay first.
      bodyLabel.setText(bodyText);
      add(bodyLabel);

      // Help Text Scroll Pane
      scrollPane = new JScrollPane(bodyLabel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(BorderFactory.createEmptyBorder());
      scrollPane.setOpaque(false);
      // Both the pane and its viewport are made non-opaque so the panel's own background shows
      // through behind the help text.
      scrollPane.getViewport().setOpaque(false);
      add(scrollPane);
      scrollPane.setBounds(10, 26, 336, 305);

      // Okay Button
      okButton = new ImageButton(Constants.buttonSmall75x20, Constants.buttonSmallClicked75x20, Constants.buttonSmallRollover75x20, null);
      okButton.setBounds(141, 345, 75, 20);
      okButton.setRolloverEnabled(true);
      okButton.setLabel("Okay");
      okButton.setLabelOffset(0, 14);
      okButton.addActionListener(this);
      add(okButton);
   }

   /**
    * Only the Okay button is registered, and it hands control back to the game panel by asking it
    * to show the panel registered as "panel_chat".
    */
   public void actionPerformed(ActionEvent ev) {
      Object source = ev.getSource();

      if(source == okButton) {
         GarroTor.mainFrame.gamePanel.showPanel("panel_chat");
      }
   }
}
