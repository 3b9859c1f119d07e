/*
 * Builds a fixed-layout credit purchase form on a transparent layered pane. A title and two
 * purchase-method labels sit in a left and a right column, a receive-winnings button is covered by
 * a same-sized overlay on a higher layer, and an amount field and a purchase button sit at the
 * bottom. New totals arrive through updateCredits, which stores the total, switches the receive
 * button and its overlay together, and relabels the button with a capped amount. A receive click
 * becomes a rank-checked request sent through GarroTor.sendRequest.
 */
package GarroTor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;

class CreditPurchasePanel extends JLayeredPane implements ActionListener
{
    AntialiasedLabel			creditsLabel;
    AntialiasedLabel			subtitleLabel;
    AntialiasedLabel			titleLabel;

    AntialiasedLabel			amountLabel;
    AntialiasedLabel			paypalLabel;
    AntialiasedLabel			winningsLabel;

    ImageButton			receiveButton;

    ImageButton			purchaseButton;
    /**
     * Added on layerOverlay with the receive button's exact bounds, so when it is visible it
     * paints over that button.
     */
    DisabledOverlay		disabledOverlay;

    AntialiasedTextField			amountInput;

    AntialiasedTextPane		messageArea;
    AntialiasedTextPane		noteArea;

    /**
     * JLayeredPane paints higher layers above lower ones. Components added without a layer go to
     * the default layer 0, below both of these.
     */
    Integer				layerButton = new Integer(1);
    Integer				layerOverlay = new Integer(2);

    /**
     * Last total passed to updateCredits. Zero means there is nothing to receive.
     */
    float				credits = 0;

  //*********************************************************************************************
  // Constructor.

    public CreditPurchasePanel()
    {
        setOpaque(false);
        setLayout(null);

        getInsets();

        /*
            Left column.
        */

        // Purchase credits title.

        titleLabel = new AntialiasedLabel( "Purchase Credits",SwingConstants.LEFT);
        add(titleLabel);
        titleLabel.setBounds(8,2,179,20);
        titleLabel.setFont(GarroTor.fontTwelve);
        titleLabel.setForeground(GarroTor.colorBackground);

        // PayPal label.

        paypalLabel = new AntialiasedLabel("Purchase with PayPal",SwingConstants.LEFT);
        add(paypalLabel);
        paypalLabel.setBounds(8,24,150,20);
        paypalLabel.setFont(GarroTor.fontTwelve);
        paypalLabel.setForeground(GarroTor.colorBackground);

        /*
            Right column.
        */

        // Winnings label.

        winningsLabel = new AntialiasedLabel("Purchase with Winnings",SwingConstants.LEFT);
        add(winningsLabel);
        winningsLabel.setBounds(175,22,150,20);
        winningsLabel.setFont(GarroTor.fontTwelve);
        winningsLabel.setForeground(GarroTor.colorBackground);

        // Receive credits button.

        receiveButton = new ImageButton(Constants.buttonMediumImage,Constants.buttonMediumClickedImage,Constants.buttonMediumRolloverImage,null);
        receiveButton.setBounds(175,42,150,24);
        receiveButton.setRolloverEnabled(true);
        receiveButton.setLabelOffset(0,16);
        receiveButton.addActionListener(this);
        add(receiveButton,layerButton);

        disabledOverlay = new DisabledOverlay();
        // Must stay equal to receiveButton's bounds so the overlay covers it exactly.
        disabledOverlay.setBounds(175,42,150,24);
        add(disabledOverlay,layerOverlay);

        /*
            Credit amount input.
        */

        amountLabel = new AntialiasedLabel("Number of credits to purchase ($1 per n credits):",SwingConstants.LEFT);
        add(amountLabel);
        amountLabel.setBounds(10,357,350,17);
        amountLabel.setFont(GarroTor.fontTwelve);
        amountLabel.setForeground(GarroTor.colorBackground);

        // Text field.

        amountInput = new AntialiasedTextField();
        add(amountInput);
        amountInput.setBounds(11,380,57,19);
        amountInput.setBorder(BorderFactory.createEmptyBorder());
        amountInput.setOpaque(false);
        amountInput.setFont(GarroTor.fontTwelve);
        amountInput.setForeground(GarroTor.colorBackground);
        amountInput.setCaretColor(Color.WHITE);
        amountInput.setHorizontalAlignment(SwingConstants.RIGHT);
        // Pressing Enter in the field sends an action event to this panel.
        amountInput.addActionListener(this);

        // Purchase credits button.

        purchaseButton = new ImageButton(Constants.buttonMedium150x28,Constants.buttonMediumClicked150x28,Constants.buttonMediumRollover150x28,null);
        purchaseButton.setBounds(77,376,150,28);
        purchaseButton.setRolloverEnabled(true);
        purchaseButton.setLabel("Purchase");
        purchaseButton.setLabelOffset(0,18);
        purchaseButton.addActionListener(this);
        add(purchaseButton);
    }

  //*********************************************************************************************
  // Update credit amount.

    public void updateCredits(float totalCredits, float newCredits)
    {
        // The button's enabled state and the overlay's visibility are both derived from this one
        // value, so they always flip together.
        credits = totalCredits;

            // Enable/disable buttons.

        receiveButton.setEnabled(credits != 0);

        disabledOverlay.setVisible(credits == 0);

        // Label text.

        if (credits == 0)
        {
            receiveButton.setLabel("Receive 0c");
        }
        else
        {
            // Credits are capped at 1 before scaling and the result is floored. With a
            // purchaseRate of 100, a total of 0.5 gives floor(0.5 * 1.5 * 100) = 75, shown as
            // "Receive 75c". A total of 3 is capped to 1 and gives 150.
            receiveButton.setLabel("Receive " + (int)Math.floor(Math.min(credits,1.0f) * 1.5f * GarroTor.purchaseRate) + "c");
        }
    }

  //*********************************************************************************************
  // Event handler.

    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == receiveButton)
        {
            // An ownRank above 4 gets only the message. At 4 or below, the
            // return_winnings request is sent.
            if (GarroTor.ownRank > 4) GarroTor.setStatusText("Only a nation's Sovereigns, Generals, and Captains can do this.");
            else GarroTor.sendRequest("boxaction=return_winnings");
        }
    }
}
