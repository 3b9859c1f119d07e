/*
 * Shows a dialog-like overlay for one nation member over a translucent gray wash, where the viewer
 * can change the member's rank or remove them, then submits the choice to the server. showMember
 * must run before applyChanges. It stores the member, decides from GarroTor.ownRank whether the
 * rank is editable, swaps a dropdown or a plain label into the same spot, and picks which removal
 * wording, if any, to offer. The Okay button calls applyChanges, which sends at most one request
 * and hides the panel.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

class MemberEditPanel extends JComponent implements MouseListener, ActionListener {

	Color overlayColor;
	BufferedImage backgroundImage;

	Font nameFont;

	AntialiasedLabel nameLabel;

	AntialiasedLabel rankTitleLabel;
	AntialiasedLabel fealtyLabel;
	AntialiasedLabel rankLabel;
	AntialiasedLabel penaltyLabel;

	/**
	 * Added to the panel only while the viewer may change this member's rank; rankLabel takes its
	 * place otherwise.
	 */
	JComboBox rankBox;

	CheckBoxField removeCheckBox;

	ImageButton okayButton;
	
	MemberInfo member;
	
	/**
	 * Records which of rankBox and rankLabel is showing, so applyChanges reads the dropdown only
	 * when it was on screen.
	 */
	boolean rankBoxShown = false;

	public MemberEditPanel() {
		overlayColor = new Color(128, 128, 128, 128);
		nameFont = new Font("SansSerif", Font.BOLD, 16);

		backgroundImage = Constants
				.loadImage("images/ui/backgrounds/bg_member.jpg");

		nameLabel = new AntialiasedLabel("Name", SwingConstants.CENTER);
		nameLabel.setFont(nameFont);
		nameLabel.setForeground(Color.WHITE);
		add(nameLabel);
		nameLabel.setBounds(232, 220, 333, 20);
		
		rankTitleLabel = new AntialiasedLabel("Rank:", SwingConstants.LEFT);
		rankTitleLabel.setFont(GarroTor.fontFourteen);
		rankTitleLabel.setForeground(Color.WHITE);
		add(rankTitleLabel);
		rankTitleLabel.setBounds(245, 255, 46, 20);

		fealtyLabel = new AntialiasedLabel("Fealty:", SwingConstants.LEFT);
		fealtyLabel.setFont(GarroTor.fontTwelve);
		fealtyLabel.setForeground(Color.WHITE);
		add(fealtyLabel);
		fealtyLabel.setBounds(246, 279, 270, 16);
		
		rankLabel = new AntialiasedLabel("<rank>", SwingConstants.LEFT);
		rankLabel.setFont(GarroTor.fontFourteen);
		rankLabel.setForeground(Color.WHITE);
		// Not added here. showMember adds either this label or rankBox, so before the first call
		// neither is on the panel.
		rankLabel.setBounds(291, 255, 210, 20);

		// set rank dropdown list, but do not add it to screen now
		rankBox = new JComboBox();
		rankBox.setBounds(291, 253, 210, 23);
		// actionPerformed ignores events from the dropdown, so picking a rank sends nothing until
		// Okay is pressed.
		rankBox.addActionListener(this);
		rankBox.setRenderer(GarroTor.menuCellRenderer);

		// checkbox for removing the member
		removeCheckBox = new CheckBoxField(Constants.checkboxImage,
				Constants.checkboxClickedImage,
				Constants.checkboxRolloverImage, null,
				Constants.checkboxCheckImage);
		removeCheckBox.setFont(GarroTor.fontTwelve);
		removeCheckBox.setForeground(GarroTor.colorBackground);
		removeCheckBox.setBounds(246, 302, 251, 20);
		add(removeCheckBox);

		// (optional) text penalty information
		penaltyLabel = new AntialiasedLabel("Penalty text", SwingConstants.LEFT);
		penaltyLabel.setFont(GarroTor.fontSmall);
		penaltyLabel.setForeground(Color.WHITE);
		add(penaltyLabel);
		penaltyLabel.setBounds(245, 312, 271 + 45, 14);

		// okay button
		okayButton = new ImageButton(Constants.lineButton70x20,
				Constants.lineButtonPressed70x20,
				Constants.lineButtonRollover70x20, null);
		okayButton.setBounds(363, 327, 70, 20);
		okayButton.setRolloverEnabled(true);
		okayButton.setLabel("Okay");
		okayButton.setLabelOffset(3, 14);
		okayButton.addActionListener(this);
		add(okayButton);

		// Registering a listener, even with empty handlers, makes this panel the target of mouse
		// presses over its area, so they do not reach components beneath it.
		addMouseListener(this);
	}

	public void showMember(MemberInfo targetMember) {
		member = targetMember;

		nameLabel.setText(member.name);
		fealtyLabel.setText("Fealty: " + member.title);
		
		// Lower numbers are higher ranks (Co-Sovereign 1 to Civilian 6). With ownRank 3
		// and a member at 5, the dropdown offers Commander, Warrior and Civilian.
		boolean memberBelowMe = (member.rank > GarroTor.ownRank) && (GarroTor.ownRank <= 4);
		
		System.out.println("DEBUG SHOW DROPDOWN: " + memberBelowMe);
		System.out.println("DEBUG MY RANK: " + GarroTor.ownRank);
		System.out.println("DEBUG TARGET RANK: " + member.rank);
		
		// toggle dropdown box if member ranks below ours
		if (memberBelowMe) {
			// The remove and add run on every call because the same panel is reused for different
			// members. Removing a component that is not a child does nothing.
			remove(rankLabel);
			add(rankBox);
			rankBoxShown = true;
			
			rankBox.removeAllItems();
			
			// Each list offers only ranks strictly below ownRank.
			if ( GarroTor.ownRank == 0 ) {
				rankBox.addItem(new RankItem("Co-Sovereign", 1));
				rankBox.addItem(new RankItem("General", 2));
				rankBox.addItem(new RankItem("Captain", 3));
				rankBox.addItem(new RankItem("Commander", 4));
				rankBox.addItem(new RankItem("Warrior", 5));
				rankBox.addItem(new RankItem("Civilian", 6));
			}
			else if ( GarroTor.ownRank == 1 ) {
				rankBox.addItem(new RankItem("General", 2));
				rankBox.addItem(new RankItem("Captain", 3));
				rankBox.addItem(new RankItem("Commander", 4));
				rankBox.addItem(new RankItem("Warrior", 5));
				rankBox.addItem(new RankItem("Civilian", 6));
			}
			else if ( GarroTor.ownRank == 2 ) {
				rankBox.addItem(new RankItem("Captain", 3));
				rankBox.addItem(new RankItem("Commander", 4));
				rankBox.addItem(new RankItem("Warrior", 5));
				rankBox.addItem(new RankItem("Civilian", 6));
			}
			else if ( GarroTor.ownRank == 3 ) {
				rankBox.addItem(new RankItem("Commander", 4));
				rankBox.addItem(new RankItem("Warrior", 5));
				rankBox.addItem(new RankItem("Civilian", 6));
			}
			else if ( GarroTor.ownRank == 4 ) {
				rankBox.addItem(new RankItem("Warrior", 5));
				rankBox.addItem(new RankItem("Civilian", 6));
			}
			
			// select the member's current rank
			RankItem.selectByValue(rankBox, member.rank);
			
			// Falls back to the first offered rank when the member's rank is not in the list. An
			// empty list keeps the selection null, which applyChanges reports.
			if ( rankBox.getItemCount() > 0 && rankBox.getSelectedItem() == null ) {
				rankBox.setSelectedIndex(0);
			}
			
			revalidate();
			repaint();
		} else {
			remove(rankBox);
			add(rankLabel);
			rankBoxShown = false;
			
			rankLabel.setText(Constants.getRankName(member.rank));
			
			revalidate();
			repaint();
		}

		// hide options for removing if unable to modify this member
		if (!memberBelowMe
				&& member.id != GarroTor.purchaseCustomB
				&& !member.penaltyLifted) {
			removeCheckBox.setVisible(false);
			penaltyLabel.setText("");
		} else {
			// Cleared on each show so that a tick left from a previous member is not applied to
			// this one.
			removeCheckBox.setSelected(false);
			removeCheckBox.setVisible(true);
			
			if ( member.id == GarroTor.purchaseCustomB ) {
				removeCheckBox.setText("Remove myself from this nation");
				penaltyLabel.setText("");
			}
			else if (memberBelowMe) {
				removeCheckBox.setText("Remove this member from this nation");
				// Penalty wording appears only for members united with the nation: a lifted
				// penalty gives the no-penalty note, otherwise the warning is shown.
				penaltyLabel.setText(member.unitedWithNation ? (member.penaltyLifted ? "(There is no longer a penalty for removing this member)" : "(A nation is penalized for removing a member who has united with it)") : "");
			}
			else {
				removeCheckBox.setText("Depose this member");
				penaltyLabel.setText("");
			}
		}

		setVisible(true);
	}

	public void applyChanges() {
		// Removal wins over any rank change: when the visible box is ticked, only remove_member is
		// sent.
		if ( removeCheckBox.isVisible() && removeCheckBox.isSelected() ) {
			// remove member
			GarroTor.sendRequest("boxaction=remove_member&memberID=" + member.id);
		}
		else {
			if ( rankBoxShown ) {
				Object selection = rankBox.getSelectedItem();
				
				if ( selection == null ) {
					// no rank to select
					GarroTor.setStatusText("No rank is available to select.");
					setVisible(false);
					return;
				}
				
				int rank = ((RankItem)selection).value;
				
				// Sends only on a real change. For example, a member at rank 5 with Commander (4)
				// selected sends change_rank with the member's id and rank=4.
				if ( rank != member.rank ) {
					// change member rank
					GarroTor.sendRequest("boxaction=change_rank&memberID=" + member.id + "&rank=" + rank);
				}
			}
		}
		
		// Every path ends with the panel hidden, whether or not a request went out.
		setVisible(false);
	}

	public void paintComponent(Graphics g) {
		// The gray at alpha 128 covers the whole panel and dims what lies behind it. The
		// background image is then drawn at a fixed 225,212 offset.
		g.setColor(overlayColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(backgroundImage, 225, 212, null);
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void actionPerformed(ActionEvent event) {
		if ( event.getSource() == okayButton ) {
			applyChanges();
		}
	}

}
