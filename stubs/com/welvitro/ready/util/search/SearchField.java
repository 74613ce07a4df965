// Stand-in for the host application: replaces the host's search field with a JTextField that hands
// each change of its text to its listeners.
package com.welvitro.ready.util.search;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SearchField extends JTextField {

    private final SearchStateListener[] listeners;

    public SearchField(SearchStateListener[] listeners) {
        this.listeners = listeners;
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private void textChanged() {
        String text = getSearchText();
        for (SearchStateListener listener : listeners) {
            if (text.isEmpty()) {
                listener.clearFilterText();
            } else {
                listener.setFilterText(text);
            }
        }
    }

    public void setFieldBackgroundColor(Color color) {
        setBackground(color);
    }

    public String getSearchText() {
        return getText();
    }
}
