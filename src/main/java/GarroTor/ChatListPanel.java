/*
 * refresh discards every row and builds one PlayerRowPanel per current GarroTor.memberList entry,
 * then lays them out, so the view matches the members only as of the last refresh.
 */
package GarroTor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Scrollable, sorted list of player rows built from GarroTor.memberList.
 */
class ChatListPanel extends JPanel
{
	ListPanel		list;
	JScrollPane		scrollPane;
	
	boolean ready = false;
	
	public ChatListPanel()
	{
		// make transparent
		this.setOpaque(false);
		
		// deal with panel layout
		this.setLayout(null);
		getInsets();
		
		// create panels
		list = new ListPanel(18);
		list.setSorted(true);
		scrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		this.add(scrollPane);
		scrollPane.setBounds(1, 1, 325, 90);
		scrollPane.setVisible(true);
		

	}
	

	public void scrollToTop()
	{
		scrollPane.getVerticalScrollBar().setValue(0);
	}

	public void refresh()
	{
		// Clearing first keeps rows from piling up across refreshes; layoutItems runs once, after
		// all rows are added.
		list.clearItems();
		
		for (int n = 0; n < GarroTor.memberList.size(); n++)
		{
			PlayerRowPanel p = new PlayerRowPanel();
			p.setPlayer((MemberInfo)GarroTor.memberList.get(n));
			list.addItem(p);
		}
		
		list.layoutItems();

	}

		
}
