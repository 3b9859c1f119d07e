/*
 * Shows the player's diplomatic state as four sections at a fixed 91-pixel pitch, with labels at y
 * 6, 97, 188 and 279. Each section's rows use their own widget type: AllianceEntryPanel,
 * WithdrawInvitationPane, AllianceRequestPanel and UniteOfferBar. Each row is fed from a pair of
 * parallel id and text lists held on GarroTor. The panel keeps no copy of that data, so it shows
 * the rows from the last refresh() until refresh() runs again. scrollToTop() only resets scroll
 * positions.
 */
package GarroTor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Four labelled, sorted lists placed with absolute bounds. refresh() rebuilds every list from
 * lists held on GarroTor.
 */
class DiplomacyPanel extends JPanel
{
	AntialiasedLabel alliesLabel;
	AntialiasedLabel invitationsOfferedLabel;
	AntialiasedLabel invitationsReceivedLabel;
	AntialiasedLabel uniteLabel;
	
	/**
	 * Row containers; refresh() empties and rebuilds each of them.
	 */
	ListPanel alliesList;
	ListPanel offeredList;
	ListPanel receivedList;
	ListPanel uniteList;
	
	JScrollPane alliesScroll;
	JScrollPane offeredScroll;
	JScrollPane receivedInvitesScroll;
	JScrollPane uniteScroll;
	
