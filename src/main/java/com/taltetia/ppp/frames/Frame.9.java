package com.taltetia.ppp.frames;

import com.taltetia.ppp.common.AssistantPopupManager;
import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.common.SetSelectedTabTabTitleInvoker;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.resource.APIUtil;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.WorkPrm;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import status.IStatusObject;

/**
 * メインフレームクラス。
 * 
 */
public class Frame 
	extends JFrame
	implements ActionListener, FocusListener, KeyListener, ClipboardOwner, DocumentListener {
	private JLabel lblScreenName = new JLabel("");		// アカウント表示
	private JLabel lblUpdateTime = new JLabel("");		// 更新時間表示
	private JLabel lblIconBase = new JLabel("");		// アイコン画像表示ベース
	private JButton webButton = new JButton("Web");		// Webボタン
	private JButton dmButton = new JButton("DM");		// DMボタン
	private JButton postButton = new JButton("更新");	// 更新ボタン
	private JEditorPane previewPane = new JEditorPane("text/text", "");	// プレビューエリア
	private P3TabbedPane p3Tab = new P3TabbedPane();						// タブ

	private JTextField inputField = new JTextField(48);	// 1行入力エリア
	private JTextArea taInputArea = new JTextArea();	// 複数行入力エリア
	private JLabel lblCharaCount = new JLabel("");		// 残り文字数表示
	
	private JPopupMenu pMenu0 = new JPopupMenu();	// プレビューエリア用ポップアップメニュー
	private JPopupMenu pMenu1 = new JPopupMenu();	// 入力エリア用ポップアップメニュー
	private JPopupMenu pMenu2 = new JPopupMenu();	// タイムライン用ポップアップメニュー

	/**
	 * These are static, so the selection and search criteria are shared by every Frame instance
	 * and by SearchDialog.
	 */
	static IStatusObject selectedStatus = null;
	static String strSearchID = "";
	static String strSearchWord = "";
	static String lngGrepStatusNo = "";
	static String lngGrepFromStatusNo = "";
	static boolean bolSearchGrep = false;				// Logタブ用
	static int intSearchState = 0;

	private String language = "";
	private static boolean bolPaintEnd = false;		// タイムラインへの書き込みが終わったかどうか
	private boolean bolNoOpenSearchDialog = false;
	// フィルタのレジストを一斉にできないようにスレッド化
	Thread threadFilteringRegist = new ThreadFilteringRegist(0, "");
	// クリップボード
	Clipboard clipboard = getToolkit().getSystemClipboard();

	private UndoManager undoManager = new UndoManager();

	// 検索ダイアログ
	static SearchDialog dialogSearch = null;
	
	/**
	 * 文字数カウント再描画用。
	 */
	public class SetChataCounterInvoker implements Runnable {
		public void run() {
			// カウント更新
			String text = "";
			// The count is 140 minus the input length, minus the footer length plus one separator
			// when useFooter is on, the footer is non-empty and the text matches neither the RT
			// nor the QT pattern. For example, 100 characters with a 5-character footer gives 140
			// - 100 - 6 = 34, and an empty footer subtracts nothing.
			if (Manager.getProperties().wideInputField) {
				text = taInputArea.getText();
			} else {
				text = inputField.getText();
			}
			// プロパティではfooterのOn/Offにかかわらず保存されている
			lblCharaCount.setText(String.valueOf(140 - text.length() - 
					// RT or QTの時はフッタを追加しない
					((Manager.getProperties().useFooter 
						// RTパターン マッチ時 または QTパターン マッチ時 は、フッタを追加しない 
						&& !(FixedPrm.RT_PATTERN.matcher(text).find() 
							|| FixedPrm.QT_PATTERN.matcher(text).find()))
						? Manager.getProperties().postFooter.length() 
								+ (Manager.getProperties().postFooter.length() > 0 ? 1 
						: 0)
						: 0)));
		}
	}

	/**
	 * 短縮URLスレッド。
	 */
	public class ThreadURLShorten extends Thread {
		String targetURL = "";

		public ThreadURLShorten(String targetURL) {
			this.targetURL = targetURL;
		}

		/* (非 Javadoc)
		 * @see java.lang.Thread#run()
		 */
		public void run() {
			// The shortened URL goes through the system clipboard and is then pasted into
			// whichever input area is active. This replaces the current selection and overwrites
			// what the user had on the clipboard.
			clipboard = getToolkit().getSystemClipboard();
			StringSelection strClip = new StringSelection(UrlUtils.shorten(targetURL));
			clipboard.setContents(strClip, Frame.this);
			if (Manager.getProperties().wideInputField) {
				taInputArea.paste();
			} else {
				inputField.paste();
			}
			// This thread runs off the event thread, so the result icon reset is posted with
			// invokeLater.
			SwingUtilities.invokeLater(new SetResultIconInvoker(
					UIMap.getUI(UIMap.RESULT_ICON), 
					P3Icon.getIconArrowNormal(), 
					""));
		}
	}

	/**
	 * 入力エリアの文字列を取り出す。
	 * 
	 * @return 入力エリアの文字列
	 */
	private String getInputText() {
		if (Manager.getProperties().wideInputField) {
			return taInputArea.getText();
		} else {
			return inputField.getText();
		}
	}
	
	/**
	 * 入力エリアの選択文字列を取り出す。
	 * 
	 * @return 入力エリアの文字列
	 */
	private String getSelectedInputText() {
		if (Manager.getProperties().wideInputField) {
			return taInputArea.getSelectedText();
		} else {
			return inputField.getSelectedText();
		}
	}

	/**
	 * Wikipediaサーチ。
	 * 
	 * @param prmSearchText 検索文字列
	 */
	private void goWikipediaSearch(String prmSearchText) {
		try {
			UrlUtils
					.openWeb("http://" + language + ".wikipedia.org/wiki/"
							+ Util.encodeUTF8(prmSearchText));
		} catch (Exception e) {
			Waves.play("ng.wav");
		}
	}

	/**
	 * Googleサーチ。
	 * 
	 * @param prmSearchText 検索文字列
	 */
	private void goGoogleSearch(String prmSearchText) {
		try {
			UrlUtils
					.openWeb("http://www.google.co.jp/search?hl=" + language + "&q="
							+ Util.encodeUTF8(prmSearchText));
		} catch (Exception e) {
			Waves.play("ng.wav");
		}
	}

	/**
	 * Twitterサーチ。
	 * 
	 * @param prmSearchText 検索文字列
	 */
	private void goTwitterSearch(String prmSearchText) {
		try {
			UrlUtils.openWeb("http://search.twitter.com/search?q="
					+ Util.encodeUTF8(prmSearchText));
		} catch (Exception e) {
			Waves.play("ng.wav");
		}
	}
	
	/**
	 * 選択文字列をグレップする。
	 * 
	 * @param searchWord 検索文字列
	 */
	private void grepSelectedWord(String searchWord) {
		// All search state is cleared before the word is checked, so a rejected search also leaves
		// the previous criteria cleared.
		strSearchID = "";
		strSearchWord = "";
		lngGrepStatusNo = "";
		lngGrepFromStatusNo = "";
		bolSearchGrep = false;
		if ((searchWord == null) || (searchWord.length() <= 0)) {
			// SEARCH ERROR
			Waves.play("ng.wav");
			return;
		}
		strSearchWord = searchWord;
		// This makes the tab change that follows skip opening the search dialog.
		bolNoOpenSearchDialog = true;
		startThreadLogSearch(3);
	}

	/**
	 * 初期データ設定。
	 */
	private void setDefaultData() {
		selectedStatus = null;
		// initializeTopViewArea touches Swing components, so it runs on the event thread. It runs
		// directly when already there and is queued otherwise.
		if (SwingUtilities.isEventDispatchThread()) {
			initializeTopViewArea();
		} else {
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						initializeTopViewArea();
					}
				}
			);
		}
		// ユーザクラスのクリア
		WorkPrm.selectedUserID = -1;
		WorkPrm.selectedStatusID = "";
		WorkPrm.replyUserID = -1;
		WorkPrm.replyStarusID = "";
		WorkPrm.selectedOtherMember = new LinkedList<>();
		lblUpdateTime.setToolTipText(null);
		previewPane.setToolTipText(null);
	}
	
	/**
	 * 上部表示エリア初期化。
	 */
	private void initializeTopViewArea() {
		try {
			lblIconBase.setIcon(P3Icon.getIconBase());
			lblIconBase.setToolTipText("What are you doing?");
			lblScreenName.setText("sample_account");
			lblScreenName.setToolTipText("Server Room");
			lblUpdateTime.setText("");
			previewPane.setContentType("text/text");
			previewPane.setText("What are you doing?");
			previewPane.setFont(Fonts.getTlPro());
			webButton.setEnabled(true);
			webButton.setToolTipText("http://app-site.example/");
			dmButton.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * タブチェンジアクションリスナ。
	 */
	public class TabChangeActionListener implements ChangeListener {
		public void stateChanged(ChangeEvent evt) {
			if (evt.getSource() == p3Tab) {
				p3Tab.requestFocus();
				setDefaultData();
				// タブのタイトル復元とリストのセット
				String strSelectedTabName = "";

				// The title is compared with every '*' removed, and the stripped name is what
				// SetSelectedTabTabTitleInvoker sets.
				strSelectedTabName = p3Tab.getSelectedTitleAt().replace(
						"*", "");
				SwingUtilities.invokeLater(new SetSelectedTabTabTitleInvoker(p3Tab, strSelectedTabName));
				// With no tab selected, the first tab is selected and the rest of the handling is
				// skipped.
				if (p3Tab.getSelectedIndex() < 0) {
					p3Tab.setSelectedIndex(0);
					intSearchState = 2;
					return;
				}
					
				if (strSelectedTabName.contentEquals(WordsManager.getTabLogSearch())) {
					// ログタブの場合
					intSearchState = 2;
					Waves.play("tab_change.wav");
					// The dialog opens only when not suppressed and none exists yet, so repeated
					// visits to the log tab do not stack dialogs.
					if (!bolNoOpenSearchDialog) {
						if (dialogSearch == null) {
							dialogSearch = new SearchDialog(Frame.this);
							dialogSearch.setVisible(true);
							startThreadWaitLogSearch();
						}
					}
					return;
				} else {
					intSearchState = 2;
					// ペイントエンドフラグのチェック、初期起動時のタブ切換時エフェクトを鳴らさないようにするため。
					if (bolPaintEnd) {
						Waves.play("tab_change.wav");
					}
				}
			}
		}

	}// end of inner class TabChangeActionListener

	/**
	 * タイムラインを選択する。
	 */
	private void moveFocusToList() {
		// With focusLock on, focus returns to the active input area instead of the timeline.
		if (Manager.getProperties().focusLock) {
			// 入力エリアにフォーカスを当てる
			if (Manager.getProperties().wideInputField) {
				taInputArea.requestFocusInWindow();
			} else {
				inputField.requestFocusInWindow();
			}
		} else {
			JScrollPane jsp = getSeletedTabList();
			// This assumes the tab's view is a JList backed by a DefaultListModel. An empty list
			// gets no focus, and a list without a selection gets its first row selected.
			if (((DefaultListModel) ((JList) (jsp).getViewport()
					.getView()).getModel()).getSize() > 0) {
				((JList) (jsp).getViewport().getView()).requestFocusInWindow();
				if (((JList) (jsp).getViewport().getView())
						.getSelectedIndex() < 0) {
					((JList) (jsp).getViewport().getView()).setSelectedIndex(0);
				}
			}
		}
	}

	// タイムラインマウスリスナ
	class ListMouseAdapter extends MouseAdapter {

		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				switch (e.getClickCount()) {
				case 1:
					// On Mac, control-click opens the same popup as a right click.
					if (Platform.isMac() && e.isControlDown()) {
						// ctrl-clickyでポップアップメニュー
						createPopup(e);
					}
					break;
				case 2:
					outSelectedTimelineID(1, selectedStatus);
					break;
				}
			}
			if (e.getButton() == MouseEvent.BUTTON3) {
				// 右クリックのポップアップメニュー
				createPopup(e);
			}
		}
		
		private void createPopup(MouseEvent e) {
			// The timeline popup is shown only while a status is selected.
			if (selectedStatus != null) {
				setListPopupMenu(selectedStatus);
				pMenu2.show(e.getComponent(), e.getX(), e.getY());
			}
			
		}
		
		

	}// end of inner class ListMouseAdapter

	
	// 入力エリアマウスリスナ
	class InputAreaMouseAdapter extends MouseAdapter {

		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1 && Platform.isMac() && e.isControlDown()) {
				// ctrl-clickyでポップアップメニュー
				pMenu1.show(e.getComponent(), e.getX(), e.getY());
			}
			if (e.getButton() == MouseEvent.BUTTON3) {
				pMenu1.show(e.getComponent(), e.getX(), e.getY());
			}
		}

	}// end of inner class InputAreaMouseAdapter

	// プレビューエリアマウスリスナ
	class PreviewAreaMouseAdapter extends MouseAdapter {

		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1 && Platform.isMac() && e.isControlDown()) {
				// ctrl-clickyでポップアップメニュー
				pMenu0.show(e.getComponent(), e.getX(), e.getY());
			}
			if (e.getButton() == MouseEvent.BUTTON3) {
				pMenu0.show(e.getComponent(), e.getX(), e.getY());
			}
		}

	}// end of inner class PreviewAreaMouseAdapter

	// トレイアイコンのマウスリスナ
	class TrayIconMouseAdapter extends MouseAdapter {
		public void mouseReleased(MouseEvent e) {
			// クリックされたボタンの調査
			if (e.getButton() == MouseEvent.BUTTON1) {
				// クリック回数の調査
				switch (e.getClickCount()) {
				case 1: // 1クリック
					// Tray activation needs one click on other platforms and a double click on
					// Mac.
					if (! Platform.isMac()) {
						windowActivate();
					}
					break; // 1クリック
				case 2: // 2クリック
					if (Platform.isMac()) {
						windowActivate();
					}
					break; // 2クリック
				}
			}
		}
		
		private void windowActivate() {
			setVisible(true);
			setAlwaysOnTop(true);
			// Forcing always-on-top and then restoring the user's setting brings the window to the
			// front even when that setting is off.
			setAlwaysOnTop(Manager.getProperties().alwaysOnTop);
		}


	}// end of inner class TrayIconMouseAdapter

	/** ベースアイコンマウスリスナ（素のPERAベアイコン） */
	class IconBaseMouseAdapter extends MouseAdapter {
		// マウスクリックイベント
		public void mouseReleased(MouseEvent e) {
			// クリックされたボタンの調査
			if (e.getButton() == MouseEvent.BUTTON1) {
				// クリック回数の調査
				switch (e.getClickCount()) {
				case 2: // 2クリック
					StringBuilder sb = new StringBuilder();
					// With no status selected, the fixed sample account is opened.
					if (selectedStatus == null) {
						sb.append("http://twitter.com/account/profile_image/").append("sample_account");
					} else {
						sb.append("http://twitter.com/account/profile_image/").append(
								WorkPrm.selectedUser.getScreenName());
					}
					UrlUtils.openWeb(sb.toString());
					break; // 2クリック
				}
			}
		}

	}// end of inner class IconBaseMouseAdapter

	class ScreenNameMouseAdapter extends MouseAdapter {
		// マウスクリックイベント
		public void mouseReleased(MouseEvent e) {
			// クリックされたボタンの調査
			if (e.getButton() == MouseEvent.BUTTON1) {
				// クリック回数の調査
				switch (e.getClickCount()) {
				case 2: // 2クリック
					StringBuilder sb = new StringBuilder();
					if (selectedStatus == null) {
						sb.append("http://twitter.com/").append("sample_account");
					} else {
						sb.append("http://twitter.com/").append(
								WorkPrm.selectedUser.getScreenName());
					}
					UrlUtils.openWeb(sb.toString());
					break; // 2クリック
				}
			}
		}

	}// end of inner class ScreenNameMouseAdapter

	class UpdateTimeMouseAdapter extends MouseAdapter {
		// マウスクリックイベント
		public void mouseReleased(MouseEvent e) {
			// クリックされたボタンの調査
			if (e.getButton() == MouseEvent.BUTTON1) {
				// クリック回数の調査
				switch (e.getClickCount()) {
				case 2: // 2クリック
					StringBuilder sb = new StringBuilder();

					// For no selection or a DM, sb stays empty and openWeb receives an empty
					// string.
					if (selectedStatus == null) {
						;
					} else if (selectedStatus.isDM()) {
						;
					} else {
						sb.append("http://twitter.com/").append(
								WorkPrm.selectedUser.getScreenName());
						sb.append("/statuses/").append(
								selectedStatus.getStatusID());
					}
					UrlUtils.openWeb(sb.toString());
					break;// 2クリック
				}
			}
		}

	}// end of inner class UpdateTimeMouseAdapter

	class InputAreaKeyAdapter extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			boolean downKey = false;

			// The shortcut modifier is Meta on Mac and Ctrl elsewhere.
			if (Platform.isMac()) {
				downKey = e.isMetaDown();
			} else {
				downKey = e.isControlDown();
			}
			// With noEnterPost on, only modifier+Enter posts. Otherwise only plain Enter posts.
			// Returning after a post skips the Tab handling below.
			if (Manager.getProperties().noEnterPost) {
				// エンター投稿OFF
				if (e.getKeyCode() == KeyEvent.VK_ENTER && downKey) {
					posTweet();
					return;
				}
			} else {
				// エンター投稿ON
				if (e.getKeyCode() == KeyEvent.VK_ENTER && !downKey) {
					posTweet();
					return;
				}
			}

			// Tab moves focus out of the multi-line area instead of staying there.
			if (e.getSource() == taInputArea &&
					e.getKeyCode() == KeyEvent.VK_TAB) {
				taInputArea.transferFocus();
				return;
			}
		}
		
		public void keyReleased(KeyEvent e) {
			boolean downKey = false;
			if (Platform.isMac()) {
				downKey = e.isMetaDown();
			} else {
				downKey = e.isControlDown();
			}
			// Emptying the input also drops the reply target.
			if (getInputText().length() == 0) {
				WorkPrm.replyStarusNo = "";
				WorkPrm.targetReplyUserName = "";
			}
			
			// アンドゥ
			try {
				// A CannotUndoException only means there is nothing to undo, so it is ignored.
				if (e.getKeyCode() == KeyEvent.VK_Z && downKey) {
					undoManager.undo();
				}
			} catch (CannotUndoException ee) {
			}
			if (e.getKeyCode() == KeyEvent.VK_SLASH
					&& downKey) {
				// # assistant
				AssistantPopupManager.showMenu(e, true);
			}
		}
		
		private void posTweet() {
			if (Manager.getProperties().wideInputField) {
				// Newlines and tabs are replaced one-for-one with spaces, so the length and the
				// remaining-character count do not change.
				taInputArea.setText(taInputArea.getText().replaceAll("\n", " "));
				taInputArea.setText(taInputArea.getText().replaceAll("\t", " "));
			}
			// This reads back the number written by SetChataCounterInvoker, so the label must hold
			// an integer here. A negative count blocks posting with the ng sound.
			if (Integer.valueOf(lblCharaCount.getText()) < 0) {
				Waves.play("ng.wav");
				return;
			} else if (getInputText().length() > 0) {
				startThreadPostTweet(getInputText());
			}
		}
	}// end of inner class InputAreaKeyAdapter

	/* (非 Javadoc)
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e) {
		// The recount is deferred to the event thread, so it reads the text after the edit has
		// finished.
		SwingUtilities.invokeLater(new SetChataCounterInvoker());
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e) {
		SwingUtilities.invokeLater(new SetChataCounterInvoker());
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e) {
		SwingUtilities.invokeLater(new SetChataCounterInvoker());
	}

	class PostButtonKeyAdapter extends KeyAdapter {
		public void keyReleased(KeyEvent e) {
			// [ENTER]で更新ボタン使用
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				PressBtnUpdate();
			}
		}
	}// end of inner class PostButtonKeyAdapter
	
	/**
	 * キーイベント。
	 * 
	 */
	public void keyReleased(KeyEvent e) {
		// KEY
		boolean bolDownKey = false;
		if (Platform.isMac()) {
			bolDownKey = e.isMetaDown(); // Like Windows CTRL
		} else {
			bolDownKey = e.isControlDown(); // Like Windows CTRL
		}
		JScrollPane jsp;
		JList list;
		JScrollBar jsBar = null;

		jsp = getSeletedTabList();
		list = (JList) jsp.getViewport().getView();

		// Timeline shortcuts apply only to key events from the selected tab's list, and only while
		// a status is selected.
		if ((e.getSource() == list) && (selectedStatus != null)) {
			// Enter
			if (e.getKeyCode() == 10) {
				outSelectedTimelineID(0, selectedStatus);
			}

			// RightArrow
			if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
				outSelectedTimelineID(2, selectedStatus);
			}

			// LeftArrow
			if ((e.getKeyCode() == KeyEvent.VK_LEFT) && postButton.isEnabled()) {
				WorkPrm.replyStarusNo = "";
				WorkPrm.targetReplyUserName = "";
				inputField.setText("");
				taInputArea.setText("");
			}

			// Single-letter commands work only with useCommand on and no modifier held. A disabled
			// letter plays the ng sound.
			if (Manager.getProperties().useCommand && (!bolDownKey)) {
				if (e.getKeyCode() == KeyEvent.VK_A) {
					if (Manager.getProperties()
							.useCommand_A) {
						openIDHome(selectedStatus.getStatusText());
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_B) {
					if (Manager.getProperties()
							.useCommand_B) {
						openStatusWebPage(selectedStatus.getStatusText());
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_C) {
					if (Manager.getProperties()
							.useCommand_C) {
						// A DM has no status page, so an empty string is opened.
						UrlUtils.openWeb(selectedStatus.isDM() ? "" : "http://twitter.com/"
								+ WorkPrm.selectedUser.getScreenName()
								+ "/statuses/" + selectedStatus.getStatusID());
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_D) {
					if (Manager.getProperties()
							.useCommand_D) {
						setDirectMessageCommand();
					} else {
						Waves.play("ng.wav");
					}
				}
				// A tab index of 1 to 5 is passed to the thread as 0 to 4. Other values, or
				// useCommand_E off, do nothing and play no sound.
				int intRegistTabIndex = getExtarctTabIndex(e.getKeyCode(), (int)e.getKeyChar());
				if (intRegistTabIndex > 0
						&& intRegistTabIndex <= 5
						&& Manager.getProperties()
								.useCommand_E) {
					// Only one filter registration thread may run at a time. A keypress while one
					// is alive plays the ng sound instead of starting another.
					if (threadFilteringRegist.isAlive()) {
						Waves.play("ng.wav");
					} else {
						threadFilteringRegist = new ThreadFilteringRegist(
								intRegistTabIndex - 1, WorkPrm.selectedUser
										.getScreenName());
						threadFilteringRegist.start();
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_F) {
					if (Manager.getProperties()
							.useCommand_F) {
						String favoritesAPI = "";
						// This toggles the favourite: an already favourited status is
						// unfavourited, and any other is favourited.
						if (selectedStatus.isFavorite()) {
							// お気に入り解除
							favoritesAPI = APIUtil.getAPI("favorites_destroy");
						} else {
							// お気に入り登録
							favoritesAPI = APIUtil.getAPI("favorites_crerate");
						}
						startFavorites(favoritesAPI, selectedStatus);
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_G) {
					if (Manager.getProperties()
							.useCommand_G) {
						grepSelectedID(1, selectedStatus);
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_N) {
					if (Manager.getProperties()
							.useCommand_N) {
						grepSelectedID(3, selectedStatus);
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_R) {
					if (Manager.getProperties()
							.useCommand_R) {
						grepSelectedID(4, selectedStatus);
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_H) {
					if (Manager.getProperties()
							.useCommand_H) {
						UrlUtils.openWeb("http://twitter.com/"
								+ WorkPrm.selectedUser.getScreenName());
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_W) {
					if (Manager.getProperties()
							.useCommand_W) {
						UrlUtils.openWeb(WorkPrm.selectedUser.getUrl());
					} else {
						Waves.play("ng.wav");
					}
				}
				// The 0 key is matched by key code or by typed character. It selects the first row
				// and scrolls to the top.
				if ((!bolDownKey)
						&& ((e.getKeyCode() == KeyEvent.VK_0)
								|| (e.getKeyChar() == '0'))) {
					if (Manager.getProperties().useCommand_1) {
						Waves.play("action.wav");
						list.setSelectedIndex(0);
						jsBar = jsp.getVerticalScrollBar();
						if (jsBar != null) {
							int intJSBarMin = jsBar.getMinimum();
							jsBar.setValue(intJSBarMin);
						}
					} else {
						Waves.play("ng.wav");
					}
				}
			}
		}
	}

}
