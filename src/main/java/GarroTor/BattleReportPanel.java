/*
 * Animates a timed battle between two sides as two meters that close in and two rows of fading
 * icons, then hands control back when the battle ends. start() builds, for each side, a random
 * cumulative curve that rises to 1, and records the start time. update() must then be called
 * repeatedly: it maps elapsed time to a point on each curve, scales that point by the side's bias
 * and passes the result through setShares() to the meters. When the duration has passed it
 * requests the report and plays a sound; 1500 ms later it hides the panel, notifies GarroTor and,
 * if Repeat is ticked, sends the same attack again.
 */
package GarroTor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

class BattleReportPanel extends JComponent
{
	/**
	 * Points per cumulative curve. The curve arrays below are sized from it when the panel is
	 * built, so changing it later leaves them at the old size. start() divides by SAMPLES - 1, so
	 * it must be at least 2.
	 */
	int SAMPLES = 15;
	/**
	 * Weight growth along a curve: sample i is multiplied by 1 + i / (SAMPLES - 1) * spread. With
	 * 5, the last sample weighs up to 6 times the first, so most of a curve's rise tends to come
	 * late in the battle.
	 */
	float spread = 5f;
	
	/**
	 * Side selectors for setIcon(); any value other than SIDE_ATTACKER is treated as the defender.
	 */
	public static int SIDE_ATTACKER = 0;
	public static int SIDE_DEFENDER = 1;
	
	BufferedImage backgroundImage;
	BufferedImage offlineDefenseIcon;
	BufferedImage insurgentDefenseIcon;
	BufferedImage totalDefenseIcon;
	
	DragHandle dragHandle;
	AntialiasedLabel attackerLabel;
	AntialiasedLabel defenderLabel;
	
	ImageButton offlineDefenseBadge;
	ImageButton insurgentDefenseBadge;
	ImageButton totalDefenseBadge;
	
	CheckBoxField repeatCheckbox;
	
	RangeBar attackerMeter;
	RangeBar defenderMeter;
	
	/**
	 * Filled by start(): entry i is the fraction of the side's total weight reached by sample i.
	 * Entries never decrease, and the last one comes out at 1.
	 */
	float[] attackerCumulative = new float[SAMPLES];
	float[] defenderCumulative = new float[SAMPLES];
	
	long startTime = 0L;
	long duration;
	long finishTime;
	/**
	 * Switches update() between its animating phase and its waiting phase; finishTime is only
	 * meaningful once this is true.
	 */
	boolean finished = false;
	
	boolean offlineDefense = false;
	boolean insurgentDefense = false;
	
	String battleId;
	
	/**
	 * Shares last passed to setShares(), from 0 up to at most 1 minus the side's bias.
	 */
	float attackerShare;
	float defenderShare;
	
	/**
	 * At most one of these is nonzero; it scales that side's share by (1 - bias).
	 */
	float attackerBias;
	float defenderBias;
	
	/**
	 * Five icon slots per side, drawn left to right; null slots are skipped when painting.
	 */
	BufferedImage[] attackerIcons = new BufferedImage[5];
	BufferedImage[] defenderIcons = new BufferedImage[5];
	
	float[] attackerIconAlpha = new float[5];
	float[] defenderIconAlpha = new float[5];
	
