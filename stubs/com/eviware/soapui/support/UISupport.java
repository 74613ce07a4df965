// Stand-in for the host application: replaces the host's dialog and link helpers with plain Swing.
package com.eviware.soapui.support;

import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UISupport {

    private static final Logger log = LogManager.getLogger(UISupport.class);

    public static boolean confirm(String question, String title) {
        return JOptionPane.showConfirmDialog(null, question, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public static void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static SBLink createExternalSBLink(String url, String text) {
        SBLink link = new SBLink(SBLink.Type.EXTERNAL);
        link.setText(text);
        link.setForeground(GlobalStyles.Button.EXTERNAL_LINK_COLOR);
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        link.addMouseListener(getOpenUrlMouseAdapter(url));
        link.addKeyListener(getOpenUrlKeyAdapter(url));
        return link;
    }

    public static MouseAdapter getOpenUrlMouseAdapter(String url) {
        return new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                openUrl(url);
            }
        };
    }

    public static KeyAdapter getOpenUrlKeyAdapter(String url) {
        return new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    openUrl(url);
                }
            }
        };
    }

    /**
     * Shows a line border while the component has the focus.
     */
    public static void setFocusLineBorder(JComponent component) {
        component.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                component.setBorder(BorderFactory.createLineBorder(GlobalStyles.getDefaultBorderColor()));
            }

            @Override
            public void focusLost(FocusEvent e) {
                component.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            }
        });
    }

    private static void openUrl(String url) {
        log.info("Opening URL " + url);
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                log.warn("No browser available to open " + url);
            }
        } catch (Exception e) {
            log.warn("Could not open " + url + ": " + e);
        }
    }
}
