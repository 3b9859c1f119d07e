/*
 * Shows a backdrop image with a centered label and, on construction, opens a separate frame
 * holding an HTML pane that loads a fixed documentation page.
 */
package GarroTor;

import telrodor.html.CalHTMLPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

class BrowserPanel extends JComponent
{
  BufferedImage backgroundImage = Constants.loadImage("images/ui/backgrounds/bg_alert.jpg"); //$NON-NLS-1$
  AntialiasedLabel browserLabel;

  public BrowserPanel()
  {
    browserLabel = new AntialiasedLabel("Browser",SwingConstants.CENTER); //$NON-NLS-1$
    browserLabel.setFont(GarroTor.fontTwelve);
    browserLabel.setForeground(Color.WHITE);
    add(browserLabel);
    browserLabel.setBounds(232,220,333,20);

    URL url = null;

    try
    {
      url = new URL("https://game-docs.example/wocfiles/docs/doc_index.htm");
    }
    catch(MalformedURLException e)
    {
      LogWriter.logWithTime("Malformed URL"); //$NON-NLS-1$
      // A malformed address logs and ends the whole process.
      System.exit(1);
    }

    JFrame f = new JFrame();
    final CalHTMLPane pane = new CalHTMLPane();
    f.getContentPane().add(pane, "Center");

    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // The frame fills the screen minus a margin, capped at 800x600: a 1024x768 screen gives
    // 800x600, and a 700x500 screen gives 690x460.
    f.setSize(new Dimension(Math.min(d.width - 10, 800), Math.min(d.height - 40, 600)));
    f.setVisible(true);

    if(url != null)
    {
      pane.showHTMLDocument(url);
      pane.requestFocus();
    }
  }

  @Override
  public void paintComponent(Graphics g)
  {
    // Draw the backdrop for the browser
    g.drawImage(backgroundImage,225,212,null);

    super.paintComponent(g);
  }
}
