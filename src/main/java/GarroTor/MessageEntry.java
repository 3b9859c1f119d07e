/*
 * Displays one message as a 318x70 row with a highlighted title, a word-wrapped body, a light icon
 * reflecting lightOn, and a close button. setMessage fills the row and records the message id. The
 * close button deletes nothing itself; it opens a confirmation prompt that carries that id, so the
 * outcome depends on how the prompt's answer is handled.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

class MessageEntry
extends JComponent
implements ActionListener
{
	AntialiasedLabel titleLabel;
	AntialiasedTextArea bodyArea;
	ImageButton closeButton;
	int messageId;
	boolean lightOn;
	/**
	 * Pale yellow used for the title text.
	 */
	static Color highlightColor = new Color(255, 255, 153);

	public MessageEntry ()
	{
		super();
		setLayout(null);
		setSize(318, 70);

		titleLabel = new AntialiasedLabel("", SwingConstants.LEFT);
		titleLabel.setFont(GarroTor.fontTwelve);
		titleLabel.setForeground(highlightColor);
		add(titleLabel);
		titleLabel.setBounds(33, 2, 282, 18);

		bodyArea = new AntialiasedTextArea();
		bodyArea.setFont(GarroTor.fontTwelve);
		bodyArea.setForeground(GarroTor.colorBackground);
		bodyArea.setBorder(BorderFactory.createEmptyBorder());
		bodyArea.setOpaque(false);
		bodyArea.setLineWrap(true);
		bodyArea.setWrapStyleWord(true);
		add(bodyArea);
		bodyArea.setBounds(5, 18, 308, 48);

		closeButton = new ImageButton(Constants.buttonXImage, Constants.buttonXPressedImage, Constants.buttonXRolloverImage, null);
		closeButton.setRolloverEnabled(true);
		closeButton.setBounds(18, 5, 12, 12);
		closeButton.addActionListener(this);
		add(closeButton);
	}

	public void setMessage (int id, String newTitle, String newBody, boolean newLight, boolean deleteable)
	{
		titleLabel.setText(newTitle);
		bodyArea.setText(newBody);
		messageId = id;
		lightOn = newLight;
		// The delete button shows for deletable messages, or whenever ownRank is 1 or
		// less.
		closeButton.setVisible(deleteable || GarroTor.ownRank <= 1);
	}

	public void paintComponent (Graphics g)
	{
		// The line background is drawn first and the light image over it; child components then
		// paint on top.
		g.drawImage(Constants.largeLineImage, 0, 0, null);
		g.drawImage((lightOn) ?
			Constants.messagesLightOnImage :
			Constants.messagesLightOffImage, 5, 4, null);
	}

	@Override public void actionPerformed (ActionEvent ae)
	{
		if (ae.getSource() == closeButton)
		{
			// The message id is passed along so that the prompt's answer can be tied to this
			// message.
			GarroTor.mainFrame.promptPanel.showPrompt(4,
				"Delete Message", "\nAre you sure you want to delete this message?", "Yes", "No", messageId);
		}
	}
}
