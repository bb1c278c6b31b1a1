/*
 * Groups a label, a font-name combo box and a reset button in one grid, with the label on the
 * first row and the combo and button sharing the second. The label is redrawn in whichever font is
 * selected, at plain 12 point. defaultItem gives the starting selection and label font, and reset
 * is the name that the button and the Enter key restore.
 */
package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.common.FontSet;
import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.language.WordsManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ComboBoxPanel はコンボボックスとラベル、ボタン（初期化）を一組にしたコンポーネントです。<br>
 */
public class ComboBoxPanel extends JPanel{
	private JLabel label; 
	private JComboBox comboBox;
	
	ComboBoxPanel(String labelText,String defaultItem,final String reset){
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = createConstraints();
		setLayout(gridbag);
		
		// 選択中のフォントで表示するラベル
		label = new JLabel(labelText);
		// Set here directly, because the listener that keeps the label font in step is added only
		// after the initial selection below.
		label.setFont(new Font(defaultItem,Font.PLAIN,12));
		label.setToolTipText(labelText);
		gridbag.setConstraints(label, constraints);
		
		// フォント選択用のコンボボックスを作成しセットする
		comboBox = new JComboBox<>(FontSet.getLocalFontSet());
		comboBox.setFont(Fonts.getDialog());
		// No listener is attached yet, so this fires nothing; if defaultItem is not in the list,
		// the uneditable combo keeps its current selection.
		setSelectedItem(defaultItem);
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				label.setFont(new Font(((JComboBox)e.getSource()).getSelectedItem().toString(),Font.PLAIN,12));
			}
		});
		constraints.gridy = 1;
		// One constraints object is reused for every component; GridBagLayout.setConstraints
		// stores a copy, so changing it afterwards does not affect components already set.
		constraints.gridwidth = GridBagConstraints.RELATIVE; //next to last in row
		constraints.insets = new Insets(2, 0, 0, 2);
		gridbag.setConstraints(comboBox, constraints);

		// 初期化ボタンをセットする
		JButton button = new JButton(WordsManager.getConfigWord("ButtonReset"));
		button.setFont(Fonts.getDialog());
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setSelectedItem(reset);
			}
		});
		button.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent evt){
				// Enter resets too; Space clicks the button itself.
				if(evt.getKeyCode() == KeyEvent.VK_ENTER) setSelectedItem(reset);
			}
		});
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER; //end row
		constraints.insets = new Insets(0, 0, 0, 0);
		gridbag.setConstraints(button, constraints);
		// Widths are fixed at 300 and 250 pixels, while each height stays at the component's own
		// preferred height.
		label.setPreferredSize(new Dimension(300, (int)label.getPreferredSize().getHeight()));
		comboBox.setPreferredSize(new Dimension(250, (int)comboBox.getPreferredSize().getHeight()));
		add(label);
		add(comboBox);
		add(button);
	}

	/**
	 * GridBagLayout用の設定を作成する
	 * @return
	 */
	private GridBagConstraints createConstraints(){
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx=0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER; //end row
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		return constraints;
	}

	public void setSelectedItem(String str){
		comboBox.setSelectedItem(str);
	}

	public String getSelectedItem(){
		// Throws NullPointerException when nothing is selected, for example when the font list is
		// empty.
		return comboBox.getSelectedItem().toString();
	}

}
