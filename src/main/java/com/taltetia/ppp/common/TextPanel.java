/*
 * Read-only HTML panel in which a non-editable, transparent JEditorPane fills the panel. Text is
 * converted to HTML by Utils.getHTMLText at a given size and optional color, and hyperlinks go to
 * HyperlinkListenerImpl. An optional titled border uses the base UI font from the properties in
 * bold.
 */
package com.taltetia.ppp.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class TextPanel extends JPanel implements ITextPanel {

  private Component owner;

  private JEditorPane editorPane;

  private String text = "";

  private TitledBorder border;
  private LineBorder line;

  public TextPanel(Component owner) {
    initislize(null, owner);
  }

  public TextPanel(Component owner, String title) {
    initislize(title, owner);
  }

  private void initislize(String title, Component owner) {

    this.owner = owner;

    // Border
    if (title != null) {
      line = new LineBorder(Color.LIGHT_GRAY, 1);
      setTitle(title);
    }

    setLayout(new BorderLayout());

    editorPane = new JEditorPane("text/html", "");
    editorPane.setEditable(false);
    editorPane.setOpaque(false);
    editorPane.setFont(new Font(
        Manager.getProperties().baseFontUIPro, Font.PLAIN, 12));
    editorPane.setDragEnabled(true);
    editorPane.addHyperlinkListener(new HyperlinkListenerImpl());
    editorPane.setText("");

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    add(editorPane, BorderLayout.CENTER);

    validate();

  }

  public void setTitle(String title) {

    // Each call builds a new TitledBorder around the same line border and installs it.
    border = null;
    border = new TitledBorder(line, title, TitledBorder.LEFT,
        TitledBorder.CENTER);
    border.setTitleFont(new Font(
        Manager.getProperties().baseFontUIPro, Font.BOLD, 12));
    border.setTitle(title);
    setBorder(border);

  }

  private void initActions() {

  }

  @Override
  public void setText(String str, int size) {
    editorPane.setText("");
    // Empty input only clears the pane, and getText keeps returning the previous non-empty string:
    // setting "abc" then "" leaves getText() at "abc".
    if (str.length() > 0) {
      text = str;
      editorPane.setText(Utils.getHTMLText(str, size));
    }
  }

  public void setText(String str, int size, String color) {
    editorPane.setText("");
    if (str.length() > 0) {
      text = str;
      editorPane.setText(Utils.getHTMLText(str, size, color));
    }
  }

  public String getText() {
    return text;
  }

  /**
   * マウス Listener
   */
  private class MouseListenerImpl extends MouseAdapter {

    @Override
    public void mouseReleased(MouseEvent e) {
    }

  }

}
