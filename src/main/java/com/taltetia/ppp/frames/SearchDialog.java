/*
 * Shows a search dialog for entering IDs, words and a regular-expression flag, and passes the
 * result back through static fields on Frame. The constructor resets Frame.intSearchState to 0,
 * fills the inputs from Frame's previous values and lays out the components. Pressing the button,
 * or Enter while it has focus, strips tabs and blank lines. If any text remains, it writes the
 * inputs to Frame and sets the state to 1. Closing the window sets the state to 2.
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
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

public class SearchDialog extends JDialog implements ActionListener, FocusListener, KeyListener {
	public JButton btnSearch = new JButton("");
	private JCheckBox ckbGrep = new JCheckBox();
	private TextArea txaSearchID;
	private TextArea txaSearchWord;
	private JLabel lblSearchID = new JLabel("");
	private JLabel lblSearchWord = new JLabel("");
	String messageBtnSearch = "検索";
	String messageSearchID = "検索するIDを入力して下さい(@不要)";
	String messageSearchWord = "検索する単語を入力して下さい";
	String messageUseGrep = "正規表現を使用する";
	/**
	 * Pixel corrections of 5 each, set only on Mac or Vista, that trim the dialog size and shift
	 * the button's centring.
	 */
	private int intMacCorrect = 0;
	private int intVistaCorrect = 0;

	public SearchDialog(JFrame owner) {
		super(owner, WordsManager.getSearch());

		// Clears any earlier result so Frame sees 0 until a search is made or the dialog is
		// closed.
		Frame.intSearchState = 0;

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JLayeredPane contentPane = getLayeredPane();
		contentPane.setLayout(null);

		setResizable(false);

		if (Platform.isVista()) {
			intVistaCorrect = 5;
		}
		if (Platform.isMac()) {
			intMacCorrect = 5;
		}

		// Must run before the setText calls below, because it replaces the initial literal
		// captions with the localized ones.
		setComponentWords();

		btnSearch.setText(messageBtnSearch);
		lblSearchID.setText(messageSearchID);
		lblSearchID.setToolTipText(messageSearchID);
		lblSearchWord.setToolTipText(messageSearchWord);
		lblSearchWord.setText(messageSearchWord);
		ckbGrep.setText(messageUseGrep);
		ckbGrep.setToolTipText(messageUseGrep);

		lblSearchID.setFont(Fonts.getUiPro());
		txaSearchID = new TextArea(Manager.getProperties().fontTLPro);
		txaSearchID.addFocusListener(this);

		lblSearchWord.setFont(Fonts.getUiPro());
		ckbGrep.setFont(Fonts.getUiPro());
		ckbGrep.addKeyListener(this);
		ckbGrep.addFocusListener(this);
		txaSearchWord = new TextArea(Manager.getProperties().fontTLPro);
		txaSearchWord.addFocusListener(this);

		btnSearch.addActionListener(this);
		btnSearch.addFocusListener(this);
		btnSearch.addKeyListener(this);
		btnSearch.setFont(Fonts.getUiPro());

		txaSearchID.setText(Frame.strSearchID);
		txaSearchWord.setText(Frame.strSearchWord);

		ckbGrep.setSelected(Frame.bolSearchGrep);

		contentPane.add(lblSearchID);
		contentPane.add(txaSearchID.getScrollPane());
		contentPane.add(lblSearchWord);
		contentPane.add(ckbGrep);
		contentPane.add(txaSearchWord.getScrollPane());
		contentPane.add(btnSearch);

		// Stacked layout: the label is at y=0, the ID area is at y=20 with height 100, the word
		// label at y=125, the checkbox at y=145 and the word area at y=165, ending at y=265.
		lblSearchID.setBounds(5, 0, 230, 20);
		txaSearchID.getScrollPane().setBounds(lblSearchID.getX(), lblSearchID.getY() + lblSearchID.getHeight(),
				lblSearchID.getWidth(), 100);

		lblSearchWord.setBounds(lblSearchID.getX(),
				txaSearchID.getScrollPane().getY() + txaSearchID.getScrollPane().getHeight() + 5, lblSearchID.getWidth(),
				lblSearchID.getHeight());

		ckbGrep.setBounds(lblSearchID.getX(), lblSearchWord.getY() + lblSearchWord.getHeight(), lblSearchID.getWidth(),
				lblSearchID.getHeight());

		txaSearchWord.getScrollPane().setBounds(lblSearchID.getX(), ckbGrep.getY() + ckbGrep.getHeight(),
				lblSearchID.getWidth(), txaSearchID.getScrollPane().getHeight());

		// Places the button at y=275 so setSize can use its bottom edge. Its x is not final yet,
		// because the dialog width is still unset.
		componetAdjest();

		// Width is 5 + 230 + 10 = 245, or 240 on Mac. Height is the button bottom plus 40, minus
		// the Mac correction.
		setSize((txaSearchWord.getScrollPane().getX() + txaSearchWord.getScrollPane().getWidth() + 10 - intMacCorrect),
				btnSearch.getY() + btnSearch.getHeight() + 40 - intMacCorrect);

		// ここから表示位置
		int frame_width = owner.getWidth(); //フレームの幅を取得
		int frame_height = owner.getHeight(); //フレームの高さを取得
		Point base = owner.getLocation(); //呼び出し元の位置を取得
		// 設定
		int new_x = base.x + (frame_width - getWidth()) / 2;
		int new_y = base.y + (frame_height - getHeight()) / 2;
		setLocation(new_x, new_y);
		// ここまで表示位置

		componetAdjest();

		setResizable(false);

		Waves.play("dialog.wav");
		txaSearchID.requestFocusInWindow();
	}

	private void setComponentWords() {
		messageBtnSearch = WordsManager.getDialogWord("btnSearch");
		messageSearchID = WordsManager.getDialogWord("messageSearchID");
		messageSearchWord = WordsManager.getDialogWord("messageSearchWord");
		messageUseGrep = WordsManager.getDialogWord("messageUseGrep");
	}

	private void componetAdjest() {
		int buttonwidth = (int) btnSearch.getPreferredSize().getWidth();
		// Centres the button within the width less the Vista correction. For example, with width
		// 245 and a 60-wide button, the x is 122 - 30 = 92.
		btnSearch.setBounds((this.getWidth() - intVistaCorrect) / 2 - buttonwidth / 2,
				txaSearchWord.getScrollPane().getY() + txaSearchWord.getScrollPane().getHeight() + 10, buttonwidth,
				(int) btnSearch.getPreferredSize().getHeight());
	}

	@Override
	public void keyReleased(KeyEvent evt) {
		// Enterで検索ボタン押下、チェックボックス切替
		if (evt.getSource() == btnSearch) {
			// Enter on the focused button runs the same search as a click, and Enter on the
			// checkbox toggles it.
			if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
				PressbtnSearch();
			}
		}
		if (evt.getSource() == ckbGrep) {
			if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
				ckbGrep.setSelected(!ckbGrep.isSelected());
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void focusLost(FocusEvent evt) {
	}

	/**
	 * Each box is normalized: tabs are removed, empty lines are dropped, and every kept line ends
	 * with "\n". For example, "a\t\n\nb" becomes "a\nb\n". Only "\n" is treated as a line break.
	 */
	private void PressbtnSearch() {
		String strTargetID = "";
		String strTargetWord = "";

		//タブ・空行を消す
		String strTempText = "";
		String[] strTempTextArray = null;

		txaSearchID.setText(txaSearchID.getText().replaceAll("\t", ""));

		strTempTextArray = txaSearchID.getText().split("\n");
		for (String s : strTempTextArray) {
			strTempText = s;
			if (strTempText.length() > 0) {
				strTargetID = strTargetID + strTempText + "\n";
			}
		}

		txaSearchID.setText(strTargetID);

		txaSearchWord.setText(txaSearchWord.getText().replaceAll("\t", ""));

		strTempTextArray = txaSearchWord.getText().split("\n");
		for (String s : strTempTextArray) {
			strTempText = s;
			if (strTempText.length() > 0) {
				strTargetWord = strTargetWord + strTempText + "\n";
			}
		}

		txaSearchWord.setText(strTargetWord);

		// If both boxes end up empty, Frame is left untouched and the state stays at its previous
		// value.
		if (strTargetID.length() > 0 || strTargetWord.length() > 0) {
			Frame.strSearchID = strTargetID;
			Frame.strSearchWord = strTargetWord;
			// Clears the stored status numbers so a new search starts without earlier grep
			// positions.
			Frame.strGrepStatusNo = "";
			Frame.strGrepFromStatusNo = "";
			Frame.bolSearchGrep = ckbGrep.isSelected();
			Frame.intSearchState = 1;
		}
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == btnSearch) {
			PressbtnSearch();
		}
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Resets the input method's character subsets whenever any listened component gains focus.
		getInputContext().setCharacterSubsets(null);

		if (e.getSource() == txaSearchID) {
			// When the ID area gains focus, "@" signs and spaces are removed, so IDs are entered
			// bare.
			txaSearchID.setText(txaSearchID.getText().replaceAll("@", ""));
			txaSearchID.setText(txaSearchID.getText().replaceAll(" ", ""));
			txaSearchWord.setText(txaSearchWord.getText().replaceAll("\t", ""));
		}

		if (e.getSource() == txaSearchWord) {
			txaSearchID.setText(txaSearchID.getText().replaceAll("\t", ""));
		}

		if (e.getSource() == btnSearch || e.getSource() == ckbGrep) {
			txaSearchID.setText(txaSearchID.getText().replaceAll("\t", ""));
			txaSearchWord.setText(txaSearchWord.getText().replaceAll("\t", ""));
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Records a closing by the window control as state 2. Other window events are not passed
		// on.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			Frame.intSearchState = 2;
		}
	}
}
