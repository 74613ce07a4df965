// Stand-in for the host application: replaces the host's shared HTTP client with a plain Apache
// HttpClient 4 client that honours the JVM's proxy settings.
package com.eviware.soapui.impl.wsdl.support.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

public class HttpClientSupport {

    private static final HttpClient HTTP_CLIENT = HttpClients.createSystem();

    public static HttpClient getHttpClient() {
        return HTTP_CLIENT;
    }
}
