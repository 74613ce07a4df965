// Stand-in for the host application: replaces the host's preferences dialog with a plain dialog
// that shows which page was asked for.
package com.eviware.soapui.actions;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SoapUIPreferencesAction {

    private static final SoapUIPreferencesAction INSTANCE = new SoapUIPreferencesAction();

    public static SoapUIPreferencesAction getInstance() {
        return INSTANCE;
    }

    public void show(String page) {
        SwingUtilities.invokeLater(() -> {
            JDialog dialog = new JDialog((java.awt.Frame) null, "Preferences");
            JLabel label = new JLabel("Preferences page: " + page, SwingConstants.CENTER);
            label.setName("preferences_page_label");
            dialog.add(label);
            dialog.setSize(320, 120);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        });
    }
}
