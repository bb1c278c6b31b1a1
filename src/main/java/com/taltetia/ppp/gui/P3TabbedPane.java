/*
 * Tabbed pane that reports the selected tab's title and moves the selection one tab left or right,
 * wrapping from the last tab to the first and back.
 */
package com.taltetia.ppp.gui;

import javax.swing.JTabbedPane;

public class P3TabbedPane extends JTabbedPane {

	public P3TabbedPane() {

	}

	public String getSelectedTitleAt() {
		return getTitleAt(getSelectedIndex());
	}

	public void moveFocusRight() {
		if (getSelectedIndex() < getTabCount() - 1) {
			setSelectedIndex(getSelectedIndex() + 1);
		} else {
			setSelectedIndex(0);
		}
	}

	public void moveFocusLeft() {
		if (getSelectedIndex() > 0) {
			setSelectedIndex(getSelectedIndex() - 1);
		} else {
			setSelectedIndex(getTabCount() - 1);
		}
	}
}
