// Stand-in for the host application: replaces the host's themed icon name.
package com.eviware.soapui.support.icons;

public class ImagePath {

    private final String path;

    private ImagePath(String path) {
        this.path = path;
    }

    public static ImagePath themed(String path) {
        return new ImagePath(path);
    }

    public String getPath() {
        return path;
    }
}
