// Stand-in for the host application: the analytics service is not rebuilt; each action and its
// values are logged.
package com.eviware.soapui.analytics;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Analytics {

    private static final Logger log = LogManager.getLogger(Analytics.class);

    public static void trackAction(ReadyApiActions action, String... values) {
        log.info("Tracked " + action + " " + Arrays.toString(values));
    }
}
