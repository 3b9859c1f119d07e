package GarroTor;

public class BattleReportPanelRef
{
	public static int attackerRows = BattleReportPanel.SIDE_ATTACKER;
	/**
	 * Both ints are copied at class initialization, so later changes to the BattleReportPanel sides
	 * are not reflected.
	 */
	public static int defenderRows = BattleReportPanel.SIDE_DEFENDER;
}
