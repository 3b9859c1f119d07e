/*
 * Builds the new-user sign-up screen in absolute coordinates, in two columns placed left and right
 * of a centre by columnOffset. The panel paints its own background and text-entry frames, and the
 * fields are transparent so those frames show through. Pressing Enter in a field moves focus to
 * the next control in form order. Next hands off to GarroTor.submitNewUser, Back leaves through
 * GarroTor.showScreen, and the rules link opens a browser page. clearFields resets the form
 * between uses.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Holds the sign-up widgets and routes every field, button and the question box through a single
 * actionPerformed.
 */
class NewUserPanel extends JPanel implements ActionListener {

	AntialiasedLabel titleLabel;
	AntialiasedLabel userNameLabel;
	AntialiasedLabel passwordLabel;
	AntialiasedLabel retypePasswordLabel;
	AntialiasedLabel emailLabel;
	AntialiasedLabel securityQuestionLabel;
	AntialiasedLabel answerLabel;
	AntialiasedLabel paypalNoteLabel;
	AntialiasedLabel termsLabel;

	AntialiasedTextPane headerPane;

	AntialiasedTextField userNameField;
	AntialiasedTextField passwordField;
	AntialiasedTextField retypePasswordField;
	AntialiasedTextField emailField;
	AntialiasedTextField answerField;

	JComboBox securityQuestionBox;

	ImageButton backButton;
	ImageButton nextButton;
	ImageButton rulesLink;

	PayPalLinkComponent payPalLink;

	/**
	 * Shifts both columns out from a shared centre: left labels sit at x 301-120 = 181, left
	 * fields at 184 and left frames at 180, while the right column uses 421, 424 and 420. Changing
	 * it moves the fields and their painted frames together.
	 */
	int columnOffset = 120;

