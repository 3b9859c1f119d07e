/*
 * Paints a logo, loaded once into a static field, at its top-left corner and opens a fixed PayPal
 * link in the browser on every mouse press, with a hand cursor marking it as clickable.
 */
package GarroTor;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

class PayPalLinkComponent extends JComponent implements MouseListener
{
	public static BufferedImage paypalLogo = Constants.loadImage("images/ui/elements/paypal_logo.gif");
	
	public PayPalLinkComponent()
	{
		this.addMouseListener(this);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e)
	{
		GarroTor.openBrowser("https://www.paypal.com/affil/pal=YOUR_PAYPAL_ID");
	}
	public void mouseReleased(MouseEvent e) {}

	public void paintComponent(Graphics g)
	{
		g.drawImage(paypalLogo, 0, 0, null);
	}

}
