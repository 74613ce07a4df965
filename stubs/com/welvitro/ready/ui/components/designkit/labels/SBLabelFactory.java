// Stand-in for the host application: replaces the design kit's label builders.
package com.welvitro.ready.ui.components.designkit.labels;

import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Font;

public class SBLabelFactory {

    public static LabelBuilder createDefaultLabelNoUppercase(String text) {
        return new LabelBuilder(text, false);
    }

    public static LabelBuilder createSemiboldLabel(String text) {
        return new LabelBuilder(text, true);
    }

    public static class LabelBuilder {
        private final String text;
        private final boolean semibold;
        private LabelSize labelSize;

        private LabelBuilder(String text, boolean semibold) {
            this.text = text;
            this.semibold = semibold;
        }

        public LabelBuilder labelSize(LabelSize labelSize) {
            this.labelSize = labelSize;
            return this;
        }

        /**
         * Text with markup such as a line break is shown as HTML.
         */
        public SBLabel build() {
            SBLabel label = new SBLabel(text != null && text.contains("<") ? "<html>" + text + "</html>" : text);
            int size = labelSize == null ? 12 : labelSize.fontSize;
            Font font = semibold ? FontFactory.createSemibold(size) : FontFactory.createRegular(size);
            label.setFont(font);
            return label;
        }
    }
}
