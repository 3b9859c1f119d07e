/*
 * Plays a timed intro on a black background. A logo appears behind a black overlay that fades
 * away, while one strip of it stays black and is then faded into view; after a hold, a title image
 * fades in, holds and fades out, and the panel hides itself. After start(), update() must be
 * called repeatedly: it advances the stage by elapsed time and repaints, and paintComponent()
 * draws from the current stage and progress. Any mouse or key press skips ahead through
 * advanceStage().
 */
package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

class SplashPanel extends JComponent implements MouseListener, KeyListener
{
	// Media
	
	BufferedImage studioLogo;
	BufferedImage titleImage;
	
	// Stages
	
	private final int STAGE_START = 0;
	
	private final int STAGE_LOGO_FADE_OUT = 1;
	private final int STAGE_LOGO_BLACK = 2;
	private final int STAGE_LOGO_FADE_IN = 3;
	private final int STAGE_LOGO_HOLD = 4;
	
	private final int STAGE_TITLE_FADE_IN = 5;
	private final int STAGE_TITLE_HOLD = 6;
	private final int STAGE_TITLE_FADE_OUT = 7;
	
	private final int STAGE_END = 8;
	
	private int fadeSteps = 100;
	private Color[] fadeColors = new Color[fadeSteps];
	
	private int[] stageDurations = new int[9];
	private int stage;
	private long stageStartTime;
	private float progress;
	
	public SplashPanel()
	{
		studioLogo = Constants.loadImage("images/logo/ironzog_logo.gif");
		titleImage = Constants.loadImage("images/logo/warofconquest_h600.jpg");
		
		addMouseListener(this);
		addKeyListener(this);
		
		// Durations in milliseconds, indexed by stage; STAGE_END has none because reaching it
		// hides the panel. Without skipping, the intro lasts 16100 ms.
		stageDurations[STAGE_START] = 500;
		stageDurations[STAGE_LOGO_FADE_OUT] = 1000;
		stageDurations[STAGE_LOGO_BLACK] = 400;
		stageDurations[STAGE_LOGO_FADE_IN] = 800;
		stageDurations[STAGE_LOGO_HOLD] = 3000;
		stageDurations[STAGE_TITLE_FADE_IN] = 400;
		stageDurations[STAGE_TITLE_HOLD] = 6000;
		stageDurations[STAGE_TITLE_FADE_OUT] = 4000;
		
		// Black overlays with alpha i / 100: index 0 is transparent and index 99 has alpha 0.99,
		// so an overlay never fully hides what lies under it.
		for (int i = 0; i < fadeSteps; i ++)
		{
			fadeColors[i] = new Color(0f, 0f, 0f, i * 1f / fadeSteps);
		}
	}
	
	public void start()
	{
		stage = STAGE_START;
		stageStartTime = Constants.currentMillis();
		progress = 0f;
		
		// Takes keyboard focus so that key presses reach keyPressed().
		requestFocus();
	}
	
	public void update()
	{
		if (! isVisible())
		{
			return;
		}
		
		// Fraction of the current stage elapsed; for example, 500 ms into the 1000 ms logo fade
		// gives 0.5.
		progress = (float)(Constants.currentMillis() - stageStartTime) / stageDurations[stage];
		
		// Advances at most one stage per call and discards any overshoot, because the new stage
		// starts timing now.
		if (progress >= 1f)
		{
			stage ++;
			stageStartTime = Constants.currentMillis();
			progress = 0f;
			
			if (stage == STAGE_END)
			{
				setVisible(false);
			}
		}
		
		repaint();
	}
	
	public void paintComponent(Graphics graphic)
	{
		graphic.setColor(Color.BLACK);
		graphic.fillRect(0, 0, getWidth(), getHeight());
		
		if (stage == STAGE_LOGO_FADE_OUT || stage == STAGE_LOGO_BLACK || stage == STAGE_LOGO_FADE_IN || stage == STAGE_LOGO_HOLD)
		{
			graphic.drawImage(studioLogo, 212, 205, null);
			
			if (stage == STAGE_LOGO_FADE_OUT)
			{
				// The index (1 - progress) * 99 goes from 99 at the stage start down toward 0, so
				// the overlay clears as the stage runs; 0.5 gives index 49.
				graphic.setColor(fadeColors[(int)((1f - progress) * (fadeSteps - 1))]);
				graphic.fillRect(212, 205, 375, 120);
				graphic.setColor(Color.BLACK);
				// The strip at (334, 324) stays black through this stage and the next, and is
				// faded in during STAGE_LOGO_FADE_IN.
				graphic.fillRect(334, 324, 125, 23);
			}
			else if (stage == STAGE_LOGO_BLACK)
			{
				graphic.setColor(Color.BLACK);
				graphic.fillRect(334, 324, 125, 23);
			}
			else if (stage == STAGE_LOGO_FADE_IN)
			{
				graphic.setColor(fadeColors[(int)((1f - progress) * (fadeSteps - 1))]);
				graphic.fillRect(334, 324, 125, 23);
			}
		}
		else if (stage == STAGE_TITLE_FADE_IN || stage == STAGE_TITLE_HOLD || stage == STAGE_TITLE_FADE_OUT)
		{
			graphic.drawImage(titleImage, 65, 0, null);
			
			if (stage == STAGE_TITLE_FADE_IN)
			{
				graphic.setColor(fadeColors[(int)((1f - progress) * (fadeSteps - 1))]);
				graphic.fillRect(65, 0, 671, 570);
			}
			else if (stage == STAGE_TITLE_FADE_OUT)
			{
				// Here the index grows with progress, so the title darkens toward black.
				graphic.setColor(fadeColors[(int)(progress * (fadeSteps - 1))]);
				graphic.fillRect(65, 0, 671, 570);
			}
		}
	}
	
	/**
	 * From any stage up to STAGE_LOGO_HOLD, including STAGE_START, jumps to the title fade-in;
	 * from any later stage it hides the panel, after which update() does nothing.
	 */
	public void advanceStage()
	{
		if (stage <= STAGE_LOGO_HOLD)
		{
			stage = STAGE_TITLE_FADE_IN;
			stageStartTime = Constants.currentMillis();
			progress = 0f;
		}
		else
		{
			setVisible(false);
		}
	}
	
	public void mouseClicked(MouseEvent event)
	{
	}
	
	public void mouseEntered(MouseEvent event)
	{
	}
	
	public void mouseExited(MouseEvent event)
	{
	}
	
	public void mousePressed(MouseEvent event)
	{
		advanceStage();
	}
	
	public void mouseReleased(MouseEvent event)
	{
	}
	
	public void keyTyped(KeyEvent event)
	{
	}
	
	public void keyPressed(KeyEvent event)
	{
		advanceStage();
	}
	
	public void keyReleased(KeyEvent event)
	{
	}
}
