// Stand-in for the host application: replaces the host's error log with log4j.
package com.welvitro.ready.core;

import org.apache.logging.log4j.LogManager;

public class Logging {

    public static void logError(Throwable error) {
        LogManager.getLogger(Logging.class).error(error.getMessage(), error);
    }
}
