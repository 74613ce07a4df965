// Stand-in for the host application: replaces the design kit's label sizes.
package com.welvitro.ready.ui.components.designkit.labels;

public enum LabelSize {
    H2(20),
    H5(14);

    final int fontSize;

    LabelSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
