/*
 * Callback that a BackColorPanel calls after each background color change.
 */
package com.taltetia.ppp.dialog.gui;

public interface ColorChangeListener {
	void setAllPanelColor();
}
