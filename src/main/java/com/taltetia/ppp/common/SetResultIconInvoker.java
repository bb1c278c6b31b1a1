/*
 * Runnable that sets an icon, and optionally a tooltip, on a component that must be a JLabel; a
 * null component is ignored.
 */
package com.taltetia.ppp.common;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class SetResultIconInvoker implements Runnable {

  private JComponent component;
  private ImageIcon icon;
  private String toolTipText = "";

  public SetResultIconInvoker(JComponent component, ImageIcon animatedIcon, String toolTipText) {
    this.component = component;
    this.icon = animatedIcon;
    this.toolTipText = toolTipText;
  }

  @Override
  public void run() {

    if (component != null) {
      JLabel label = (JLabel) component;
      label.setIcon(icon);
      // An empty tooltip string leaves the label's current tooltip unchanged.
      if (toolTipText.length() > 0) {
        label.setToolTipText(toolTipText);
      }
    }
  }
}
