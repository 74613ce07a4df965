// Stand-in for the host application: replaces the design kit's link label with a plain JLabel.
package com.welvitro.ready.ui.components.designkit.link;

import javax.swing.JLabel;

public class SBLink extends JLabel {

    public enum Type {
        EXTERNAL
    }

    private final Type type;

    public SBLink(Type type) {
        this.type = type;
    }
}
