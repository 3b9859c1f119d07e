package GarroTor;

/**
 * Static fields take these references once, at class initialization; later reassignment in
 * LiveMapPanel is not seen here.
 */
public class MapViewRef
{
	public static int[][] tileOwners  = LiveMapPanel.intGrid;
	public static int[][] tileObjectTypes = LiveMapPanel.intTable;
	public static Object[][] tileObjects  = LiveMapPanel.objectGrid;
	public static Object     objectValue = LiveMapPanel.objectValue;
}
