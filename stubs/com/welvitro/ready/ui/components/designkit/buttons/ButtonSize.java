// Stand-in for the host application: replaces the design kit's button sizes.
package com.welvitro.ready.ui.components.designkit.buttons;

public enum ButtonSize {
    EXTRA_SMALL(11);

    final int fontSize;

    ButtonSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
