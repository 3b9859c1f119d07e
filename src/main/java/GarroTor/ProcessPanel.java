/*
 * Shows a timed progress dialog for a map action. start sets the title, action name, duration and
 * start time. updateProgress, called repeatedly, maps the elapsed fraction of the duration through
 * cumulative segment weights to the bar's fill. When the fill reaches 1.0, setProgress records the
 * completion time and last action and plays the action's sound. After 1.5 seconds more,
 * updateProgress hides the panel, tells GarroTor the process finished and, if the repeat box is
 * shown and checked, triggers the next action.
 */
package GarroTor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

class ProcessPanel extends JComponent
{
	/**
	 * segmentWeights is sized from this value at construction, so the two must stay equal, and
	 * computeSegmentWeights divides by segmentCount - 1, so it needs at least two segments.
	 */
	int segmentCount = 15;
	float weightRamp = 5.0f;

	BufferedImage backgroundImage;
	DragHandle dragHandle;
	AntialiasedLabel titleLabel;
	CheckBoxField repeatButton;
	RangeBar progressBar;
	int actionType;
	float segmentWeights[] = new float[segmentCount];
	long startMillis = 0, durationMillis, completedMillis;
	String actionName;
	float progress;
	
	
	// Constructor
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public ProcessPanel()
	{
		this.setLayout(null);
		this.setSize(405, 142);
		// Centres the panel on the point (400, 300).
		this.setLocation(400 - this.getWidth() / 2, 300 - this.getHeight() / 2);
		dragHandle = new DragHandle();
		dragHandle.setLocation(14, 13);
		this.add(dragHandle);
		
		// Title
		titleLabel = new AntialiasedLabel("<html><center>Process</center></html>", SwingConstants.CENTER);
		this.add(titleLabel);
		titleLabel.setBounds(0, 32, 400, 25);
        titleLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
        titleLabel.setForeground(Color.WHITE);

		progressBar = new RangeBar();
		this.add(progressBar);
		progressBar.setBounds(36, 71, 331, 16);
		
		// Repeat
		repeatButton = new CheckBoxField(Constants.checkboxImage, Constants.checkboxClickedImage, Constants.checkboxRolloverImage, null, Constants.checkboxCheckImage);
		repeatButton.setText("Repeat");
		repeatButton.setFont(GarroTor.fontTwelve);
		this.add(repeatButton);
		repeatButton.setBounds(31, 99, 100, 20);
		
		backgroundImage = Constants.loadImage("images/ui/backgrounds/process_screen.png");

		computeSegmentWeights();
	}
	
	// paintComponent
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void paintComponent(Graphics g)
	{
		g.drawImage(backgroundImage, 0, 0, null);
	}

	// setRepeatSelected
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setRepeatSelected(boolean b)
	{
		repeatButton.setSelected(b);
	}

	// isRepeatSelected
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean isRepeatSelected()
	{
		return repeatButton.isSelected();
	}
	
	// setActionType
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void setActionType(int actionType)
	{
		this.actionType = actionType;
	}
	
	// computeSegmentWeights
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void computeSegmentWeights()
	{
		float totalRawWeights = 0, total = 0;
		// Raw weights rise linearly from 1 to 1 + weightRamp: with 15 segments and a ramp of 5
		// they run 1.0, 1.357 and so on up to 6.0, and sum to 52.5.
		for (int i = 0; i < segmentCount; i++)
		{
			// Compute raw (unnormalized) segment weight
			segmentWeights[i] = 1.0f * (1.0f + (((float) i / (segmentCount - 1)) * weightRamp));
			// Add weight to total
			totalRawWeights += segmentWeights[i];
		}
		
		// Each entry becomes the running sum divided by the total, so the last is 1.0 and the
		// first is 1/52.5, about 0.019, and later segments take a larger share.
		for (int i = 0; i < segmentCount; i++)
		{
			// Normalize value and convert to 'total weight up to this point'
			segmentWeights[i] = (total += segmentWeights[i]) / totalRawWeights;
		}
	}
	
	// start
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Starts this progress panel.
	public void start(String title, String actionName, boolean showRepeat, long durationMillis)
	{
		// Resets the bar first; the panel's visibility is left to the caller.
		setProgress(0.0f);
		this.titleLabel.setText(title);
		this.actionName = actionName;
		this.durationMillis = durationMillis;
		this.startMillis = Constants.getMillis();
		repeatButton.setVisible(showRepeat);
	}

	// updateProgress
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void updateProgress()
	{
		// Update progress
		if (this.progress < 1.0)
		{
			// The elapsed fraction is clamped at 1.0 before interpolation, and completion is
			// detected only when setProgress receives exactly 1.0.
			setProgress(Constants.interpolate((float) Math.min(1.0, (float) (Constants.getMillis() - startMillis) / durationMillis), segmentWeights, segmentCount));
			// When the bar is complete, and a short time has elapsed, commit action
		} else if (Constants.getMillis() - completedMillis >= 1500)
		{
			// Runs only once 1.5 s have passed since completedMillis, so the full bar stays
			// visible briefly before the panel hides.
			setVisible(false);
			GarroTor.processFinished();
			if (this.repeatButton.isVisible() && repeatButton.isSelected())
			{
				// Repeat picks the next tile for map commands 3 and 1; any other command replays
				// the last click at lastClickX, lastClickY.
				if (GarroTor.mapCommand == 3)
					GarroTor.nextOwnedTileClick();
				else if (GarroTor.mapCommand == 1)
					GarroTor.nextBorderTileClick();
				else
					GarroTor.mapClicked(GarroTor.lastClickX, GarroTor.lastClickY);
			}
		}
	}

	// setProgress
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Sets the current fill progress of the meter for the bar in this panel.
	public void setProgress(float progress)
	{
		this.progress = progress;
		// The completedMillis set here is what the 1.5 s wait in updateProgress counts from;
		// action types other than 1 to 3 play no sound.
		if (this.progress == 1.0)
		{
			completedMillis = Constants.getMillis();
			GarroTor.setLastAction(this.actionName);
			switch (actionType)
			{
				case 1:
					GarroTor.playSound("action - settle.wav");
					break;
				case 2:
					GarroTor.playSound("action - fortify.wav");
					break;
				case 3:
					GarroTor.playSound("action - evacuate.wav");
					break;
			}
		}
		progressBar.setRange(progress, 1.0f);
	}
}
