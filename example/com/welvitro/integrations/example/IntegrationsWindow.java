package com.welvitro.integrations.example;

import com.google.inject.Guice;
import com.welvitro.integrations.ui.IntegrationsModule;
import com.welvitro.ready.core.module.support.SimpleModuleGui;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does the host's part for the Integrations module: creates the module, has Guice create its view
 * and shows the view's component in a window titled with the module's label.
 */
public class IntegrationsWindow {

    public static void main(String[] args) {
        IntegrationsModule module = new IntegrationsModule();
        SimpleModuleGui gui = Guice.createInjector().getInstance(module.getGuiClass());
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame(module.getLabel());
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(gui.getComponent());
            frame.setSize(1280, 800);
            frame.setVisible(true);
        });
    }
}
