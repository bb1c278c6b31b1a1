/*
 * Lays out a label, showing the given text plus a colon with the text as tooltip, beside a
 * TextField in a one-row GridBagLayout, and exposes the field and its text. The caller's font goes
 * to both components, while its insets reach only the field.
 */
package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.gui.TextField;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TextPanel extends JPanel {
	private TextField textField;

	public TextPanel(String text, int size, Insets insets, Font font) {
		super();
		GridBagConstraints constraints = createConstraints();
		JLabel nameLabel = new JLabel(text + ":");
		nameLabel.setToolTipText(text);
		nameLabel.setFont(font);
		textField = new TextField(size);
		textField.setFont(font);

		GridBagLayout grid = new GridBagLayout();
		grid.setConstraints(nameLabel, constraints);
		// The label's constraints are already stored as a copy, so this object is reused for the
		// field in column 1, taking the remaining width.
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = insets;
		grid.setConstraints(textField, constraints);
		this.setLayout(grid);
		add(nameLabel);
		add(textField);
	}

	private GridBagConstraints createConstraints() {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Zero weightx gives no extra width to either cell; fill BOTH stretches each component
		// over its own cell.
		constraints.weightx = 0.0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		return constraints;
	}

	public TextField getTextField() {
		return textField;
	}

	public void setText(String text) {
		textField.setText(text);
	}

	public String getText() {
		return textField.getText();
	}
}
