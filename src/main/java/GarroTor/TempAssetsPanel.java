package GarroTor;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Scrolled, sorted list of temporary assets, filled from the server stream.
 */
class TempAssetsPanel extends JPanel
{
	AntialiasedLabel titleLabel;
	ListPanel assetList;
	JScrollPane scrollPane;
	
	public TempAssetsPanel()
	{
		setOpaque(false);
		setLayout(null);
		Insets insets = getInsets();
		
		// Title label.
		titleLabel = new AntialiasedLabel(" Temporary Assets", JLabel.LEFT);
		add(titleLabel);
		titleLabel.setBounds(10 + 2 + insets.left, 2 + insets.top, 310, 24);
		titleLabel.setFont(GarroTor.fontTwelve);
		titleLabel.setForeground(GarroTor.colorBackground);
		
		// List panel.
		assetList = new ListPanel(18);
		assetList.setSorted(true);
		scrollPane = new JScrollPane(assetList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		add(scrollPane);
		scrollPane.setBounds(10, 26, 336, 305);
	}
	
	public void resetScroll()
	{
		scrollPane.getVerticalScrollBar().setValue(0);
	}
	
	public void clear()
	{
		assetList.clearItems();
		resetScroll();
	}
	
	/**
	 * Loads assets from the server.
	 */
	public void loadAssets()
	{
		// Reads an entry count, then for each entry an asset index and a time left. The read order
		// must match the stream exactly.
		int count = GarroTor.readValue(2);
		TechnologyStatusBar item;
		
		for (int i = 0; i < count; ++i)
		{
			int assetIndex = GarroTor.readValue(2);
			int secondsLeft = GarroTor.readValue(4);
			
			// Existing rows are reused by position and new ones are created only when the list is
			// shorter. Example: after a 10-row load, a 6-row load refills rows 0–5 and trimTo(6)
			// drops the other 4.
			item = (TechnologyStatusBar)assetList.getItem(i);
			if (item == null)
			{
				item = new TechnologyStatusBar();
				assetList.addItem(item);
			}
			
			item.setTechnology(assetIndex, secondsLeft, false);
		}
		assetList.trimTo(count);
		assetList.layoutItems();
		assetList.scrollToTop();
	}
	
	/**
	 * Resets every asset item in the list.
	 */
	public void clearAssets()
	{
		int assetCount = assetList.getItemCount();
		// Resets the rows in place without removing them.
		for (int i = 0; i < assetCount; ++i)
			((TechnologyStatusBar)assetList.getItem(i)).reset();
	}
}
