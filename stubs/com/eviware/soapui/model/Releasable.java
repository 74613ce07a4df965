// Stand-in for the host application: replaces the host's interface for objects that free resources.
package com.eviware.soapui.model;

public interface Releasable {
    void release();
}
