// Stand-in for the host application: replaces the embedded browser that runs the integrations page.
// It prints each callback handle and the values handed to it.
package com.eviware.soapui.support.components;

import java.util.Arrays;

public class WebViewBasedBrowserComponent {

    public void executeCallback(Object callback, Object... args) {
        System.out.println("callback " + callback + " <- " + Arrays.toString(args));
    }
}
