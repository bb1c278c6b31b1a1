/*
 * Runnable that sets the title of the tab at the index given at construction; any exception thrown
 * by the rename is printed and swallowed.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.gui.P3TabbedPane;

public class SetTabTitleInvoker implements Runnable {

  P3TabbedPane tab = null;
  int index = 0;
  String tabName = "";

  public SetTabTitleInvoker(P3TabbedPane tab, int index, String tabName) {

    this.tab = tab;
    this.index = index;
    this.tabName = tabName;

  }

  @Override
  public void run() {

    try {

      tab.setTitleAt(index, tabName);

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
