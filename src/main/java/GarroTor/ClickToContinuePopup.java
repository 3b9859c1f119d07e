package GarroTor;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

//*******************************************************************************************
// Popup shown at random places from time to time, asking the player to click to continue.
//*******************************************************************************************

class ClickToContinuePopup extends JComponent implements ActionListener
{
    static int WIDTH = 85;
    static int HEIGHT = 64;

    static int maxX = 400 - WIDTH;
    /**
     * Random offsets stay below 400-85=315 and 300-64=236, so the whole popup lands within a
     * 400x300 area that starts 15 pixels inside the insets.
     */
    static int maxY = 300 - HEIGHT;

    BufferedImage			backgroundImage = Constants.robotScreenImage;

    ImageButton				clickHereButton;

    AntialiasedLabel				clickLabel = new AntialiasedLabel("Click", SwingConstants.CENTER);
    AntialiasedLabel				continueLabel;

    int						lastShownTime = 0;

  //*********************************************************************************************
  // Constructor.

    public ClickToContinuePopup()
    {
        // Title label.

        clickLabel.setFont(GarroTor.fontFourteen);
        clickLabel.setForeground(GarroTor.colorBackground);
        add(clickLabel);
        clickLabel.setBounds(3,3,80,20);

        continueLabel = new AntialiasedLabel("to continue", SwingConstants.CENTER);
        continueLabel.setFont(GarroTor.fontFourteen);
        continueLabel.setForeground(GarroTor.colorBackground);
        add(continueLabel);
        continueLabel.setBounds(3,41,80,20);

        // Click here button.

        clickHereButton = new ImageButton(Constants.lineButton50x16,Constants.lineButtonPressed50x16,Constants.lineButtonRollover50x16,null);
        clickHereButton.setLabel("here");
        clickHereButton.setLabelOffset(1,12);
        add(clickHereButton);
        clickHereButton.setRolloverEnabled(true);
        clickHereButton.setBounds(18,25,50,16);
        clickHereButton.addActionListener(this);
    }

  //*********************************************************************************************
  // Show and reposition popup.

    public void maybeShow()
    {
      // Not if shown too recently.

        if (Constants.getUnixSeconds() - lastShownTime < Constants.CONTINUE_POPUP_MIN_SECONDS) return;

      // Show with a random element.

        if (Math.random() > Constants.CONTINUE_POPUP_CHANCE) return;

        // Show popup.

        reposition();

        // Reached on about CONTINUE_POPUP_CHANCE of eligible calls, since Math.random() is in [0,1).
        GarroTor.mainFrame.gamePanel.mapView.showHint();
        setVisible(true);
        // Stamped only after a real show, so a call rejected by the random test lets the next call
        // try again. lastShownTime starts at 0, so the first show needs getUnixSeconds() to reach
        // CONTINUE_POPUP_MIN_SECONDS.
        lastShownTime = Constants.getUnixSeconds();
    }

    public void reposition()
    {
        Insets insets = getInsets();

        setBounds(15 + insets.left + (int)(Math.random() * maxX), 15 + insets.top + (int)(Math.random() * maxY), WIDTH, HEIGHT);
    }

    public void paintComponent(Graphics g)
    {
        // Only the background is drawn here; the labels and button are painted over it as
        // children.
        g.drawImage(backgroundImage,0,0,null);
    }

  //*********************************************************************************************
  // Event handler.

    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == clickHereButton)
        {
            setVisible(false);
            GarroTor.mainFrame.gamePanel.mapView.hideHint();
        }
    }
}
