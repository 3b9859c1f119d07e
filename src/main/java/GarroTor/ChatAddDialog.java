/*
 * Shows a translucent strip asking whether to add one member to the chat list, and acts on the
 * member that show stored. show must run before any button is pressed, since every action reads
 * memberId and memberName from it. Yes sends a chat-add request, No passes the id to
 * GarroTor.addBlocked, and Block passes it to GarroTor.addMuted; each then hides the strip.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

class ChatAddDialog extends JComponent implements MouseListener, ActionListener
{
	AntialiasedLabel	messageLabel;
	ImageButton	yesButton;
	ImageButton	noButton;
	ImageButton blockButton;
	/**
	 * An alpha of 200 out of 255 leaves the strip partly see-through; paintComponent fills the
	 * whole bounds with it.
	 */
	Color		background = new Color(100, 98, 147, 200);
	
	int			memberId;
	String		memberName;

	public ChatAddDialog()
	{		
		// Listens to its own mouse events so that a press on the strip dismisses it (see
		// mousePressed).
		addMouseListener(this);

		
		// create label
		messageLabel = new AntialiasedLabel("Text", SwingConstants.RIGHT);
		messageLabel.setFont(GarroTor.fontTwelve);
		messageLabel.setForeground(GarroTor.colorBackground);
		this.add(messageLabel);
		messageLabel.setBounds(1, 1, 208, 18);
		
		
		
		// create button
		yesButton = new ImageButton(Constants.lineButton50x16, 
									Constants.lineButtonPressed50x16, 
									Constants.lineButtonRollover50x16, 
									null);
		// The buttons sit side by side at x 211, 261 and 311, each 50 wide, to the right of the
		// label at x 1 to 209.
		yesButton.setBounds(211, 2, 50, 16);
		yesButton.setRolloverEnabled(true);
		yesButton.setLabel("Yes");
		yesButton.setLabelOffset(1, 12);
		yesButton.addActionListener(this);
		this.add(yesButton);


		// create button
		noButton = new ImageButton(Constants.lineButton50x16, 
									Constants.lineButtonPressed50x16, 
									Constants.lineButtonRollover50x16, 
									null);
		noButton.setBounds(261, 2, 50, 16);
		noButton.setRolloverEnabled(true);
		noButton.setLabel("No");
		noButton.setLabelOffset(1, 12);
		noButton.addActionListener(this);
		this.add(noButton);

		
		// create button
		blockButton = new ImageButton(Constants.lineButton50x16, 
									Constants.lineButtonPressed50x16, 
									Constants.lineButtonRollover50x16, 
									null);
		blockButton.setBounds(311, 2, 50, 16);
		blockButton.setRolloverEnabled(true);
		blockButton.setLabel("Block");
		blockButton.setLabelOffset(1, 12);
		blockButton.addActionListener(this);
		this.add(blockButton);

	}

	public void show(int id, String n)
	{
		memberId = id;
		memberName = n;

		messageLabel.setText("Add " + memberName + " to chat list?");
		
		this.setVisible(true);
	}
	
	public void addToChat()
	{
		
		// The name goes through Constants.encodeParam before joining the query string, while the
		// numeric id is appended as is.
		GarroTor.sendRequest("index.php?boxaction=event_chat_add&addID=" + memberId + "&addName=" + Constants.encodeParam(memberName));

	}
	
	public void blockPlayer()
	{
		GarroTor.addMuted(memberId);
	}
	
	public void paintComponent(Graphics g) 
	{
		g.setColor(background);
		g.fillRect(0,0,getWidth(), getHeight());

		super.paintComponent(g);
	}
	
	// required mouse events
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	/**
	 * A press delivered to the dialog hides it without sending anything.
	 */
	public void mousePressed(MouseEvent e) { this.setVisible(false); }
	public void mouseReleased(MouseEvent e) {}

	// respond to hitting of button
	public void actionPerformed(ActionEvent event)
	{
		Object actionObject = event.getSource();

		// The source is compared by reference against each button, so an event from any other
		// source does nothing.
		if (actionObject == yesButton)
		{
			addToChat();
			this.setVisible(false);			
		}
		
		if (actionObject == noButton) 
		{
			GarroTor.addBlocked(memberId);
			this.setVisible(false);			
		}

		if (actionObject == blockButton) 
		{
			blockPlayer();
			this.setVisible(false);			
		}


	}


}
