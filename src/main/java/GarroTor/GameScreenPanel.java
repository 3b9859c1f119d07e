/*
 * Builds the main in-game screen as a null-layout layered pane. It holds a live map framed by
 * eight clickable border pieces, a stack of popup cards switched by name, an action bar, a weapon
 * selector, a chat pane with an entry field, a nation search field and four tabbed lists. Button
 * and field events all arrive at actionPerformed, which turns them into server requests, map
 * command numbers or card switches. Chat lines enter through addChatText, which appends them at
 * once when the chat view is near its bottom and queues them otherwise. tick, called from outside,
 * drains that queue once the view is back at the bottom, advances the flash-message fade and
 * refreshes two technology panels about once a second.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.JComboBox;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Registers itself as the action listener of its own buttons and fields, and as the mouse-motion
 * listener of itself and the map, so this one instance handles all of those events.
 */
class GameScreenPanel extends JLayeredPane implements ActionListener, MouseMotionListener
{
	// Constants
	static final int scrollSlack = 10;
	/**
	 * Flash timing in milliseconds for fade-in, full-alpha hold and fade-out; updateFlash adds
	 * them into a visible span of 13000 ms.
	 */
	static final long fadeInMillis = 1000, holdMillis = 10000, fadeOutMillis = 2000;

	BufferedImage backgroundImage;
	
	// Fonts
	Font titleFont, labelFont;
	/**
	 * The three chat styles differ only in color: black for ordinary lines, dark red for alerts
	 * and dark blue for lines whose flags are zero.
	 */
	SimpleAttributeSet normalStyle, alertStyle, systemStyle;

	// Documents
	Document chatDocument;

	// Background panels
	PanelTabBar topBanner;

	// Popup panels
	CardPanel mainCards;
	/**
	 * Each popup is one card of mainCards under a string key set in the constructor, and showPanel
	 * must be given one of those keys.
	 */
	PaintRadiusPanel        adminPanel;
	DiplomacyPanel          alliesPanel;
	ChatPanel               chatPanel;
	FlagMapPanel            flagsPanel;
	LogPanel                logPanel;
	MessagesPanel           messagesPanel;
	HistoryPanel            historyPanel;
	NationColorPanel        colorPanel;
	NationInfoPanel         nationPanel;
	IntelligencePanel       nationInfoPanel;
	WinningsPanel           prizesPanel;
	RecruitPanel            recruitPanel;
	CreditsPanel            researchPanel;
	TabbedInfoPanel         technologyPanel;
	ResearchGoalPanel       goalPanel;
	GameSettingsPanel       settingsPanel;
	ChatCommandsPanel       chatCommandsPanel;
	SpendWinningsPanel          winningsPanel;
	FileComplaintPanel         fileComplaintPanel;
	ComplaintPanel          processComplaintPanel;

	/**
	 * Holds the normal action bar and the admin toolbar as two cards; actionPerformed checks the
	 * buttons of both.
	 */
	CardPanel actionButtonCards;
	ActionBar actionButtons;
	MapToolbarPanel actionButtonsAdmin;

	LiveMapPanel mapView;

	AntialiasedLabel flashLabel;
	Color[] flashFadeColors = new Color[10];
	/**
	 * flashActive stays true from flashMessage until updateFlash passes the end of the fade-out.
	 * flashStartMillis is the time base for that fade, and flashColor keeps the last color applied
	 * so the foreground changes only when the fade index moves.
	 */
	boolean flashActive = false;
	long flashStartMillis = 0;
	/**
	 * Time of the last weapons and advances refresh in tick; starting at 0 makes the first tick
	 * refresh.
	 */
	long timerRefreshMillis = 0;
	Color flashColor = null;

	ImageButton borderTopLeftButton, borderTopButton, borderTopRightButton,
		borderRightButton, borderBottomRightButton, borderBottomButton, borderBottomLeftButton, borderLeftButton;

	JComboBox weaponSelector;

	AntialiasedTextPane chatPane;
	JScrollPane chatScrollPane;
	AntialiasedTextField chatTextField;
	ImageButton chatSendButton, chatToggleButton;

	AntialiasedTextField nationSearchField;

	ImageButton reportsButton, tipsButton, membersButton, statsButton;

	CardPanel listCards;

	TextAreaPanel reportsPanel;
	TipPanel tipsPanel;
	ChatListPanel membersListPanel;
	CreditsStatsPanel statsPanel;

