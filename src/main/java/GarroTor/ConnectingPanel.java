/*
 * Draws the login background image under a centered connecting heading and a read-only status pane
 * whose text is styled centered, bold, 14-point SansSerif.
 */
package GarroTor;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

class ConnectingPanel extends JPanel
{
	AntialiasedLabel			connectingLabel;
	
	AntialiasedTextPane		statusPane;	

	public ConnectingPanel()
	{

		
		// deal with panel layout
		this.setLayout(null);
		getInsets();
		
		// create label
		connectingLabel = new AntialiasedLabel("Connecting to Server...", SwingConstants.CENTER);
		connectingLabel.setFont(GarroTor.fontTwenty);
		connectingLabel.setForeground(GarroTor.colorBackground);
		this.add(connectingLabel);
		connectingLabel.setBounds(247, 20, 305, 26);
		
		// create styles
		SimpleAttributeSet styleCenter = new SimpleAttributeSet();
		StyleConstants.setAlignment(styleCenter, StyleConstants.ALIGN_CENTER);
		StyleConstants.setFontSize(styleCenter, 14);
		StyleConstants.setFontFamily(styleCenter, "SansSerif");
		StyleConstants.setBold(styleCenter, true);
		StyleConstants.setForeground(styleCenter, GarroTor.colorBackground);
		
		// create documents
		DefaultStyledDocument statusDoc = new DefaultStyledDocument();
		// Applied while the document is still empty, so the centered style sits on its first
		// paragraph before any status text is added.
		statusDoc.setParagraphAttributes(0, statusDoc.getLength(), styleCenter, true);

		// create status pane
		statusPane = new AntialiasedTextPane(statusDoc);
		this.add(statusPane);
		statusPane.setBounds(138, 93, 525, 58);
		statusPane.setOpaque(false);
		statusPane.setEditable(false);
		
	}

	public void paintComponent(Graphics g) 
	{
		// super.paintComponent is not called, so the image alone covers the background; with a
		// null observer, an image not yet fully loaded is drawn only as far as it has loaded.
		g.drawImage(Constants.loginBackgroundImage, 0, 0, null);
	}

	
}
