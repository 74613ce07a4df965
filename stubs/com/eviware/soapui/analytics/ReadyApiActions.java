// Stand-in for the host application: replaces the host's analytics actions with those this module uses.
package com.eviware.soapui.analytics;

public enum ReadyApiActions {
    INSTALL_INTEGRATION,
    UPDATE_INTEGRATION,
    DELETE_INTEGRATION,
    EXPAND_INTEGRATION_DETAILS,
    READ_INTEGRATION_DETAILS,
    READ_INTEGRATION_FULL_DOCUMENTATION;

    /**
     * Fails with IllegalArgumentException for an unknown name.
     */
    public static ReadyApiActions getByActionName(String actionName) {
        return valueOf(actionName);
    }
}
