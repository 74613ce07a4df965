// Stand-in for the host application: replaces the host's global colours.
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class GlobalStyles {

    public static class Button {
        public static final Color EXTERNAL_LINK_COLOR = new Color(0x1F6FD0);
        public static final Color ENABLED_COLOR_LIGHT = new Color(0xE8ECF2);
    }

    public static class Common {
        public static final Color ALTERNATIVE_BACKGROUND_COLOR = new Color(0xFAFAFA);
    }

    public static Color getDefaultBorderColor() {
        return new Color(0xC8CDD4);
    }
}
