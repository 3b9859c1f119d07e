/*
 * Shows a server message screen: a centered title label over a non-editable text pane whose
 * document is preset to centered, bold, 14-point text. Both children are placed at fixed pixel
 * bounds under a null layout. Painting draws the shared login background image.
 */
package GarroTor;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class ServerMessagePanel extends JPanel
{
	AntialiasedLabel titleLabel;
	AntialiasedTextPane messageArea;

	public ServerMessagePanel()
	{
		setLayout(null);
		
		getInsets();

		titleLabel = new AntialiasedLabel("Server Message", SwingConstants.CENTER);
		titleLabel.setFont(GarroTor.fontTwenty);
		titleLabel.setForeground(GarroTor.colorBackground);
		add(titleLabel);
		titleLabel.setBounds(247, 20, 305, 26);

		SimpleAttributeSet normalStyle;
		normalStyle = new SimpleAttributeSet();
		StyleConstants.setAlignment(normalStyle, StyleConstants.ALIGN_CENTER);
		StyleConstants.setFontSize(normalStyle, 14);
		StyleConstants.setFontFamily(normalStyle, "SansSerif");
		StyleConstants.setBold(normalStyle, true);
		StyleConstants.setForeground(normalStyle, GarroTor.colorBackground);
		DefaultStyledDocument doc = new DefaultStyledDocument();
		// On the still-empty document this styles its single paragraph, so text inserted later
		// takes the centered bold style.
		doc.setParagraphAttributes(0, doc.getLength(), normalStyle, true);

		messageArea = new AntialiasedTextPane(doc);
		add(messageArea);
		messageArea.setBounds(138, 93, 525, 58);
		messageArea.setOpaque(false);
		messageArea.setEditable(false);
	}

	@Override
	public void paintComponent(Graphics g) { g.drawImage(Constants.loginBackgroundImage, 0, 0, null); }
}
