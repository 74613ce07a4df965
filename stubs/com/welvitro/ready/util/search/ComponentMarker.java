// Stand-in for the host application: replaces the host's search highlighter. It highlights the
// matching text, in any case, in the text components added to it.
package com.welvitro.ready.util.search;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class ComponentMarker {

    private static final Color DEFAULT_MARK_COLOR = new Color(0xFFE066);

    private final List<JTextComponent> components = new ArrayList<>();
    private final List<Color> colors = new ArrayList<>();
    private final List<Object> marks = new ArrayList<>();

    /**
     * A null colour marks with the default colour. Components that hold no text are ignored.
     */
    public void addComponent(JComponent component, Color color) {
        if (component instanceof JTextComponent) {
            components.add((JTextComponent) component);
            colors.add(color == null ? DEFAULT_MARK_COLOR : color);
        }
    }

    public void mark(String text) {
        unmarkAllMarked();
        String wanted = text.toLowerCase();
        for (int i = 0; i < components.size(); i++) {
            JTextComponent component = components.get(i);
            Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(colors.get(i));
            String content = component.getText().toLowerCase();
            for (int at = content.indexOf(wanted); at >= 0 && !wanted.isEmpty(); at = content.indexOf(wanted, at + wanted.length())) {
                try {
                    marks.add(component.getHighlighter().addHighlight(at, at + wanted.length(), painter));
                } catch (BadLocationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void unmarkAllMarked() {
        for (JTextComponent component : components) {
            for (Highlighter.Highlight highlight : component.getHighlighter().getHighlights()) {
                if (marks.contains(highlight)) {
                    component.getHighlighter().removeHighlight(highlight);
                }
            }
        }
        marks.clear();
    }
}
