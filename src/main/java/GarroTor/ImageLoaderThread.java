/*
 * Fetches one map quadrant's image over HTTP on a background thread and hands it to the
 * LiveMapPanel. requestImage, called from another thread, either serves a cached image at once or
 * sets the volatile name and flags that the run loop polls. run then downloads the image, stores
 * it in the panel's quadrant slot, repaints and caches it. The cache is static, so all loader
 * threads share it.
 */
package GarroTor;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Hashtable;

import javax.imageio.ImageIO;

class ImageLoaderThread extends Thread
{
	LiveMapPanel mapPanel;
	int quadrantIndex;
	volatile boolean priority = false, idle = true;
	volatile String imageName;
	byte buffer[] = new byte[256000];
	/**
	 * Shared by every loader thread and emptied once an hour has passed since cacheClearTime; the
	 * initial 0 makes the first request reset it.
	 */
	static Hashtable imageCache = new Hashtable();
	static int cacheClearTime = 0;

	// Constructor
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public ImageLoaderThread(LiveMapPanel mapPanel, int quadrantIndex)
	{
		super("ZoomThread");
		this.mapPanel = mapPanel;
		this.quadrantIndex = quadrantIndex;
	}

	// requestImage
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void requestImage(String imageName)
	{
		// Reset the cache hourly
		if (Constants.getUnixSeconds() - cacheClearTime >= Constants.SECONDS_PER_HOUR)
		{
			imageCache.clear();
			cacheClearTime = Constants.getUnixSeconds();
		}

		if (imageName.equals(""))
		{
			this.imageName = "";
			this.idle = true;
		} else
		{
			BufferedImage img = (BufferedImage) imageCache.get(imageName);
			if (img != null)
			{
				mapPanel.quadrantImages[quadrantIndex] = img;
				mapPanel.repaint();
			} else
			{
				this.imageName = imageName;
				priority = true;
				idle = false;
			}
		}
	}

	// run
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void run()
	{
		BufferedImage img;
		long errorDelay = 0;

		while (true)
		{
			// Handle sleeping
			if (priority || !idle)
			{
				// A fresh request restarts the back-off at 1000 ms, and each failed fetch adds
				// another second, so repeated failures sleep 2000, then 3000 ms and so on.
				if (priority)
					errorDelay = 1000;

				priority = false;
				String name = this.imageName;

				try
				{
					String urlString = Constants.webFiles("https://game-server.example/wocfiles/") + "zoom/" + name + "?t="
						+ Constants.getUnixSeconds();
					img = ImageIO.read(new URL(urlString));

					if (img != null)
					{
						mapPanel.quadrantImages[quadrantIndex] = img;
						mapPanel.repaint();
						imageCache.put(name, img);
						// Stays busy if requestImage set priority again during the download, so
						// that the newer name is fetched on the next pass.
						if (!priority)
							idle = true;
					}
				} catch (Exception e)
				{
					// If there's an error, take a breather.
					errorDelay += 1000;
				}

				if (!idle)
				{
					try {Thread.sleep(errorDelay);} catch (InterruptedException ex) {GarroTor.logMessage("ZoomThread Insomnia");}
				}
			} else
			{
				try {Thread.sleep(250);} catch (InterruptedException ex) {GarroTor.logMessage("ZoomThread Insomnia");}
			}
			
		}
	}
}
