// Stand-in for the host application: replaces the host's event bus; posted messages are logged.
package com.welvitro.ready.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EventBus {

    private static final Logger log = LogManager.getLogger(EventBus.class);

    private static final EventBus EVENT_BUS = new EventBus();

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }

    public void postAsync(Object message) {
        log.info("Posted " + message.getClass().getSimpleName());
    }
}