	/**
	 * Head and tail of a singly linked FIFO of chat lines held back while the chat view is
	 * scrolled up; the head is null when nothing waits.
	 */
	QueueNode pending_chat_first = null, pending_chat_last = null;
	/**
	 * Key of the card last chosen through showPanel.
	 */
	String currentPanelName = "";

	// Constants
	static final Integer LAYER_DEFAULT = new Integer( 0 );
	/**
	 * JLayeredPane paints higher layers above lower ones, so the flash label sits over the map and
	 * the border buttons sit over both; children added without a layer go to the default layer.
	 */
	static final Integer LAYER_FLASH = new Integer( 1 );
	static final Integer LAYER_BORDER = new Integer( 2 );

	public static Color backgroundColor = new Color(78, 81, 97);

	/**
	 * With a null layout every child is placed with fixed pixel bounds, so the positions set here
	 * define the whole screen.
	 */
	public GameScreenPanel()
	{
		addMouseMotionListener(this);

		setLayout(null);
		
		// Read once at construction, before any border exists; several positions add these insets
		// as offsets.
		Insets insets = getInsets();

		// Image
		backgroundImage = Constants.loadImage("images/ui/backgrounds/bg_fullscreen.jpg");
		
		// Fonts
		titleFont = new Font("SansSerif", Font.BOLD, 15);
		labelFont = new Font("Trebuchet MS", Font.BOLD, 13);

		normalStyle = new SimpleAttributeSet();
		StyleConstants.setAlignment(normalStyle, StyleConstants.ALIGN_LEFT);
		StyleConstants.setFontSize(normalStyle, 13);
		StyleConstants.setFontFamily(normalStyle, "Trebuchet MS");
		StyleConstants.setBold(normalStyle, true);
		StyleConstants.setForeground(normalStyle, Color.black);

		alertStyle = new SimpleAttributeSet();
		StyleConstants.setAlignment(alertStyle, StyleConstants.ALIGN_LEFT);
		StyleConstants.setFontSize(alertStyle, 13);
		StyleConstants.setFontFamily(alertStyle, "Trebuchet MS");
		StyleConstants.setBold(alertStyle, true);
		StyleConstants.setForeground(alertStyle, new Color(90, 0, 0));

		systemStyle = new SimpleAttributeSet();
		StyleConstants.setAlignment(systemStyle, StyleConstants.ALIGN_LEFT);
		StyleConstants.setFontSize(systemStyle, 13);
		StyleConstants.setFontFamily(systemStyle, "Trebuchet MS");
		StyleConstants.setBold(systemStyle, true);
		StyleConstants.setForeground(systemStyle, new Color(0, 0, 110));

		// Panels
		topBanner = new PanelTabBar();
		add(topBanner);
		topBanner.setBounds(430, 0, 370, 55);

		// Top panel
		mainCards = new CardPanel();
		add(mainCards);
		// Starts one pixel below the banner, which ends at y = 55, so the cards begin at 56 plus
		// the top inset.
		mainCards.setBounds(435 + insets.left, 55 + 1 + insets.top, 355, 410);

		adminPanel = new PaintRadiusPanel();
		mainCards.addCard(adminPanel, "panel_admin");
		alliesPanel = new DiplomacyPanel();
		mainCards.addCard(alliesPanel, "panel_allies");
		chatPanel = new ChatPanel();
		mainCards.addCard(chatPanel, "panel_chat");
		flagsPanel = new FlagMapPanel();
		mainCards.addCard(flagsPanel, "panel_flags");
		logPanel = new LogPanel();
		mainCards.addCard(logPanel, "panel_log");
		messagesPanel = new MessagesPanel();
		mainCards.addCard(messagesPanel, "panel_messages");
		historyPanel = new HistoryPanel();
		mainCards.addCard(historyPanel, "panel_history");
		colorPanel = new NationColorPanel();
		mainCards.addCard(colorPanel, "panel_color");
		nationPanel = new NationInfoPanel();
		mainCards.addCard(nationPanel, "panel_nation");
		nationInfoPanel = new IntelligencePanel();
		mainCards.addCard(nationInfoPanel, "panel_nation_info");
		prizesPanel = new WinningsPanel();
		mainCards.addCard(prizesPanel, "panel_prizes");
		recruitPanel = new RecruitPanel();
		mainCards.addCard(recruitPanel, "panel_recruit");
		researchPanel = new CreditsPanel();
		mainCards.addCard(researchPanel, "panel_research");
		technologyPanel = new TabbedInfoPanel();
		mainCards.addCard(technologyPanel, "panel_technology");
		goalPanel = new ResearchGoalPanel();
		mainCards.addCard(goalPanel, "panel_goal");
		settingsPanel = new GameSettingsPanel();
		mainCards.addCard(settingsPanel, "panel_settings");
		chatCommandsPanel = new ChatCommandsPanel();
		mainCards.addCard(chatCommandsPanel, "panel_chat_commands");
		winningsPanel = new SpendWinningsPanel();
		mainCards.addCard(winningsPanel, "panel_winnings");
		fileComplaintPanel = new FileComplaintPanel();
		mainCards.addCard(fileComplaintPanel, "panel_file_complaint");
		processComplaintPanel = new ComplaintPanel();
		mainCards.addCard(processComplaintPanel, "panel_process_complaint");

		// Map
		mapView = new LiveMapPanel();
		add(mapView);
		mapView.setBounds(15 + insets.left, 15 + insets.top, 400, 300);
		// Without this listener, moves over the map reach only mapView, and the shared pointer
		// position would stop updating there.
		mapView.addMouseMotionListener(this);

		// Flash
		for(int i = 0; i < 10; ++i)  flashFadeColors[i] = new Color(255, 255, 255, 255 * i / 9);

		// flashFadeColors holds white at alpha 255 × i / 9, which runs from 0 at index 0 to 255
		// at index 9. Index 4 is 113.
		flashLabel = new AntialiasedLabel();
		// Placed in the flash layer along the map's top edge so the message draws over the map
		// image.
		add(flashLabel, LAYER_FLASH);
		flashLabel.setBounds(20 + insets.left, 15 + insets.top, 395, 40);
		flashLabel.setOpaque(false);
		flashLabel.setFont(titleFont);
		flashLabel.setVerticalAlignment(SwingConstants.TOP);

		// Borders
		borderTopLeftButton = new ImageButton("images/ui/view/border_top_left.png",
			"images/ui/view/border_top_left_pressed.png", "images/ui/view/border_top_left_rollover.png", "");
		// The eight border pieces frame the map at (15, 15, 400 × 300) and overlap its edges, with
		// 50 × 50 corners. Each piece sends its own pan request through actionPerformed.
		add(borderTopLeftButton, LAYER_BORDER);
		borderTopLeftButton.setBounds(0 + insets.left, 0 + insets.top, 50, 50);
		borderTopLeftButton.addActionListener(this);
		borderTopLeftButton.setAlphaHitTest(true);
		borderTopLeftButton.setRolloverEnabled(true);

		borderTopButton = new ImageButton("images/ui/view/border_top.png",
			"images/ui/view/border_top_pressed.png", "images/ui/view/border_top_rollover.png", "");
		add(borderTopButton, LAYER_BORDER);
		borderTopButton.setBounds(50 + insets.left, 0 + insets.top, 333, 16);
		borderTopButton.addActionListener(this);
		borderTopButton.setAlphaHitTest(true);
		borderTopButton.setRolloverEnabled(true);

		borderTopRightButton = new ImageButton("images/ui/view/border_top_right.png",
			"images/ui/view/border_top_right_pressed.png", "images/ui/view/border_top_right_rollover.png", "");
		add(borderTopRightButton, LAYER_BORDER);
		borderTopRightButton.setBounds(381 + insets.left, 0 + insets.top, 50, 50);
		borderTopRightButton.addActionListener(this);
		borderTopRightButton.setAlphaHitTest(true);
		borderTopRightButton.setRolloverEnabled(true);

		borderRightButton = new ImageButton("images/ui/view/border_right.png",
			"images/ui/view/border_right_pressed.png", "images/ui/view/border_right_rollover.png", "");
		add(borderRightButton, LAYER_BORDER);
		borderRightButton.setBounds(414 + insets.left, 50 + insets.top, 17, 230);
		borderRightButton.addActionListener(this);
		borderRightButton.setAlphaHitTest(true);
		borderRightButton.setRolloverEnabled(true);

		borderBottomRightButton = new ImageButton("images/ui/view/border_bottom_right.png",
			"images/ui/view/border_bottom_right_pressed.png", "images/ui/view/border_bottom_right_rollover.png", "");
		add(borderBottomRightButton, LAYER_BORDER);
		borderBottomRightButton.setBounds(381 + insets.left, 280 + insets.top, 50, 50);
		borderBottomRightButton.addActionListener(this);
		borderBottomRightButton.setAlphaHitTest(true);
		borderBottomRightButton.setRolloverEnabled(true);

		borderBottomButton = new ImageButton("images/ui/view/border_bottom.png",
			"images/ui/view/border_bottom_pressed.png", "images/ui/view/border_bottom_rollover.png", "");
		add(borderBottomButton, LAYER_BORDER);
		borderBottomButton.setBounds(50 + insets.left, 314 + insets.top, 333, 17);
		borderBottomButton.addActionListener(this);
		borderBottomButton.setAlphaHitTest(true);
		borderBottomButton.setRolloverEnabled(true);

		borderBottomLeftButton = new ImageButton("images/ui/view/border_bottom_left.png",
			"images/ui/view/border_bottom_left_pressed.png", "images/ui/view/border_bottom_left_rollover.png", "");
		add(borderBottomLeftButton, LAYER_BORDER);
		borderBottomLeftButton.setBounds(0 + insets.left, 280 + insets.top, 50, 50);
		borderBottomLeftButton.addActionListener(this);
		borderBottomLeftButton.setAlphaHitTest(true);
		borderBottomLeftButton.setRolloverEnabled(true);

		borderLeftButton = new ImageButton("images/ui/view/border_left.png",
			"images/ui/view/border_left_pressed.png", "images/ui/view/border_left_rollover.png", "");
		add(borderLeftButton, LAYER_BORDER);
		borderLeftButton.setBounds(0 + insets.left, 50 + insets.top, 16, 230);
		borderLeftButton.addActionListener(this);
		borderLeftButton.setAlphaHitTest(true);
		borderLeftButton.setRolloverEnabled(true);

		// Action buttons
		actionButtonCards = new CardPanel();
		add(actionButtonCards);
		actionButtonCards.setBounds(17 + insets.left, 324 + insets.top, 406, 65);

		// Only one of the two bars shows at a time. actionPerformed maps the info, center and zoom
		// buttons of either bar to the same command.
		actionButtons = new ActionBar(this);
		actionButtonCards.addCard(actionButtons, "action_buttons");
		actionButtonsAdmin = new MapToolbarPanel(this);
		actionButtonCards.addCard(actionButtonsAdmin, "action_buttons_admin");

		weaponSelector = new JComboBox();
		add(weaponSelector);
		weaponSelector.setBounds(5 + insets.left, 401 + insets.top, 210, 23);
		weaponSelector.addActionListener(this);
		// actionPerformed casts the selected item to ListItem, so every entry put in this box must
		// be a ListItem.
		weaponSelector.setRenderer(GarroTor.menuCellRenderer);

		// Chat
		chatPane = new AntialiasedTextPane();
		add(chatPane);
		chatPane.setMargin(new Insets(1, 2, 1, 2));
		chatPane.setOpaque(false);
		chatPane.setEditable(false);

		// Kept so addChatTextImmediate can insert into the pane's document directly.
		chatDocument = chatPane.getDocument();

		// The vertical scroll bar's model is what addChatText and tick read to judge whether the
		// user is at the bottom of the chat.
		chatScrollPane = new JScrollPane(chatPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		chatScrollPane.setBorder(BorderFactory.createEmptyBorder());
		chatScrollPane.setOpaque(false);
		chatScrollPane.getViewport().setOpaque(false);
		add(chatScrollPane, LAYER_DEFAULT);
		// Bounds here ignore the insets; the chat toggle later moves this scroll pane into the
		// separate chat frame with new bounds.
		chatScrollPane.setBounds(6, 434, 426, 103);

		chatTextField = new AntialiasedTextField();
		add(chatTextField);
		chatTextField.setBounds(6, 543, 360, 20);
		chatTextField.setBorder(BorderFactory.createEmptyBorder());
		chatTextField.setOpaque(false);
		chatTextField.setFont(GarroTor.fontHeader);
		chatTextField.setForeground(GarroTor.colorBackground);
		chatTextField.setCaretColor(Color.white);
		// Enter in this field and a click on chatSendButton take the same send path in
		// actionPerformed.
		chatTextField.addActionListener(this);

		chatSendButton = new ImageButton("images/ui/buttons/button_chat.png", "images/ui/buttons/button_chat_send.png", "images/ui/buttons/button_chat_rollover.png", "");
		add(chatSendButton);
		chatSendButton.setBounds(370, 541 + insets.top, 32, 26);
		chatSendButton.addActionListener(this);
		chatSendButton.setRolloverEnabled(true);

		// Detaches the chat into the separate chat frame; see the chatToggleButton branch of
		// actionPerformed.
		chatToggleButton = new ImageButton("images/ui/buttons/chat_frame_on.png", "images/ui/buttons/chat_frame_on.png", "images/ui/buttons/chat_frame_on_rollover.png", "");
		chatToggleButton.addActionListener(this);
		chatToggleButton.setRolloverEnabled(true);
		chatToggleButton.setBounds(405, 544 + insets.top, 22, 22);
		add(chatToggleButton);

		// Nation
		nationSearchField = new AntialiasedTextField();
		add(nationSearchField);
		nationSearchField.setBounds(238, 403, 188, 18);
		nationSearchField.setMargin(new Insets(0, 2, 0, 2));
		nationSearchField.setBorder(BorderFactory.createEmptyBorder());
		nationSearchField.setOpaque(false);
		nationSearchField.setFont(GarroTor.fontTwelve);
		nationSearchField.setForeground(GarroTor.colorBackground);
		nationSearchField.setCaretColor(Color.white);
		// Enter submits a search that centers the map on the named nation.
		nationSearchField.addActionListener(this);

		// Chat lists
		reportsButton = new ImageButton("images/ui/buttons/button_reports.png", "images/ui/buttons/button_reports_pressed.png", "", "images/ui/buttons/button_reports_pressed.png");
		add(reportsButton);
		reportsButton.setBounds(441, 442, 74, 16);
		reportsButton.setRolloverEnabled(true);
		reportsButton.addActionListener(this);

		statsButton = new ImageButton("images/ui/buttons/button_stats.png", "images/ui/buttons/button_stats_pressed.png", "", "images/ui/buttons/button_stats_pressed.png");
		add(statsButton);
		statsButton.setBounds(506, 442, 74, 16);
		statsButton.setRolloverEnabled(true);
		statsButton.addActionListener(this);

		membersButton = new ImageButton("images/ui/buttons/button_members.png", "images/ui/buttons/button_members_pressed.png", "", "images/ui/buttons/button_members_pressed.png");
		add(membersButton);
		membersButton.setBounds(572, 442, 74, 16);
		membersButton.setRolloverEnabled(true);
		membersButton.addActionListener(this);

		tipsButton = new ImageButton("images/ui/buttons/button_tips.png", "images/ui/buttons/button_tips_pressed.png", "", "images/ui/buttons/button_tips_pressed.png");
		add(tipsButton);
		tipsButton.setBounds(639, 442, 74, 16);
		tipsButton.setRolloverEnabled(true);
		tipsButton.addActionListener(this);

		// The card keys here must match the strings the tab handlers pass to showCard.
		listCards = new CardPanel();
		add(listCards);
		listCards.setBounds(436, 458, 354, 99);

		reportsPanel = new TextAreaPanel();
		listCards.addCard(reportsPanel, "panel_reports");
		tipsPanel = new TipPanel();
		listCards.addCard(tipsPanel, "panel_tips");
		membersListPanel = new ChatListPanel();
		listCards.addCard(membersListPanel, "panel_members_list");
		statsPanel = new CreditsStatsPanel();
		listCards.addCard(statsPanel, "panel_stats");
	}

	// Queue the text while the chat is scrolled away from the bottom
	public void addChatText(String text, int userId, int nationId, int chatTime, boolean alert, int flags, int defaultFlags, boolean flagged, boolean scroll)
	{
		BoundedRangeModel model = chatScrollPane.getVerticalScrollBar().getModel();
		// Example: with a maximum of 500 and an extent of 100, a value of 391 gives 391 + 100 + 10
		// = 501 ≥ 500, so the line is appended now. A value of 389 gives 499, so the line is
		// queued.
		if(model.getValue() + model.getExtent() + scrollSlack >= model.getMaximum())  addChatTextImmediate(text, userId, nationId, chatTime, alert, flags, defaultFlags, flagged, scroll);
		else
		{
			// The node does not keep the scroll argument; tick later replays every queued line
			// with scroll true.
			QueueNode node = new QueueNode(text, userId, nationId, chatTime, alert, flags, defaultFlags, flagged);
			// On an empty queue both head and tail point to the new node; otherwise the node is
			// linked after the tail and becomes the new tail.
			if(pending_chat_first == null)  pending_chat_last = pending_chat_first = node;
			else  pending_chat_last = (pending_chat_last.next = node);
		}
	}

	// Text
	public void addChatTextImmediate(String text, int userId, int nationId, int chatTime, boolean alert, int flags, int defaultFlags, boolean flagged, boolean scroll)
	{
		// Each entry is a newline, an embedded NationInfoButton and the styled text. The newline
		// is skipped for the first entry, so the document never starts with a blank line. With
		// scroll set, the document is also trimmed and the caret moved to the end. Exceptions
		// other than the insert failures are caught by the outer block and logged, not thrown.
		try
		{
			// The entry box goes into the document as a component attribute, so the pane stays
			// non-editable. Switching editing on and off from the server thread deadlocked with the
			// event thread once the chat text had been clicked.
			try
			{
				int length = chatDocument.getLength();
				if(length > 0)
				{
					chatDocument.insertString(length, "\n", normalStyle);
					++length;
				}

				// The box receives two bit tests as booleans: Constants.FLAG_8 in flags and
				// Constants.DEFAULT_FLAG in defaultFlags.
				NationInfoButton box = new NationInfoButton(userId, nationId, chatTime, text, (flags & Constants.FLAG_8) != 0, flagged, (defaultFlags & Constants.DEFAULT_FLAG) != 0);
				// Sets the box's vertical alignment to 1.0 so it lines up with the surrounding
				// text row.
				box.setAlignmentY(1.0f);
				SimpleAttributeSet boxStyle = new SimpleAttributeSet();
				StyleConstants.setComponent(boxStyle, box);
				// One space carries the component attribute, so the box fills exactly one
				// character position.
				chatDocument.insertString(length, " ", boxStyle);

				// The box took one character at the old length, so the text starts one
				// past it. Example: a 20-character document gets the newline at 20, the entry box
				// at 21 and the text from 22. An alert uses alertStyle; otherwise flags of zero
				// use systemStyle and any other flags use normalStyle.
				chatDocument.insertString(++length, text, alert ? alertStyle : (flags != 0 ? normalStyle : systemStyle));
			}
			catch(BadLocationException e)  {  Log.msg("Couldn't insert chat text.");  }

			// Trimming and the caret move happen only on scrolling calls, so entries added with
			// scroll false can grow the document past the limit until a later scrolling call.
			if(scroll)
			{
				// Trim chatPane if too long
				int length = chatPane.getDocument().getLength();
				// Example: a length of 10500 removes the first 2500 characters and keeps the last
				// 8000. Lengths from 8001 to 10000 are left alone, so trimming does not run on
				// every new line.
				if(length > 10000)
				{
					try { chatPane.getDocument().remove(0, length - 8000); }
					catch( BadLocationException e ) {  Log.msg("Couldn't remove chat text.");  }
				}

				// Putting the caret at the end of the document brings the newest line into view.
				chatPane.setCaretPosition(chatPane.getDocument().getLength());
			}
		}
		catch(Exception e)
		{
			Log.msg("Exception in AddChatText_Immediate().");
			Log.ex(e);
		}
	}

	// Events
	@Override
	public void mouseMoved(MouseEvent e)
	{
		// Every move or drag stores the pointer position, in this panel's space, in these two fields.
		e = SwingUtilities.convertMouseEvent(e.getComponent(), e, this);
		// The pointer position is stored in GarroTor.mouseX and GarroTor.mouseY.
		GarroTor.mouseX = e.getX();
		GarroTor.mouseY = e.getY();
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		// Same conversion and store as mouseMoved, so the position also follows drags that start
		// on the map.
		e = SwingUtilities.convertMouseEvent(e.getComponent(), e, this);
		GarroTor.mouseX = e.getX();
		GarroTor.mouseY = e.getY();
	}

	/**
	 * Returns several popups to their starting state and ends on the nation card, which showPanel
	 * also selects in the banner.
	 */
	public void resetPanels()
	{
		technologyPanel.resetPanels();

		researchPanel.refreshLabels();

		alliesPanel.refresh();

		flagsPanel.resetScroll();

		messagesPanel.scrollToTop();

		showPanel("panel_nation");
	}

	/**
	 * The name must be one of the mainCards keys. The banner gets the same name so its selected
	 * tab follows the shown card.
	 */
	public void showPanel(String name)
	{
		currentPanelName = name;
		mainCards.showCard(currentPanelName);
		topBanner.selectPanel(currentPanelName);
	}

	/**
	 * An empty message hides the label and stops the fade. Otherwise the label stays hidden while
	 * its text and start time change, and flashColor is cleared so updateFlash applies the first
	 * fade-in color before the label reappears. A new message during a flash restarts the timing.
	 */
	public void flashMessage(String message)
	{
		if(message.equals(""))
		{
			flashLabel.setVisible(false);
			flashActive = false;
		}
		else
		{
			flashLabel.setVisible(false);
			flashLabel.setText(message);

			flashActive = true;
			flashStartMillis = Constants.currentMillis();
			flashColor = null;
			updateFlash();

			flashLabel.setVisible(true);
		}
	}

	/**
	 * Each call updates the map and advances an active flash. Each call also refreshes weapons and
	 * advances when at least 1000 ms have passed since the last refresh, and drains the chat queue
	 * once the view is back within scrollSlack of the bottom.
	 */
	public void tick()
	{
		mapView.updateView();

		if(flashActive)  updateFlash();

		if(Constants.currentMillis() - timerRefreshMillis >= 1000)
		{
			timerRefreshMillis = Constants.currentMillis();
			technologyPanel.weaponsPanel.refreshWeapons();
			technologyPanel.advancesPanel.refresh();
		}

		if(pending_chat_first != null)
		{
			BoundedRangeModel model = chatScrollPane.getVerticalScrollBar().getModel();
			// Uses the same bottom test as addChatText; while the user stays scrolled up, queued
			// lines keep waiting.
			if(model.getValue() + model.getExtent() + scrollSlack >= model.getMaximum())
			{
				QueueNode node;
				// Drains the whole queue in one pass. Each line scrolls to the end, which keeps
				// the view at the bottom for the next one. The tail pointer is left as it was, but
				// addChatText resets both pointers whenever the head is null.
				while((node = pending_chat_first) != null)
				{
					pending_chat_first = node.next;

					addChatTextImmediate(node.text, node.userId, node.nationId, node.chatTime, node.alert, node.flags, node.defaultFlags, node.flagged, true);
				}
			}
		}
	}

	/**
	 * Maps elapsed time onto flashFadeColors. From 0 to 1000 ms it fades in, up to 11000 ms it
	 * holds at full alpha, up to 13000 ms it fades out, and then the label hides. Example: 500 ms
	 * gives index 9 × 500 / 1000 = 4, and 12000 ms gives 9 × 1000 / 2000 = 4.
	 */
	public void updateFlash()
	{
		long timeElapsed = Constants.currentMillis() - flashStartMillis;

		Color color = null;
		if(timeElapsed < fadeInMillis)  color = flashFadeColors[(int)(9 * timeElapsed / fadeInMillis)];
		else
			if(timeElapsed < holdMillis + fadeInMillis)  color = flashFadeColors[9];
			else
				if(timeElapsed < holdMillis + fadeInMillis + fadeOutMillis)  color = flashFadeColors[(int)(9 * (holdMillis + fadeInMillis + fadeOutMillis - timeElapsed) / fadeOutMillis)];
				else
				{
					// Past 13000 ms the flash ends, and tick stops calling this method until the
					// next flashMessage.
					flashActive = false;
					flashLabel.setVisible(false);
				}

		// Colors come from the shared array, so a reference comparison detects a changed fade
		// index. After the end, color is null and the label foreground is set to null once.
		if(color != flashColor)
		{
			flashColor = color;
			flashLabel.setForeground(flashColor);
		}

	}

	// Paint
	@Override
	public void paintComponent(Graphics g)
	{
		// The fullscreen image is drawn at the origin before super runs, and the child components
		// paint over it.
		g.drawImage(backgroundImage, 0, 0, null);

		super.paintComponent(g);
	}

	// Actions
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the identity of the event source through one else-if chain, and only the
		// first match runs. Border pieces send pan requests, bar buttons pass a command number to
		// GarroTor.setMapCommand, and the remaining branches handle the weapon, chat, nation
		// search, list tabs and chat detach. An empty weapon selection sets weaponId to -1.
		Object source = e.getSource();

		if(source == borderTopLeftButton)  GarroTor.sendRequest("boxaction=event_pan_up_left");
		else
			if(source == borderTopButton)  GarroTor.sendRequest("boxaction=event_pan_up");
			else
				if(source == borderTopRightButton)  GarroTor.sendRequest("boxaction=event_pan_up_right");
				else
					if(source == borderRightButton)  GarroTor.sendRequest("boxaction=event_pan_right");
					else
						if(source == borderBottomRightButton)  GarroTor.sendRequest("boxaction=event_pan_down_right");
						else
							if(source == borderBottomButton)  GarroTor.sendRequest("boxaction=event_pan_down");
							else
								if(source == borderBottomLeftButton)  GarroTor.sendRequest("boxaction=event_pan_down_left");
								else
									if(source == borderLeftButton)  GarroTor.sendRequest("boxaction=event_pan_left");
									else
										if(source == actionButtons.attackButton)  GarroTor.setMapCommand(1);
										else
											if(source == actionButtons.fortifyButton)  GarroTor.setMapCommand(2);
											else
												if(source == actionButtons.evacuateButton)  GarroTor.setMapCommand(3);
												else
													if(source == actionButtons.allianceButton)  GarroTor.setMapCommand(8);
													else
														if(source == actionButtonsAdmin.adminClickButton)  GarroTor.setMapCommand(10);
														else
															if((source == actionButtons.infoButton) || (source == actionButtonsAdmin.infoButton) )  GarroTor.setMapCommand(4);
															else
																if((source == actionButtons.centerButton) || (source == actionButtonsAdmin.centerButton))  GarroTor.setMapCommand(7);
																else
																	if((source == actionButtons.zoomInButton) || (source == actionButtonsAdmin.zoomInButton))  GarroTor.setMapCommand(5);
																	else
																		if((source == actionButtons.zoomOutButton) || (source == actionButtonsAdmin.zoomOutButton))  GarroTor.setMapCommand(6);
																		else
																			if(source == weaponSelector)  GarroTor.weaponId = (weaponSelector.getSelectedItem() == null ? -1 : ((ListItem) weaponSelector.getSelectedItem()).value);
																			else
																				if((source == chatTextField) || (source == chatSendButton))
																				{
																					// An empty field sends nothing, and the field is not
																					// cleared here.
																					if(chatTextField.getDocument().getLength() != 0)  GarroTor.sendChat(chatTextField.getText());
																				}
																				else
																					if(source == nationSearchField)
																					{
																						if(nationSearchField.getDocument().getLength() != 0)
																						{
																							// Spaces become '%' before parameter encoding, so a
																							// search for "Red Sea" passes "Red%Sea" to
																							// encodeParam.
																							GarroTor.sendRequest("boxaction=event_center_on_nation&center_nation_name=" + Constants.encodeParam(nationSearchField.getText().replace(' ', '%')));
																							// Moves focus out of the field once a search has
																							// been sent.
																							nationSearchField.transferFocus();
																							GarroTor.playSound("action - find nation.wav");
																						}
																					}
																					else
																						if(source == reportsButton)
																						{
																							reportsButton.setEnabled(false);
																							tipsButton.setEnabled(true);
																							membersButton.setEnabled(true);
																							statsButton.setEnabled(true);
																							listCards.showCard("panel_reports");
																						}
																						else
																							if(source == tipsButton)
																							{
																								tipsButton.setEnabled(false);
																								reportsButton.setEnabled(true);
																								membersButton.setEnabled(true);
																								statsButton.setEnabled(true);
																								listCards.showCard("panel_tips");
																							}
																							else
																								if(source == membersButton)
																								{
																									membersButton.setEnabled(false);
																									tipsButton.setEnabled(true);
																									reportsButton.setEnabled(true);
																									statsButton.setEnabled(true);
																									listCards.showCard("panel_members_list");
																								}
																								else
																									if(source == statsButton)
																									{
																										statsButton.setEnabled(false);
																										membersButton.setEnabled(true);
																										tipsButton.setEnabled(true);
																										reportsButton.setEnabled(true);
																										listCards.showCard("panel_stats");
																									}
																									else
																										if(source == chatToggleButton)
																										{
																											// Hides the in-frame chat bar and shows the separate
																											// chat frame. The frame is shown at 700 × 500 and
																											// then set back to the width and height it had
																											// before.
																											GarroTor.mainFrame.chatBar.setVisible(false);
																											int w = GarroTor.chatFrame.getWidth(), h = GarroTor.chatFrame.getHeight();
																											GarroTor.chatFrame.setSize(700, 500);
																											GarroTor.chatFrame.setVisible(true);
																											GarroTor.chatFrame.setSize(w, h);
																											GarroTor.mainFrame.chatHiddenPanel.setVisible(true);

																											// The entry field and both chat buttons are hidden
																											// because input now happens in the separate frame.
																											chatTextField.setVisible(false);
																											chatSendButton.setVisible(false);
																											chatToggleButton.setVisible(false);

																											// The scroll pane leaves this panel and joins the
																											// frame's chat container, sized to the frame minus
																											// margins; for example, a 700 × 500 frame gives 678
																											// × 431 at (12, 30).
																											remove(chatScrollPane);
																											chatScrollPane.setBounds(12, 30, GarroTor.chatFrame.getWidth() - 22, GarroTor.chatFrame.getHeight() - 69);
																											GarroTor.chatFrame.chat.add(chatScrollPane);
																											// Lays the moved scroll pane out again inside its
																											// new parent.
																											chatScrollPane.revalidate();
																										}
	}
}
