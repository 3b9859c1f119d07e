/*
 * Draws the two rows of seven panel tabs and their highlight images. Each tab has one bit, and a
 * tab is highlighted when its bit is set in either of two masks. activeFlags is changed
 * independently by addFlag and removeFlag. selectedFlags is replaced by selectPanel with the
 * single bit of the named panel. paintComponent ORs the two masks and draws the highlight image of
 * each set bit just above and to the left of its tab. openPanel hands a panel name on to the main
 * frame's game panel.
 */
package GarroTor;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

class PanelTabBar extends JComponent {

	/**
	 * Each tab owns a distinct single bit, so the masks can hold any mix of tabs. These values are
	 * also passed to each TabButton.
	 */
	public static int NATION_BIT = 0x0001;
	public static int TECHNOLOGY_BIT = 0x0002;
	public static int RESEARCH_BIT = 0x0004;
	public static int ALLIES_BIT = 0x0008;
	public static int CHAT_BIT = 0x0010;
	public static int RECRUIT_BIT = 0x0020;
	public static int PRIZES_BIT = 0x0040;

	TabButton nationTab;
	TabButton technologyTab;
	TabButton researchTab;
	TabButton alliesTab;
	TabButton chatTab;
	TabButton recruitTab;
	TabButton prizesTab;

	/**
	 * Highlights that persist whatever panel is selected, set through addFlag and cleared through
	 * removeFlag.
	 */
	int activeFlags = 0;
	/**
	 * Holds at most one bit: the tab of the panel last passed to selectPanel.
	 */
	int selectedFlags = 0;

	BufferedImage nationImage;
	BufferedImage technologyImage;
	BufferedImage researchImage;
	BufferedImage alliesImage;
	BufferedImage chatImage;
	BufferedImage recruitImage;
	BufferedImage prizesImage;

	public PanelTabBar() {
		setOpaque(false);
		setLayout(null);
		getInsets();

		nationImage = Constants
				.loadImage("images/ui/panel_buttons/sel_nation.jpg");
		technologyImage = Constants
				.loadImage("images/ui/panel_buttons/sel_technology.jpg");
		researchImage = Constants
				.loadImage("images/ui/panel_buttons/sel_research.jpg");
		alliesImage = Constants
				.loadImage("images/ui/panel_buttons/sel_allies.jpg");
		chatImage = Constants.loadImage("images/ui/panel_buttons/sel_chat.jpg");
		recruitImage = Constants
				.loadImage("images/ui/panel_buttons/sel_recruit.jpg");
		prizesImage = Constants
				.loadImage("images/ui/panel_buttons/sel_prizes.jpg");

		nationTab = new TabButton(this, "panel_nation", NATION_BIT);
		add(nationTab);
		// The top row has three tabs at y 10 and the bottom row has four at y 31. The highlight
		// positions in paintComponent are tied to these bounds, for example the nation image at
		// 2,4 for a tab at 5,10.
		nationTab.setBounds(5, 10, 91, 21);
		nationTab.setMnemonic(KeyEvent.VK_N);
		
		technologyTab = new TabButton(this, "panel_technology", TECHNOLOGY_BIT);
		add(technologyTab);
		technologyTab.setBounds(99, 10, 123, 21);
		technologyTab.setMnemonic(KeyEvent.VK_T);
		
		researchTab = new TabButton(this, "panel_research", RESEARCH_BIT);
		add(researchTab);
		researchTab.setBounds(226, 10, 132, 21);
		researchTab.setMnemonic(KeyEvent.VK_R);
		
		alliesTab = new TabButton(this, "panel_allies", ALLIES_BIT);
		add(alliesTab);
		alliesTab.setBounds(5, 31, 81, 19);
		alliesTab.setMnemonic(KeyEvent.VK_S);
		
		chatTab = new TabButton(this, "panel_chat", CHAT_BIT);
		add(chatTab);
		chatTab.setBounds(86, 31, 91, 19);
		chatTab.setMnemonic(KeyEvent.VK_H);
		
		recruitTab = new TabButton(this, "panel_recruit", RECRUIT_BIT);
		add(recruitTab);
		recruitTab.setBounds(178, 31, 91, 19);
		recruitTab.setMnemonic(KeyEvent.VK_U);
		
		prizesTab = new TabButton(this, "panel_prizes", PRIZES_BIT);
		add(prizesTab);
		prizesTab.setBounds(276, 31, 82, 19);
		prizesTab.setMnemonic(KeyEvent.VK_P);
	}

	public void selectPanel(String name) {
		// An unknown name leaves the mask at 0, so no tab shows as selected. The names checked
		// here match those given to the TabButtons.
		selectedFlags = 0;
		
		if (name.equals("panel_nation")) {
			selectedFlags = NATION_BIT;
		}
		
		if (name.equals("panel_technology")) {
			selectedFlags = TECHNOLOGY_BIT;
		}
		
		if (name.equals("panel_research")) {
			selectedFlags = RESEARCH_BIT;
		}
		
		if (name.equals("panel_allies")) {
			selectedFlags = ALLIES_BIT;
		}
		
		if (name.equals("panel_chat")) {
			selectedFlags = CHAT_BIT;
		}
		
		if (name.equals("panel_recruit")) {
			selectedFlags = RECRUIT_BIT;
		}
		
		if (name.equals("panel_prizes")) {
			selectedFlags = PRIZES_BIT;
		}

		repaint();
	}
	
	public void addFlag(int flag) {
		activeFlags |= flag;
		repaint();
	}

	public void removeFlag(int flag) {
		// Clears only the given bits: with activeFlags at 0x0011, removing CHAT_BIT leaves 0x0001.
		activeFlags &= (~flag);
		repaint();
	}

	public void openPanel(String name) {
		GarroTor.mainFrame.gamePanel.showPanel(name);
	}

	public void paintComponent(Graphics g) {
		// For example, activeFlags CHAT_BIT and selectedFlags NATION_BIT give 0x0011, so both the
		// nation and chat highlights are drawn.
		int flags = activeFlags | selectedFlags;
		
		if (( flags & NATION_BIT ) != 0)
			g.drawImage(nationImage, 2, 4, null);

		if (( flags & TECHNOLOGY_BIT ) != 0)
			g.drawImage(technologyImage, 95, 4, null);

		if (( flags & RESEARCH_BIT ) != 0)
			g.drawImage(researchImage, 222, 4, null);

		if (( flags & ALLIES_BIT ) != 0)
			g.drawImage(alliesImage, 2, 27, null);

		if (( flags & CHAT_BIT ) != 0)
			g.drawImage(chatImage, 82, 27, null);

		if (( flags & RECRUIT_BIT ) != 0)
			g.drawImage(recruitImage, 174, 27, null);

		if (( flags & PRIZES_BIT ) != 0)
			g.drawImage(prizesImage, 272, 27, null);
	}
}
