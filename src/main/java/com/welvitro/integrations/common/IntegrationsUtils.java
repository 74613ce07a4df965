/*
 * Locates the bundled offline integrations JSON on the classpath; getResource returns null when it
 * is absent.
 */
package com.welvitro.integrations.common;

import java.net.URL;

public class IntegrationsUtils {

	public static URL getOfflineIntegrationsURL() {
		return IntegrationsUtils.class.getResource("/com/welvitro/integrations/common/availableIntegrations.json");
	}
}
