/*
 * Context menu for a text component: Search, Wikipedia and Google entries, a separator, then Copy
 * and Select All. Each item reuses the action the component registers under that key in its
 * ActionMap, and its label comes from a resource bundle named after the package and RESOURCE.
 */
package com.taltetia.ppp.common;

import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * テキストエリアのポップアップ
 */
class TextPanelPopupMenu extends JPopupMenu {

  /**
   * These strings serve both as ActionMap keys and as bundle keys, so the component's actions and
   * the bundle entries must use the same names.
   */
  public static final String ACTION_WIKIPEDEA = "Wikipedia";
  public static final String ACTION_GOOGLE = "Google";
  public static final String ACTION_SEARCH = "Search";

  private static final String RESOURCE = "TextPanelPopupMenu";

  public TextPanelPopupMenu(JTextComponent component) {
    JMenuItem searchMenu = new JMenuItem();
    JMenuItem wikipediaMenu = new JMenuItem();
    JMenuItem googleMenu = new JMenuItem();
    JMenuItem copyMenu = new JMenuItem();
    JMenuItem selectAllMenu = new JMenuItem();

    ActionMap actions = component.getActionMap();

    ResourceBundle bundle = ResourceBundle.getBundle(this.getClass()
        .getPackage().getName() + "/" + RESOURCE);

    // setText follows setAction because setAction replaces the item's text with the action's name;
    // a key missing from the bundle makes getString throw MissingResourceException.
    searchMenu.setAction(actions.get(ACTION_SEARCH));
    searchMenu.setText(bundle.getString(ACTION_SEARCH));

    wikipediaMenu.setAction(actions.get(ACTION_WIKIPEDEA));
    wikipediaMenu.setText(bundle.getString(ACTION_WIKIPEDEA));

    googleMenu.setAction(actions.get(ACTION_GOOGLE));
    googleMenu.setText(bundle.getString(ACTION_GOOGLE));

    copyMenu.setAction(actions.get(DefaultEditorKit.copyAction));
    copyMenu.setText(bundle.getString("Copy"));
    selectAllMenu.setAction(actions.get(DefaultEditorKit.selectAllAction));
    selectAllMenu.setText(bundle.getString("SelectAll"));

    add(searchMenu);
    add(wikipediaMenu);
    add(googleMenu);

    addSeparator();

    add(copyMenu);
    add(selectAllMenu);
  }

}
