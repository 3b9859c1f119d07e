package GarroTor;

public class BattleReportPanelRef
{
	public static int attackerSide = BattleReportPanel.SIDE_ATTACKER;
	/**
	 * Both ints are copied at class initialization, so later changes to the BattleReportPanel sides
	 * are not reflected.
	 */
	public static int defenderSide = BattleReportPanel.SIDE_DEFENDER;
}
