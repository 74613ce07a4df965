// Stand-in for the host application: replaces the host's stream helpers.
package com.eviware.soapui.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoapUITools {

    /**
     * Reads the stream to its end, or to maxSize bytes when maxSize is above 0, and closes it.
     */
    public static ByteArrayOutputStream readAll(InputStream in, long maxSize) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(maxSize > 0 ? input.readNBytes((int) maxSize) : input.readAllBytes());
            return out;
        }
    }
}
