// Stand-in for the host application: replaces the host's icon states.
package com.eviware.soapui.support.svg;

public enum SVGIconState {
    DEFAULT
}
