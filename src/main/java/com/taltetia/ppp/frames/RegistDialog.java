/*
 * Shows a fixed-size dialog for editing the NG ID list and the NG word list held by the shared
 * Frame.ngManager, with check boxes for case-insensitive matching and for regular expressions. The
 * constructor sets the pixel bounds of each component on the layered pane, sizes the dialog and
 * centres it on its owner, fills the controls through readConfig, plays a sound and focuses the ID
 * area. Pressing OK runs writeConfig, which tidies both texts, passes the flags to the manager and
 * writes the filtering file. Every close path ends in meClose, which clears Frame.ngwdialog and
 * disposes the dialog.
 */
package com.taltetia.ppp.frames;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.gui.TextArea;
import com.taltetia.ppp.language.WordsManager;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

public class RegistDialog extends JDialog implements ActionListener, FocusListener, KeyListener, MouseListener {
	protected JFrame	owner;
	private JButton ok_Button    = new JButton("OK");
	private JButton cancel_Button    = new JButton("Cancel");
	private JCheckBox ckbIns = new JCheckBox();
	private JCheckBox ckbGrep = new JCheckBox();
	private TextArea	txaTargetID;
	private TextArea	txaTargetWord;

	private JLabel    message1    = new JLabel("");
	private JLabel    message2    = new JLabel("");
	/**
	 * These corrections are 5 pixels on Mac (dialog size) and on Vista (button centring), and zero
	 * elsewhere.
	 */
	private int intMacCorrect = 0;
	private int intVistaCorrect = 0;

	// プロパティー
	String messageInsensitive = "大文字小文字を無視";
	/**
	 * setComponentWords replaces these Japanese defaults with localized words before any of them
	 * is shown.
	 */
	String messageUseGrep = "正規表現を使用する";
	String messageExtractID = "抽出するIDを入力して下さい(@不要)";
	String messageExtractWord = "抽出するワードを入力して下さい";
	String messageNGID = "NG_IDを入力して下さい(@不要)";
	String messageNGWord = "NGワードを入力して下さい";

	public RegistDialog(JFrame owner) {
		super(owner, WordsManager.getBlockingRegist());
		this.owner = owner;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// With a null layout, every child needs an explicit setBounds, so all positions below are
		// computed by hand.
		JLayeredPane contentPane = getLayeredPane();
		contentPane.setLayout(null);
		this.setResizable(false);
		
		if(Platform.isVista()) {
			intVistaCorrect = 5;
		}
		if(Platform.isMac()) {
			intMacCorrect = 5;
		}

		// *************************************************************
		// 各コンポーネントの設定
		// *************************************************************
		setComponentWords();
		ckbIns.setText(messageInsensitive);
		ckbGrep.setText(messageUseGrep);
		ckbIns.setToolTipText(messageInsensitive);
		ckbGrep.setToolTipText(messageUseGrep);
		message1.setText(messageNGID);
		message2.setText(messageNGWord);
		message1.setToolTipText(messageNGID);
		message2.setToolTipText(messageNGWord);

		ckbIns.setFont(Fonts.getUiPro());
		ckbIns.addKeyListener(this);
		ckbGrep.setFont(Fonts.getUiPro());
		ckbGrep.addKeyListener(this);
		// ckbGrep, both text areas and both buttons get focus listeners, which focusGained uses to
		// strip characters; ckbIns gets none.
		ckbGrep.addFocusListener(this);

		message1.setFont(Fonts.getUiPro());
		txaTargetID = new TextArea(Manager.getProperties().fontTLPro);
		txaTargetID.addFocusListener(this);
		message2.setFont(Fonts.getUiPro());
		txaTargetWord = new TextArea(Manager.getProperties().fontTLPro);
		txaTargetWord.addFocusListener(this);

		/* ok Button追加 */
		ok_Button.addActionListener(this);
		ok_Button.addFocusListener(this);
		ok_Button.addKeyListener(this);

		/* cancel Button追加 */
		cancel_Button.addActionListener(this);
		cancel_Button.addFocusListener(this);
		cancel_Button.addKeyListener(this);

		/* Font設定 */
		ok_Button.setFont(Fonts.getUiPro());
		cancel_Button.setFont(Fonts.getUiPro());

		/* 各部品を追加 */
		contentPane.add(message1);
		// The text areas are added and sized through their scroll panes.
		contentPane.add(txaTargetID.getScrollPane());
		contentPane.add(message2);
		contentPane.add(ckbIns);
		contentPane.add(ckbGrep);
		contentPane.add(txaTargetWord.getScrollPane());
		contentPane.add(ok_Button);
		contentPane.add(cancel_Button);

		// *************************************************************
		// 各コンポーネントのサイズ決め
		// *************************************************************
		message1.setBounds(5,0,230,20);
		// Each component stacks under the previous one with message1's x and width. The ID area
		// sits at y 20 with height 100, message2 at 125, ckbGrep at 145 and ckbIns at 165, and the
		// word area at 185 with the same height of 100, ending at 285.
		txaTargetID.getScrollPane().setBounds(
				message1.getX(),
				message1.getY() + message1.getHeight(),
				message1.getWidth(),
				100);
		message2.setBounds(
				message1.getX(),
				txaTargetID.getScrollPane().getY() + txaTargetID.getScrollPane().getHeight() + 5,
				message1.getWidth(),
				message1.getHeight());
		ckbGrep.setBounds(
				message1.getX(),
				message2.getY() + message2.getHeight(),
				message1.getWidth(),
				message1.getHeight());
		ckbIns.setBounds(
				message1.getX(),
				ckbGrep.getY() + ckbGrep.getHeight(),
				message1.getWidth(),
				message1.getHeight());
		txaTargetWord.getScrollPane().setBounds(
				message1.getX(),
				ckbIns.getY() + ckbIns.getHeight(),
				message1.getWidth(),
				txaTargetID.getScrollPane().getHeight());

		// This first call places the buttons at y 295 and gives them a height, which setSize below
		// needs.
		componetAdjest();

		// ****************************************************************
		// メインフレームのサイズをもとに、ダイアログの画面サイズ＆表示位置決め
		// ****************************************************************
		this.setSize(
			txaTargetID.getScrollPane().getX() + txaTargetID.getScrollPane().getWidth() + 10 - intMacCorrect,
			ok_Button.getY() + ok_Button.getHeight() + 40 - intMacCorrect);

		// The dialog width is 5 + 230 + 10 = 245 (240 on Mac). Centring example: an owner at x 100
		// that is 800 wide gives 100 + (800 - 245)/2 = 377.
		int frame_width  = owner.getWidth();
		int frame_height = owner.getHeight();
		Point base       = owner.getLocation();
		int new_x        = base.x + (frame_width - this.getWidth())/2;
		int new_y        = base.y + (frame_height - this.getHeight())/2;
		this.setLocation(new_x, new_y);

		// The second call recentres the buttons using the dialog's final width.
		componetAdjest();
		this.setResizable(false);

		readConfig();

		Waves.play("dialog.wav");

		txaTargetID.requestFocusInWindow();
	}

