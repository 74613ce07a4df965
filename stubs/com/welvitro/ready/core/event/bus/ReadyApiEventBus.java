// Stand-in for the host application: replaces the host's injected event bus; Guice creates it.
package com.welvitro.ready.core.event.bus;

public class ReadyApiEventBus {
}
