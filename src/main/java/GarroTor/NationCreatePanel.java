/*
 * Builds the new-nation form: a title, a centered description pane, name and password fields, a
 * five-by-three grid of color swatches in one ButtonGroup, and Back and Next buttons, all at fixed
 * coordinates. paintComponent draws the background and the entry-box images behind the transparent
 * text fields. Pressing Enter moves focus from the name field to the password field and then to
 * Next. Only Next calls GarroTor.createNation, and getSelectedColor reports the chosen swatch.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class NationCreatePanel extends JPanel implements ActionListener
{
	AntialiasedLabel titleLabel, nationNameLabel, passwordLabel, colorLabel;
	AntialiasedTextPane descriptionPane;
	AntialiasedTextField nationNameField, passwordField;
	ImageButton backButton, nextButton;
	/**
	 * All fifteen swatches join colorGroup, so selecting one deselects the rest; the loops here
	 * hardcode 15 to match the array size.
	 */
	ColorRadioButton[] colorSwatches = new ColorRadioButton[15];
	ButtonGroup colorGroup = new ButtonGroup();
	
	public NationCreatePanel()
	{
		setLayout(null);
		// The insets are read once here and added only to the swatch positions; the other
		// components use raw coordinates.
		Insets insets = getInsets();
		
		// Title label.
		titleLabel = new AntialiasedLabel("Create a New Nation", JLabel.CENTER);
		titleLabel.setFont(GarroTor.fontTwenty);
		titleLabel.setForeground(GarroTor.colorBackground);
		add(titleLabel);
		titleLabel.setBounds(247, 20, 305, 26);
		
		// Description pane.
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);
		StyleConstants.setFontSize(set, 14);
		StyleConstants.setFontFamily(set, "SansSerif");
		StyleConstants.setBold(set, true);
		StyleConstants.setForeground(set, GarroTor.colorBackground);
		
		DefaultStyledDocument document = new DefaultStyledDocument();
		// The attributes are applied with replace set to true while the document is still empty,
		// so they set up its single starting paragraph, and text placed in the pane later shows
		// centered, bold, 14-point SansSerif.
		document.setParagraphAttributes(0, document.getLength(), set, true);
		
		descriptionPane = new AntialiasedTextPane(document);
		add(descriptionPane);
		descriptionPane.setBounds(137 + 1, 83, 525, 58);
		descriptionPane.setOpaque(false);
		descriptionPane.setEditable(false);
		
		// Nation Name Label
		nationNameLabel = new AntialiasedLabel("Nation Name", JLabel.LEFT);
		nationNameLabel.setFont(GarroTor.fontThirteen);
		nationNameLabel.setForeground(GarroTor.colorBackground);
		add(nationNameLabel);
		nationNameLabel.setBounds(301, 165, 202, 18);
		
		// Nation Name Field
		nationNameField = new AntialiasedTextField();
		add(nationNameField);
		nationNameField.setBounds(304, 183, 192, 20);
		nationNameField.setMargin(new Insets(0, 2, 0, 2));
		nationNameField.setBorder(BorderFactory.createEmptyBorder());
		// The fields are transparent and borderless, so the entry box seen around them is the
		// image drawn in paintComponent; the caret is set to white to stay visible against it.
		nationNameField.setOpaque(false);
		nationNameField.setFont(GarroTor.fontTwelve);
		nationNameField.setForeground(GarroTor.colorBackground);
		nationNameField.setCaretColor(Color.WHITE);
		nationNameField.addActionListener(this);
		
		// Password Label
		passwordLabel = new AntialiasedLabel("Password to Join Nation", JLabel.LEFT);
		passwordLabel.setFont(GarroTor.fontThirteen);
		passwordLabel.setForeground(GarroTor.colorBackground);
		add(passwordLabel);
		passwordLabel.setBounds(301, 215, 202, 18);
		
		// Password Field
		passwordField = new AntialiasedTextField();
		add(passwordField);
		passwordField.setBounds(304, 233, 192, 20);
		passwordField.setMargin(new Insets(0, 2, 0, 2));
		passwordField.setBorder(BorderFactory.createEmptyBorder());
		passwordField.setOpaque(false);
		passwordField.setFont(GarroTor.fontTwelve);
		passwordField.setForeground(GarroTor.colorBackground);
		passwordField.setCaretColor(Color.WHITE);
		passwordField.addActionListener(this);
		
		// Color label.
		colorLabel = new AntialiasedLabel("Choose a Color for Your Nation", JLabel.CENTER);
		colorLabel.setFont(GarroTor.fontThirteen);
		colorLabel.setForeground(GarroTor.colorBackground);
		add(colorLabel);
		colorLabel.setBounds(298, 319, 202, 18);
		
		// Create the color swatches.
		for (int i = 0; i < 15; ++i)
		{
			colorSwatches[i] = new ColorRadioButton();
			add(colorSwatches[i]);
			// Index i goes to column i % 5 and row i / 5, spaced 35 pixels apart with 34-pixel
			// swatches, which leaves a 1-pixel gap; for i = 7 that is column 2, row 1, so x = 312
			// + 70 and y = 345 + 35 before insets.
			colorSwatches[i].setBounds(312 + (i % 5) * 35 + insets.left, 345 + (i / 5) * 35 + insets.top, 34, 34);
			colorGroup.add(colorSwatches[i]);
		}
		
		// Set the default colors.
		colorSwatches[0].setRgb(206, 66, 17);
		colorSwatches[1].setRgb(203, 17, 54);
		colorSwatches[2].setRgb(206, 48, 179);
		colorSwatches[3].setRgb(126, 48, 181);
		colorSwatches[4].setRgb(48, 48, 181);
		colorSwatches[5].setRgb(48, 126, 181);
		colorSwatches[6].setRgb(48, 205, 181);
		colorSwatches[7].setRgb(8, 88, 43);
		colorSwatches[8].setRgb(48, 206, 82);
		colorSwatches[9].setRgb(184, 242, 0);
		colorSwatches[10].setRgb(205, 206, 17);
		colorSwatches[11].setRgb(230, 151, 110);
		colorSwatches[12].setRgb(151, 151, 216);
		colorSwatches[13].setRgb(103, 24, 6);
		colorSwatches[14].setRgb(24, 24, 59);
		
		// Back button.
		backButton = new ImageButton(Constants.buttonLeftImage, Constants.buttonLeftClickedImage, Constants.buttonLeftRolloverImage, null);
		backButton.setBounds(325, 526, 70, 24);
		backButton.setRolloverEnabled(true);
		backButton.setLabel("Back");
		backButton.setLabelFont(GarroTor.fontSixteen);
		backButton.setLabelOffset(1, 17);
		backButton.addActionListener(this);
		add(backButton);
		
		// Next button.
		nextButton = new ImageButton(Constants.buttonRightImage, Constants.buttonRightClickedImage, Constants.buttonRightRolloverImage, null);
		nextButton.setBounds(405, 526, 70, 24);
		nextButton.setRolloverEnabled(true);
		nextButton.setLabel("Next");
		nextButton.setLabelFont(GarroTor.fontSixteen);
		nextButton.setLabelOffset(-2, 17);
		nextButton.addActionListener(this);
		add(nextButton);
	}
	
	/**
	 * Clears the nation name and password fields.
	 */
	public void clearFields()
	{
		nationNameField.setText("");
		passwordField.setText("");
	}
	
	public void paintComponent(Graphics g)
	{
		// super.paintComponent is not called, so these images are the whole background. The entry
		// images at (300,181) and (300,231) sit 4 pixels left of and 2 pixels above the fields at
		// (304,183) and (304,233).
		g.drawImage(Constants.loginBackgroundImage, 0, 0, null);
		g.drawImage(Constants.textEntry200x24, 300, 181, null);
		g.drawImage(Constants.textEntry200x24, 300, 231, null);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == nationNameField)
		{
			// Enter in the name field moves to the password field. Enter there focuses Next, so
			// only the Next button calls createNation.
			passwordField.requestFocus();
		}
		else if (source == passwordField)
		{
			nextButton.requestFocus();
		}
		else if (source == backButton)
		{
			GarroTor.showScreen(5, "");
		}
		else if (source == nextButton)
		{
			// createNation is called with no arguments; this panel sends nothing itself.
			GarroTor.createNation();
		}
	}
	
	/**
	 * Scans in index order and returns the first selected swatch; colorGroup allows at most one.
	 * Returns null when none is selected, so callers must handle null.
	 */
	public ColorRadioButton getSelectedColor()
	{
		for (int i = 0; i < 15; ++i)
		{
			if (colorSwatches[i].isSelected())
			{
				return colorSwatches[i];
			}
		}
		
		return null;
	}
}
