/*
 * Static aliases to LiveMapPanel's grids and hovered object, captured at class initialization.
 */
package GarroTor;

public class MapViewRef
{
	public static int[][] tileOwners  = LiveMapPanel.ownerGrid;
	public static int[][] tileObjectTypes = LiveMapPanel.objectTypeGrid;
	public static Object[][] tileObjects  = LiveMapPanel.objectGrid;
	public static Object     hoveredObject = LiveMapPanel.hoveredObject;
}
