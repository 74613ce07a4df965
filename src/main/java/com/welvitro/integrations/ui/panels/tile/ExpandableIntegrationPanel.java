/*
 * Builds a bordered, expandable tile with a header row and a lower detail panel that starts
 * hidden. The header holds the integration name, three parts supplied by subclasses (documentation
 * link, version and action buttons) and an expand button. Subclasses must set integrationName and
 * description before calling buildUI, because component names and texts are formatted from those
 * fields while the UI is built. An ExpandButtonMouseListener created with this panel is attached
 * to the expand button for both mouse and key events. changeExpandedState shows or hides the
 * detail panel and switches the button's icon and accessible name; release detaches the listener.
 */
package com.welvitro.integrations.ui.panels.tile;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.welvitro.integrations.ui.panels.Spinnable;
import com.welvitro.integrations.ui.panels.tile.listener.ExpandButtonMouseListener;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.integrations.IntegrationPanelStyle;
import com.welvitro.soapui.ui.components.FontFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.DOCUMENTATION_LINK_LABEL_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.EXPANDABLE_INTEGRATION_PANEL_DESCRIPTION_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.EXPANDABLE_INTEGRATION_PANEL_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.EXPANDABLE_PANEL_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.EXPAND_BUTTON_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.VERSION_LABEL_NAME;

public abstract class ExpandableIntegrationPanel extends SBPanel implements Releasable, Spinnable {
    /**
     * Loaded once when the class loads and shared by every tile; changeExpandedState switches
     * between these two icons.
     */
    private static final ImageIcon COLLAPSED_STATE_ICON =
            SVGCollectionManager.getOrCreateImage("/dbl_arrow_down.svg", SVGIconState.DEFAULT);
    private static final ImageIcon EXPANDED_STATE_ICON =
            SVGCollectionManager.getOrCreateImage("/dbl_arrow_up.svg", SVGIconState.DEFAULT);

    private JTextPane name;
    protected JPanel upperPanel;
    protected JPanel lowerPanel;
    protected JButton expandButton;
    protected String integrationName;
    protected String description;
    protected String categoryName;
    private JTextPane desc;
    private static final String HIDE_MORE_DETAILS_BUTTON = "Hide more details";
    private static final String SEE_MORE_DETAILS_BUTTON = "See more details";
    protected ExpandButtonMouseListener expandButtonMouseListener;

    /**
     * The order matters: expandButton must exist before its listener is attached and before
     * createUpperPanel adds it. createUpperPanel is also what assigns name, so setting the name's
     * colour before it would throw a NullPointerException.
     */
    protected void buildUI() {
        customizeCurrentPanel();

        lowerPanel = createHiddenPanel();
        createExpandButton();
        initExpandButtonListener();
        createUpperPanel();

        // Starts collapsed, which matches the down-arrow icon and the "See more details"
        // accessible name the button is built with.
        lowerPanel.setVisible(false);
        name.setForeground(IntegrationPanelStyle.TEXT_COLOR);

        this.add(upperPanel, "dock north, gapy 0 0");
        this.add(lowerPanel, "dock south, gapy 0 4");

        // The name pattern is filled with integrationName; if that is null, String.format inserts
        // the text "null".
        setName(String.format(EXPANDABLE_PANEL_NAME, integrationName));
    }