	public NewUserPanel() {

		setLayout(null);
		getInsets();

		titleLabel = new AntialiasedLabel("New User Sign Up", AntialiasedLabel.CENTER);
		titleLabel.setFont(GarroTor.fontTwenty);
		titleLabel.setForeground(GarroTor.colorBackground);
		add(titleLabel);
		titleLabel.setBounds(247, 20, 305, 26);

		// instructions text

		DefaultStyledDocument instructionsDocument;
		SimpleAttributeSet instructionsAttributes = new SimpleAttributeSet();

		StyleConstants.setAlignment(instructionsAttributes, StyleConstants.ALIGN_CENTER);
		StyleConstants.setFontSize(instructionsAttributes, 14);
		StyleConstants.setFontFamily(instructionsAttributes, "SansSerif");
		StyleConstants.setBold(instructionsAttributes, true);
		StyleConstants.setForeground(instructionsAttributes, GarroTor.colorBackground);

		instructionsDocument = new DefaultStyledDocument();
		// The document is empty here, so the attributes land on its single initial paragraph with
		// replace set to true, and text inserted later in it is centred, bold, 14-point and in the
		// background colour.
		instructionsDocument.setParagraphAttributes(0, instructionsDocument.getLength(),
				instructionsAttributes, true);
		// The pane starts with no text; it shows nothing until text is inserted into
		// instructionsDocument.
		headerPane = new AntialiasedTextPane(instructionsDocument);
		add(headerPane);
		headerPane.setBounds(138, 83, 525, 58);
		headerPane.setOpaque(false);
		headerPane.setEditable(false);


		// left hand column

		userNameLabel = new AntialiasedLabel("User Name", AntialiasedLabel.LEFT);
		userNameLabel.setFont(GarroTor.fontThirteen);
		userNameLabel.setForeground(GarroTor.colorBackground);
		add(userNameLabel);
		userNameLabel.setBounds(301-columnOffset, 165, 202, 18);

		userNameField = new AntialiasedTextField();
		add(userNameField);
		userNameField.setBounds(304-columnOffset, 183, 192, 20);
		userNameField.setMargin(new Insets(0, 2, 0, 2));
		userNameField.setBorder(BorderFactory.createEmptyBorder());
		// Transparent fields let the textEntry frames drawn in paintComponent show behind the
		// typed text; the white caret keeps the cursor visible on them.
		userNameField.setOpaque(false);
		userNameField.setFont(GarroTor.fontTwelve);
		userNameField.setForeground(GarroTor.colorBackground);
		userNameField.setCaretColor(Color.WHITE);
		userNameField.addActionListener(this);

		passwordLabel = new AntialiasedLabel("Password", AntialiasedLabel.LEFT);
		passwordLabel.setFont(GarroTor.fontThirteen);
		passwordLabel.setForeground(GarroTor.colorBackground);
		add(passwordLabel);
		passwordLabel.setBounds(301-columnOffset, 215, 202, 18);

		passwordField = new AntialiasedTextField();
		add(passwordField);
		passwordField.setBounds(304-columnOffset, 233, 192, 20);
		passwordField.setMargin(new Insets(0, 2, 0, 2));
		passwordField.setBorder(BorderFactory.createEmptyBorder());
		passwordField.setOpaque(false);
		passwordField.setFont(GarroTor.fontTwelve);
		passwordField.setForeground(GarroTor.colorBackground);
		passwordField.setCaretColor(Color.WHITE);
		passwordField.addActionListener(this);

		retypePasswordLabel = new AntialiasedLabel("Re-type Password", AntialiasedLabel.LEFT);
		retypePasswordLabel.setFont(GarroTor.fontThirteen);
		retypePasswordLabel.setForeground(GarroTor.colorBackground);
		add(retypePasswordLabel);
		retypePasswordLabel.setBounds(301-columnOffset, 265, 202, 18);

		retypePasswordField = new AntialiasedTextField();
		add(retypePasswordField);
		retypePasswordField.setBounds(304-columnOffset, 283, 192, 20);
		retypePasswordField.setMargin(new Insets(0, 2, 0, 2));
		retypePasswordField.setBorder(BorderFactory.createEmptyBorder());
		retypePasswordField.setOpaque(false);
		retypePasswordField.setFont(GarroTor.fontTwelve);
		retypePasswordField.setForeground(GarroTor.colorBackground);
		retypePasswordField.setCaretColor(Color.WHITE);
		retypePasswordField.addActionListener(this);

		// right hand column

		securityQuestionLabel = new AntialiasedLabel("Security Question", AntialiasedLabel.LEFT);
		securityQuestionLabel.setFont(GarroTor.fontThirteen);
		securityQuestionLabel.setForeground(GarroTor.colorBackground);
		add(securityQuestionLabel);
		securityQuestionLabel.setBounds(301+columnOffset, 165, 202, 18);

		securityQuestionBox = new JComboBox();
		// JComboBox fires an action event whenever an item is selected, including setSelectedIndex
		// in clearFields and the first addItem in the loop below, so those calls also move focus
		// to answerField.
		securityQuestionBox.addActionListener(this);
		// Uses GarroTor's shared renderer so the list entries match the game's other menus.
		securityQuestionBox.setRenderer(GarroTor.menuCellRenderer);
		securityQuestionBox.setBounds(300+columnOffset, 182, 210, 23);
		add(securityQuestionBox);

		answerLabel = new AntialiasedLabel("Answer to Security Question", AntialiasedLabel.LEFT);
		answerLabel.setFont(GarroTor.fontThirteen);
		answerLabel.setForeground(GarroTor.colorBackground);
		add(answerLabel);
		answerLabel.setBounds(301+columnOffset, 215, 202, 18);

		answerField = new AntialiasedTextField();
		add(answerField);
		answerField.setBounds(304+columnOffset, 233, 192, 20);
		answerField.setMargin(new Insets(0, 2, 0, 2));
		answerField.setBorder(BorderFactory.createEmptyBorder());
		answerField.setOpaque(false);
		answerField.setFont(GarroTor.fontTwelve);
		answerField.setForeground(GarroTor.colorBackground);
		answerField.setCaretColor(Color.WHITE);
		answerField.addActionListener(this);

		emailLabel = new AntialiasedLabel("E-mail Address", AntialiasedLabel.LEFT);
		emailLabel.setFont(GarroTor.fontThirteen);
		emailLabel.setForeground(GarroTor.colorBackground);
		add(emailLabel);
		emailLabel.setBounds(301+columnOffset, 265, 202, 18);

		emailField = new AntialiasedTextField();
		add(emailField);
		emailField.setBounds(304+columnOffset, 283, 192, 20);
		emailField.setMargin(new Insets(0, 2, 0, 2));
		emailField.setBorder(BorderFactory.createEmptyBorder());
		emailField.setOpaque(false);
		emailField.setFont(GarroTor.fontTwelve);
		emailField.setForeground(GarroTor.colorBackground);
		emailField.setCaretColor(Color.WHITE);
		emailField.addActionListener(this);

		// rules text

		termsLabel = new AntialiasedLabel("<html>By creating a player account you agree to abide by the</html>", AntialiasedLabel.LEFT);
		termsLabel.setFont(GarroTor.fontTwelve);
		termsLabel.setForeground(GarroTor.colorBackground);
		add(termsLabel);
		termsLabel.setBounds(235, 329, 344, 18);

		// Null images make this button render as a clickable text line.
		rulesLink = new ImageButton((Image)null, (Image)null, (Image)null, (Image)null);
		rulesLink.setBounds(235, 345, 344, 18);
		rulesLink.setLabel("Defend & Conquer Rules of Conduct (click here to read)");
		rulesLink.setLabelFont(GarroTor.fontTwelve);
		// The highlight colour and the hand cursor set this text-only button apart from the plain
		// terms line above it.
		rulesLink.setForeground(GarroTor.colorHighlight);
		rulesLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
		rulesLink.addActionListener(this);
		add(rulesLink);

		paypalNoteLabel = new AntialiasedLabel("<html>If you already have a PayPal account, enter the e-mail address associated with that account above, so that any cash prizes you win can be sent directly to that account. You do not need a PayPal account to play. To sign up for a free PayPal account now, click on the link to the left.</html>", AntialiasedLabel.LEFT);
		paypalNoteLabel.setFont(GarroTor.fontTwelve);
		paypalNoteLabel.setForeground(GarroTor.colorBackground);
		add(paypalNoteLabel);
		paypalNoteLabel.setBounds(235, 377, 344, 80);

		payPalLink = new PayPalLinkComponent();
		// Sits in the left margin next to the note that points to "the link to the left".
		payPalLink.setBounds(141,380,70,26);
		add(payPalLink);

		backButton = new ImageButton(Constants.buttonLeftImage,
				Constants.buttonLeftClickedImage, Constants.buttonLeftRolloverImage, null);
		backButton.setBounds(325, 526, 70, 24);
		backButton.setRolloverEnabled(true);
		backButton.setLabel("Back");
		backButton.setLabelFont(GarroTor.fontSixteen);
		backButton.setLabelOffset(1, 17);
		backButton.addActionListener(this);
		add(backButton);

		nextButton = new ImageButton(Constants.buttonRightImage,
				Constants.buttonRightClickedImage, Constants.buttonRightRolloverImage, null);
		nextButton.setBounds(405, 526, 70, 24);
		nextButton.setRolloverEnabled(true);
		nextButton.setLabel("Next");
		nextButton.setLabelFont(GarroTor.fontSixteen);
		nextButton.setLabelOffset(-2, 17);
		nextButton.addActionListener(this);
		add(nextButton);

		// The box is filled after its listener is attached, and Constants.securityQuestions must
		// hold at least QUESTION_COUNT entries or the loop overruns it.
		for (int arrayPosition = 0; arrayPosition < Constants.QUESTION_COUNT; arrayPosition++)
			securityQuestionBox.addItem(Constants.securityQuestions[arrayPosition]);

	}

