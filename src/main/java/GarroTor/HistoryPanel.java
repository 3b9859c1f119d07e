/*
 * Shows a scrolling, read-only log of timestamped events, loaded in two steps. requestHistory()
 * sends the request and blanks the text. populate() reads a record count and then that many
 * time-and-text records through GarroTor's read methods, appending one formatted line per record.
 * The Okay button switches the game panel back to "panel_nation".
 */
package GarroTor;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

class HistoryPanel extends JPanel implements ActionListener
{
    AntialiasedLabel titleLabel;

    ImageButton okButton;

    AntialiasedTextArea historyArea;
    JScrollPane historyScroll;

    /**
     * Null layout: the title, the 336x320 text area and the centred Okay button all use fixed
     * bounds.
     */
    public HistoryPanel()
    {
        super();

        setOpaque(false);

        setLayout(null);

        getInsets();

        // Title

        titleLabel = new AntialiasedLabel("History", SwingConstants.CENTER);
        titleLabel.setFont(GarroTor.fontFifteen);
        titleLabel.setForeground(GarroTor.colorBackground);
        add(titleLabel);
        titleLabel.setBounds(0, 3, 355, 20);

        // History area

        historyArea = new AntialiasedTextArea();
        historyArea.setOpaque(false);
        historyArea.setEditable(false);
        historyArea.setLineWrap(true);
        historyArea.setWrapStyleWord(true);
        historyArea.setMargin(new Insets(1, 2, 1, 2));
        historyArea.setFont(GarroTor.fontTwelve);
        historyArea.setForeground(GarroTor.colorBackground);

        historyScroll = new JScrollPane(historyArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        historyScroll.setBorder(BorderFactory.createEmptyBorder());
        historyScroll.setOpaque(false);
        historyScroll.getViewport().setOpaque(false);
        add(historyScroll);
        historyScroll.setBounds(11, 25, 336, 320);

        // Buttons

        okButton = new ImageButton(Constants.buttonSmall75x20, Constants.buttonSmallClicked75x20, Constants.buttonSmallRollover75x20, null);
        okButton.setBounds(141, 355, 75, 20);
        okButton.setRolloverEnabled(true);
        okButton.setLabel("Okay");
        okButton.setLabelOffset(0, 14);
        okButton.addActionListener(this);
        add(okButton);
    }

    public void requestHistory()
    {
        GarroTor.sendRequest("boxaction=request_history");

        // populate() only appends, so clearing here keeps lines from an earlier fetch from
        // remaining above the new ones.
        historyArea.setText("");
    }

    public void populate()
    {
        GregorianCalendar calendar = new GregorianCalendar();

        // The first value read is the record count; each record is then a time value followed by a
        // string, read in that order.
        int count = GarroTor.readValue(3);

        for (int i = 0; i < count; i++)
        {
            int time = GarroTor.readValue(6);
            String description = GarroTor.readString();

            // time is in seconds since the epoch. The cast to long comes before multiplying by
            // 1000, so for example 1,000,000,000 s does not overflow int on the way to
            // milliseconds.
            calendar.setTime(new Date((long)time * 1000));

            // Formats the date in the default time zone as M/D H:MM. Calendar.MONTH is zero-based,
            // hence the +1. Minutes are zero-padded but hours are not, so 5 March at 9:07 gives
            // "3/5 9:07  text".
            historyArea.append((calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + (calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar.get(Calendar.MINUTE) + "  " + description + "\n");
        }

        // Moving the caret to the end scrolls the area to the newest line.
        historyArea.setCaretPosition(historyArea.getDocument().getLength());
    }

    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == okButton)
        {
            GarroTor.mainFrame.gamePanel.showPanel("panel_nation");
        }
    }
}
