// Stand-in for the host application: replaces the host's fonts with the logical Dialog font.
package com.welvitro.soapui.ui.components;

import java.awt.Font;

public class FontFactory {

    public static Font createRegular(int size) {
        return new Font(Font.DIALOG, Font.PLAIN, size);
    }

    public static Font createSemibold(int size) {
        return new Font(Font.DIALOG, Font.BOLD, size);
    }
}
