/*
 * Builds link-styled labels for the integrations screen, including an "Install from file..." label
 * that acts as a button. A mouse click goes through InstallFromFileMouseAdapter. Enter or Space,
 * once the label has focus, call IntegrationService.installFromFile directly.
 */
package com.welvitro.integrations.ui;

import com.welvitro.integrations.ui.panels.left.available.InstallFromFileMouseAdapter;
import com.welvitro.integrations.ui.services.IntegrationService;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class IntegrationPanelTool {
    private static final String INSTALL_FROM_FILE_LABEL_TEXT = "Install from file...";
    private static final String BUTTON_TEXT = "button";

    public static SBLabel createLinkLabel(String text) {
        // The link look comes only from the foreground colour and the hand cursor; this method
        // attaches no click behaviour.
        SBLabel label = SBLabelFactory.createDefaultLabelNoUppercase(text).build();

        label.setForeground(GlobalStyles.Button.EXTERNAL_LINK_COLOR);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        return label;
    }

    public static SBLabel createInstallFromFileLabel(IntegrationService integrationService) {
        SBLabel installFromFileLabel = createLinkLabel(INSTALL_FROM_FILE_LABEL_TEXT);

        // Making the label focusable lets it take keyboard focus, which the key listener below
        // needs.
        installFromFileLabel.setFocusable(true);
        // Appending "button" makes screen readers announce "Install from file... button", marking
        // the label as a control.
        installFromFileLabel.getAccessibleContext().setAccessibleName(INSTALL_FROM_FILE_LABEL_TEXT + " " + BUTTON_TEXT);

        installFromFileLabel.addMouseListener(new InstallFromFileMouseAdapter(integrationService));
        installFromFileLabel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int key = e.getKeyCode();
                // Enter and Space mirror the mouse action, so the label works from the keyboard
                // alone.
                if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE) {
                    integrationService.installFromFile();
                }
            }
        });

        return installFromFileLabel;
    }
}
