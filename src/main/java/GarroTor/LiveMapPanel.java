package GarroTor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * The map view (also called MapView): the visible tiles in their owners' colours with the objects
 * standing on them, the nation names, the drag selection, the tile being acted on and the
 * zoomed-out background images. A press on a tile goes to GarroTor.mapClicked, the release of a
 * drag to GarroTor.mapDragReleased.
 */
class LiveMapPanel extends JComponent
{
	/**
	 * Indexed [x][y] in view tiles and allocated once at the largest view (80x60), because
	 * MapViewRef copies these references at class initialisation.
	 */
	static final int[][] ownerGrid = new int[80][60];
	static final int[][] objectTypeGrid = new int[80][60];
	static final Object[][] objectGrid = new Object[80][60];
	/**
	 * The object on the tile under the pointer, or null.
	 */
	static Object hoveredObject;

	static Color landColor = new Color(152, 144, 112);
	static Color objectColor = new Color(40, 40, 40);
	static Color selectColor = new Color(255, 255, 255, 70);

	// Per tile: the owner's colour, and the kind, flag and type value the map events carry
	int[][] colorGrid = new int[80][60];
	int[][] kindGrid = new int[80][60];
	int[][] flagGrid = new int[80][60];
	int[][] valueGrid = new int[80][60];

	BufferedImage[] quadrantImages = new BufferedImage[4];
	ImageLoaderThread[] loaderThreads = new ImageLoaderThread[4];
	int quadrantW = 0, quadrantH = 0;

	/**
	 * Tiles and objects, rebuilt from the grids once they are complete.
	 */
	BufferedImage mapImage = null;
	boolean dirty = false, blankMode = false;

	/**
	 * Object sprites by type name, tinted copies by type name and colour, and the type names
	 * that have no art.
	 */
	Hashtable sprites = new Hashtable(), tintedSprites = new Hashtable();
	Vector missingSprites = new Vector();

	Vector labels = new Vector();

	int selectStartX, selectStartY, selectEndX, selectEndY;
	boolean selecting = false;

	int pickX, pickY;
	boolean picking = false;
	long pickStartMillis = 0;

	boolean hintShown = false;

	AntialiasedLabel statusLabel;
	OverviewLabel overviewPanel;

	/**
	 * A nation name drawn at a view tile.
	 */
	static class NationLabel
	{
		String name;
		int rgb, x, y;
		boolean always;
	}

	/**
	 * Shows the overview figure of event_info.
	 */
	static class OverviewLabel extends AntialiasedLabel
	{
		public OverviewLabel()
		{
			super("", SwingConstants.RIGHT);
		}

		public void setValue(int value)
		{
			setText("" + value);
		}
	}

	public LiveMapPanel()
	{
		setLayout(null);

		statusLabel = new AntialiasedLabel("", SwingConstants.LEFT);
		statusLabel.setFont(GarroTor.fontEleven);
		statusLabel.setForeground(Color.white);
		add(statusLabel);
		statusLabel.setBounds(40, 282, 160, 14);

		overviewPanel = new OverviewLabel();
		overviewPanel.setFont(GarroTor.fontEleven);
		overviewPanel.setForeground(Color.white);
		add(overviewPanel);
		overviewPanel.setBounds(200, 282, 160, 14);

		MouseInputAdapter mouse = new MouseInputAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if(hintShown)  return;
				GarroTor.mapClicked(tileAtX(e.getX()), tileAtY(e.getY()));
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if(GarroTor.dragActive)  GarroTor.mapDragReleased(tileAtX(e.getX()), tileAtY(e.getY()));
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				if(selecting)
				{
					selectEndX = tileAtX(e.getX());
					selectEndY = tileAtY(e.getY());
					repaintSelection();
				}
			}