	/**
	 * Fixed 405x173 panel with a null layout, so every child keeps the bounds set here. The three
	 * defense badges share the same bounds at (9, 86); setDefenseState() shows at most one of
	 * them.
	 */
	public BattleReportPanel()
	{
		super();
		
		setLayout(null);
		setSize(405, 173);
		// Centres the panel on the point (400, 300): x = 400 - 202 = 198, y = 300 - 86 = 214.
		setLocation(400 - getWidth() / 2, 300 - getHeight() / 2);
		
		dragHandle = new DragHandle();
		dragHandle.setLocation(14, 13);
		add(dragHandle);
		
		attackerLabel = new AntialiasedLabel("", SwingConstants.LEFT);
		add(attackerLabel);
		attackerLabel.setBounds(31, 23, 335, 22);
		attackerLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
		attackerLabel.setForeground(Color.WHITE);
		
		defenderLabel = new AntialiasedLabel("", SwingConstants.LEFT);
		add(defenderLabel);
		defenderLabel.setBounds(31, 86, 335, 22);
		defenderLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
		defenderLabel.setForeground(Color.WHITE);
		
		attackerMeter = new RangeBar();
		add(attackerMeter);
		attackerMeter.setBounds(35, 52, 331, 16);
		
		defenderMeter = new RangeBar();
		add(defenderMeter);
		defenderMeter.setBounds(35, 115, 331, 16);
		
		offlineDefenseIcon = Constants.loadImage("images/ui/elements/offline_defense.png");
		offlineDefenseBadge = new ImageButton(null, null, null, offlineDefenseIcon);
		offlineDefenseBadge.setEnabled(false);
		offlineDefenseBadge.setBounds(9, 86, 22, 22);
		offlineDefenseBadge.setVisible(false);
		add(offlineDefenseBadge);
		
		insurgentDefenseIcon = Constants.loadImage("images/ui/elements/insurgent_defense.png");
		insurgentDefenseBadge = new ImageButton(null, null, null, insurgentDefenseIcon);
		insurgentDefenseBadge.setEnabled(false);
		insurgentDefenseBadge.setBounds(9, 86, 22, 22);
		insurgentDefenseBadge.setVisible(false);
		add(insurgentDefenseBadge);
		
		totalDefenseIcon = Constants.loadImage("images/ui/elements/total_defense.png");
		totalDefenseBadge = new ImageButton(null, null, null, totalDefenseIcon);
		totalDefenseBadge.setEnabled(false);
		totalDefenseBadge.setBounds(9, 86, 22, 22);
		totalDefenseBadge.setVisible(false);
		add(totalDefenseBadge);
		
		repeatCheckbox = new CheckBoxField(Constants.checkboxImage, Constants.checkboxClickedImage, Constants.checkboxRolloverImage, null, Constants.checkboxCheckImage);
		repeatCheckbox.setText("Repeat");
		repeatCheckbox.setFont(GarroTor.fontTwelve);
		add(repeatCheckbox);
		repeatCheckbox.setBounds(31, 135, 100, 20);
		
		backgroundImage = Constants.loadImage("images/ui/backgrounds/battle_screen.png");
	}
	
