package com.taltetia.ppp.gui;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.resource.Colors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders ComboLabel items only; any other value type fails the cast in
 * getListCellRendererComponent.
 */
class ComboBoxCellRenderer extends JLabel implements ListCellRenderer {

	ComboBoxCellRenderer() {
		// Opaque so the selection background set below is actually painted.
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		ComboLabel data = (ComboLabel)value;
		setText(data.getText());
		// This one instance paints every row, so an icon set for an earlier row stays when the
		// current item has none; the tooltip is set for every row, none when the item has none.
		if (data.getIcon() != null) {
			setIcon(data.getIcon());
		}
		setToolTipText(data.getTooltipText());
		setFont(Fonts.getTlPro());

		if (isSelected) {
			setForeground(Colors.textCursor);
			setBackground(Colors.listCursor1);
		} else {
			setForeground(Color.black);
			setBackground(Color.white);
		}

		return this;
	}
}
