/*
 * Builds the DOM nodes for a page body as a one-column layout with two rows: a grey bordered
 * panel, then a grey button panel. The grey panel stacks an optional menu bar above the contents,
 * or above a tab strip and its selected pane. Each center gadget is wrapped in a padded panel that
 * lists the context's errors above it when any were recorded. The setters only store fields, so
 * they must be called before getNodeList, which builds every wrapper gadget anew on each call.
 */
package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A gadget that lays out a grey panel holding an optional menu bar and the
 * contents, followed by a button panel.
 */
public class ContentPaneG extends Gadget {

  private Gadget contents;
  private MenuBarG menuBar;
  private ButtonGroupG buttonGroup;

  public ContentPaneG(Context context, String name) {
    super(context, name);
  }

  public void setContents(Gadget contents) {
    this.contents = contents;
  }

  public NodeList getNodeList(Document document) {
    LayoutG container = new LayoutG(getContext(), getName() + ".container", 1, true);
    int row = 0;
    container.setCell(row++, 0, createPanel());
    container.setCell(row++, 0, createButtonPanel());

    return container.getNodeList(document);
  }

  private PanelG createPanel() {
    PanelG panel = new PanelG(getContext(), getName() + ".panel");
    panel.setBorder(Insets.insets(5, 1, 5, 10));
    panel.setPadding(Insets.NONE);
    panel.setGrey(true);
    panel.setContents(createCenterRegion());

    return panel;
  }

  private Gadget createCenterRegion() {
    int row = 0;
    LayoutG result = new LayoutG(getContext(), getName() + ".tabLayout", 1);

    if (menuBar != null)
      result.setCell(row++, 0, menuBar);

    // For a TabG, pane emission is switched off and the selected pane is added as its own wrapped
    // row below the tab strip.
    if (contents instanceof TabG) {
      TabG tabs = (TabG)contents;
      tabs.setEmitTabPane(false);
      Gadget centerGadget = tabs.getSelectedTabPane();
      result.setCell(row++, 0, tabs);
      result.setCell(row++, 0, wrapCenterGadget(centerGadget));
    }
    else {
      result.setCell(row++, 0, wrapCenterGadget(contents));
    }

    return result;
  }

  private Gadget wrapCenterGadget(Gadget center) {
    PanelG whitePanel = new PanelG(getContext(), getName() + ".centerPanel");
    whitePanel.setPadding(Insets.even(10));

    // The errors gathered in the shared context so far decide the layout: rows are errors 0, a
    // 10-unit spacer 1 and the center gadget 2.
    if (getContext().getErrors().size() == 0) {
      whitePanel.setContents(center);
    }
    else {
      // Show the errors above the center gadget
      LayoutG layout = new LayoutG(getContext(), getName() + ".centerLayout", 1);
      layout.setCell(0, 0, new DisplayErrorsG(getContext(), getName() + ".errors"));
      layout.setCell(1, 0, createVerticalSeparator(10, getName() + ".errorsSep") );
      layout.setCell(2, 0, center);
      whitePanel.setContents(layout);
    }

    return whitePanel;
  }

  private Gadget createVerticalSeparator(int size, String name) {
    return new SpacerG(getContext(), name, size, 1);
  }

  private PanelG createButtonPanel() {
    PanelG buttonPanel = new PanelG(getContext(), getName() + ".bp");
    buttonPanel.setWidth(Length.AUTO);
    buttonPanel.setBorder(Insets.insets(10, 0, 10, 0));
    buttonPanel.setPadding(Insets.NONE);
    buttonPanel.setGrey(true);

    // Without a button group the grey panel is still emitted, but it has no contents.
    if (buttonGroup != null) {
      LayoutG buttonPanelLayout = new LayoutG(getContext(), getName() + ".bg", 2, true);

      buttonGroup.setAlign(Alignment.RIGHT);
      // The group sits in column 1 of the two-column layout, leaving column 0 empty, and is
      // aligned right.
      buttonPanelLayout.setCell(0, 1, buttonGroup);
      buttonPanel.setContents(buttonPanelLayout);
    }

    return buttonPanel;
  }

  public void setButtonGroup(ButtonGroupG bg) {
    buttonGroup = bg;
  }

  public void setMenuBar(MenuBarG menuBar) {
    this.menuBar = menuBar;
  }

}
