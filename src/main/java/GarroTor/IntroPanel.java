/*
 * Plays a timed intro overlay over a gray wash. start() resets to the black stage, shows the panel
 * and takes focus. update() must then be called repeatedly: it turns elapsed time into progress
 * for the current stage, advances one stage when that stage's duration has passed, and repaints.
 * paintComponent reads stage and stageProgress to decide which text lines, orb and fades to draw.
 * Reaching STATE_DONE, pressing any key or clicking the skip button hides the panel.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * overlay that plays the attract-mode intro
 */
class IntroPanel extends JComponent implements MouseListener, KeyListener, ActionListener
{
	// semi-transparent gray color to cover the background
	Color overlayColor = new Color(128,128,128,128);

	ImageButton skipButton;

	BufferedImage introBackgroundImage = Constants.loadImage("images/ui/backgrounds/intro.png");
	BufferedImage introTextImage = Constants.loadImage("images/ui/elements/intro_text.png");
	BufferedImage introOrbImage = Constants.loadImage("images/ui/elements/intro_orb.png");

	// stages of attract mode
	private final int STATE_BLACK  = 0;
	private final int STATE_TEXT_1 = 1;
	private final int STATE_TEXT_2 = 2;
	private final int STATE_TEXT_3 = 3;
	private final int STATE_TEXT_4 = 4;
	private final int STATE_TEXT_5 = 5;
	private final int STATE_TEXT_6 = 6;
	private final int STATE_ORB      = 7;
	private final int STATE_FADE_START  = 8;
	private final int STATE_FADE_OUT = 9;
	private final int STATE_HOLD = 10;
	private final int STATE_FADE_ORB = 11;
	private final int STATE_END = 12;
	private final int STATE_DONE    = 13;

	// for fading in/out
	private int fadeSteps = 100;
	/**
	 * Entry i is black with alpha i/100, so index 0 is fully transparent and index 99 is almost
	 * opaque.
	 */
	private Color[] fadeColors = new Color[fadeSteps];
	/**
	 * Indexed by stage 0 to 12. The panel is hidden on reaching STATE_DONE, and update's
	 * visibility check keeps index 13 from being read.
	 */
	private int[] stageDurations = new int[13];
	private int stage;
	private long stageStart;
	private float stageProgress;

	private final int TEXT_X = 235;
	private final int TEXT_Y = 160;

	private final int ORB_X = 264;
	private final int ORB_Y = 140;

	public IntroPanel()
	{
		skipButton = new ImageButton("","","","");
		skipButton.setLabel( "skip intro" );
		skipButton.setLabelOffset( 0, 16 );
		add( skipButton );
		skipButton.setBounds( 370,497, 70,20 );
		skipButton.addActionListener( this );
		addMouseListener(this);
		addKeyListener(this);

		// With a zero duration, any elapsed millisecond gives Infinity and advances at once. Zero
		// elapsed time gives NaN, which fails the >= 1 test, so the black stage holds until a
		// later call.
		stageDurations[ STATE_BLACK ] = 0;
		stageDurations[ STATE_TEXT_1 ] = 2500;
		stageDurations[ STATE_TEXT_2 ] = 1000;
		stageDurations[ STATE_TEXT_3 ] = 2500;
		stageDurations[ STATE_TEXT_4 ] = 1000;
		stageDurations[ STATE_TEXT_5 ] = 2500;
		stageDurations[ STATE_TEXT_6 ] = 1000;
		stageDurations[ STATE_ORB ] = 2500;
		stageDurations[ STATE_FADE_START ] = 1000;
		stageDurations[ STATE_FADE_OUT ] = 3000;
		stageDurations[ STATE_HOLD ] = 2000;
		stageDurations[ STATE_FADE_ORB ] = 2000;
		stageDurations[ STATE_END ] = 2000;

		// set up colors we will use to fade in the text and the intro orb
		for( int i = 0; i < fadeSteps; ++i )
		{fadeColors[i] = new Color(0,0,0, i * 1.0f / fadeSteps);}
	}

