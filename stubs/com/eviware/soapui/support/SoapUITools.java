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
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                int allowed = maxSize > 0 ? (int) Math.min(read, maxSize - out.size()) : read;
                out.write(buffer, 0, allowed);
                if (maxSize > 0 && out.size() >= maxSize) {
                    break;
                }
            }
            return out;
        }
    }
}
