/*
 * Builds the login screen on an 800-pixel-wide panel with absolute positioning: labels, user name
 * and password fields, a message area, and image buttons for logging in, signing up, game worlds,
 * account management, password recovery and the website. The text fields are transparent and
 * borderless, so the entry boxes painted in paintComponent form their visible frames. Every button
 * and both fields report to actionPerformed, which sends each source to one GarroTor call. Enter
 * moves from the name field to the password field, and Enter there clicks the login button, so
 * keyboard login ends in the same GarroTor.login call as a mouse click.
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
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class LoginPanel
    extends JPanel
    implements ActionListener
{
    AntialiasedLabel titleLabel;
    AntialiasedLabel userNameLabel;
    AntialiasedLabel passwordLabel;
    AntialiasedLabel accountHintLabel;
    AntialiasedLabel noAccountLabel;
    AntialiasedLabel startPlayingLabel;
    AntialiasedTextPane messageArea;
    AntialiasedTextField userNameField;
    AntialiasedPasswordField passwordField;
    ImageButton loginButton;
    ImageButton accountManagerButton;
    ImageButton signUpButton;
    ImageButton gameWorldsButton;
    ImageButton forgotPasswordButton;
    ImageButton websiteButton;

    public LoginPanel()
    {
        // Absolute positioning
        this.setLayout(null);
        this.getInsets();

        titleLabel = new AntialiasedLabel("Log In to Defend & Conquer", SwingConstants.CENTER);
        titleLabel.setFont(GarroTor.fontTwenty);
        titleLabel.setForeground(GarroTor.colorBackground);
        add(titleLabel);
        // The title spans x 247 to 552, centred on about x 400 of the 800-wide layout, like the
        // centred buttons below.
        titleLabel.setBounds(247, 20, 305, 26);
        // These attributes are set on the empty document's only paragraph (getLength() is 0 here)
        // before the pane is built, so text placed in messageArea later shows centred, bold,
        // 14-point SansSerif in the background colour.
        final SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setAlignment(attributes, StyleConstants.ALIGN_CENTER);
        StyleConstants.setFontSize(attributes, 14);
        StyleConstants.setFontFamily(attributes, "SansSerif");
        StyleConstants.setBold(attributes, true);
        StyleConstants.setForeground(attributes, GarroTor.colorBackground);
        final DefaultStyledDocument document = new DefaultStyledDocument();
        document.setParagraphAttributes(0, document.getLength(), attributes, true);
        messageArea = new AntialiasedTextPane(document);
        add(messageArea);
        messageArea.setBounds(138, 81, 525, 58);
        // Transparent and read-only, so the panel's background image shows behind the messages and
        // the user cannot edit them.
        messageArea.setOpaque(false);
        messageArea.setEditable(false);

        userNameLabel = new AntialiasedLabel("User Name", SwingConstants.LEFT);
        userNameLabel.setFont(GarroTor.fontThirteen);
        userNameLabel.setForeground(GarroTor.colorBackground);
        add(userNameLabel);
        userNameLabel.setBounds(301, 175, 202, 19);
        userNameField = new AntialiasedTextField();
        add(userNameField);
        // The field at (304, 193) sits 4 pixels right of and 2 below the 200x24 entry image drawn
        // at (300, 191); the empty border and setOpaque(false) leave that image as the field's
        // only frame.
        userNameField.setBounds(304, 193, 192, 20);
        userNameField.setMargin(new Insets(0, 2, 0, 2));
        userNameField.setBorder(BorderFactory.createEmptyBorder());
        userNameField.setOpaque(false);
        userNameField.setFont(GarroTor.fontTwelve);
        userNameField.setForeground(GarroTor.colorBackground);
        userNameField.setCaretColor(Color.WHITE);
        userNameField.addActionListener(this);

        passwordLabel = new AntialiasedLabel("Password", SwingConstants.LEFT);
        passwordLabel.setFont(GarroTor.fontThirteen);
        passwordLabel.setForeground(GarroTor.colorBackground);
        add(passwordLabel);
        passwordLabel.setBounds(301, 225, 202, 19);
        passwordField = new AntialiasedPasswordField();
        add(passwordField);
        // Same placement as the name field, inside the entry image drawn at (300, 241).
        passwordField.setBounds(304, 243, 192, 20);
        passwordField.setMargin(new Insets(0, 2, 0, 2));
        passwordField.setBorder(BorderFactory.createEmptyBorder());
        passwordField.setOpaque(false);
        passwordField.setFont(GarroTor.fontTwelve);
        passwordField.setForeground(GarroTor.colorBackground);
        passwordField.setCaretColor(Color.WHITE);
        passwordField.addActionListener(this);
        passwordField.setEchoChar('*');

        loginButton = new ImageButton(Constants.buttonMedium160x30, Constants.buttonMediumClicked160x30, Constants.buttonMediumRollover160x30, null);
        // x 320 with width 160 centres the button on x 400.
        loginButton.setBounds(320, 282, 160, 30);
        loginButton.setRolloverEnabled(true);
        loginButton.setLabel("Log In");
        loginButton.setLabelFont(GarroTor.fontSixteen);
        loginButton.setLabelOffset(0, 20);
        loginButton.addActionListener(this);
        add(loginButton);

        noAccountLabel = new AntialiasedLabel("Don't have a user name?", SwingConstants.CENTER);
        noAccountLabel.setFont(GarroTor.fontFifteen);
        noAccountLabel.setForeground(GarroTor.colorBackground);
        add(noAccountLabel);
        noAccountLabel.setBounds(0, 345, 800, 20);
        startPlayingLabel = new AntialiasedLabel("Start playing now for free!", SwingConstants.CENTER);
        startPlayingLabel.setFont(GarroTor.fontFifteen);
        startPlayingLabel.setForeground(GarroTor.colorBackground);
        add(startPlayingLabel);
        startPlayingLabel.setBounds(0, 365, 800, 20);

        signUpButton = new ImageButton(Constants.buttonMedium160x30, Constants.buttonMediumClicked160x30, Constants.buttonMediumRollover160x30, null);
        signUpButton.setBounds(320, 393, 160, 30);
        signUpButton.setRolloverEnabled(true);
        signUpButton.setLabel("Sign Up Now!");
        signUpButton.setLabelFont(GarroTor.fontSixteen);
        signUpButton.setLabelOffset(0, 20);
        signUpButton.addActionListener(this);
        add(signUpButton);

        gameWorldsButton = new ImageButton(Constants.buttonLeft120Image, Constants.buttonLeft120ClickedImage, Constants.buttonLeft120RolloverImage, null);
        gameWorldsButton.setBounds(52, 470, 120, 24);
        gameWorldsButton.setRolloverEnabled(true);
        gameWorldsButton.setLabel("Game Worlds");
        gameWorldsButton.setLabelFont(GarroTor.fontFourteen);
        gameWorldsButton.setLabelOffset(1, 17);
        gameWorldsButton.addActionListener(this);
        add(gameWorldsButton);

        accountHintLabel = new AntialiasedLabel("<html>To view or modify your account, enter your<br>username and password then click here:</html>", SwingConstants.LEFT);
        accountHintLabel.setFont(GarroTor.fontTwelve);
        accountHintLabel.setForeground(GarroTor.colorBackground);
        add(accountHintLabel);
        accountHintLabel.setBounds(41, 508, 350, 33);

        accountManagerButton = new ImageButton(Constants.buttonMedium150x22, Constants.buttonMediumClicked150x22, Constants.buttonMediumRollover150x22, null);
        accountManagerButton.setBounds(48, 542, 150, 22);
        accountManagerButton.setRolloverEnabled(true);
        accountManagerButton.setLabel("Account Manager");
        accountManagerButton.setLabelFont(GarroTor.fontTwelve);
        accountManagerButton.setLabelOffset(0, 15);
        accountManagerButton.addActionListener(this);
        add(accountManagerButton);

        // This button has no images at all, only a label, a custom colour and a hand cursor.
        forgotPasswordButton = new ImageButton((Image) null, (Image) null, (Image) null, (Image) null);
        forgotPasswordButton.setBounds(301, 261, 202, 19);
        forgotPasswordButton.setLabel("Forgot your password?");
        forgotPasswordButton.setLabelFont(GarroTor.fontTwelve);
        forgotPasswordButton.setForeground(new Color(70,70,90));
        forgotPasswordButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        forgotPasswordButton.addActionListener(this);
        add(forgotPasswordButton);

        // Another image-less, label-only button, placed near the bottom right corner.
        websiteButton = new ImageButton((Image) null, (Image) null, (Image) null, (Image) null);
        websiteButton.setBounds(600, 541, 180, 18);
        websiteButton.setLabel("www.play-portal.example");
        websiteButton.setLabelFont(GarroTor.fontTwelve);
        websiteButton.setForeground(new Color(130,130,160));
        websiteButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        websiteButton.addActionListener(this);
        add(websiteButton);
    }

    /**
     * Refills the name field from GarroTor.userName and always empties the password field, so no
     * password stays in it between uses of this screen.
     */
    public void resetFields()
    {
        userNameField.setText(GarroTor.userName);
        passwordField.setText("");
    }

    /**
     * Draws the full background image at the origin, then one 200x24 entry box under each
     * transparent text field; Swing paints the fields and other children over this afterwards.
     */
    public void paintComponent(final Graphics g)
    {
        g.drawImage(Constants.loginBackgroundImage, 0, 0, null);
        g.drawImage(Constants.textEntry200x24, 300, 191, null);
        g.drawImage(Constants.textEntry200x24, 300, 241, null);
    }

    public void actionPerformed(final ActionEvent e)
    {
        // Sources are compared by identity against the stored components; an event from any other
        // source does nothing.
        final Object source = e.getSource();
        if (source == userNameField) {
            // Enter in the name field only moves focus to the password field.
            passwordField.requestFocus();
        }
        else if (source == passwordField) {
            // doClick(200) shows the button pressed for 200 ms and then fires its action, which
            // comes back here as a loginButton event and calls GarroTor.login.
            loginButton.doClick(200);
        }
        else if (source == loginButton) {
            GarroTor.login();
        }
        else if (source == signUpButton) {
            GarroTor.showScreen(4, "");
        }
        else if (source == gameWorldsButton) {
            // The Game Worlds button calls disconnectFromServer instead of a showScreen call.
            GarroTor.disconnectFromServer();
        }
        else if (source == accountManagerButton) {
            // The hint label above asks for the name and password to be entered before this button
            // is pressed.
            GarroTor.modifyUserLogin();
        }
        else if (source == forgotPasswordButton) {
            GarroTor.forgotPassword();
        }
        else if (source == websiteButton) {
            GarroTor.openBrowser("https://play-portal.example/wocfiles/");
        }
    }
}
