/*
 * Holds one image and draws it standing on a map tile. The constructor computes offsets that put
 * the image's bottom centre at the bottom centre of a 20-pixel tile, shifted by the given x and y.
 * The draw methods then add the tile's pixel origin.
 */
package GarroTor;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

//---------------------------------------------------------------------------------------------
class MapSprite
{
	BufferedImage image;
	int offsetX, offsetY; // 20x20 center of tile -> 10,20

	// Constructor
	/////////////////////////////////////////////////////////////////////////////////////////
	public MapSprite(String imageURL, int x, int y)
	{
		image = Constants.loadImage(imageURL);

		int width = image.getWidth(), height = image.getHeight();
		// For example, a 16 by 30 image with x = y = 0 gives offsetX 2 and offsetY -10, so it
		// rises 10 pixels above the tile.
		offsetX = 10 - width / 2 + x;
		offsetY = 20 - height + y;
	}

	// draw
	/////////////////////////////////////////////////////////////////////////////////////////
	public void draw(Graphics2D g, int tileX, int tileY)
	{
		this.drawScaled(g, tileX, tileY, 20);
	}

	// drawScaled
	/////////////////////////////////////////////////////////////////////////////////////////
	public void drawScaled(Graphics2D g, int tileX, int tileY, int tileSize)
	{
		if(image == null)
			return;

		// Tile origin and offsets both scale by tileSize/20. At tileSize 10, tile (3,4) with
		// offsets (2,-10) draws at (31,35) and a 16 by 30 image shrinks to 8 by 15; Math.max keeps
		// at least 1 pixel.
		double scale = (double) tileSize / 20.0;
		int drawX = (int) Math.round(tileX * tileSize + (offsetX * scale));
		int drawY = (int) Math.round(tileY * tileSize + (offsetY * scale));
		int drawW = Math.max(1, (int) Math.round(image.getWidth() * scale));
		int drawH = Math.max(1, (int) Math.round(image.getHeight() * scale));

		g.drawImage(image, drawX, drawY, drawW, drawH, null);
	}

	// drawAt
	/////////////////////////////////////////////////////////////////////////////////////////
	public void drawAt(Graphics2D g, int tileX, int tileY, int x, int y)
	{
		if (this.image == null)
			return;

		g.drawImage(image, tileX * 20 + offsetX + x, tileY * 20 + offsetY + y, null);
	}
}
