package GarroTor;

/**
 * Static fields take these references once, at class initialization; later reassignment in
 * LiveMapPanel is not seen here.
 */
public class AiRef
{
	public static int[][] intGrid  = LiveMapPanel.intGrid;
	public static int[][] intTable = LiveMapPanel.intTable;
	public static Object[][] objectGrid  = LiveMapPanel.objectGrid;
	public static Object     objectValue = LiveMapPanel.objectValue;
}
