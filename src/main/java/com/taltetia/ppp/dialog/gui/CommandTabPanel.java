/*
 * Builds a page of checkboxes for single-key commands: one master checkbox and twelve per-key
 * checkboxes in an indented column beneath it. Toggling the master by mouse or Space passes its
 * new state to setBranchState, which calls setActivate on each of the twelve. getProperties loads
 * all thirteen selections from the use1keycommand keys, and setProperties writes them back. The is
 * and set accessors read or change single selections directly, without touching the properties or
 * the link between master and branches.
 */
package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.language.WordsManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * The thirteen checkboxes are fields so that the load, save and accessor methods can reach them
 * after createPanel has built them, and every method here assumes the constructor has already run.
 */
public class CommandTabPanel extends JPanel{

	// 非直結コマンド設定
	private CheckBox commandOn	;  // メッセージを非直結コマンド検知を行う
	private CheckBox command0	;  // 0:一覧のトップ（1つ上に）
	private CheckBox commandA	;  // a:前ページ（1P上に）
	private CheckBox commandB	;  // b:同上
	private CheckBox commandC	;  // c:カーソルの位置までジャンプ。[Tab：カーソルの位置まで順次ジャンプ]
	private CheckBox commandD	;  // d:ダイレクト発言の編集ボックスとアカウントをセット
	private CheckBox commandE	;  // e:Edit（[Ctrl+E]と同様に編集ボックスをセットする）
	private CheckBox commandF	;  // f:1つ下に移動（フォーカスフリー）
	private CheckBox commandG	;  // g:一覧の下（1つ下に）
	private CheckBox commandH	;  // h:一覧の一番上（1つ上に）
	private CheckBox commandN	;  // n:一覧の下（1つ下に）
	private CheckBox commandR	;  // r:カーソルの選択中のメッセージにいきなり返信（[Ctrl+R]と同様に編集ボックスをセットする。Expose連投防止あり）
	private CheckBox commandW	;  // w:1つ上に移動（フリーフォーカス）

	/**
	 * コンストラクタ
	 */
	public CommandTabPanel(){
		add(createPanel());
	}

