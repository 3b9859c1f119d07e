/*
 * Read-only HTML JEditorPane: showHTMLDocument loads a URL, or on any exception shows an HTML
 * message naming that URL.
 */
package telrodor.html;

import java.net.URL;

import javax.swing.JEditorPane;

public class CalHTMLPane extends JEditorPane {
	public CalHTMLPane() {
		super();

		this.setContentType("text/html");
		this.setEditable(false);
	}

   	public void showHTMLDocument(URL docUrl) {
		try {
			setPage(docUrl);
		} catch (Exception e) {
			this.setText("<html><body>Unable to load page: " + docUrl + "</body></html>");
		}
	}
}
