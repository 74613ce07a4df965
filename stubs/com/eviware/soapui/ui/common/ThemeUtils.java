// Stand-in for the host application: replaces the host's theme helper.
package com.eviware.soapui.ui.common;

import java.awt.Color;

import javax.swing.UIManager;

public class ThemeUtils {

    /**
     * Light when the look and feel's panel background is brighter than mid-grey.
     */
    public static boolean isLightTheme() {
        Color background = UIManager.getColor("Panel.background");
        return background == null
                || (background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114) / 1000 >= 128;
    }
}
