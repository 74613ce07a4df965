// Stand-in for the host application: replaces the design kit's button builder with plain JButtons.
package com.welvitro.ready.ui.components.designkit.buttons;

import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.soapui.ui.components.FontFactory;

import javax.swing.Action;
import javax.swing.JButton;

public class SBButtonBuilder {

    private final boolean primary;
    private Action action;
    private String text;
    private ImagePath icon;
    private String toolTip;
    private ButtonSize size;
    private String accessibleName;

    private SBButtonBuilder(boolean primary) {
        this.primary = primary;
    }

    public static SBButtonBuilder createPrimaryButton() {
        return new SBButtonBuilder(true);
    }

    public static SBButtonBuilder createSecondaryButton() {
        return new SBButtonBuilder(false);
    }

    public static SBButtonBuilder createIconButton(ImagePath icon, String toolTip) {
        SBButtonBuilder builder = new SBButtonBuilder(false);
        builder.icon = icon;
        builder.toolTip = toolTip;
        return builder;
    }

    public SBButtonBuilder setAction(Action action) {
        this.action = action;
        return this;
    }

    public SBButtonBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public SBButtonBuilder setIcon(ImagePath icon) {
        this.icon = icon;
        return this;
    }

    public SBButtonBuilder setSize(ButtonSize size) {
        this.size = size;
        return this;
    }

    public SBButtonBuilder setAccessibleName(String accessibleName) {
        this.accessibleName = accessibleName;
        return this;
    }

    /**
     * The action comes first, so a text or icon set here replaces the action's own.
     */
    public JButton build() {
        JButton button = new JButton();
        if (action != null) {
            button.setAction(action);
        }
        if (text != null) {
            button.setText(text);
        }
        if (icon != null) {
            button.setIcon(SVGCollectionManager.getOrCreateImage(icon.getPath(), SVGIconState.DEFAULT));
        }
        button.setToolTipText(toolTip);
        int fontSize = size == null ? 12 : size.fontSize;
        button.setFont(primary ? FontFactory.createSemibold(fontSize) : FontFactory.createRegular(fontSize));
        if (accessibleName != null) {
            button.getAccessibleContext().setAccessibleName(accessibleName);
        }
        return button;
    }
}
