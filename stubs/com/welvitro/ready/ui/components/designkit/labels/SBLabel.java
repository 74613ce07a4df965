// Stand-in for the host application: replaces the design kit's label with a plain JLabel.
package com.welvitro.ready.ui.components.designkit.labels;

import javax.swing.JLabel;

public class SBLabel extends JLabel {

    public SBLabel(String text) {
        super(text);
    }
}
