// Stand-in for the host application: replaces the host's search listener interface.
package com.welvitro.ready.util.search;

public interface SearchStateListener {
    void setFilterText(String text);

    void clearFilterText();
}
