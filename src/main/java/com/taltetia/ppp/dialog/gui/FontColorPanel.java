/*
 * Shows a colour sample label beside a reset button, with colours passed in and out as six-digit
 * hex strings without a leading '#'. A left double-click on the label opens a colour chooser, and
 * the chosen colour becomes the label's text colour. The button restores the base colour. Every
 * text-colour change goes through setForeground(String), which also calls
 * owner.setAllPanelColor().
 */
package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.language.WordsManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class represents a panel for a font color settings.
 */
class FontColorPanel extends JPanel {
	private GridBagLayout gridBag = new GridBagLayout();
	private GridBagConstraints constraints = new GridBagConstraints();
	
	private JLabel label = new JLabel();
	private JButton button = new JButton();
	
	/**
	 * Receives setAllPanelColor() on every foreground change; it is also cast to Component as the
	 * chooser's parent, so it must be a Component.
	 */
	private ColorChangeListener owner;
	
	/**
	 * This method initializes a panel.
	 */
	FontColorPanel(ColorChangeListener owner, String title, String backColor, String foreColor, 
			String baseColor) {
		this.owner = owner;
		
		// Must run after owner is assigned, because setteingGUI calls setForeground, which calls
		// owner.
		setteingGUI(title, backColor, foreColor, baseColor);
		setPearContains(label, button); // A placement of the components
		setLayout(gridBag);
		
		add(label);
		add(button); // Added to a panel of components
		
		// Takes the taller of the two preferred heights, e.g. label 18 and button 25 give 25.
		int height = 
			label.getPreferredSize().height > button.getPreferredSize().height 
			? label.getPreferredSize().height : button.getPreferredSize().height;

		int pad = 0;
		
		// Adds 5 pixels of height on Windows and Linux and none elsewhere.
		if(Platform.isWin() || Platform.isLinux())
			pad = 5;
		
		Dimension size = new Dimension(getPreferredSize().width, height + pad);
		setPreferredSize(size);
	}

	/**
	 * This method allows to place items in pairs.
	 */
	private void setPearContains(JComponent firstComponent, 
			JComponent secondComponent){
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 100;
		// RELATIVE makes the label the next-to-last cell in its row; the button at gridx 1 ends
		// the row.
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(0, 5, 0, 5);
		gridBag.setConstraints(firstComponent, constraints);
		
		// Reusing the same constraints object works because GridBagLayout.setConstraints stores a
		// copy.
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		gridBag.setConstraints(secondComponent, constraints);
	}

	/**
	 * This method allows to set a label color.
	 */
	void setColor(String backColor, String foreColor) {
		label.setBackground(Color.decode("#" + backColor));
		label.setForeground(Color.decode("#" + foreColor));
	}
	/**
	 * This method allows the adjustment of panel components.
	 */
	private void setteingGUI(final String title, String backColor, String foreColor,
			final String baseColor) {
		label.setFont(Fonts.getUiPro());
		label.setText(title);
		label.setToolTipText(title);
		label.setOpaque(true);
		label.setBackground(Color.decode("#" + backColor));		
		label.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
		// Fixes the label width at 250 and keeps its natural height.
		label.setPreferredSize(new Dimension(250, (int) label.getPreferredSize().getHeight()));
		label.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Ignores anything but a left-button double click.
				if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() != 2)
					return;

				Waves.play("dialog.wav");

				// Starts the chooser at the current text colour; it returns null on cancel, and
				// the colour is then left unchanged.
				Color color = JColorChooser.showDialog((Component)owner, title, label.getForeground());

				if (color != null)
					setForeground(Integer.toHexString(
						color.getRGB()).substring(2, 8));
			}
		});
		
		setForeground(foreColor);
		
		button.setFont(Fonts.getUiPro());
		button.setText(WordsManager.getConfigWord("ButtonReset"));
		button.setPreferredSize(button.getPreferredSize());
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setForeground(baseColor);
			}
		});
		// Enter on the button resets the color too; Space clicks the button itself.
		button.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) setForeground(baseColor);
			}
		});
	}

	void setForeground(String c) {
		label.setForeground(Color.decode("#" + c));
		owner.setAllPanelColor();
	}
	void setBackground(String c) {
		label.setBackground(Color.decode("#" + c));
	}
	String getForegroundString() {
		// Same alpha-dropping conversion as the chooser result, so the value round-trips through
		// Color.decode("#" + value).
		return Integer.toHexString(label.getForeground().getRGB()).substring(2, 8);
	}
	String getBackgroundString() {
		return Integer.toHexString(label.getBackground().getRGB()).substring(2, 8);
	}
	JLabel getLabel() {
		return label;
	}
}