	/**
	 * このパネルのパネルを作成します。
	 * @return
	 */
	private JPanel createPanel(){

		// The master's listeners are attached before any branch box exists, but they only fire
		// after construction, when all twelve fields are set.
		commandOn = new CheckBox(WordsManager.getConfigWord("ckbCommand_ON"),Fonts.getUiPro());
		// Reads the selection once the mouse button is released and applies it to the twelve
		// branch boxes. Mouse and Space are the only triggers wired here, so the other changes to
		// the master in this class leave branch activation alone unless setBranchState is called.
		commandOn.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
			    setBranchState(commandOn.isSelected());
			}
		});

		commandOn.addKeyListener(new KeyAdapter(){
		    public void keyReleased(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_SPACE) {
					// doClick toggles the master programmatically, so the selection read on the
					// next line is already the new one.
					commandOn.doClick();
					setBranchState(commandOn.isSelected());
				}
		    }
		});

		command0	= new CheckBox(WordsManager.getConfigWord("ckbCommand_0"),Fonts.getUiPro()) ;  // 0:一覧のトップ（1つ上に）
		commandA	= new CheckBox(WordsManager.getConfigWord("ckbCommand_A"),Fonts.getUiPro()) ;  // a:前ページ（1P上に）
		commandB	= new CheckBox(WordsManager.getConfigWord("ckbCommand_B"),Fonts.getUiPro()) ;  // b:同上
		commandC	= new CheckBox(WordsManager.getConfigWord("ckbCommand_C"),Fonts.getUiPro()) ;  // c:カーソルの位置までジャンプ。[Tab：カーソルの位置まで順次ジャンプ]
		commandD	= new CheckBox(WordsManager.getConfigWord("ckbCommand_D"),Fonts.getUiPro()) ;  // d:ダイレクト発言の編集ボックスとアカウントをセット
		commandE	= new CheckBox(WordsManager.getConfigWord("ckbCommand_E"),Fonts.getUiPro()) ;  // e:Edit  [Ctrl+E]と同様に編集ボックスをセットする
		commandF	= new CheckBox(WordsManager.getConfigWord("ckbCommand_F"),Fonts.getUiPro()) ;  // f:1つ下に移動（フォーカスフリー）
		commandG	= new CheckBox(WordsManager.getConfigWord("ckbCommand_G"),Fonts.getUiPro()) ;  // g:一覧の下（1つ下に）
		commandH	= new CheckBox(WordsManager.getConfigWord("ckbCommand_H"),Fonts.getUiPro()) ;  // h:一覧の一番上（1つ上に）
		commandN	= new CheckBox(WordsManager.getConfigWord("ckbCommand_N"),Fonts.getUiPro()) ;  // n:一覧の下（1つ下に）
		commandR	= new CheckBox(WordsManager.getConfigWord("ckbCommand_R"),Fonts.getUiPro()) ;  // r:カーソルの選択中のメッセージにいきなり返信（[Ctrl+R]と同様に編集ボックスをセットする。Expose連投防止あり）
		commandW	= new CheckBox(WordsManager.getConfigWord("ckbCommand_W"),Fonts.getUiPro()) ;  // w:1つ上に移動（フリーフォーカス）

		// GridbagLayout を使用して チェックボックス を縦に配置する
		GridBagConstraints constraints = this.createConstraints();
		GridBagLayout gridBag = new GridBagLayout();
		JPanel  panel = new JPanel();
		panel.setLayout(gridBag);
		gridBag.setConstraints(commandOn,      constraints);
		constraints.gridy = 1;
		constraints.insets = new Insets(0, 20, 0, 5);
		gridBag.setConstraints(command0,       constraints);
		constraints.gridy = 2;
		gridBag.setConstraints(commandA,       constraints);
		constraints.gridy = 3;
		gridBag.setConstraints(commandB,       constraints);
		constraints.gridy = 4;
		gridBag.setConstraints(commandC,       constraints);
		constraints.gridy = 5;
		gridBag.setConstraints(commandD,       constraints);
		constraints.gridy = 6;
		gridBag.setConstraints(commandE,       constraints);
		constraints.gridy = 7;
		gridBag.setConstraints(commandF,       constraints);
		constraints.gridy = 8;
		gridBag.setConstraints(commandG,       constraints);
		constraints.gridy = 9;
		gridBag.setConstraints(commandH,       constraints);
		constraints.gridy = 10;
		gridBag.setConstraints(commandN,       constraints);
		constraints.gridy = 11;
		gridBag.setConstraints(commandR,       constraints);
		constraints.gridy = 12;
		gridBag.setConstraints(commandW,       constraints);

		// 作成したGUIコンポーネントをパネルに登録する
		panel.add(commandOn);
		panel.add(command0);
		panel.add(commandA);
		panel.add(commandB);
		panel.add(commandC);
		panel.add(commandD);
		panel.add(commandE);
		panel.add(commandF);
		panel.add(commandG);
		panel.add(commandH);
		panel.add(commandN);
		panel.add(commandR);
		panel.add(commandW);
		return panel;
	}

	/**
	 * Applies one activation value to all twelve branch boxes and leaves the master itself
	 * untouched.
	 */
	public void setBranchState(boolean value){
		command0.setActivate(value);
		commandA.setActivate(value);
		commandB.setActivate(value);
		commandC.setActivate(value);
		commandD.setActivate(value);
		commandE.setActivate(value);
		commandF.setActivate(value);
		commandG.setActivate(value);
		commandH.setActivate(value);
		commandN.setActivate(value);
		commandR.setActivate(value);
		commandW.setActivate(value);
	}

	/**
	 * Each call returns a new object starting at column 0, row 0, a full row wide, anchored
	 * north-west, which createPanel then changes row by row.
	 */
	private GridBagConstraints createConstraints(){
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx=0;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER; //end row
		constraints.insets = new Insets(0, 5, 0, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		return constraints;
	}

	public void getProperties(Properties configuration) throws Exception {
		// The master is loaded first and its state is pushed to the branch boxes before their
		// selections are set, so their activation follows the stored master flag whatever the
		// branch values are.
		commandOn.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand")));
		setBranchState(commandOn.isSelected());
		// The 0 command is stored under use1keycommand_1, not _0; setProperties uses the same key,
		// so the value survives a save and load.
		command0.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_1")));
		commandA.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_a")));
		commandB.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_b")));
		commandC.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_c")));
		commandD.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_d")));
		commandE.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_e")));
		commandF.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_f")));
		commandG.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_g")));
		commandH.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_h")));
		commandN.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_n")));
		commandR.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_r")));
		commandW.setSelected(Util.getBooleanProperty(configuration.getProperty("use1keycommand_w")));
	}

	/**
	 * Despite the name, this writes the current selections into configuration as "true" or "false"
	 * strings from String.valueOf, under the same thirteen keys that getProperties reads.
	 */
	public void setProperties(Properties configuration) throws Exception {
		configuration.setProperty("use1keycommand", 	String.valueOf(commandOn.  isSelected()));
		configuration.setProperty("use1keycommand_1",	String.valueOf(command0.   isSelected()));
		configuration.setProperty("use1keycommand_a",	String.valueOf(commandA.   isSelected()));
		configuration.setProperty("use1keycommand_b",	String.valueOf(commandB.   isSelected()));
		configuration.setProperty("use1keycommand_c",	String.valueOf(commandC.   isSelected()));
		configuration.setProperty("use1keycommand_d",	String.valueOf(commandD.   isSelected()));
		configuration.setProperty("use1keycommand_e",	String.valueOf(commandE.   isSelected()));
		configuration.setProperty("use1keycommand_f",	String.valueOf(commandF.   isSelected()));
		configuration.setProperty("use1keycommand_g",	String.valueOf(commandG.   isSelected()));
		configuration.setProperty("use1keycommand_h",	String.valueOf(commandH.   isSelected()));
		configuration.setProperty("use1keycommand_n",	String.valueOf(commandN.   isSelected()));
		configuration.setProperty("use1keycommand_r",	String.valueOf(commandR.   isSelected()));
		configuration.setProperty("use1keycommand_w",	String.valueOf(commandW.   isSelected()));
	}

	// 非直結コマンド設定取得

	public boolean isCommandOn() {
		// These getters return the live checkbox state, which can differ from the stored
		// configuration until setProperties is called.
		return commandOn.isSelected();
	}
	public boolean isCommand0() {
		return command0.isSelected();
	}
	public boolean isCommandA() {
		return commandA.isSelected();
	}
	public boolean isCommandB() {
		return commandB.isSelected();
	}
	public boolean isCommandC() {
		return commandC.isSelected();
	}
	public boolean isCommandD() {
		return commandD.isSelected();
	}
	public boolean isCommandE() {
		return commandE.isSelected();
	}
	public boolean isCommandF() {
		return commandF.isSelected();
	}
	public boolean isCommandG() {
		return commandG.isSelected();
	}
	public boolean isCommandH() {
		return commandH.isSelected();
	}
	public boolean isCommandN() {
		return commandN.isSelected();
	}
	public boolean isCommandR() {
		return commandR.isSelected();
	}
	public boolean isCommandW() {
		return commandW.isSelected();
	}

	// 非直結コマンド設定仕込み

	public void setCommandOn(boolean flg) {
		// Only the selection changes here; unlike the master's mouse and Space handlers,
		// setBranchState is not called, so branch activation stays as it was until the caller runs
		// it.
		commandOn.setSelected(flg);
	}
	public void setCommand0(boolean flg) {
		command0.setSelected(flg);
	}
	public void setCommandA(boolean flg) {
		commandA.setSelected(flg);
	}
	public void setCommandB(boolean flg) {
		commandB.setSelected(flg);
	}
	public void setCommandC(boolean flg) {
		commandC.setSelected(flg);
	}
	public void setCommandD(boolean flg) {
		commandD.setSelected(flg);
	}
	public void setCommandE(boolean flg) {
		commandE.setSelected(flg);
	}
	public void setCommandF(boolean flg) {
		commandF.setSelected(flg);
	}
	public void setCommandG(boolean flg) {
		commandG.setSelected(flg);
	}
	public void setCommandH(boolean flg) {
		commandH.setSelected(flg);
	}
	public void setCommandN(boolean flg) {
		commandN.setSelected(flg);
	}
	public void setCommandR(boolean flg) {
		commandR.setSelected(flg);
	}
	public void setCommandW(boolean flg) {
		commandW.setSelected(flg);
	}

}
