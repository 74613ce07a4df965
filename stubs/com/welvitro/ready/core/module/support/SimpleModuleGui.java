// Stand-in for the host application: replaces the host's module view base; it builds the view's
// component once, on first request.
package com.welvitro.ready.core.module.support;

import javax.swing.JComponent;

public abstract class SimpleModuleGui {

    private final String title;
    private JComponent component;

    public SimpleModuleGui(String title) {
        this.title = title;
    }

    protected abstract JComponent buildUI();

    public JComponent getComponent() {
        if (component == null) {
            component = buildUI();
        }
        return component;
    }

    public boolean isMainToolbarNeeded() {
        return true;
    }

    public boolean isViewMenuNeeded() {
        return true;
    }

    public boolean isEditMenuNeeded() {
        return true;
    }
}
