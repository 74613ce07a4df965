// Stand-in for the host application: replaces the host's module base; it keeps the module's id,
// label, order and GUI class for the host.
package com.welvitro.ready.core.module.support;

public class PrivateReadyApiModule {

    private final String id;
    private final String label;
    private final int order;
    private final Class<? extends SimpleModuleGui> guiClass;

    public PrivateReadyApiModule(String id, String label, int order, Class<? extends SimpleModuleGui> guiClass) {
        this.id = id;
        this.label = label;
        this.order = order;
        this.guiClass = guiClass;
    }

    public String getLabel() {
        return label;
    }

    public Class<? extends SimpleModuleGui> getGuiClass() {
        return guiClass;
    }
}
