/*
 * Runnable that renames whichever tab is selected when it runs, not when it is created; any
 * exception thrown is printed and swallowed.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.gui.P3TabbedPane;

public class SetSelectedTabTabTitleInvoker implements Runnable {

  P3TabbedPane tab;
  String tabName = "";

  public SetSelectedTabTabTitleInvoker(P3TabbedPane tab, String tabName) {

    this.tabName = tabName;
    this.tab = tab;

  }

  @Override
  public void run() {

    try {

      tab.setTitleAt(tab.getSelectedIndex(), tabName);

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