	/**
	 * Paints the background, then each filled icon slot at x = 207 + 32 * i (slot 4 at x = 335).
	 * Attacker icons sit at y 13 and defender icons at y 76, each drawn with its own alpha.
	 */
	public void paintComponent(Graphics graphics)
	{
		Graphics2D g2d = (Graphics2D)graphics;
		
		graphics.drawImage(backgroundImage, 0, 0, null);
		
		for (int i = 0; i < 5; i ++)
		{
			if (attackerIcons[i] != null)
			{
				// AlphaComposite.getInstance throws IllegalArgumentException for alpha outside 0
				// to 1. Clamping makes 1.3 draw opaque and -0.2 draw invisible.
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, attackerIconAlpha[i]))));
				graphics.drawImage(attackerIcons[i], 207 + i * 32, 13, null);
			}
			
			if (defenderIcons[i] != null)
			{
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, defenderIconAlpha[i]))));
				graphics.drawImage(defenderIcons[i], 207 + i * 32, 76, null);
			}
		}
		
		// Restores full opacity so later drawing with this Graphics is not left at the last icon's
		// alpha.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
	}
	
	public void setRepeat(boolean repeat)
	{
		repeatCheckbox.setSelected(repeat);
	}
	
	public boolean isRepeat()
	{
		return repeatCheckbox.isSelected();
	}
	
	/**
	 * Offline only shows the offline badge, insurgent only shows the insurgent badge, both show
	 * the total badge, and neither hides all three.
	 */
	public void setDefenseState(boolean offline, boolean insurgent)
	{
		offlineDefense = offline;
		insurgentDefense = insurgent;
		
		offlineDefenseBadge.setVisible(offlineDefense && ! insurgentDefense);
		insurgentDefenseBadge.setVisible(! offlineDefense && insurgentDefense);
		totalDefenseBadge.setVisible(offlineDefense && insurgentDefense);
	}
	
	/**
	 * Empties the image slots only; alpha values stay until setIcon() overwrites them.
	 */
	public void clearIcons()
	{
		for (int i = 0; i < 5; i ++)
		{
			attackerIcons[i] = null;
			defenderIcons[i] = null;
		}
	}
	
	/**
	 * slot must be 0 to 4, or the array store throws ArrayIndexOutOfBoundsException. This method
	 * does not call repaint itself.
	 */
	public void setIcon(int side, int slot, String icon, float alpha)
	{
		if (side == SIDE_ATTACKER)
		{
			attackerIcons[slot] = Constants.getCachedImage("icon_" + icon + "_32x32.png");
			attackerIconAlpha[slot] = alpha;
		}
		else
		{
			defenderIcons[slot] = Constants.getCachedImage("icon_" + icon + "_32x32.png");
			defenderIconAlpha[slot] = alpha;
		}
	}
	
	/**
	 * The sign of bias picks the handicapped side. For example, 0.3 gives attackerBias 0.3, so the
	 * attacker's share tops out at 0.7, while -0.3 gives defenderBias 0.3. duration is measured in
	 * the same units as Constants.currentMillis().
	 */
	public void start(String attackerName, String defenderName, String id, long duration, float bias)
	{
		if (bias >= 0)
		{
			attackerBias = bias;
			defenderBias = 0f;
		}
		else
		{
			attackerBias = 0f;
			defenderBias = -bias;
		}
		
		float attackerSum = 0f;
		float defenderSum = 0f;
		
		float attackerRunning = 0f;
		float defenderRunning = 0f;
		
		// Each weight is a random value in [0, 1) times 1 + i / 14 * 5: sample 0 gets at most
		// weight 1, sample 7 at most 3.5 and sample 14 at most 6. The sums are kept for
		// normalising.
		for (int i = 0; i < SAMPLES; i ++)
		{
			attackerCumulative[i] = (float)Math.random();
			attackerCumulative[i] *= (1f + (float) i / (SAMPLES - 1) * spread);
			attackerSum += attackerCumulative[i];
			
			defenderCumulative[i] = (float)Math.random();
			defenderCumulative[i] *= (1f + (float) i / (SAMPLES - 1) * spread);
			defenderSum += defenderCumulative[i];
		}
		
		// Turns the weights into running fractions of their sum. Weights 1, 1, 2 would become
		// 0.25, 0.5, 1.0.
		for (int i = 0; i < SAMPLES; i ++)
		{
			attackerRunning += attackerCumulative[i];
			defenderRunning += defenderCumulative[i];
			
			attackerCumulative[i] = attackerRunning / attackerSum;
			defenderCumulative[i] = defenderRunning / defenderSum;
		}
		
		attackerLabel.setText("Attacker: " + attackerName);
		defenderLabel.setText("Defender: " + defenderName);
		
		// Opens both meters to the full range 0 to 1 before the first update().
		setShares(0f, 0f);
		
		battleId = id;
		this.duration = duration;
		startTime = Constants.currentMillis();
		// Cleared so that update() animates again after a previous battle has finished.
		finished = false;
	}
	
	public void update()
	{
		if (! finished)
		{
			// Elapsed time over duration, capped at 1. For example, 2000 ms into a 4000 ms battle
			// gives 0.5, and each share is then (1 - bias) times the curve value
			// Constants.interpolate returns at 0.5.
			float progress = (float)Math.min(1.0, (float)(Constants.currentMillis() - startTime) / duration);
			
			float attacker = (1f - attackerBias) * Constants.interpolate(progress, attackerCumulative, SAMPLES);
			float defender = (1f - defenderBias) * Constants.interpolate(progress, defenderCumulative, SAMPLES);
			setShares(attacker, defender);
			
			// The cap makes progress exactly 1 once elapsed time reaches duration, so this branch
			// runs once per start().
			if (progress == 1f)
			{
				finished = true;
				finishTime = Constants.currentMillis();
				
				GarroTor.requestBattleReport(battleId);
				
				// A strictly larger attacker share plays "attack - defeat.wav"; a tie plays
				// "attack - victory.wav".
				if (attacker > defender)
				{
					GarroTor.playSound("attack - defeat.wav");
				}
				else
				{
					GarroTor.playSound("attack - victory.wav");
				}
			}
		}
		else if (Constants.currentMillis() - finishTime >= 1500L)
		{
			setVisible(false);
			GarroTor.battleFinished();
			
			if (repeatCheckbox.isSelected())
			{
				// Repeats the attack at the coordinates stored in GarroTor.lastClickX and
				// lastClickY.
				GarroTor.sendAttack(GarroTor.lastClickX, GarroTor.lastClickY);
				GarroTor.scheduleRepeat(GarroTor.lastClickX, GarroTor.lastClickY);
			}
		}
	}
	
	/**
	 * Each meter's range runs from share/2 to 1 - share/2. A share of 0 gives 0 to 1, 0.4 gives
	 * 0.2 to 0.8, and 1 collapses the range to 0.5.
	 */
	public void setShares(float attacker, float defender)
	{
		attackerShare = attacker;
		defenderShare = defender;
		
		attackerMeter.setRange(attackerShare * 0.5f, 1f - attackerShare * 0.5f);
		defenderMeter.setRange(defenderShare * 0.5f, 1f - defenderShare * 0.5f);
	}
}
