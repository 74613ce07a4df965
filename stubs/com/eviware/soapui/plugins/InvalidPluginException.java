// Stand-in for the host application: replaces the host's unchecked invalid-plugin error.
package com.eviware.soapui.plugins;

public class InvalidPluginException extends RuntimeException {

    public InvalidPluginException(String message) {
        super(message);
    }
}