	private void setComponentWords() {
		messageInsensitive = WordsManager.getDialogWord("messageInsensitive");
		messageExtractID = WordsManager.getDialogWord("messageExtractID");
		messageExtractWord = WordsManager.getDialogWord("messageExtractWord");
		messageNGID = WordsManager.getDialogWord("messageNGID");
		messageNGWord = WordsManager.getDialogWord("messageNGWord");
		messageUseGrep = WordsManager.getDialogWord("messageUseGrep");
	}

	private void componetAdjest() {
		// Both buttons get the larger of the two preferred widths, so they match.
		double buttonWidth = ok_Button.getPreferredSize().getWidth() > cancel_Button.getPreferredSize().getWidth() ?
				ok_Button.getPreferredSize().getWidth() :
					cancel_Button.getPreferredSize().getWidth();
		// The offset is 86 on Mac and 76 elsewhere, and Linux overrides either with 56 because it
		// is checked last.
		int correct = Platform.isMac() ? 86:76;
		correct = Platform.isLinux() ? 56 : correct;
		// OK's x is (dialog width - Vista correction)/2 - offset; for example, width 245 on
		// non-Vista Windows gives 122 - 76 = 46. Cancel starts 10 pixels right of OK.
		ok_Button.setBounds(
				(this.getWidth() - intVistaCorrect)/2 - correct,
				txaTargetWord.getScrollPane().getY() + txaTargetWord.getScrollPane().getHeight() + 10,
				(int)buttonWidth,
				(int)ok_Button.getPreferredSize().getHeight());
		cancel_Button.setBounds(
				ok_Button.getX() + ok_Button.getWidth() + 10,
				ok_Button.getY(),
				(int)buttonWidth,
				(int)cancel_Button.getPreferredSize().getHeight());

	}

	// *******************************************************************************************************
	//
	//   Interfaceのメソッドとクラスメソッドの定義
	//
	// *******************************************************************************************************
	public void actionPerformed(ActionEvent evt) {
		// OK saves, then closes; Cancel closes without saving.
		if (evt.getSource() == ok_Button) {
			writeClose();
		} else if (evt.getSource() == cancel_Button) {
			meClose();
		}
	}

