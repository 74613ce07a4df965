/*
 * Registers the integrations screen as a module, with the INTEGRATIONS type's id and label and
 * IntegrationsModuleGui as the class that builds its UI.
 */
package com.welvitro.integrations.ui;

import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.support.PrivateReadyApiModule;

public class IntegrationsModule extends PrivateReadyApiModule {

    public static final ModuleType MODULE_TYPE = ModuleType.INTEGRATIONS;
    public static final String MODULE_ID = MODULE_TYPE.getId();
    public static final String MODULE_LABEL = MODULE_TYPE.toString();

    public IntegrationsModule() {
        super(MODULE_ID, MODULE_LABEL, 0, IntegrationsModuleGui.class);
    }
}
