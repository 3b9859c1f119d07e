/*
 * Form that takes a sender name and up to three e-mail addresses and sends them to the server as a
 * recruit request, plus a button that opens an affiliate report page in a browser. Enter in the
 * name field and the first two address fields moves focus to the next field, so the form can be
 * filled in order from the keyboard. Submit sends only when at least one address is non-empty,
 * then clears the address fields and keeps the name. The panel is transparent and paints a
 * text-entry image behind each of the four fields.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class RecruitPanel extends JPanel implements ActionListener
{
	AntialiasedLabel introLabel;
	AntialiasedLabel affiliateLabel;
	AntialiasedLabel nameLabel;
	AntialiasedLabel email1Label;
	AntialiasedLabel email2Label;
	AntialiasedLabel email3Label;

	AntialiasedTextField nameField;
	AntialiasedTextField email1Field;
	AntialiasedTextField email2Field;
	AntialiasedTextField email3Field;

	
	ImageButton submitButton;
	ImageButton affiliateButton;
	


	/**
	 * Layout is null, so every child is placed by its own setBounds call; labels and fields share
	 * rows 27 pixels apart, starting at y 113.
	 */
	public RecruitPanel()
	{
		this.setOpaque(false);
		this.setLayout(null);
		getInsets();
		
		// create label
		introLabel = new AntialiasedLabel("<html>Recruit others to join your nation, and earn more money!  Enter your name " +
												"and up to three e-mail addresses below, then press the 'submit' button.  " +
												"Invitations will be rushed out, beckoning these people to your cause.  The invitations will " +
												"include your nation's name and current password for joining.</html>", 
										2);

		// The alignment argument 2 equals SwingConstants.LEFT, and the html wrapper lets the text
		// wrap within the label's 330-pixel width.
		introLabel.setFont(GarroTor.fontTwelve);
		introLabel.setForeground(GarroTor.colorBackground);
		this.add(introLabel);
		introLabel.setBounds(10, 5, 330, 96);
		
		// create label
		affiliateLabel = new AntialiasedLabel("<html>By recruiting other players you will automatically be enrolled in the Defend & Conquer Affiliate Program, " +
														"and you will earn a portion of the money Defend & Conquer receives from each person you introduce to the game!" +
														" Press the Affiliate Report button for more information.</html>", 
										2);

		affiliateLabel.setFont(GarroTor.fontTwelve);
		affiliateLabel.setForeground(GarroTor.colorBackground);
		this.add(affiliateLabel);
		// Placed below the submit button, which spans y 223 to 247, and above the affiliate button
		// at y 347.
		affiliateLabel.setBounds(10, 257, 332, 80);
		

		// create label
		nameLabel = new AntialiasedLabel("Your name or nickname:", SwingConstants.RIGHT);
		nameLabel.setFont(GarroTor.fontTwelve);
		nameLabel.setForeground(GarroTor.colorBackground);
		this.add(nameLabel);
		nameLabel.setBounds(3, 113, 147, 18);


		// create label
		email1Label = new AntialiasedLabel("E-mail 1:", SwingConstants.RIGHT);
		email1Label.setFont(GarroTor.fontTwelve);
		email1Label.setForeground(GarroTor.colorBackground);
		this.add(email1Label);
		email1Label.setBounds(3, 140, 147, 18);

		// create label
		email2Label = new AntialiasedLabel("E-mail 2:", SwingConstants.RIGHT);
		email2Label.setFont(GarroTor.fontTwelve);
		email2Label.setForeground(GarroTor.colorBackground);
		this.add(email2Label);
		email2Label.setBounds(3, 167, 147, 18);

		// create label
		email3Label = new AntialiasedLabel("E-mail 3:", SwingConstants.RIGHT);
		email3Label.setFont(GarroTor.fontTwelve);
		email3Label.setForeground(GarroTor.colorBackground);
		this.add(email3Label);
		email3Label.setBounds(3, 194, 147, 18);


		nameField = new AntialiasedTextField();
		this.add(nameField);
		// The 177-wide field at x 159 sits inside the 189-wide entry image that paintComponent
		// draws at x 153; the empty border and transparency let that image act as the field's
		// frame.
		nameField.setBounds(159, 112, 177, 20);
		nameField.setMargin(new Insets(0, 2, 0, 2));
		nameField.setBorder(BorderFactory.createEmptyBorder());
		nameField.setOpaque(false);
		nameField.setFont(GarroTor.fontTwelve);
		nameField.setForeground(GarroTor.colorBackground);
		nameField.setCaretColor(Color.WHITE);
		// Enter here fires actionPerformed, which moves focus to email1Field.
		nameField.addActionListener(this);

		email1Field = new AntialiasedTextField();
		this.add(email1Field);
		email1Field.setBounds(159, 139, 177, 20);
		email1Field.setMargin(new Insets(0, 2, 0, 2));
		email1Field.setBorder(BorderFactory.createEmptyBorder());
		email1Field.setOpaque(false);
		email1Field.setFont(GarroTor.fontTwelve);
		email1Field.setForeground(GarroTor.colorBackground);
		email1Field.setCaretColor(Color.WHITE);
		email1Field.addActionListener(this);

		email2Field = new AntialiasedTextField();
		this.add(email2Field);
		email2Field.setBounds(159, 166, 177, 20);
		email2Field.setMargin(new Insets(0, 2, 0, 2));
		email2Field.setBorder(BorderFactory.createEmptyBorder());
		email2Field.setOpaque(false);
		email2Field.setFont(GarroTor.fontTwelve);
		email2Field.setForeground(GarroTor.colorBackground);
		email2Field.setCaretColor(Color.WHITE);
		email2Field.addActionListener(this);

		email3Field = new AntialiasedTextField();
		this.add(email3Field);
		email3Field.setBounds(159, 193, 177, 20);
		email3Field.setMargin(new Insets(0, 2, 0, 2));
		email3Field.setBorder(BorderFactory.createEmptyBorder());
		email3Field.setOpaque(false);
		email3Field.setFont(GarroTor.fontTwelve);
		email3Field.setForeground(GarroTor.colorBackground);
		email3Field.setCaretColor(Color.WHITE);
		// Enter in this last field reaches actionPerformed but matches no branch.
		email3Field.addActionListener(this);


		// create submit button
		submitButton = new ImageButton(Constants.buttonMediumImage, 
									 Constants.buttonMediumClickedImage, 
									 Constants.buttonMediumRolloverImage, 
									 null);
		submitButton.setBounds(103, 223, 150, 24);
		submitButton.setRolloverEnabled(true);
		submitButton.setLabel("Submit");
		submitButton.setLabelOffset(0, 16);
		submitButton.addActionListener(this);
		this.add(submitButton);

		// create affiliate button
		affiliateButton = new ImageButton(Constants.buttonMediumImage, 
									 Constants.buttonMediumClickedImage, 
									 Constants.buttonMediumRolloverImage, 
									 null);
		affiliateButton.setBounds(103, 347, 150, 24);
		affiliateButton.setRolloverEnabled(true);
		affiliateButton.setLabel("Affiliate Report");
		affiliateButton.setLabelOffset(0, 16);
		affiliateButton.addActionListener(this);
		this.add(affiliateButton);

		
		
	
	}


	
	public void paintComponent(Graphics g) 
	{
		// Each image is drawn 6 pixels left of and 2 pixels above its field, for example 153,110
		// against the name field's 159,112. The y positions follow the fields' 27-pixel spacing.
		// There is no super call, so only these images and the children are drawn over the
		// parent's background.
		g.drawImage(Constants.textEntry189x24, 153, 110, null);
		g.drawImage(Constants.textEntry189x24, 153, 137, null);
		g.drawImage(Constants.textEntry189x24, 153, 164, null);
		g.drawImage(Constants.textEntry189x24, 153, 191, null);
	}
	

	// respond to hitting of button
	public void actionPerformed (ActionEvent event)
	{
		Object actionObject = event.getSource();
		 
		// The else-if ladder means one event triggers at most one branch.
		if (actionObject == nameField) email1Field.requestFocus();
		else if (actionObject == email1Field) email2Field.requestFocus();
		else if (actionObject == email2Field) email3Field.requestFocus();

		else if (actionObject == submitButton) 
		{
			// Example: a name with all three addresses empty sends nothing and leaves every field
			// as it is; one filled address is enough, and the empty ones are still sent as empty
			// parameters.
			if (!email1Field.getText().equals("") || !email2Field.getText().equals("") || !email3Field.getText().equals(""))
			{
				// Each field value passes through Constants.encodeParam before it joins the query
				// string.
				GarroTor.sendRequest("boxaction=recruit&name=" + Constants.encodeParam(nameField.getText()) + "&email1=" + Constants.encodeParam(email1Field.getText()) + 
										"&email2=" + Constants.encodeParam(email2Field.getText()) + "&email3=" + Constants.encodeParam(email3Field.getText()));
				// Only the address fields are cleared; the name stays for the next batch.
				email1Field.setText("");
				email2Field.setText("");
				email3Field.setText("");
			}
		}

		else if (actionObject == affiliateButton) 
		{
			// Passes GarroTor.capitalName as the email parameter of the report page.
			GarroTor.openBrowser("https://portal.example/wocfiles/affiliate_report.php?email=" + GarroTor.capitalName);
		}
	}

}