	/**
	 * starts playing attract mode
	 */
	public void start()
	{
		stage = STATE_BLACK;
		stageStart = Constants.currentMillis();
		stageProgress = 0;
		setVisible(true);
		// Focus is needed so that keyPressed receives keys and can skip the intro.
		requestFocus();
	}

	/**
	 * call repeatedly
	 */
	public void update()
	{
		if( !isVisible() ) return;
		// Elapsed time over duration, e.g. 1250 ms into a 2500 ms text stage gives 0.5.
		stageProgress = (Constants.currentMillis() - stageStart) / (float)stageDurations[stage];

		if( stageProgress >= 1 )
		{
			// Only one stage advances per call, even if more time has passed. Progress resets to 0
			// so the new stage starts fully covered.
			stage++;
			stageStart = Constants.currentMillis();
			stageProgress = 0;

			if( stage == STATE_DONE ) setVisible(false);
		}

		repaint();
	}

	public void paintComponent( Graphics g )
	{
		g.setColor(overlayColor);
		g.fillRect(0,0,getWidth(),getHeight());
		g.drawImage( introBackgroundImage, 185, 83, null );

		// From fade-out onward the orb is drawn. During fade-out a black rectangle over it loses
		// opacity as progress rises.
		if( stage >= STATE_FADE_OUT )
		{
			g.drawImage(introOrbImage, ORB_X, ORB_Y, null);

			if( stage == STATE_FADE_OUT )
			{
				// Progress 0 picks index 99 and progress 0.5 picks (int)(0.5*99)=49, falling
				// toward 0 as the stage ends.
				g.setColor( fadeColors[(int)((1 - stageProgress) * (fadeSteps - 1))] );
				g.fillRect( 274,140, 253,321 );
			}
		}

		// The text image appears in every stage except black. Lines not yet reached stay under
		// opaque black, and the even text stages show the previous line uncovered.
		if( stage != STATE_BLACK )
		{
			g.drawImage( introTextImage, TEXT_X, TEXT_Y, null );
			g.setColor( Color.BLACK );

			// black out the lines not yet shown, then fade in the current one
			if( stage < STATE_TEXT_3 ) {g.fillRect(244,232, 270,40);}
			if( stage < STATE_TEXT_5 ) {g.fillRect(308,300, 224,40);}
			if( stage < STATE_ORB ) {g.fillRect(244,364, 213,40);}
			// The same fading black uncovers one line per odd stage: first in TEXT_1, second in
			// TEXT_3, third in TEXT_5 and fourth in ORB.
			g.setColor( fadeColors[(int)((1 - stageProgress) * (fadeSteps - 1))] );
			if( stage == STATE_TEXT_1 ) {g.fillRect(303,160, 221,47);}
			if( stage == STATE_TEXT_3 ) {g.fillRect(244,232, 270,40);}
			if( stage == STATE_TEXT_5 ) {g.fillRect(308,300, 224,40);}
			if( stage == STATE_ORB ) {g.fillRect(244,364, 213,40);}
		}

		if( stage == STATE_FADE_ORB )
		{
			// The oval darkens from transparent to alpha 255 times progress, e.g. 127 halfway.
			// From STATE_END it is solid black.
			g.setColor( new Color(0,0,0, (int)(stageProgress * 255)) );
			g.fillOval(197,96, 408,408);
		}

		if( stage >= STATE_END )
		{
			g.setColor( Color.BLACK );
			g.fillOval(197,96, 408,408);
		}
	}

	public void mouseClicked(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}

	public void mouseExited(MouseEvent e){}

	public void mousePressed(MouseEvent e){}

	public void mouseReleased(MouseEvent e){}

	public void keyTyped(KeyEvent e){}

	/**
	 * skip intro
	 */
	public void keyPressed(KeyEvent e) {setVisible(false);}

	public void keyReleased(KeyEvent e){}

	/**
	 * skip intro
	 */
	public void actionPerformed(ActionEvent a)
	{
		if( a.getSource() == skipButton ) setVisible(false);
	}
}
