package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.common.AssistantPopupManager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.gui.TextField;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This class represents a panel for a footer.
 */
public class FotterPanel extends JPanel {
	// Elements for a footer.
	private JCheckBox checkBox;
	private TextField fotterText;
	
	/**
	 * This method initializes this panel.
	 */
	public FotterPanel(String text, Font font) {
		GridBagConstraints constraints = createConstraints();
		
		// The check box shows the text with a colon, and the tooltip shows it without one.
		checkBox = new JCheckBox(text + ":");
		checkBox.setToolTipText(text);
		checkBox.setFont(font);
		
		fotterText = new TextField(10);
		fotterText.setFont(font);
		fotterText.addKeyListener(new KeyListenerImpl());
				
		// The text field's enabled state is synced by these listeners, not by an item listener. A
		// programmatic setSelected on the check box alone leaves the field stale.
		checkBox.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				fotterText.setEnabled(checkBox.isSelected());
			}
		});
		
		// Space is handled on key release. doClick toggles the box, and then the field follows the
		// new state.
		checkBox.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_SPACE) {
					checkBox.doClick();
					fotterText.setEnabled(checkBox.isSelected());
				}
			}
		});
		
		// The check box uses column 0 and no extra width; the text field fills the rest of the
		// row.
		GridBagLayout gridBag = new GridBagLayout();
		gridBag.setConstraints(checkBox, constraints);
		constraints.gridx = 1;
		constraints.weightx = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER; 
		gridBag.setConstraints(fotterText, constraints);
		
		setLayout(gridBag);
		
		add(checkBox);
		add(fotterText);
	}
	/**
	 * Creating restrictions for a panel.
	 */
	private GridBagConstraints createConstraints() {
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		
		return constraints;
	}
	/**
	 * This method enables or disables the footer text field.
	 */
	private void setBranchState(boolean enabled) {
		fotterText.setEnabled(enabled);
	}
	/**
	 * This method returns the check box of the panel.
	 * @return - Returns the <code>JCheckBox</code>
	 */
	public JCheckBox getCheckBox() {
		return checkBox;
	}
	/**
	 * This method allows you to tell the status of the check box.
	 * @return Returns true if the item is checked
	 */
	public boolean isSelected() {
		return checkBox.isSelected();
	}
	/**
	 * This method sets the check box status and enables the text field accordingly.
	 * @param selected - boolean value to indicate status
	 */
	public void setSelected(boolean selected) {
		checkBox.setSelected(selected);
		// Calling setSelected through this panel keeps the text field in step, unlike calling it
		// on the check box directly.
		setBranchState(checkBox.isSelected());
	}
	/**
	 * This method allows the user to get the text of the component.
	 * @return <code>String</code> - text is contained in the component
	 */
	public String getFotterText() {
		return fotterText.getText();
	}
	/**
	 * This method allows you to set the text of the component.
	 */
	public void setFotterText(String text) {
		fotterText.setText(text);
	}
	/**
	 * This class implements the <code>KeyAdapter</code> class of a panel.
	 */
	private class KeyListenerImpl extends KeyAdapter {
		/**
		 * Shows the assistant menu on Ctrl+/ (Command+/ on Mac).
		 */
		public void keyReleased(KeyEvent e) {
			boolean downKey = false; 
			
			// On Mac the modifier is Command; on other platforms it is Ctrl.
			if (Platform.isMac())
				downKey = e.isMetaDown(); // Command
			else
				downKey = e.isControlDown();
			
			if (e.getKeyCode() == KeyEvent.VK_SLASH && downKey)
				AssistantPopupManager.showMenu(e, false);
		}
	}
}
