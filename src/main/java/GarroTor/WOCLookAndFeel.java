package GarroTor;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Defend & Conquer's look and feel (a subclass of MetalLookAndFeel using
 * our own ScrollBar, ComboBox, and ToolTip UIs)
 */
public class WOCLookAndFeel extends MetalLookAndFeel
{
    public String getID(){return "GarroTor";}
    public String getName(){return "WOCLookAndFeel";}
    public String getDescription(){return "Defend & Conquer look and feel";}
    public boolean isNativeLookAndFeel(){return false;}
    public boolean isSupportedLookAndFeel(){return true;}

    /**
     * The UI classes are named as strings, so renaming or moving them is not caught at compile
     * time.
     */
    protected void initClassDefaults(UIDefaults table)
    {
        // Metal defaults go in first so that the three entries below override them.
        super.initClassDefaults(table);

        // use our own UI classes for the following
    	table.put("ScrollBarUI", "GarroTor.WOCScrollBarUI");
		table.put("ComboBoxUI",  "GarroTor.WOCComboBoxUI");
		table.put("ToolTipUI",   "GarroTor.WOCToolTipUI");
    }
}
