package GarroTor;

public class BrRef
{
	public static int sideAttacker = BattleReportPanel.SIDE_ATTACKER;
	/**
	 * Both ints are copied at class initialization, so later changes to BattleReportPanel.brIndex
	 * are not reflected.
	 */
	public static int brIndex = BattleReportPanel.brIndex;
}
