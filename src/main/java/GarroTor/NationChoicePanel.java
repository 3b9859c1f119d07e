package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/*************************************************************************************************
NationChoicePanel
Screen displayed where user can choose to join an existing nation by typing name of that nation
in a textbox, or to create a new one.
*************************************************************************************************/

class NationChoicePanel extends JPanel implements ActionListener {

	/* "Choose Your Nation" label */
	AntialiasedLabel titleLabel;
	
	/* "Nation Name" label for text entry for joining, and password */
	AntialiasedLabel nameLabel;
	AntialiasedLabel passwordLabel;
	AntialiasedLabel passwordHintLabel;
	
	/* Descriptive paragraph under title */
	AntialiasedTextPane descriptionPane;
	
	/* Headers for creation, joining sections */
	AntialiasedLabel joinHeaderLabel;
	AntialiasedLabel createHeaderLabel;
	
	/* Text entry for nation name, password */
	AntialiasedTextField nameField;
	AntialiasedTextField passwordField;
	
	/* Buttons to join an existing nation, or create a new one */
	ImageButton joinButton;
	ImageButton createButton;
	
	/* Constructor */
	public NationChoicePanel() {
	
		// Null layout, so every child uses absolute setBounds coordinates. These must line up with
		// the images drawn in paintComponent.
		setLayout(null);
		getInsets();
		
		/* Draw label with "Choose Your Nation" message */
		titleLabel = new AntialiasedLabel("Choose Your Nation", SwingConstants.CENTER);
		titleLabel.setFont(GarroTor.fontTwenty);
		titleLabel.setForeground(GarroTor.colorBackground);
		add(titleLabel);
		titleLabel.setBounds(247, 20, 305, 26);
		
		/* Set up text pane for the paragraph under title */
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_CENTER);
		StyleConstants.setFontSize(attrs, 14);
		StyleConstants.setFontFamily(attrs, "SansSerif");
		StyleConstants.setBold(attrs, true);
		StyleConstants.setForeground(attrs, GarroTor.colorBackground);
		DefaultStyledDocument doc = new DefaultStyledDocument();
		// The document is still empty, so this styles its single initial paragraph. Text inserted
		// into that paragraph later takes on these attributes.
		doc.setParagraphAttributes(0, doc.getLength(), attrs, true);
		descriptionPane = new AntialiasedTextPane(doc);
		add(descriptionPane);
		descriptionPane.setBounds(138, 83, 525, 58);
		// Non-opaque so the panel background image shows behind the text.
		descriptionPane.setOpaque(false);
		descriptionPane.setEditable(false);
		
		/* Draw header for join an existing nation text entry */
		joinHeaderLabel = new AntialiasedLabel("Join an Existing Nation", SwingConstants.RIGHT);
		joinHeaderLabel.setFont(GarroTor.fontSixteen);
		joinHeaderLabel.setForeground(GarroTor.colorBackground);
		add(joinHeaderLabel);
		joinHeaderLabel.setBounds(71, 158, 237, 22);
		
		/* Draw "Nation Name" label */
		nameLabel = new AntialiasedLabel("Nation Name", SwingConstants.LEFT);
		nameLabel.setFont(GarroTor.fontThirteen);
		nameLabel.setForeground(GarroTor.colorBackground);
		add(nameLabel);
		nameLabel.setBounds(301, 200, 202, 18);
		
		/* Draw textfield for entering name of nation */
		nameField = new AntialiasedTextField();
		add(nameField);
		// Sits inside the 200 x 24 outline drawn at (300, 216): 4 px in on each side (304..496)
		// and 2 px down (218..238).
		nameField.setBounds(304, 218, 192, 20);
		nameField.setMargin(new Insets(0, 2, 0, 2));
		nameField.setBorder(BorderFactory.createEmptyBorder());
		// A transparent field with no border lets the outline image act as the visible frame.
		nameField.setOpaque(false);
		nameField.setFont(GarroTor.fontTwelve);
		nameField.setForeground(GarroTor.colorBackground);
		nameField.setCaretColor(Color.WHITE);		
		// Pressing Enter in the field fires actionPerformed with the field as the source.
		nameField.addActionListener(this);
		
