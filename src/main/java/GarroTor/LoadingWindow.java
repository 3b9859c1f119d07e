/*
 * Borderless window that shows a loading image as one large clickable button, centred on the
 * screen with a hand cursor. A plain click opens a fixed web address in the browser.
 */
package GarroTor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JWindow;

public class LoadingWindow extends JWindow implements ActionListener
{
	// Media
	
	Image loadingImage;
	
	ImageButton loadingButton;
	
	LoadingWindow()
	{
		super();
		
		loadingImage = Constants.loadImage("images/ui/backgrounds/loading.jpg");
		
		loadingButton = new ImageButton(loadingImage, loadingImage, loadingImage, loadingImage);
		loadingButton.addActionListener(this);
		loadingButton.setBounds(0, 0, 300, 200);
		
		getContentPane().add(loadingButton);
		
		// Show window briefly to determine insets
		
		setVisible(true);
		
		// insets() returns the window's insets; the window is then grown by them so the whole
		// 300x200 button stays visible.
		Insets insets = insets();
		
		setVisible(false);
		setSize(300 + insets.left + insets.right, 200 + insets.top + insets.bottom);
		
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window; on a 1920x1080 screen with no insets, this places it at (810, 440).
		setLocation(dimension.width / 2 - getWidth() / 2, dimension.height / 2 - getHeight() / 2);
		
		setVisible(true);
		
		setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == loadingButton)
		{
			// A Ctrl-click sets showAdminServers instead of opening the link.
			if ((event.getModifiers() & ActionEvent.CTRL_MASK) != 0)
			{
				GarroTor.showAdminServers = true;
			}
			else
			{
				GarroTor.openBrowser("https://downloads.example/files/");
			}
		}
	}
}
