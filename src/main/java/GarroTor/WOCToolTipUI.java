package GarroTor;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * WOCToolTipUI is a subclass of MetalToolTipUI that allows for
 * a customizable background color...
 */
public class WOCToolTipUI extends MetalToolTipUI
{
	/**
	 * One shared instance serves every tooltip, so it must hold no per-component state.
	 */
	static WOCToolTipUI instance = new WOCToolTipUI();

	/**
	 * Alpha 128 makes the gray about half transparent.
	 */
	static Color tipBackground =
		new Color(200, 200, 200, 128);

	/**
	 * used to create a WOCToolTipUI
	 */
	public static ComponentUI createUI( JComponent c )
	{
		//Done for custom tooltip color
		c.setBackground(tipBackground);
    	// The background is set on each component before the shared instance is returned.
    	return instance;
	}
}
