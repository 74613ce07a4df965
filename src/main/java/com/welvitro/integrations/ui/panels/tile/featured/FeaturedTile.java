/*
 * Builds a bordered tile that stacks a name, a description and a right-aligned action button in
 * one column. Subclasses supply the text and the button through the three abstract methods. Each
 * subclass calls buildUI from its constructor, after setting the fields those methods read,
 * because every one of them is called while the tile is being built.
 */
package com.welvitro.integrations.ui.panels.tile.featured;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.integrations.IntegrationPanelStyle;
import com.welvitro.soapui.ui.components.FontFactory;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.FEATURED_TILE_DESCRIPTION_NAME;
import static com.welvitro.integrations.ui.panels.tc.IntegrationPanelTestCompleteNames.FEATURED_TILE_NAME;

public abstract class FeaturedTile extends SBPanel {

    protected void buildUI() {
        // The layout has one column with 16 of inset on each side. Above the name there are 15,
        // then 8 before the description, which fills and grows. A gap of at least 60 pushes the
        // button row down, with 15 below it. "wrap" puts each added component on its own row.
        setLayout(new MigLayout("wrap", "16[grow,fill]16", "15[]8[fill,grow]60:push[]15"));
        setBorder(BorderFactory.createLineBorder(GlobalStyles.getDefaultBorderColor()));

        JTextPane name = new JTextPane();
        name.setName(String.format(FEATURED_TILE_NAME, getTileName()));
        name.setText(getTileName());
        name.setForeground(IntegrationPanelStyle.TEXT_COLOR);
        name.setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        name.setFont(FontFactory.createRegular(16));
        name.setForeground(IntegrationPanelStyle.TEXT_COLOR);
        name.setEditable(false);
        name.setBorder(BorderFactory.createEmptyBorder());

        JTextPane description = new JTextPane();
        description.setName(String.format(FEATURED_TILE_DESCRIPTION_NAME, getTileName()));
        description.setBorder(BorderFactory.createEmptyBorder());
        description.setEditable(false);
        description.setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        description.setForeground(IntegrationPanelStyle.TEXT_COLOR);
        description.setText(getDescription());
        description.setFocusable(true);


        // The leading push gap right-aligns the single button inside its panel.
        JPanel buttonPanel = new SBPanel(new MigLayout("", "push[]0", "0[]0"));
        buttonPanel.add(getActionButton());

        add(name, "wmin 85%, top");
        add(description, "wmin 85%, top");
        add(buttonPanel, "right");
    }

    protected abstract JButton getActionButton();

    public abstract String getTileName();

    protected abstract String getDescription();
}