    private void customizeCurrentPanel() {
        // hidemode 3 makes invisible components take no space, so the collapsed lower panel leaves
        // no empty row; the 0 gaps remove column and row insets.
        this.setLayout(new MigLayout("wrap,hidemode 3", "0[fill,grow]0", "0[fill,grow]0[grow,fill]0"));
        // The empty border pads the content inside the line: 4 pixels top, 15 left, 4 bottom and 4
        // right.
        this.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(GlobalStyles.getDefaultBorderColor()),
                BorderFactory.createEmptyBorder(4, 15, 4, 4)));
    }

    private void createExpandButton() {
        // The initial accessible name matches the collapsed state; changeExpandedState replaces it
        // on each toggle.
        expandButton = SBButtonBuilder.createIconButton(ImagePath.themed("/dbl_arrow_down.svg"), "Expand")
                .setSize(ButtonSize.EXTRA_SMALL)
                .setAccessibleName(SEE_MORE_DETAILS_BUTTON)
                .build();
        expandButton.setName(String.format(EXPAND_BUTTON_NAME, integrationName));
    }

    protected void initExpandButtonListener() {
        // One listener object handles both clicks and key presses, and release removes it from
        // both registrations.
        expandButtonMouseListener = new ExpandButtonMouseListener(this);
        expandButton.addMouseListener(expandButtonMouseListener);
        expandButton.addKeyListener(expandButtonMouseListener);
    }

    private void createUpperPanel() {
        // The first column grows to hold the header content, and push moves the expand button to
        // the right edge with a 7 pixel gap.
        upperPanel = new SBPanel(new MigLayout("", "0[grow,fill]push[]7", "0[]0"));
        upperPanel.add(createAlwaysVisiblePanel());
        upperPanel.add(expandButton);
    }

    /**
     * buildUI does not call this, so desc stays null until a subclass calls it, normally from
     * createHiddenPanel.
     */
    protected void createDescriptionElement() {
        desc = new JTextPane();
        desc.setName(String.format(EXPANDABLE_INTEGRATION_PANEL_DESCRIPTION_NAME, integrationName));
        desc.setText(description);
        desc.setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        desc.setForeground(IntegrationPanelStyle.TEXT_COLOR);
        desc.setEditable(false);

        desc.setBorder(BorderFactory.createEmptyBorder());
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIntegrationName() {
        return integrationName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null until createDescriptionElement has run.
     */
    public JTextPane getDescComponent() {
        return desc;
    }

    private JPanel createAlwaysVisiblePanel() {
        // The name column grows, the documentation and version parts are right-aligned with gaps
        // of 20 and 12 pixels, and the row is at most 24 pixels high.
        JPanel mainPanel = new SBPanel(new MigLayout(
                "",
                "0[fill,grow]push[al right]20[al right]12[]8",
                "[:24]"
        ));

        name = new JTextPane();
        name.setName(String.format(EXPANDABLE_INTEGRATION_PANEL_NAME, integrationName));
        name.setText(integrationName);
        name.setEditable(false);
        name.setForeground(IntegrationPanelStyle.TEXT_COLOR);
        name.setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        name.setFont(FontFactory.createRegular(12));
        name.setBorder(BorderFactory.createEmptyBorder());
        UISupport.setFocusLineBorder(name);

        mainPanel.add(name, "gapy 0 0");

        JComponent documentationLinkPart = createDocumentationLinkPart();
        documentationLinkPart.setName(String.format(DOCUMENTATION_LINK_LABEL_NAME, integrationName));
        mainPanel.add(documentationLinkPart);
        UISupport.setFocusLineBorder(documentationLinkPart);

        JComponent versionLabel = createVersionPart();
        versionLabel.setName(String.format(VERSION_LABEL_NAME, integrationName));
        mainPanel.add(versionLabel);

        JComponent actionButtonPart = createActionButtonPart();
        // A non-blank accessible name gets the integration name appended, so "Install" becomes
        // "Install - Foo". A null or blank name is set to the empty string.
        String currentName = actionButtonPart.getAccessibleContext().getAccessibleName();

        if (currentName != null && !currentName.trim().isEmpty()) {
            actionButtonPart.getAccessibleContext().setAccessibleName(currentName + " - " + integrationName);
        } else {
            actionButtonPart.getAccessibleContext().setAccessibleName("");
        }

        mainPanel.add(actionButtonPart);

        return mainPanel;
    }

    protected abstract JPanel createHiddenPanel();

    protected abstract JComponent createDocumentationLinkPart();

    protected abstract JComponent createVersionPart();

    protected abstract JComponent createActionButtonPart();

    /**
     * Builds a new list on each call, so an overriding subclass can add to it without changing the
     * base list.
     */
    public List<JComponent> getFilteringComponents() {
        List<JComponent> list = new ArrayList<>();
        list.add(name);

        return list;
    }

    /**
     * Reads lowerPanel, which is only assigned inside buildUI.
     */
    public boolean isHiddenPanelVisible() {
        return lowerPanel.isVisible();
    }

    /**
     * Visibility, icon and accessible name change together so that the button always describes the
     * action it will take next.
     */
    public void changeExpandedState(boolean expand) {
        lowerPanel.setVisible(expand);
        expandButton.setIcon(expand ? EXPANDED_STATE_ICON : COLLAPSED_STATE_ICON);

        String accessibleName = expand ? HIDE_MORE_DETAILS_BUTTON : SEE_MORE_DETAILS_BUTTON;
        expandButton.getAccessibleContext().setAccessibleName(accessibleName);
    }

    @Override
    public void release() {
        // The listener is null when buildUI has not run, in which case there is nothing to detach.
        if (expandButtonMouseListener != null) {
            expandButtonMouseListener.release();
            expandButton.removeMouseListener(expandButtonMouseListener);
            expandButton.removeKeyListener(expandButtonMouseListener);
        }
    }
}