		/* Draw "Password to Join Nation" label */
		passwordLabel = new AntialiasedLabel("Password to Join Nation", SwingConstants.LEFT);
		passwordLabel.setFont(GarroTor.fontThirteen);
		passwordLabel.setForeground(GarroTor.colorBackground);
		add(passwordLabel);
		passwordLabel.setBounds(301, 250, 202, 18);

		/* Draw password hint under "Password to Join Nation" label */
		passwordHintLabel = new AntialiasedLabel("(Leave blank if nation is not password protected.)", SwingConstants.LEFT);
		passwordHintLabel.setFont(GarroTor.fontTen);
		passwordHintLabel.setForeground(GarroTor.colorBackground);
		add(passwordHintLabel);
		passwordHintLabel.setBounds(301, 263, 302, 15);
		
		/* Draw password field for entering password when joining nation */
		passwordField = new AntialiasedTextField();
		add(passwordField);
		// Inset 4 px and 2 px inside the outline at (300, 278), matching nameField.
		passwordField.setBounds(304, 280, 192, 20);
		passwordField.setMargin(new Insets(0, 2, 0, 2));
		passwordField.setBorder(BorderFactory.createEmptyBorder());
		passwordField.setOpaque(false);
		passwordField.setFont(GarroTor.fontTwelve);
		passwordField.setForeground(GarroTor.colorBackground);
		passwordField.setCaretColor(Color.WHITE);
		passwordField.addActionListener(this);

		/* Draw button to join a nation with password */
		joinButton = new ImageButton(Constants.buttonMedium160x30, Constants.buttonMediumClicked160x30, Constants.buttonMediumRollover160x30, null);
		joinButton.setBounds(320, 325, 160, 30);
		// Without this, the model never reports rollover, so the rollover image would not be
		// shown.
		joinButton.setRolloverEnabled(true);
		joinButton.setLabel("Join Nation");
		joinButton.setLabelFont(GarroTor.fontSixteen);
		// x 0 keeps the default centering. y 20 is the baseline inside the 30 px tall button.
		joinButton.setLabelOffset(0, 20);
		joinButton.addActionListener(this);
		add(joinButton);
		
		/* Draw header for create new nation text entry */
		createHeaderLabel = new AntialiasedLabel("...or Create a New Nation", SwingConstants.RIGHT);
		createHeaderLabel.setFont(GarroTor.fontSixteen);
		createHeaderLabel.setForeground(GarroTor.colorBackground);
		add(createHeaderLabel);
		createHeaderLabel.setBounds(71, 400, 237, 22);
		
		/* Draw button to begin interface to create a new nation */
		createButton = new ImageButton(Constants.buttonMedium160x30, Constants.buttonMediumClicked160x30, Constants.buttonMediumRollover160x30, null);
		createButton.setBounds(320, 455, 160, 30);
		createButton.setRolloverEnabled(true);
		createButton.setLabel("Create Nation");
		createButton.setLabelFont(GarroTor.fontSixteen);
		createButton.setLabelOffset(0, 20);
		createButton.addActionListener(this);
		add(createButton);
	}

	/* Procedure to reset text fields */
	public void clearFields() {
		nameField.setText("");
		passwordField.setText("");
	}
	
	/* Repaint background, textbox outlines */
	@Override
	public void paintComponent(Graphics g) {
		
		/* Background image */
		g.drawImage(Constants.loginBackgroundImage, 0, 0, null);
		
		/* Outlines of text entry fields */
		g.drawImage(Constants.textEntry200x24, 300, 216, null);
		g.drawImage(Constants.textEntry200x24, 300, 278, null);
	}
	
	/* Button pressed or enter hit in a textfield */
	@Override
	public void actionPerformed(ActionEvent e) {
	
		Object source = e.getSource();
		
		// Enter moves focus from name to password to the join button. Enter alone never submits;
		// the button still has to be activated.
		if (source == nameField) { /* Hit enter on nation name field, jump to password field */
			passwordField.requestFocus();
		}
		else if (source == passwordField) { /* Hit enter on join nation password field, move focus to join button */
			joinButton.requestFocus();
		}
		else if (source == joinButton) { /* Button to join nation with password clicked */
			GarroTor.joinNation();
		}
		else if (source == createButton) { /* Button to create new nation clicked */
			GarroTor.showScreen(6, "");
		}
	}
}