	/**
	 * Index 0 requires at least one question in the box; with an empty box setSelectedIndex
	 * throws.
	 */
	public void clearFields()
	{
		userNameField.setText("");
		passwordField.setText("");
		retypePasswordField.setText("");
		emailField.setText("");
		answerField.setText("");
		securityQuestionBox.setSelectedIndex(0);
	}

	public void actionPerformed(ActionEvent ae) {

		Object src = ae.getSource();

		// Enter in each field hands focus on in form order: user name, password, re-type, question
		// box, answer, e-mail, then the Next button.
		if (src == userNameField) {
			passwordField.requestFocus(); }
		else if (src == passwordField) {
			retypePasswordField.requestFocus(); }
		else if (src == retypePasswordField) {
			securityQuestionBox.requestFocus(); }
		else if (src == securityQuestionBox) {
			answerField.requestFocus(); }
		else if (src == answerField) {
			emailField.requestFocus(); }
		else if (src == emailField) {
			// Focus only moves to Next; the form is submitted only when Next itself is activated.
			nextButton.requestFocus(); }

		else if (src == backButton) {
			// Leaves without clearing the fields, so their contents remain until clearFields is
			// called.
			GarroTor.showScreen(3, "");
		}
		else if (src == nextButton) {
			// Nothing is checked here, for example whether both passwords match; all submission
			// work happens inside GarroTor.submitNewUser.
			GarroTor.submitNewUser();
		}

		else if (src == rulesLink) {
			GarroTor.openBrowser("https://client.example/wocfiles/conduct.htm");
		}

	}

	/**
	 * super.paintComponent is not called; the full background image drawn at 0,0 covers the panel
	 * instead. Each frame sits 4 px left of and 2 px above its field, e.g. 180,181 against the
	 * field at 184,183.
	 */
	public void paintComponent(Graphics g) {

		g.drawImage(Constants.loginBackgroundImage,0,0,null);

		g.drawImage(Constants.textEntry200x24, 300-columnOffset, 181, null);
		g.drawImage(Constants.textEntry200x24, 300-columnOffset, 231, null);
		g.drawImage(Constants.textEntry200x24, 300-columnOffset, 281, null);

		// The right column gets only two frames because the security question box in its top row
		// draws itself.
		g.drawImage(Constants.textEntry200x24, 300+columnOffset, 231, null);
		g.drawImage(Constants.textEntry200x24, 300+columnOffset, 281, null);

	}

}
