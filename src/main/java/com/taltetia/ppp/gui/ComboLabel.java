/*
 * Holds, unchanged after construction, the text, optional icon and optional tooltip that
 * ComboBoxCellRenderer reads to paint one popup row.
 */
package com.taltetia.ppp.gui;

import javax.swing.Icon;

class ComboLabel {
	private String text;
	private Icon   icon;
	private String tooltipText;

	public ComboLabel(String text, Icon icon, String tooltipText) {
		this.text        = text;
		this.icon        = icon;
		this.tooltipText = tooltipText;
	}

	public String getText() {
		return text;
	}
	public Icon getIcon() {
		return this.icon;
	}
	public String getTooltipText() {
		return tooltipText;
	}
}
