/*
 * Presents the available game worlds as a single-choice list and lets the user pick one to connect
 * to. refreshWorlds rebuilds the list from GarroTor.servers, skips unavailable servers and
 * restores the stored choice through a programmatic click. Every entry click goes to
 * actionPerformed, which updates the info text and selectedIndex. A second entry click within
 * DOUBLE_CLICK_MS, or a press of the Continue button, calls connect, which posts a status message
 * and copies selectedIndex to GarroTor.selectedServer. A text-only button opens the forum page in
 * a browser.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

//*******************************************************************************************
// Game world selection panel.
//*******************************************************************************************

class WorldSelectPanel extends JPanel implements ActionListener
{
    AntialiasedLabel			titleLabel;
    AntialiasedLabel			infoLabel;
    AntialiasedTextPane		messageArea;

    ListPanel			worldList;
    JScrollPane			scrollPane;

    ButtonGroup			worldGroup;

    ImageButton			continueButton;
    ImageButton			forumLink;

    /**
     * Index into GarroTor.servers, not a list position. Unavailable servers are skipped, so
     * shown entries need not match it one to one.
     */
    int					selectedIndex = 0;

    /**
     * Time of the last entry click counted for double-click detection, in the units returned by
     * Constants.currentMillis.
     */
    long				lastClickTime = 0;

    public static final int DOUBLE_CLICK_MS = 300;

  //*********************************************************************************************
  // Constructor.

    public WorldSelectPanel()
    {
        setLayout(null);

        getInsets();

        // Panel title.

        titleLabel = new AntialiasedLabel("Choose a Game World", SwingConstants.CENTER);
        titleLabel.setFont(GarroTor.fontTwenty);
        titleLabel.setForeground(GarroTor.colorBackground);
        add(titleLabel);
        titleLabel.setBounds(247,20,305,26);

        // Header text.

        SimpleAttributeSet attrs = new SimpleAttributeSet();

        StyleConstants.setAlignment(attrs,StyleConstants.ALIGN_CENTER);
        StyleConstants.setFontSize(attrs,14);
        StyleConstants.setFontFamily(attrs,"SansSerif");
        StyleConstants.setBold(attrs,true);
        StyleConstants.setForeground(attrs,GarroTor.colorBackground);

        DefaultStyledDocument doc = new DefaultStyledDocument();
        // The document is still empty, so the range from 0 with length 0 covers its single initial
        // paragraph, which receives the centred bold 14-point style. The true argument replaces
        // any attributes that paragraph already had.
        doc.setParagraphAttributes(0,doc.getLength(),attrs,true);

        // Text area.

        messageArea = new AntialiasedTextPane(doc);
        add(messageArea);
        messageArea.setBounds(138,86,525,58);
        messageArea.setOpaque(false);
        messageArea.setEditable(false);

        // Selected world info.

        infoLabel = new AntialiasedLabel("<html></html>", SwingConstants.LEFT);
        infoLabel.setFont(GarroTor.fontTwelve);
        infoLabel.setForeground(GarroTor.colorBackground);
        add(infoLabel);
        infoLabel.setBounds(250,325,300,95);

        // List of worlds.

        worldList = new ListPanel(25);
        worldList.setPlaceholder("");
        scrollPane = new JScrollPane(worldList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        add(scrollPane);
        scrollPane.setBounds(250,200,300,100);

        // Continue button.

        continueButton = new ImageButton(Constants.buttonMedium160x30,Constants.buttonMediumClicked160x30,Constants.buttonMediumRollover160x30,null);
        continueButton.setBounds(320,420,160,30);
        continueButton.setRolloverEnabled(true);
        continueButton.setLabel("Continue");
        continueButton.setLabelFont(GarroTor.fontSixteen);
        continueButton.setLabelOffset(0,21);
        continueButton.addActionListener(this);
        add(continueButton);

        // Forum link.

        forumLink = new ImageButton((Image)null,null,null,null);
        forumLink.setBounds(600,531,180,18);
        forumLink.setLabel("www.strategy-game.example");
        forumLink.setLabelFont(GarroTor.fontTwelve);
        forumLink.setForeground(new Color(130,130,160));
        forumLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
        forumLink.addActionListener(this);
        add(forumLink);
    }

  //*********************************************************************************************
  // Refresh list.

    public void refreshWorlds()
    {
        // A fresh group on each refresh keeps the new entries' selection separate from the buttons
        // dropped by clearItems.
        worldGroup = new ButtonGroup();
        worldList.clearItems();

        for (int loop = 0; loop < GarroTor.serverCount; loop++)
        {
            ServerConnection server = GarroTor.servers[loop];

            if (server.available)
            {
                WorldButton button = new WorldButton(loop,server);
                worldList.addItem(button);
                // The listener is added before doClick, so the programmatic click runs
                // actionPerformed and fills infoLabel for the restored selection. If the selected
                // world is absent, the first entry shown is selected.
                button.addActionListener(this);
                worldGroup.add(button);

                // Each doClick runs actionPerformed, which sets selectedIndex to that entry. With
                // servers 0 unavailable and 1 and 2 available and selectedIndex 0, loop 1 clicks
                // and sets selectedIndex to 1, so at loop 2 both tests are false and there is no
                // second click.
                if (loop == selectedIndex || !GarroTor.servers[selectedIndex].available) button.doClick();
            }
        }

        worldList.layoutItems();

        // If no worlds are active, display an error.

        if (worldList.getItemCount() == 0)
        {
            // Reached when no server is available. Hiding Continue means it cannot be pressed
            // while no entry is shown.
            messageArea.setText("All game worlds are currently offline.\nPlease try again later.");
            continueButton.setVisible(false);
        }
        else
        {
            // Clears the offline message from an earlier refresh once entries exist again.
            messageArea.setText("");
            continueButton.setVisible(true);
        }
    }

  //*********************************************************************************************
  // Paint the background.

    public void paintComponent(Graphics g)
    {
        // Draws the full background image at the origin and nothing else. Child components paint
        // over it.
        g.drawImage(Constants.loginBackgroundImage,0,0,null);
    }

  //*********************************************************************************************
  // Handle a click on a button or one of the world entries.

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // Continue with currently selected world.

        if (source == continueButton) connect();

        else if (source == forumLink)
        {
            // Opens the forum page in the user's browser through GarroTor.openBrowser.
            GarroTor.openBrowser("https://strategy-game.example/wocfiles/");
        }

        // Select world.

        else
        {
            // Any other source is a WorldButton, since apart from the two buttons above, only the
            // entries added in refreshWorlds register this listener.
            ServerConnection server = ((WorldButton)source).server;

            // Each line is indented by one non-breaking space inside the HTML label.
            infoLabel.setText("<html>&nbsp;" + server.displayHost + "<br>&nbsp;" + server.status + "</html>");

            selectedIndex = ((WorldButton)source).index;

            // Double-click to connect.

            if (isVisible())
            {
                // Programmatic clicks made by refreshWorlds while the panel is hidden skip this
                // block, so they never start or complete a double click. Clicks at 1000 and 1200
                // ms are 200 apart, under 300, and connect. Clicks at 1000 and 1400 ms do not.
                long now = Constants.currentMillis();
                if (now - lastClickTime < DOUBLE_CLICK_MS)
                {
                    connect();
                }

                // The time is stamped even after a connect, so clicks at 0, 200 and 400 ms connect
                // at both 200 and 400.
                lastClickTime = now;
            }
        }
    }

  //*********************************************************************************************
  // Connect to selected server.

    public void connect()
    {
        GarroTor.setStatusText("Connecting to server...");
        // Publishes the chosen index into GarroTor.servers for other code to read. Nothing else
        // happens here.
        GarroTor.selectedServer = selectedIndex;
    }
}
