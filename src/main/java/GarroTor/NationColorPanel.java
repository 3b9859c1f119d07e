/*
 * Lets the player pick a nation colour from fifteen preset swatches or a custom RGB colour and
 * sends the choice to the server. The preset buttons share one ButtonGroup so at most one is
 * selected; choosing a custom colour clears that group, and Okay sends the selected preset if any,
 * otherwise the custom colour. Okay and Cancel both return to the nation panel, and clearSelection
 * resets both kinds of choice before the panel is reused.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The preset buttons and customColor together form the pending choice; nothing is sent until Okay
 * is pressed.
 */
class NationColorPanel extends JPanel implements ActionListener {
   AntialiasedLabel titleLabel, descriptionLabel;
   ImageButton okayButton, customButton, cancelButton;
   AntialiasedTextArea textArea;
   JScrollPane scrollPane;
   /**
    * The count of 15 is repeated as a literal in every loop below, so changing it means changing
    * each of them.
    */
   ColorRadioButton[] colorButtons = new ColorRadioButton[15];
   ButtonGroup colorGroup = new ButtonGroup();
   /**
    * Null means no custom colour is chosen; it is set only when the colour dialog returns a
    * colour.
    */
   Color customColor = null;

   public NationColorPanel() {
      setOpaque(false);
      setLayout(null);
      Insets insets = getInsets();

      // Title Label
      titleLabel = new AntialiasedLabel("Nation Color", SwingConstants.CENTER);
      titleLabel.setFont(GarroTor.fontFifteen);
      titleLabel.setForeground(GarroTor.colorBackground);
      add(titleLabel);
      titleLabel.setBounds(0, 3, 355, 20);

      // Description
      descriptionLabel = new AntialiasedLabel("<html>Select a color and click 'Okay' to change your nation's color, or click 'Custom' to choose your own RGB color. Changing the color of your nation costs 50 credits.</html>", SwingConstants.LEFT);
      descriptionLabel.setFont(GarroTor.fontTwelve);
      descriptionLabel.setForeground(GarroTor.colorBackground);
      add(descriptionLabel);
      descriptionLabel.setBounds(20, 42, 316, 60);

      // Color Radio Buttons
      for(int i = 0; i < 15; i++) {
         colorButtons[i] = new ColorRadioButton();
         add(colorButtons[i]);
         // Five columns 40 pixels apart: i % 5 picks the column and i / 5 the row, so i = 7 lands
         // at x = 80 + 80 = 160 and y = 120 + 40 = 160, plus the insets.
         colorButtons[i].setBounds(80 + ((i % 5) * 40) + insets.left, 120 + ((i / 5) * 40) + insets.top, 34, 34);
         colorGroup.add(colorButtons[i]);
      }
      // Colours are assigned after the loop because every button must exist first; until setRgb
      // runs a button has no colour to paint.
      colorButtons[0].setRgb(206, 66, 17);
      colorButtons[1].setRgb(203, 17, 54);
      colorButtons[2].setRgb(206, 48, 179);
      colorButtons[3].setRgb(126, 48, 181);
      colorButtons[4].setRgb(48, 48, 181);
      colorButtons[5].setRgb(48, 126, 181);
      colorButtons[6].setRgb(48, 205, 181);
      colorButtons[7].setRgb(8, 88, 43);
      colorButtons[8].setRgb(48, 206, 82);
      colorButtons[9].setRgb(184, 242, 0);
      colorButtons[10].setRgb(205, 206, 17);
      colorButtons[11].setRgb(230, 151, 110);
      colorButtons[12].setRgb(151, 151, 216);
      colorButtons[13].setRgb(103, 24, 6);
      colorButtons[14].setRgb(24, 24, 59);

      // Okay Button
      okayButton = new ImageButton(Constants.buttonSmall75x20, Constants.buttonSmallClicked75x20, Constants.buttonSmallRollover75x20, null);
      okayButton.setBounds(35, 355, 75, 20);
      okayButton.setRolloverEnabled(true);
      okayButton.setLabel("Okay");
      okayButton.setLabelOffset(0, 14);
      okayButton.addActionListener(this);
      add(okayButton);

      // Custom Button
      customButton = new ImageButton(Constants.buttonSmall75x20, Constants.buttonSmallClicked75x20, Constants.buttonSmallRollover75x20, null);
      customButton.setBounds(140, 355, 75, 20);
      customButton.setRolloverEnabled(true);
      customButton.setLabel("Custom");
      customButton.setLabelOffset(0, 14);
      customButton.addActionListener(this);
      add(customButton);

      // Cancel Button
      cancelButton = new ImageButton(Constants.buttonSmall75x20, Constants.buttonSmallClicked75x20, Constants.buttonSmallRollover75x20, null);
      cancelButton.setBounds(245, 355, 75, 20);
      cancelButton.setRolloverEnabled(true);
      cancelButton.setLabel("Cancel");
      cancelButton.setLabelOffset(0, 14);
      cancelButton.addActionListener(this);
      add(cancelButton);
   }

   /**
    * Also drops any custom colour, so Okay sends nothing until a new choice is made.
    */
   public void clearSelection() {
      for(int i = 0; i < 15; i++) {
         colorButtons[i].setSelected(false);
      }
      // Grouped buttons ignore setSelected(false), so clear the group itself
      colorGroup.clearSelection();
      customColor = null;
   }

   /**
    * Whichever button is pressed, Okay and Cancel always switch to the nation panel afterwards,
    * while Custom leaves the panel showing.
    */
   public void actionPerformed(ActionEvent ev) {
      Object source = ev.getSource();

      if(source == okayButton) {
         // Send a request to change the color
         ColorRadioButton selectedColor = getSelectedButton();
         // A preset is checked first: choosing Custom clears the presets, so a selected preset
         // was chosen last. If neither is set, nothing is sent.
         if(selectedColor != null) {
            GarroTor.sendRequest("index.php?boxaction=change_color&r=" + selectedColor.red + "&g=" + selectedColor.green + "&b=" + selectedColor.blue);
         } else if(customColor != null) {
            GarroTor.sendRequest("index.php?boxaction=change_color&r=" + customColor.getRed() + "&g=" + customColor.getGreen() + "&b=" + customColor.getBlue());
         }

         GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
      } else if(source == customButton) {
         // Show color selector
         Color newColor = JColorChooser.showDialog(this, "Choose Nation Color", (customColor != null ? customColor : Color.WHITE));
         if(newColor != null) {
            customColor = newColor;

            // Clear selection
            for(int i = 0; i < 15; i++) {
               colorButtons[i].setSelected(false);
            }
            colorGroup.clearSelection();
         }
      } else if(source == cancelButton) {
         GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
      }
   }

   /**
    * Linear scan returning the first selected preset; the button group ensures there is at most
    * one, and null means none is selected.
    */
   public ColorRadioButton getSelectedButton() {
      for(int i = 0; i < 15; i++) {
         if(colorButtons[i].isSelected()) {
            return colorButtons[i];
         }
      }
      return null;
   }
}
