// Stand-in for the host application: replaces the design kit's scroll pane with a plain JScrollPane.
package com.eviware.soapui.support;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollPane;

public class CommonJScrollPane extends JScrollPane {

    public CommonJScrollPane(Component view) {
        super(view);
    }

    public void setBackgroundColor(Color color) {
        setBackground(color);
        getViewport().setBackground(color);
        getViewport().getView().setBackground(color);
    }
}
