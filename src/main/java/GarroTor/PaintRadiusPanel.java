/*
 * Holds a paint-radius input field at the top and a read-only, word-wrapped text area in a scroll
 * pane lower down. refreshRadius replaces the text area contents with the text from
 * GarroTor.getPaintRadiusText. paintComponent draws the frame image behind the transparent input
 * field.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class PaintRadiusPanel
extends JPanel
{
	AntialiasedTextArea textArea;
	JScrollPane textScroll;
	AntialiasedLabel radiusLabel;
	AntialiasedTextField radiusInput;

	public PaintRadiusPanel ()
	{
		super();
		setOpaque(false);
		setLayout(null);

		getInsets();

		textArea = new AntialiasedTextArea();
		textArea.setOpaque(false);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setMargin(new Insets(1, 2, 1, 2));
		textArea.setFont(GarroTor.fontTwelve);
		textArea.setForeground(GarroTor.colorBackground);

		// Only a vertical scroll bar appears, and only when needed; line wrapping means nothing
		// extends sideways.
		textScroll = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		textScroll.setBorder(BorderFactory.createEmptyBorder());
		textScroll.setOpaque(false);
		textScroll.getViewport().setOpaque(false);
		add(textScroll);
		textScroll.setBounds(4, 230, 348, 160);

		radiusLabel = new AntialiasedLabel("Paint radius:", SwingConstants.RIGHT);
		add(radiusLabel);
		radiusLabel.setBounds(10, 10, 100, 20);
		radiusLabel.setFont(GarroTor.fontTwelve);
		radiusLabel.setForeground(GarroTor.colorBackground);

		radiusInput = new AntialiasedTextField();
		add(radiusInput);
		// Sits two pixels inside the frame that paintComponent draws at 113,10.
		radiusInput.setBounds(115, 12, 57, 19);
		radiusInput.setBorder(BorderFactory.createEmptyBorder());
		radiusInput.setOpaque(false);
		radiusInput.setFont(GarroTor.fontTwelve);
		radiusInput.setForeground(GarroTor.colorBackground);
		radiusInput.setCaretColor(Color.WHITE);
		radiusInput.setHorizontalAlignment(JTextField.RIGHT);
	}

	public void refreshRadius ()
	{
		textArea.setText(GarroTor.getPaintRadiusText());
	}

	/**
	 * The frame is drawn before super.paintComponent, and because the panel is not opaque nothing
	 * fills over it; the children paint afterwards, above the frame.
	 */
	public void paintComponent (Graphics g)
	{
		g.drawImage(Constants.textEntry60x24, 113, 10, null);
		super.paintComponent(g);
	}
}