	/**
	 * The constructor registers this dialog only as an action, key and focus listener, and the
	 * mouse methods are empty.
	 */
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Acting on key release, Enter on a focused button does what clicking it does, and Enter on a
	 * focused check box flips it.
	 */
	public void keyReleased(KeyEvent evt) {
		if (evt.getSource() == ok_Button) {
			if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
				writeClose();
			}
		}
		if (evt.getSource() == cancel_Button) {
			if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
				meClose();
			}
		}
		if(evt.getSource() == ckbIns) {
			if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
				ckbIns.setSelected(!ckbIns.isSelected());
			}
		}
		if(evt.getSource() == ckbGrep) {
			if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
				ckbGrep.setSelected(!ckbGrep.isSelected());
			}
		}
	}

	public void keyPressed(KeyEvent e) {}

	public void focusLost(FocusEvent evt) {}

	/**
	 * Appends each non-empty item followed by a newline, so items "a", "" and "b" give "a\nb\n";
	 * the check boxes are set from the manager first.
	 */
	private void readConfig() {
		String strTemp = "";

		ckbIns.setSelected(Frame.ngManager.getInsensitive());
		ckbGrep.setSelected(Frame.ngManager.getUseGrep());

		int intTempMax = Frame.ngManager.getID().getItemCount();
		for(int i = 0; i < intTempMax; i++) {
			strTemp = Frame.ngManager.getID().getItem(i);
			if(strTemp.length() > 0) {
				txaTargetID.setText(txaTargetID.getText() + strTemp + "\n");
			}
		}

		intTempMax = Frame.ngManager.getWord().getItemCount();
		for(int i = 0; i < intTempMax; i++) {
			strTemp = Frame.ngManager.getWord().getItem(i);
			if(strTemp.length() > 0) {
				txaTargetWord.setText(txaTargetWord.getText() + strTemp + "\n");
			}
		}
	}
	private void writeConfig() {
		// initExtractField runs on the manager before any text or flag is handed over.
		Frame.ngManager.initExtractField();

		// Each replaceAll pass collapses non-overlapping pairs, so two passes turn a run of up to
		// four newlines into one; for example, three become two, then one. The cleaned text is
		// also left in the area.
		txaTargetID.setText(txaTargetID.getText().replaceAll("\t", ""));
		txaTargetID.setText(txaTargetID.getText().replaceAll("\n\n", "\n"));
		txaTargetID.setText(txaTargetID.getText().replaceAll("\n\n", "\n"));

		txaTargetWord.setText(txaTargetWord.getText().replaceAll("\t", ""));
		txaTargetWord.setText(txaTargetWord.getText().replaceAll("\n\n", "\n"));
		txaTargetWord.setText(txaTargetWord.getText().replaceAll("\n\n", "\n"));

		// The flags are set on the manager before writeFilteringFile receives the owner, the
		// properties path, the file name and both cleaned texts.
		Frame.ngManager.setTabActive(true);
		Frame.ngManager.setInsensitive(ckbIns.isSelected());
		Frame.ngManager.setUseGrep(ckbGrep.isSelected());

		Frame.ngManager.writeFilteringFile(owner, Manager.getPropertiesPath(), "P3_Blocking.xml", txaTargetID.getText(), txaTargetWord.getText());
	}

	private void writeClose() {
		// Saving happens before dispose, while the text areas still hold the edited text.
		writeConfig();
		meClose();
	}

	/**
	 * OK, Cancel, Enter on either button and the window close button all end here.
	 */
	private void meClose() {
		Frame.ngwdialog = null;
		this.dispose();
	}

	public void focusGained(FocusEvent e) {
		// When the ID area gains focus, '@' and spaces are stripped from the IDs and tabs from the
		// words; entering the word area strips tabs from the IDs.
		if(e.getSource() == txaTargetID) {
			txaTargetID.setText(txaTargetID.getText().replaceAll("@", ""));
			txaTargetID.setText(txaTargetID.getText().replaceAll(" ", ""));
			txaTargetWord.setText(txaTargetWord.getText().replaceAll("\t", ""));
		}
		if(e.getSource() == txaTargetWord) {
			txaTargetID.setText(txaTargetID.getText().replaceAll("\t", ""));
		}

		// Focus moving to a button or ckbGrep strips tabs from both areas.
		if(e.getSource() == ok_Button || e.getSource() == cancel_Button || e.getSource() == ckbGrep) {
			txaTargetID.setText(txaTargetID.getText().replaceAll("\t", ""));
			txaTargetWord.setText(txaTargetWord.getText().replaceAll("\t", ""));
		}
	}

	/**
	 * Only WINDOW_CLOSING is handled, and the superclass handler is not called; the close button
	 * takes the Cancel path, so nothing is saved.
	 */
	protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        		meClose();
        }
    }

	public void keyTyped(KeyEvent e) {}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}

}