			@Override
			public void mouseMoved(MouseEvent e)
			{
				hoveredObject = objectGrid[tileAtX(e.getX())][tileAtY(e.getY())];
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	// The view size in tiles for GarroTor.zoomLevel 0, 1 and 2 or more (as handleMapUpdate reads the grid)
	public static int liveViewW()
	{
		return GarroTor.zoomLevel == 1 ? 40 : (GarroTor.zoomLevel >= 2 ? 80 : 20);
	}

	public static int liveViewH()
	{
		return GarroTor.zoomLevel == 1 ? 30 : (GarroTor.zoomLevel >= 2 ? 60 : 15);
	}

	static int tileSize()
	{
		return 400 / liveViewW();
	}

	// Tiles
	public void setBlankMode(boolean blankMode)
	{
		this.blankMode = blankMode;
	}

	public void clearTiles()
	{
		for(int x = 0; x < 80; x++)
		{
			for(int y = 0; y < 60; y++)
			{
				ownerGrid[x][y] = 0;
				objectTypeGrid[x][y] = 0;
				objectGrid[x][y] = null;
				colorGrid[x][y] = 0;
			}
		}
		dirty = true;
	}

	public void clearLiveMap()
	{
		labels.clear();
		picking = false;
		selecting = false;
		for(int i = 0; i < 4; i++)  quadrantImages[i] = null;
		repaint();
	}

	/**
	 * col and row are absolute blocks. nationIndex is stale on unowned tiles, and the colour
	 * already comes from it, so it is not used.
	 */
	public void setTile(int ownerId, int nationIndex, int kind, int flag, String typeName, int typeValue, int col, int row, int rgb)
	{
		int x = col - GarroTor.mapOriginX, y = row - GarroTor.mapOriginY;
		// A block outside the view has no place in it.
		if((x < 0) || (y < 0) || (x >= liveViewW()) || (y >= liveViewH()))  return;

		int typeIndex = 0;
		if(!typeName.equals(""))
		{
			for(int i = 1; i < GarroTor.tileTypeNames.length; i++)
			{
				if(typeName.equals(GarroTor.tileTypeNames[i]))
				{
					typeIndex = i;
					break;
				}
			}
		}

		ownerGrid[x][y] = ownerId;
		objectTypeGrid[x][y] = typeIndex;
		objectGrid[x][y] = typeName.equals("") ? null : typeName;
		colorGrid[x][y] = ownerId < 1 ? 0 : rgb;
		kindGrid[x][y] = kind;
		flagGrid[x][y] = flag;
		valueGrid[x][y] = typeValue;
		dirty = true;
	}

	public void finishTiles()
	{
		rebuildMap();
	}

	public void addLabel(String name, int rgb, int x, int y, boolean always)
	{
		NationLabel label = new NationLabel();
		label.name = name;
		label.rgb = rgb;
		label.x = x;
		label.y = y;
		label.always = always;
		labels.add(label);
	}

	public void setStatus(String text)
	{
		statusLabel.setText(text);
	}

	// Zoomed-out background: four images of w by h pixels, laid out two by two
	public void showLoadingMap(int w, int h, String img1, String img2, String img3, String img4)
	{
		String[] names = {img1, img2, img3, img4};

		quadrantW = w;
		quadrantH = h;

		for(int i = 0; i < 4; i++)
		{
			if(loaderThreads[i] == null)
			{
				loaderThreads[i] = new ImageLoaderThread(this, i);
				loaderThreads[i].start();
			}
			loaderThreads[i].requestImage(names[i]);
		}
		repaint();
	}

	// Selection and pick
	public void repaintSelection()
	{
		repaint();
	}

	public void startPick(int x, int y)
	{
		pickX = x;
		pickY = y;
		picking = true;
		pickStartMillis = Constants.getMillis();
		repaint();
	}

	public void clearPick()
	{
		picking = false;
		repaint();
	}

	/**
	 * The animation step, once per main-loop tick: the picked tile pulses.
	 */
	public void updateView()
	{
		if(picking)
		{
			int size = tileSize();
			repaint(pickX * size - 2, pickY * size - 2, size + 4, size + 4);
		}
	}

	// While the click-to-continue popup is up, the map ignores presses.
	public void showHint()
	{
		hintShown = true;
		repaint();
	}

	public void hideHint()
	{
		hintShown = false;
		repaint();
	}

	/**
	 * Draws the owned tiles and the objects into a new image. Objects are drawn row by row, so a
	 * tall sprite overlaps the row above it.
	 */
	private void rebuildMap()
	{
		dirty = false;

		int w = liveViewW(), h = liveViewH(), size = tileSize();
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();

		for(int y = 0; y < h; y++)
		{
			for(int x = 0; x < w; x++)
			{
				if(ownerGrid[x][y] > 0)
				{
					g.setColor(new Color(colorGrid[x][y]));
					g.fillRect(x * size, y * size, size, size);
				}
			}
		}

		for(int y = 0; y < h; y++)
		{
			for(int x = 0; x < w; x++)
			{
				if(objectGrid[x][y] == null)  continue;

				MapSprite sprite = getSprite((String) objectGrid[x][y], ownerGrid[x][y] > 0 ? colorGrid[x][y] : -1);
				if(sprite != null)  sprite.drawScaled(g, x, y, size);
				else
				{
					g.setColor(objectColor);
					g.fillOval(x * size + size / 4, y * size + size / 4, size / 2, size / 2);
				}
			}
		}

		g.dispose();
		mapImage = image;
	}

	/**
	 * The sprite for an object type, from images/map/<type>.png (lower case, spaces as '_'), or
	 * null when there is no art for it. rgb >= 0 gives a copy tinted with that owner's colour.
	 */
	private MapSprite getSprite(String typeName, int rgb)
	{
		String path = "images/map/" + typeName.toLowerCase().replace(" ", "_") + ".png";

		if(missingSprites.contains(typeName))  return null;

		MapSprite sprite = (MapSprite) sprites.get(typeName);
		if(sprite == null)
		{
			if(!new File(Constants.installDir + "/" + path).exists())
			{
				missingSprites.add(typeName);
				return null;
			}
			sprite = new MapSprite(path, 0, 0);
			sprites.put(typeName, sprite);
		}
		if(rgb < 0)  return sprite;

		String key = typeName + "#" + rgb;
		MapSprite tinted = (MapSprite) tintedSprites.get(key);
		if(tinted == null)
		{
			tinted = new MapSprite(path, 0, 0);

			TintFilter filter = new TintFilter();
			filter.setTint((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, false);
			BufferedImage source = tinted.image;
			BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
			for(int py = 0; py < source.getHeight(); py++)
			{
				for(int px = 0; px < source.getWidth(); px++)
				{
					int argb = source.getRGB(px, py);
					image.setRGB(px, py, filter.filterRGB(px, py, argb));
				}
			}
			tinted.image = image;
			tintedSprites.put(key, tinted);
		}
		return tinted;
	}

	// Paint
	@Override
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		int size = tileSize();

		// While a new grid is being read, the last complete one stays on screen.
		if(dirty && !blankMode)  rebuildMap();

		g2.setColor(landColor);
		g2.fillRect(0, 0, getWidth(), getHeight());

		for(int i = 0; i < 4; i++)
		{
			if(quadrantImages[i] != null)  g2.drawImage(quadrantImages[i], (i % 2) * quadrantW, (i / 2) * quadrantH, quadrantW, quadrantH, null);
		}

		if(mapImage != null)  g2.drawImage(mapImage, 0, 0, null);

		// Nation names, centred on their tile
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Object[] shown = labels.toArray();
		for(int i = 0; i < shown.length; i++)
		{
			NationLabel label = (NationLabel) shown[i];
			g2.setFont(label.always ? GarroTor.fontTwelve : GarroTor.fontTen);
			int textWidth = g2.getFontMetrics().stringWidth(label.name);
			g2.setColor(new Color(label.rgb));
			g2.drawString(label.name, label.x * size + size / 2 - textWidth / 2, label.y * size + size / 2 + 4);
		}

		if(selecting)
		{
			int x = Math.min(selectStartX, selectEndX), y = Math.min(selectStartY, selectEndY);
			int w = Math.abs(selectEndX - selectStartX) + 1, h = Math.abs(selectEndY - selectStartY) + 1;
			g2.setColor(selectColor);
			g2.fillRect(x * size, y * size, w * size, h * size);
			g2.setColor(Color.white);
			g2.drawRect(x * size, y * size, w * size - 1, h * size - 1);
		}

		if(picking)
		{
			// One pulse a second
			long phase = (Constants.getMillis() - pickStartMillis) % 1000;
			int alpha = (int) (255 * Math.abs(500 - phase) / 500);
			g2.setColor(new Color(255, 255, 255, alpha));
			g2.drawRect(pickX * size, pickY * size, size - 1, size - 1);
			g2.drawRect(pickX * size + 1, pickY * size + 1, size - 3, size - 3);
		}

		if(hintShown)
		{
			g2.setColor(new Color(0, 0, 0, 90));
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	// Mouse: pixels to view tiles, kept inside the view
	private int tileAtX(int px)
	{
		return Math.max(0, Math.min(liveViewW() - 1, px / tileSize()));
	}

	private int tileAtY(int py)
	{
		return Math.max(0, Math.min(liveViewH() - 1, py / tileSize()));
	}
}
