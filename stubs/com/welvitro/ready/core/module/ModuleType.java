// Stand-in for the host application: replaces the host's list of modules with the one here.
package com.welvitro.ready.core.module;

public enum ModuleType {
    INTEGRATIONS("integrations", "Integrations");

    private final String id;
    private final String label;

    ModuleType(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return label;
    }
}
