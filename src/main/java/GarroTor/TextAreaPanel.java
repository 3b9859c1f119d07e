/*
 * Wraps a read-only, word-wrapped, transparent text area in a scroll pane that fills a 350x99 area
 * at offset 2,2 and always shows its vertical bar. Callers set the text directly through the
 * textArea field.
 */
package GarroTor;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class TextAreaPanel
extends JPanel
{
	AntialiasedTextArea textArea;
	JScrollPane scroll;

	public TextAreaPanel ()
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

		// VERTICAL_SCROLLBAR_ALWAYS keeps the bar visible even when the text fits.
		scroll = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setBorder(BorderFactory.createEmptyBorder());
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		add(scroll);
		scroll.setBounds(2, 2, 350, 99);
	}
}
