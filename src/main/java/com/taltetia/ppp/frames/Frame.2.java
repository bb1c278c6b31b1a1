package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.FilteringManager;
import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.HyperlinkListenerImpl;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.P3Acount;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.dialog.AcountDialog;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.gui.TimelineList;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.P3Maps;
import com.taltetia.ppp.resource.WorkPrm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class Frame extends javax.swing.JFrame implements ActionListener, FocusListener, KeyListener, ClipboardOwner, javax.swing.event.DocumentListener {
	private static JFrame frame;
	private javax.swing.JLabel lblScreenName = new javax.swing.JLabel(
			""); // アイコンに隣接する発言者の名前を表示させるラベル
	/**
	 * Shown right-aligned in the monospaced UI font; mouse clicks are handled by
	 * UpdateTimeMouseAdapter.
	 */
	private javax.swing.JLabel lblUpdateTime = new javax.swing.JLabel(""); // 発言した
																			// 時刻
																			// 等を表示させるラベル
	private javax.swing.JLabel lblIconBase = new javax.swing.JLabel(
			""); // アイコンを表示させるラベル
	private javax.swing.JButton webButton = new javax.swing.JButton(
			"Web"); // Webボタン
	private javax.swing.JButton dmButton = new javax.swing.JButton(
			"DM"); // DMボタン
	private javax.swing.JButton postButton = new javax.swing.JButton(
			"更新"); // 投稿ボタン
	private javax.swing.JEditorPane previewPane = new javax.swing.JEditorPane(
			"text/text", ""); // プレビューエリア
	private javax.swing.JScrollPane[] jspTimeline = null; // タイムラインのスクロールペイン
	private JList[] lstTimeline = null; // タイムライン
	private TimelineList[] timelineData = null; // タイムラインのデータ
	private P3TabbedPane p3Tab = new P3TabbedPane(); // タブペイン
	private javax.swing.JPanel basePanel = new javax.swing.JPanel();
	private javax.swing.JTextField inputField = new javax.swing.JTextField(
			48); // 投稿内容を入力するテキストフィールド
	private javax.swing.JScrollPane textAreaSp; // スクロールペイン
	private javax.swing.JTextArea taInputArea = new javax.swing.JTextArea(); // 複数行テキストエリア
	private javax.swing.JLabel lblActionResult = new javax.swing.JLabel(
			""); // 投稿の成否を示すラベル
	private javax.swing.JLabel lblCharaCount = new javax.swing.JLabel(
			""); // 入力文字数をカウントするラベル

	private java.awt.MenuItem mimTray = new java.awt.MenuItem("終了"); // タスクトレイの終了メニュー
	private JMenuItem[] pmim_E = null;

	private int correction4Mac1 = 0; // 補正値
	private int correction4Mac2 = 0; // 補正値
	private int correction4Vista = 0; // 補正値
	private int correction4Win2 = 0; // 補正値
	private int correction4Linux = 0; // 補正値
	private int correction4Win1 = 0; // 補正値

	private int listCellHeight = 20;
	private String language = ""; // 言語
	private String helpURL = ""; // ヘルプファイルのURL
	private static boolean bolPaintEnd = false;
	private String[] tabNameFilter = new String[5];

	Toolkit toolkit = getToolkit();
	private javax.swing.undo.UndoManager undoManager = new javax.swing.undo.UndoManager();
	public static FilteringManager[] filManager = null;
	public static FilteringManager ngManager;

	public class SetChataCounterInvoker implements Runnable {
		@Override
		public void run() {
			String wordCount = "";
			int tmpWordCount = 0;
			if (Manager.getProperties().wideInputField)
				wordCount = taInputArea.getText();
			else
				wordCount = inputField.getText();

			// Remaining characters out of 140. When a footer is in use and the text has no RT or
			// QT match, the footer and one separator are also reserved. For example, 20 typed
			// characters with a 3-character footer give 140 - 20 - (3 + 1) = 116. An empty footer
			// reserves nothing.
			tmpWordCount = 140 - wordCount.length();
			if (Manager.getProperties().useFooter &&
					!FixedPrm.RT_PATTERN.matcher(wordCount).find() &&
					!FixedPrm.QT_PATTERN.matcher(wordCount).find())
				tmpWordCount = tmpWordCount
						- (Manager.getProperties().postFooter.length() + (Manager
								.getProperties().postFooter.length() > 0 ? 1 : 0));

			lblCharaCount.setText(String.valueOf(tmpWordCount));
		}
	}

	class IconBaseMouseAdapter extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			// Only a left-button double click opens the profile image page.
			if (e.getButton() == 1) {
				if (e.getClickCount() == 2) {
					StringBuilder sb = new StringBuilder();
					if (selectedStatus == null) {
						// With no selected status a fixed profile image page opens. Otherwise the
						// screen name comes from WorkPrm.selectedUser.
						sb.append("http://twitter.com/account/profile_image/example_account");
					} else {
						sb.append("http://twitter.com/account/profile_image/");
						sb.append(WorkPrm.selectedUser.getScreenName());
					}
					UrlUtils.openWeb(sb.toString());
				}
			}
		}
	}

	/**
	 * コンストラクタ
	 */
	private Frame(String title) {

		// ウィンドウの基本設定
		setTitle(title);

		// WordsManagerの参照を先に取っておきます
		WordsManager.getInstance(this);

		addComponentListener(new ComponetEventHandler());

		setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(250, 300));
		javax.swing.JLayeredPane contentPane = getLayeredPane();
		// Null layout on the layered pane means every added component has to be given its bounds
		// explicitly.
		contentPane.setLayout(null);

		// ロケール、OS情報の取得
		language = java.util.Locale.getDefault().getLanguage();

		if (Platform.isWin()) {
			correction4Win1 = 5;
			correction4Win2 = 1;
			if (Platform.isVista()) {
				correction4Vista = 5;
			}
		}
		if (Platform.isMac()) {
			correction4Mac1 = 10;
			correction4Mac2 = 5;
		}
		if (Platform.isLinux()) {
			correction4Linux = 5;
		}

		// フレームの初期表示座標等を定義
		Manager.getProperties().frameWidth = 400;
		Manager.getProperties().frameHeight = 500;

		// A position of (0, 0) counts as unset, and the window is centred. For example, a
		// 1920x1080 screen gives 960 - 200 = 760 and 540 - 250 = 290.
		if (Manager.getProperties().framePos_X == 0
				&& Manager.getProperties().framePos_Y == 0) {
			Manager.getProperties().framePos_X = toolkit.getScreenSize().width / 2
					- (Manager.getProperties().frameWidth / 2);
			Manager.getProperties().framePos_Y = toolkit.getScreenSize().height / 2
					- (Manager.getProperties().frameHeight / 2);
		}

		// ヘルプファイルのURL
		helpURL = "http://p3-help.example/help";

		// アイコンイメージの取得
		setIconImage(P3Icon.getIconImage().getImage());

		// 初期化処理
		Manager.reader(this);

		// 画面全体:フォントスタイルの変更
		Fonts.setAllFont();

		// タイムライン情報の初期化
		jspTimeline = new javax.swing.JScrollPane[9];

		// タイムラインのリストとデータ
		lstTimeline = new JList[9];
		timelineData = new TimelineList[9];

		// フィルタクラスの生成
		filManager = new FilteringManager[5];

		pmim_E = new JMenuItem[5];
		for (int i = 0; i < 5; i++) {
			// Filter files are numbered from 1, as P3_Filtering1.xml to P3_Filtering5.xml, while
			// array slots start at 0.
			filManager[i] = new FilteringManager();
			filManager[i].readFilteringFile(
					this,
					Manager.getPropertiesPath(),
					"P3_Filtering" + String.valueOf(i + 1) +
							".xml");
			pmim_E[i] = new JMenuItem("発言者IDを抽出タブ" + (i + 1) +
					"に登録");
		}
		// 初期状態は最初のタブをアクティブに設定
		filManager[0].setTabActive(true);

		updateUI();

		// 画面の文言を設定
		setFrameWords();

		// 発言時刻を表示するラベルのフォント設定
		lblUpdateTime.setFont(Fonts
				.getUiMono());
		lblUpdateTime.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblUpdateTime.addMouseListener(new UpdateTimeMouseAdapter());

		// アイコン表示ラベル
		lblIconBase.addMouseListener(new IconBaseMouseAdapter());
		lblIconBase.setBackground(Color.WHITE);
		lblIconBase.setToolTipText("What are you doing?");
		lblIconBase.setOpaque(true);

		// 発言者表示ラベル
		lblScreenName.addMouseListener(new ScreenNameMouseAdapter());

		// プレビューエリアの設定
		previewPane.setEditable(false);
		previewPane.setBorder(BorderFactory.createLineBorder(
				Color.GRAY, 1));

		previewPane.setFont(Fonts.getTlPro());

		previewPane.setBackground(Color.WHITE);

		previewPane.setOpaque(true);
		previewPane.setDragEnabled(true);
		previewPane.addKeyListener(this);
		previewPane.addMouseListener(new PreviewAreaMouseAdapter());
		previewPane.addFocusListener(this);

		previewPane.addHyperlinkListener(new HyperlinkListenerImpl());

		// タイムライン用の処理
		for (int i = 0; i < 9; i++) {
			timelineData[i] = new TimelineList();
			lstTimeline[i] = new JList(timelineData[i]);
			lstTimeline[i].enableInputMethods(false);

			lstTimeline[i].setFixedCellWidth(100);
			lstTimeline[i].setFixedCellHeight(listCellHeight);
			// 0 is ListSelectionModel.SINGLE_SELECTION.
			lstTimeline[i].setSelectionMode(0);
			lstTimeline[i].addKeyListener(this);
			lstTimeline[i].addMouseListener(new ListMouseAdapter());
			lstTimeline[i].setCellRenderer(new IconListCellRenderer());
			lstTimeline[i].addFocusListener(this);
			lstTimeline[i].setFont(Fonts
					.getUiMono());

			jspTimeline[i] = new javax.swing.JScrollPane();
			jspTimeline[i].setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			jspTimeline[i].setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jspTimeline[i].getViewport().setView(lstTimeline[i]);
			jspTimeline[i].setPreferredSize(new Dimension(200, 80));

			P3Maps.jspList.add(jspTimeline[i]);

		}
		for (int i = 0; i < 5; i++)
			tabNameFilter[i] = WordsManager.getTabFilterBase()
					+ String.valueOf(i + 1);

		p3Tab.addFocusListener(this);
		p3Tab.addChangeListener(new TabChangeActionListener());
		p3Tab.enableInputMethods(false);

		// Tab title to index map. The indices must match the addTab order below. At start only the
		// first filter tab is shown, matching filManager[0] being the only active one.
		P3Maps.tabName.put(WordsManager.getTabTimeline(), 0);
		P3Maps.tabName.put(WordsManager.getTabReply(), 1);
		P3Maps.tabName.put(tabNameFilter[0], 2);
		P3Maps.tabName.put(WordsManager.getTabDMInbox(), 3);
		P3Maps.tabName.put(WordsManager.getTabLogSearch(), 4);
		p3Tab.addTab(WordsManager.getTabTimeline(), jspTimeline[0]);
		p3Tab.addTab(WordsManager.getTabReply(), jspTimeline[1]);
		p3Tab.addTab(tabNameFilter[0], jspTimeline[2]);
		p3Tab.addTab(WordsManager.getTabDMInbox(), jspTimeline[7]);
		p3Tab.addTab(WordsManager.getTabLogSearch(), jspTimeline[8]);
		p3Tab.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);

		// Both input components share this manager, so the 10-step limit covers their combined
		// edits.
		undoManager.setLimit(10);

		InputAreaMouseAdapter inputMouseAdapter = new InputAreaMouseAdapter();

		// 入力エリアの設定
		inputField.setFocusable(true);
		inputField.enableInputMethods(true);
		inputField.addMouseListener(inputMouseAdapter);
		inputField.addKeyListener(new InputAreaKeyAdapter());
		inputField.addFocusListener(this);
		inputField.getDocument().addUndoableEditListener(undoManager);
		inputField.getDocument().addDocumentListener(this);

		taInputArea.setFocusable(true);
		taInputArea.enableInputMethods(true);

		taInputArea.addMouseListener(inputMouseAdapter);
		taInputArea.addKeyListener(new InputAreaKeyAdapter());
		taInputArea.getDocument().addDocumentListener(this);
		taInputArea.addFocusListener(this);
		taInputArea.setLineWrap(true);
		taInputArea.getDocument().addUndoableEditListener(undoManager);

		textAreaSp = new javax.swing.JScrollPane(taInputArea);
		textAreaSp.setVerticalScrollBarPolicy(
				javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		lblCharaCount.setHorizontalAlignment(
				javax.swing.SwingConstants.CENTER);
		lblCharaCount.setFont(Fonts
				.getUiMono());
		lblActionResult.setHorizontalAlignment(
				javax.swing.SwingConstants.LEFT);

		// DropMode exists only from Java 6 on, so drag and insert-drop are skipped on SE5.
		if (!Platform.isSE5()) {
			inputField.setDragEnabled(true);
			inputField.setDropMode(javax.swing.DropMode.INSERT);

			taInputArea.setDragEnabled(true);
			taInputArea.setDropMode(
					javax.swing.DropMode.INSERT);
		}

		if (Platform.isMac()) {
			inputField.addFocusListener(this);
			taInputArea.addFocusListener(this);
			lblActionResult.setHorizontalAlignment(
					javax.swing.SwingConstants.CENTER);
		}

		if (Platform.isLeopard() || Platform.isSnowLeopard()) {
			// テクスチャタイプ
			if (Platform.isMetalLook()) {
				// JButton.buttonType is a client property read only by the Mac look and feel;
				// other looks ignore it.
				postButton.putClientProperty("JButton.buttonType", "textured");
				webButton.putClientProperty("JButton.buttonType", "textured");
				dmButton.putClientProperty("JButton.buttonType", "textured");
			} else {
				postButton.putClientProperty("JButton.buttonType", "roundRect");
				webButton.putClientProperty("JButton.buttonType", "recessed");
				dmButton.putClientProperty("JButton.buttonType", "recessed");
			}
		}

		// 投稿ボタン
		postButton.enableInputMethods(false);
		postButton.addActionListener(new PostButtonListener());
		postButton.addKeyListener(new PostButtonKeyAdapter());
		postButton.addFocusListener(this);

		// Webボタン
		webButton.addActionListener(new WebButtonListener());
		webButton.setFocusable(false);
		webButton.addFocusListener(this);

		dmButton.addActionListener(new DMButtonListener());
		dmButton.setFocusable(false);
		dmButton.addFocusListener(this);

		// Map設定
		setUIMap();

		basePanel.add(p3Tab);

		setMenus();

		// ポップアップメニュー
		setPopupMenuComand();

		contentPane.add(lblIconBase);

		contentPane.add(lblScreenName);
		contentPane.add(lblUpdateTime);

		contentPane.add(webButton);
		contentPane.add(dmButton);
		contentPane.add(previewPane);
		contentPane.add(basePanel);
		contentPane.add(inputField);
		contentPane.add(textAreaSp);
		contentPane.add(lblActionResult);
		contentPane.add(lblCharaCount);
		contentPane.add(postButton);

		// 25-second read and connect timeouts for sun.net URL connections. They are set before the
		// timers start.
		System.setProperty("sun.net.client.defaultReadTimeout", "25000");
		System.setProperty("sun.net.client.defaultConnectTimeout", "25000");

		ngManager = new FilteringManager();
		ngManager.readFilteringFile(
				this,
				Manager.getPropertiesPath(),
				"P3_Blocking.xml");

		initialClear();

		// Queued on the event thread so the counter reflects the inputs after initialClear.
		SwingUtilities.invokeLater(new SetChataCounterInvoker());

		// タスクトレイ化許可
		setTray();
		// タイマーの起動
		startTimers();

		startTimerVersionCheck();

		p3Tab.requestFocusInWindow();

		setSize(Manager.getProperties().frameWidth,
				Manager.getProperties().frameHeight);
		setLocation(Manager.getProperties().framePos_X,
				Manager.getProperties().framePos_Y);

		// Set before the frame is made visible.
		bolPaintEnd = true;

		validate();
		setVisible(true);

	}

	/**
	 * インスタンス取得
	 *
	 * @return JFrame
	 */
	public static JFrame getInstance(String title) {
		// Created once only; the title is used only on the first call. The account dialog can
		// appear on every call while the account is not allowed.
		if (frame == null) {
			frame = new Frame(title);
		}

		if (!P3Acount.isAllow()) {
			AcountDialog.showDialog(frame);
		}
		return frame;
	}

	private void setUIMap() {
		UIMap.setFrame(this);
		UIMap.setUI(UIMap.ICON_BASE, lblIconBase);
		UIMap.setUI(UIMap.POST_TIME, lblUpdateTime);
		UIMap.setUI(UIMap.SCREEN_NAME, lblScreenName);
		UIMap.setUI(UIMap.WEB_BOTTON, webButton);
		UIMap.setUI(UIMap.DM_BOTTON, dmButton);
		UIMap.setUI(UIMap.POST_BOTTON, postButton);
		UIMap.setUI(UIMap.TEXT_FIELD, inputField);
		UIMap.setUI(UIMap.TEXT_AREA, taInputArea);
		UIMap.setUI(UIMap.TEXT_COUNTER, lblCharaCount);
		UIMap.setUI(UIMap.RESULT_ICON, lblActionResult);
	}

	private void setTray() {

		// トレイが有効かどうかを事前に判断
		if (!Manager.getProperties().useTaskTray)
			return;

		final java.awt.SystemTray systemTray = java.awt.SystemTray
				.getSystemTray();

		mimTray.setActionCommand("Quit");
		mimTray.addActionListener(this);

		java.awt.PopupMenu trayIconMenu = new java.awt.PopupMenu();
		trayIconMenu.add(mimTray);

		ImageIcon icon;
		// Trays with icons of 16 pixels or less get the small tray image; larger trays get the
		// full application icon.
		if (Platform.isMac())
			icon = P3Icon.getIconTrayMac();
		else if (systemTray.getTrayIconSize().getHeight() <= 16.0)
			icon = P3Icon.getIconTray();
		else
			icon = P3Icon.getIconImage();

		trayIcon = new java.awt.TrayIcon(icon
				.getImage());
		trayIcon.setImageAutoSize(true);
		trayIcon.setToolTip("P3:PeraPeraPrv");
		trayIcon.addMouseListener(new TrayIconMouseAdapter());
		trayIcon.setPopupMenu(trayIconMenu);

		// The flag is set before adding; a failure to add the icon is ignored.
		try {
			onTaskTray = true;
			systemTray.add(trayIcon);
		} catch (java.awt.AWTException ex) {
		}
	}

	/**
	 * フィルタの適用タブを再構成する
	 *
	 * @param prmMaxTabCount
	 *            タブ数
	 */
	private void setFilterTab(int prmMaxTabCount) {

		// Runs only after the filtering dialog sets the flag, and clears it at the end, so a
		// repeated call does nothing.
		if (!fromFilteringDialog)
			return;

		// 既存のタブを一旦外してから付け直す
		int intExtTabCount = 0;

		// Moves the selection to Timeline, which this method never removes, before other tabs are
		// taken out.
		p3Tab.setSelectedIndex(P3Maps.tabName.get(WordsManager.getTabTimeline()));

		// Log search sits after DM inbox, so it is removed first; this keeps the stored DM inbox
		// index valid.
		p3Tab.removeTabAt(P3Maps.tabName.get(WordsManager.getTabLogSearch()));
		p3Tab.removeTabAt(P3Maps.tabName.get(WordsManager.getTabDMInbox()));

		P3Maps.tabName.remove(WordsManager.getTabDMInbox());
		P3Maps.tabName.remove(WordsManager.getTabLogSearch());

		// Remove from the highest filter number down so that indices still stored in
		// P3Maps.tabName stay valid while tabs ahead of them are removed.
		for (int i = prmMaxTabCount - 1; i >= 0; i--) {
			if (P3Maps.tabName.containsKey(tabNameFilter[i])) {
				p3Tab.removeTabAt(P3Maps.tabName.get(tabNameFilter[i]));
				P3Maps.tabName.remove(tabNameFilter[i]);
			}
		}

		// Timeline (0) and Reply (1) are never removed, so the first re-added filter tab gets
		// index 2 and the rest follow in filter order.
		intExtTabCount = 1;
		for (int i = 0; i < prmMaxTabCount; i++) {
			if (filManager[i].getTabActive()) {
				// Filter i always shows scroll pane i + 2. Slots 2 to 6 belong to the five
				// filters, 7 to DM inbox and 8 to log search.
				p3Tab.addTab(tabNameFilter[i], jspTimeline[i + 2]);
				P3Maps.tabName.put(tabNameFilter[i], ++intExtTabCount);
			}
		}

		p3Tab.addTab(WordsManager.getTabDMInbox(), jspTimeline[7]);
		p3Tab.addTab(WordsManager.getTabLogSearch(), jspTimeline[8]);
		// DM inbox and log search go back at the end, so their indices move with the number of
		// active filters. For example, with two active filters they become 4 and 5.
		P3Maps.tabName.put(WordsManager.getTabDMInbox(), ++intExtTabCount);
		P3Maps.tabName.put(WordsManager.getTabLogSearch(), ++intExtTabCount);
		fromFilteringDialog = false;
	}

	class ListMouseAdapter extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				switch (e.getClickCount()) {
					case 1:
						// On Mac a control-click with the left button opens the same popup as a
						// right click.
						if (Platform.isMac() && e.isControlDown()) {
							createPopup(e);

						}
						break;
					case 2:
						outSelectedTimelineID(1, selectedStatus);
						break;
				}
			}
			if (e.getButton() == MouseEvent.BUTTON3) {
				createPopup(e);
			}

		}

		private void createPopup(MouseEvent e) {
			// No popup appears while no status is selected.
			if (selectedStatus != null) {
				setListPopupMenu(selectedStatus);
				pMenu2.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	class InputAreaMouseAdapter extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (Platform.isMac() && e.isControlDown()) {
					pMenu1.show(e.getComponent(), e.getX(), e.getY());

				}
			}
			if (e.getButton() == MouseEvent.BUTTON3) {
				pMenu1.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	class PreviewAreaMouseAdapter extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (Platform.isMac() && e.isControlDown()) {
					pMenu0.show(e.getComponent(), e.getX(), e.getY());

				}
			}
			if (e.getButton() == MouseEvent.BUTTON3) {
				pMenu0.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	class PostButtonKeyAdapter extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
			// Key code 10 is KeyEvent.VK_ENTER, so Enter on the focused post button posts like a
			// click.
			if (e.getKeyCode() == 10) {
				PressBtnUpdate();
			}
		}
	}

	class PostButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent evt) {

			PressBtnUpdate();

		}
	}

}
