/*
 * Builds a fixed-layout account screen where the user can enter a new password twice, an e-mail
 * address, a security question and its answer, next to a read-only scrolling description. Callers
 * fill it through setCredentials and populate and reset the password entries with clearPasswords;
 * the panel itself never reads back what was typed. Its text fields and buttons report to
 * actionPerformed on this panel, which moves focus along the form on Enter and hands Back and Done
 * to static GarroTor methods, with Done carrying the stored login and password. paintComponent
 * draws the background and the entry-box images that the transparent fields sit on.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class AccountPanel extends JPanel implements ActionListener
{
  AntialiasedLabel titleLabel;
  AntialiasedLabel spareLabel;
  AntialiasedLabel passwordHintLabel;
  AntialiasedLabel retypeHintLabel;
  AntialiasedLabel descriptionLabel;
  AntialiasedLabel modifyLabel;
  AntialiasedLabel oldPasswordLabel;
  AntialiasedLabel newPasswordLabel;
  AntialiasedLabel retypePasswordLabel;
  AntialiasedLabel emailLabel;
  AntialiasedLabel securityQuestionLabel;
  AntialiasedLabel answerLabel;

  AntialiasedTextPane headerPane;
  AntialiasedTextField answerField;
  AntialiasedTextField emailField;
  AntialiasedTextField spareField;
  JPasswordField newPasswordField;
  JPasswordField retypePasswordField;
  JComboBox securityQuestionBox;
  ImageButton backButton;
  ImageButton doneButton;
  AntialiasedTextArea descriptionArea;
  JScrollPane noteScroll;

  String login;
  String password;

  public AccountPanel()
  {
    // With a null layout every child is placed by setBounds in absolute pixels, and those
    // positions are matched to the images drawn in paintComponent.
    setLayout(null);
    getInsets();

    titleLabel = new AntialiasedLabel("Account Manager",SwingConstants.CENTER);
    titleLabel.setFont(GarroTor.fontSixteen);
    titleLabel.setForeground(GarroTor.colorBackground);
    add(titleLabel);
    titleLabel.setBounds(247,20,305,26);

    // Introduction Text
    // Make the description looks nice
    SimpleAttributeSet aset = new SimpleAttributeSet();
    StyleConstants.setAlignment(aset,StyleConstants.ALIGN_CENTER);
    StyleConstants.setFontSize(aset,14);
    StyleConstants.setFontFamily(aset,"SansSerif");
    StyleConstants.setBold(aset,true);
    StyleConstants.setForeground(aset,GarroTor.colorBackground);
    // The style goes on the document's single paragraph before any text exists, so text later put
    // into headerPane is laid out with these centered bold settings.
    DefaultStyledDocument doc = new DefaultStyledDocument();
    doc.setParagraphAttributes(0,doc.getLength(),aset,true);

    headerPane = new AntialiasedTextPane(doc);
    add(headerPane);
    headerPane.setBounds(138,83,525,58);
    // Not opaque, so the background image painted by this panel shows through behind the header
    // text.
    headerPane.setOpaque(false);
    headerPane.setEditable(false);

    modifyLabel = new AntialiasedLabel("Modify Your Account",SwingConstants.LEFT);
    modifyLabel.setFont(GarroTor.fontFifteen);
    modifyLabel.setForeground(GarroTor.colorBackground);
    add(modifyLabel);
    modifyLabel.setBounds(421,155,547,22);

    newPasswordLabel = new AntialiasedLabel("New Password",SwingConstants.LEFT);
    newPasswordLabel.setFont(GarroTor.fontThirteen);
    newPasswordLabel.setForeground(GarroTor.colorBackground);
    add(newPasswordLabel);
    newPasswordLabel.setBounds(421,182,268,18);

    passwordHintLabel = new AntialiasedLabel("(Leave blank to keep old)",SwingConstants.LEFT);
    passwordHintLabel.setFont(GarroTor.fontSmall);
    passwordHintLabel.setForeground(GarroTor.colorBackground);
    add(passwordHintLabel);
    passwordHintLabel.setBounds(421,193,268,18);

    newPasswordField = new JPasswordField();
    add(newPasswordField);
    newPasswordField.setBounds(424,209,192,20);
    newPasswordField.setMargin(new Insets(0,2,0,2));
    // The empty border and transparency let the 200x24 entry image drawn at (420,207) in
    // paintComponent act as the field's frame; the field bounds sit 4 pixels right and 2 down
    // inside that image.
    newPasswordField.setBorder(BorderFactory.createEmptyBorder());
    newPasswordField.setOpaque(false);
    newPasswordField.setFont(GarroTor.fontTwelve);
    newPasswordField.setForeground(GarroTor.colorBackground);
    newPasswordField.setCaretColor(Color.WHITE);
    newPasswordField.setEchoChar('*');
    // Pressing Enter here moves focus to the retype field, per actionPerformed.
    newPasswordField.addActionListener(this);

    retypePasswordLabel = new AntialiasedLabel("Re-type New Password",SwingConstants.LEFT);
    retypePasswordLabel.setFont(GarroTor.fontThirteen);
    retypePasswordLabel.setForeground(GarroTor.colorBackground);
    add(retypePasswordLabel);
    retypePasswordLabel.setBounds(421,238,360,18);

    retypeHintLabel = new AntialiasedLabel("(Leave blank to keep old)",SwingConstants.LEFT);
    retypeHintLabel.setFont(GarroTor.fontSmall);
    retypeHintLabel.setForeground(GarroTor.colorBackground);
    add(retypeHintLabel);
    retypeHintLabel.setBounds(421,249,268,18);

    retypePasswordField = new JPasswordField();
    add(retypePasswordField);
    retypePasswordField.setBounds(424,265,192,20);
    retypePasswordField.setMargin(new Insets(0,2,0,2));
    retypePasswordField.setBorder(BorderFactory.createEmptyBorder());
    retypePasswordField.setOpaque(false);
    retypePasswordField.setFont(GarroTor.fontTwelve);
    retypePasswordField.setForeground(GarroTor.colorBackground);
    retypePasswordField.setCaretColor(Color.WHITE);
    retypePasswordField.setEchoChar('*');
    // Enter here moves focus on to the e-mail field.
    retypePasswordField.addActionListener(this);

    // E-mail field
    emailLabel = new AntialiasedLabel("E-mail Address",SwingConstants.LEFT);
    emailLabel.setFont(GarroTor.fontThirteen);
    emailLabel.setForeground(GarroTor.colorBackground);
    add(emailLabel);
    emailLabel.setBounds(421,294,360,18);

    // E-mail entry field
    emailField = new AntialiasedTextField();
    add(emailField);
    emailField.setBounds(424,312,192,20);
    emailField.setMargin(new Insets(0,2,0,2));
    emailField.setBorder(BorderFactory.createEmptyBorder());
    emailField.setOpaque(false);
    emailField.setFont(GarroTor.fontTwelve);
    emailField.setForeground(GarroTor.colorBackground);
    emailField.setCaretColor(Color.WHITE);
    // Enter here moves focus to the Done button rather than submitting.
    emailField.addActionListener(this);

    // Security Question drop-down menu
    securityQuestionLabel = new AntialiasedLabel("Security Question",SwingConstants.LEFT);
    securityQuestionLabel.setFont(GarroTor.fontThirteen);
    securityQuestionLabel.setForeground(GarroTor.colorBackground);
    add(securityQuestionLabel);
    securityQuestionLabel.setBounds(421,340,202,18);

    securityQuestionBox = new JComboBox();
    // The listener is attached before the questions are added at the end of the constructor, so
    // selecting an item, including the automatic first selection, sends events here that no branch
    // of actionPerformed handles; the same holds for Enter in answerField.
    securityQuestionBox.addActionListener(this);
    securityQuestionBox.setRenderer(GarroTor.menuCellRenderer);
    securityQuestionBox.setBounds(420,357,210,23);
    add(securityQuestionBox);

    answerLabel = new AntialiasedLabel("Answer to Security Question",SwingConstants.LEFT);
    answerLabel.setFont(GarroTor.fontThirteen);
    answerLabel.setForeground(GarroTor.colorBackground);
    add(answerLabel);
    answerLabel.setBounds(421,386,202,18);

    answerField = new AntialiasedTextField();
    add(answerField);
    answerField.setBounds(424,404,192,20);
    answerField.setMargin(new Insets(0,2,0,2));
    answerField.setBorder(BorderFactory.createEmptyBorder());
    answerField.setOpaque(false);
    answerField.setFont(GarroTor.fontTwelve);
    answerField.setForeground(GarroTor.colorBackground);
    answerField.setCaretColor(Color.WHITE);
    answerField.addActionListener(this);

    // Account description area
    descriptionArea = new AntialiasedTextArea();
    descriptionArea.setOpaque(false);
    descriptionArea.setEditable(false);
    descriptionArea.setLineWrap(true);
    descriptionArea.setWrapStyleWord(true);
    descriptionArea.setMargin(new Insets(1,2,1,2));
    descriptionArea.setFont(GarroTor.fontTwelve);
    descriptionArea.setForeground(GarroTor.colorBackground);
    // Only vertical scrolling is allowed; with line wrap on, long descriptions grow downward
    // instead of sideways.
    noteScroll = new JScrollPane(descriptionArea,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    noteScroll.setBorder(BorderFactory.createEmptyBorder());
    noteScroll.setOpaque(false);
    // The viewport is made non-opaque as well, otherwise it would paint its own background over
    // the panel image behind the transparent text area.
    noteScroll.getViewport().setOpaque(false);
    add(noteScroll);
    noteScroll.setBounds(150,158,230,268);

    // Back button
    backButton = new ImageButton(Constants.buttonLeftImage,Constants.buttonLeftClickedImage,Constants.buttonLeftRolloverImage,null);
    backButton.setBounds(325,526,70,24);
    backButton.setRolloverEnabled(true);
    backButton.setLabel("Back"); //$NON-NLS-1$
    backButton.setLabelFont(GarroTor.fontSixteen);
    backButton.setLabelOffset(1,17);
    backButton.addActionListener(this);
    add(backButton);

    // Done button
    doneButton = new ImageButton(Constants.buttonRightImage,Constants.buttonRightClickedImage,Constants.buttonRightRolloverImage,null);
    doneButton.setBounds(405,526,70,24);
    doneButton.setRolloverEnabled(true);
    doneButton.setLabel("Done"); //$NON-NLS-1$
    doneButton.setLabelFont(GarroTor.fontSixteen);
    doneButton.setLabelOffset(-2,17);
    doneButton.addActionListener(this);
    add(doneButton);

    // Initialize the drop-down boxes
    for(int i=0;i<Constants.QUESTION_COUNT;i++)
      securityQuestionBox.addItem(Constants.securityQuestions[i]);
  }

  /**
   * Kept only so that Done can pass them to submitUserChanges.
   */
  public void setCredentials(String loginName, String pass)
  {
    login = loginName;
    password = pass;
  }

  public void populate(String description, String mail, int question, String answer)
  {
    descriptionArea.setText(description);
    emailField.setText(mail);
    // The index must lie between 0 and QUESTION_COUNT-1, or be -1 for no selection, since
    // JComboBox throws IllegalArgumentException for any other value; a valid change also fires an
    // action event that actionPerformed ignores.
    securityQuestionBox.setSelectedIndex(question);
    answerField.setText(answer);
  }

  public void clearPasswords()
  {
    // Only the two password fields are reset; e-mail, question and answer keep whatever populate
    // last set.
    newPasswordField.setText(""); //$NON-NLS-1$
    retypePasswordField.setText(""); //$NON-NLS-1$
  }

  /**
   * Draws the full background first, then one entry image under each text field; the y values 207,
   * 263, 310 and 402 are each 2 above the matching field bounds, and the question box and
   * description area get no image.
   */
  @Override
  public void paintComponent(Graphics g)
  {
    // Draw the background panel
    g.drawImage(Constants.loginBackgroundImage,0,0,null);

    // Password entry field
    g.drawImage(Constants.textEntry200x24,420,207,null);
    g.drawImage(Constants.textEntry200x24,420,263,null);

    // E-mail field
    g.drawImage(Constants.textEntry200x24,420,310,null);

    // Security answer field
    g.drawImage(Constants.textEntry200x24,420,402,null);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Back passes screen 3 and an empty string to GarroTor.showScreen; Done passes the login and
    // password stored by setCredentials, which are still null if it was never called.
    Object source = e.getSource();

    if(source == newPasswordField)
      retypePasswordField.requestFocus();
    else if(source == retypePasswordField)
      emailField.requestFocus();
    else if(source == emailField)
      doneButton.requestFocus();
    else if(source == backButton)
      GarroTor.showScreen(3,""); //$NON-NLS-1$
    else if(source == doneButton)
      GarroTor.submitUserChanges(login,password);
  }
}