	/**
	 * Null layout, so each label and scroll pane keeps the bounds set here. Each label sits at x
	 * 20, with a 328x62 scroll pane at x 15, twenty pixels below it.
	 */
	public DiplomacyPanel()
	{
		super();
		
		// This, together with the transparent scroll panes and viewports below, lets whatever is
		// behind the panel show through.
		setOpaque(false);
		
		setLayout(null);
		
		getInsets();
		
		// Allies
		
		alliesLabel = new AntialiasedLabel("Allies", SwingConstants.LEFT);
		add(alliesLabel);
		alliesLabel.setBounds(20, 6, 300, 19);
		alliesLabel.setFont(GarroTor.fontTwelve);
		alliesLabel.setForeground(GarroTor.colorBackground);
		
		alliesList = new ListPanel(18);
		alliesList.setSorted(true);
		// A vertical bar appears only when the rows overflow the 62-pixel-high viewport;
		// horizontal scrolling is never offered.
		alliesScroll = new JScrollPane(alliesList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// An empty border replaces the scroll pane's default border.
		alliesScroll.setBorder(BorderFactory.createEmptyBorder());
		alliesScroll.setOpaque(false);
		alliesScroll.getViewport().setOpaque(false);
		add(alliesScroll);
		alliesScroll.setBounds(15, 26, 328, 62);
		
		// Invitations offered
		
		invitationsOfferedLabel = new AntialiasedLabel("Alliance invitations offered to other nations", SwingConstants.LEFT);
		add(invitationsOfferedLabel);
		invitationsOfferedLabel.setBounds(20, 97, 300, 19);
		invitationsOfferedLabel.setFont(GarroTor.fontTwelve);
		invitationsOfferedLabel.setForeground(GarroTor.colorBackground);
		
		offeredList = new ListPanel(18);
		offeredList.setSorted(true);
		offeredScroll = new JScrollPane(offeredList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		offeredScroll.setBorder(BorderFactory.createEmptyBorder());
		offeredScroll.setOpaque(false);
		offeredScroll.getViewport().setOpaque(false);
		add(offeredScroll);
		offeredScroll.setBounds(15, 117, 328, 62);
		
		// Invitations received
		
		invitationsReceivedLabel = new AntialiasedLabel("Alliance invitations received from other nations", SwingConstants.LEFT);
		add(invitationsReceivedLabel);
		invitationsReceivedLabel.setBounds(20, 188, 300, 19);
		invitationsReceivedLabel.setFont(GarroTor.fontTwelve);
		invitationsReceivedLabel.setForeground(GarroTor.colorBackground);
		
		receivedList = new ListPanel(18);
		receivedList.setSorted(true);
		receivedInvitesScroll = new JScrollPane(receivedList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		receivedInvitesScroll.setBorder(BorderFactory.createEmptyBorder());
		receivedInvitesScroll.setOpaque(false);
		receivedInvitesScroll.getViewport().setOpaque(false);
		add(receivedInvitesScroll);
		receivedInvitesScroll.setBounds(15, 208, 328, 62);
		
		// Invitation to unite
		
		uniteLabel = new AntialiasedLabel("Invitations to unite with other nations", SwingConstants.LEFT);
		add(uniteLabel);
		uniteLabel.setBounds(20, 279, 300, 19);
		uniteLabel.setFont(GarroTor.fontTwelve);
		uniteLabel.setForeground(GarroTor.colorBackground);
		
		uniteList = new ListPanel(18);
		uniteList.setSorted(true);
		uniteScroll = new JScrollPane(uniteList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		uniteScroll.setBorder(BorderFactory.createEmptyBorder());
		uniteScroll.setOpaque(false);
		uniteScroll.getViewport().setOpaque(false);
		add(uniteScroll);
		uniteScroll.setBounds(15, 299, 328, 62);
	}
	
	/**
	 * Moves each vertical bar to 0 without touching the list contents.
	 */
	public void scrollToTop()
	{
		alliesScroll.getVerticalScrollBar().setValue(0);
		offeredScroll.getVerticalScrollBar().setValue(0);
		receivedInvitesScroll.getVerticalScrollBar().setValue(0);
		uniteScroll.getVerticalScrollBar().setValue(0);
	}
	
	/**
	 * Each list follows the same order: clear it, add one new row per index, then call
	 * layoutItems() once after every row is in place.
	 */
	public void refresh()
	{
		alliesList.clearItems();
		
		// allyIds is paired with allyNames by index. If allyIds is shorter, get(i) throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < GarroTor.allyNames.size(); i ++)
		{
			AllianceEntryPanel allianceEntry = new AllianceEntryPanel();
			alliesList.addItem(allianceEntry);
			// The casts require every id element to be an Integer and every name element to be a
			// String; otherwise they throw ClassCastException.
			allianceEntry.setEntry((Integer)GarroTor.allyIds.get(i), (String)GarroTor.allyNames.get(i));
		}
		
		alliesList.layoutItems();
		
		offeredList.clearItems();
		
		// Entries pair offeredNames with offeredIds by index. offeredIds must be at least as
		// long as offeredNames.
		for (int i = 0; i < GarroTor.offeredNames.size(); i ++)
		{
			WithdrawInvitationPane invitation = new WithdrawInvitationPane();
			offeredList.addItem(invitation);
			invitation.setInvitation((Integer)GarroTor.offeredIds.get(i), (String)GarroTor.offeredNames.get(i));
		}
		
		offeredList.layoutItems();
		
		receivedList.clearItems();
		
		// Received invitations pair allianceIds with allianceNames by index, so allianceIds must
		// be at least as long as allianceNames.
		for (int i = 0; i < GarroTor.allianceNames.size(); i ++)
		{
			AllianceRequestPanel request = new AllianceRequestPanel();
			receivedList.addItem(request);
			request.setAlliance((Integer)GarroTor.allianceIds.get(i), (String)GarroTor.allianceNames.get(i));
		}
		
		receivedList.layoutItems();
		
		uniteList.clearItems();
		
		// Entries pair uniteOfferTexts with uniteOfferIds by index.
		for (int i = 0; i < GarroTor.uniteOfferTexts.size(); i ++)
		{
			UniteOfferBar offer = new UniteOfferBar();
			uniteList.addItem(offer);
			offer.setUniteOffer((Integer)GarroTor.uniteOfferIds.get(i), (String)GarroTor.uniteOfferTexts.get(i));
		}
		
		uniteList.layoutItems();
	}
	
}
