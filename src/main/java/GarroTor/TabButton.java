package GarroTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * One of the top panel tabs. It paints nothing itself: PanelTabBar paints the highlight for the
 * tab's bit while the pointer is over it, and the action opens the tab's panel.
 */
class TabButton extends JButton {
	PanelTabBar bar;
	String panelName;
	int bit;

	public TabButton(PanelTabBar bar, String panelName, int bit) {
		this.bar = bar;
		this.panelName = panelName;
		this.bit = bit;

		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
		setOpaque(false);

		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				bar.addFlag(bit);
			}

			public void mouseExited(MouseEvent e) {
				bar.removeFlag(bit);
			}
		});

		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bar.openPanel(panelName);
			}
		});
	}
}
