package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.gui.TimelineList;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.WorkPrm;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.util.regex.Matcher;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;

import status.IStatusObject;

/**
 * Main window. It listens to its own menu items, so each item's action command is what tells the
 * handlers apart.
 */
public class Frame extends JFrame implements ActionListener, FocusListener,
		KeyListener, ClipboardOwner, DocumentListener {

	private JList[] lstTimeline = null;
	private TimelineList[] timelineData = null;
	private JTextField inputField = new JTextField(48);
	
	private JTextArea taInputArea = new JTextArea();

	private JMenuBar menuBar = new JMenuBar();
	private JMenu fileMenu = new JMenu("ファイル");
	private JMenu setMenu = new JMenu("設定");
	private JMenu opeMenu = new JMenu("操作");
	private JMenu dispMode = new JMenu("表示");
	private JMenu helpMenu = new JMenu("ヘルプ");

	private JMenuItem mimSave = new JMenuItem("ログを保存");
	private JMenuItem mimAcount = new JMenuItem("アカウント設定");
	private JMenuItem mimConfig = new JMenuItem("設定");
	private JMenuItem mimWordRegist = new JMenuItem("抽出ID・ワード設定");
	private JMenuItem mimNGWordRegist = new JMenuItem("NG_ID・ワード設定");
	private JMenuItem mimAbout = new JMenuItem("P3について");
	private JMenuItem mimExit = new JMenuItem("プログラムの終了");
	private JMenuItem mimHelp = new JMenuItem("操作説明");
	private JMenuItem mimUpdateCheck = new JMenuItem("アップデート確認");

	private JMenuItem mimNormalP3 = new JMenuItem("リストアイコン有/標準");
	private JMenuItem mimNormalSimple = new JMenuItem("リストアイコン有/シンプル");
	private JMenuItem mimNormalListOnly = new JMenuItem("リストアイコン有/リストオンリー");
	private JMenuItem mimIconLessP3 = new JMenuItem("リストアイコン無/標準");
	private JMenuItem mimIconLesSimple = new JMenuItem("リストアイコン無/シンプル");
	private JMenuItem mimIconLessListOnly = new JMenuItem("リストアイコン無/リストオンリー");

	private JMenuItem mimFic1 = new JMenuItem("フルリストアイコン/標準");
	private JMenuItem mimFic2 = new JMenuItem("フルリストアイコン/シンプル");
	private JMenuItem mimFic3 = new JMenuItem("フルリストアイコン/リストオンリー");
	private JMenuItem mimHeightAdd = new JMenuItem("リスト行を広く");
	private JMenuItem mimHeightSub = new JMenuItem("リスト行を狭く");
	private JMenuItem mimNameReSize = new JMenuItem("スクリーンネーム伸縮");
	private JMenuItem mimInputChange = new JMenuItem("入力域の拡大縮小");

	private JMenuItem mimOpeTab1 = new JMenuItem("表示Tab切替 右へ(>)");
	private JMenuItem mimOpeTab2 = new JMenuItem("表示Tab切替 左へ(<)");

	private JPopupMenu pMenu2 = new JPopupMenu();

	/**
	 * This is static, so the choice holds for every Frame. When true, closing the window only
	 * hides it and the process keeps running.
	 */
	static boolean onTaskTray = false;

	/**
	 * Handles closing itself: depending on onTaskTray, the frame is either hidden or the program
	 * exits.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (onTaskTray) {
				// keep running in the task tray
				this.setVisible(false);
			}else{
				// This must run before System.exit, which ends the JVM and would skip any step
				// placed after it.
				Manager.writer(this);
				System.exit(0);
			}
		}
		if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
			// Timers restart on every activation, including when the window is shown again after
			// being hidden.
			startTimers();
			rePaintComponet();
		}
		if (e.getID() == WindowEvent.WINDOW_OPENED) {
			rePaintComponet();
		}
	}


	/**
	 * Resets the view. Default data is set first, then all nine timeline lists are emptied and the
	 * pending reply target and input text are cleared.
	 */
	private void initialClear() {
		setDefaultData();
		// The bound is fixed at 9. Both timeline arrays must hold at least nine entries, or this
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 9; i++) {
			timelineData[i].removeAllElements();
			lstTimeline[i].removeAll();
		}
		WorkPrm.replyStarusNo ="";
		WorkPrm.targetReplyUserName ="";
		inputField.setText("");
		taInputArea.setText("");
	}

	private void setMenus() {
		int intKeyEvent;
		// Uses the Command key on macOS and Ctrl elsewhere, for every accelerator below except
		// Quit.
		if( Platform.isMac() ) intKeyEvent=KeyEvent.META_DOWN_MASK;
		else intKeyEvent=KeyEvent.CTRL_DOWN_MASK;

		// These four items get no explicit action command, so Swing reports their menu text as the
		// command.
		mimAbout.addActionListener(this);
		mimSave.addActionListener(this);
		mimUpdateCheck.addActionListener(this);
		mimAcount.addActionListener(this);
		mimConfig.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,intKeyEvent));
		mimConfig.setActionCommand("Option");
		mimConfig.addActionListener(this);

		mimWordRegist.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,intKeyEvent));
		mimWordRegist.setActionCommand("Word");
		mimWordRegist.addActionListener(this);

		mimNGWordRegist.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,intKeyEvent));
		mimNGWordRegist.setActionCommand("NGWord");
		mimNGWordRegist.addActionListener(this);
		mimHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,intKeyEvent));
		mimHelp.setActionCommand("Help");
		mimHelp.addActionListener(this);

		// Quit is bound to Ctrl on every platform, not to intKeyEvent.
		mimExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,InputEvent.CTRL_DOWN_MASK));
		mimExit.setActionCommand("Quit");
		mimExit.addActionListener(this);

		// The char widens to int, so this calls getKeyStroke(int, int). '1' is 49, the same value
		// as KeyEvent.VK_1, so the digit key itself is bound.
		mimNormalP3.setAccelerator(KeyStroke.getKeyStroke('1',intKeyEvent));
		mimNormalP3.setActionCommand("NormalP3");
		mimNormalP3.addActionListener(this);

		mimNormalSimple.setAccelerator(KeyStroke.getKeyStroke('2',intKeyEvent));
		mimNormalSimple.setActionCommand("NormalSimple");
		mimNormalSimple.addActionListener(this);

		mimNormalListOnly.setAccelerator(KeyStroke.getKeyStroke('3',intKeyEvent));
		mimNormalListOnly.setActionCommand("NormalListOnly");
		mimNormalListOnly.addActionListener(this);

		mimIconLessP3.setAccelerator(KeyStroke.getKeyStroke('4',intKeyEvent));
		mimIconLessP3.setActionCommand("IconLessP3");
		mimIconLessP3.addActionListener(this);

		mimIconLesSimple.setAccelerator(KeyStroke.getKeyStroke('5',intKeyEvent));
		mimIconLesSimple.setActionCommand("IconLessSimple");
		mimIconLesSimple.addActionListener(this);

		mimIconLessListOnly.setAccelerator(KeyStroke.getKeyStroke('6',intKeyEvent));
		mimIconLessListOnly.setActionCommand("IconLessListOnly");
		mimIconLessListOnly.addActionListener(this);
		
		mimFic1.setAccelerator(KeyStroke.getKeyStroke('7',intKeyEvent));
		mimFic1.setActionCommand("Fic1");
		mimFic1.addActionListener(this);
		
		mimFic2.setAccelerator(KeyStroke.getKeyStroke('8',intKeyEvent));
		mimFic2.setActionCommand("Fic2");
		mimFic2.addActionListener(this);

		mimFic3.setAccelerator(KeyStroke.getKeyStroke('9',intKeyEvent));
		mimFic3.setActionCommand("Fic3");
		mimFic3.addActionListener(this);

		mimHeightAdd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J,intKeyEvent));
		mimHeightAdd.setActionCommand("HeightAdd");
		mimHeightAdd.addActionListener(this);

		mimHeightSub.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,	intKeyEvent));
		mimHeightSub.setActionCommand("HeightSub");
		mimHeightSub.addActionListener(this);

		mimNameReSize.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,intKeyEvent));
		mimNameReSize.setActionCommand("NameReSize");
		mimNameReSize.addActionListener(this);

		mimInputChange.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,intKeyEvent));
		mimInputChange.setActionCommand("InputFieldChange");
		mimInputChange.addActionListener(this);

		mimOpeTab1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD,intKeyEvent));
		mimOpeTab1.setActionCommand("TabChangeR");
		mimOpeTab1.addActionListener(this);

		mimOpeTab2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA,intKeyEvent));
		mimOpeTab2.setActionCommand("TabChangeL");
		mimOpeTab2.addActionListener(this);

		mimOpeMoveI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,intKeyEvent));
		mimOpeMoveI.setActionCommand("MoveFocusInput");
		mimOpeMoveI.addActionListener(this);

		mimOpeMoveL.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,intKeyEvent));
		mimOpeMoveL.setActionCommand("MoveFocusList");
		mimOpeMoveL.addActionListener(this);

		mimOpeMoveT.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,intKeyEvent));
		mimOpeMoveT.setActionCommand("MoveTop");
		mimOpeMoveT.addActionListener(this);

		mimOpeGetTimeline.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,intKeyEvent));
		mimOpeGetTimeline.setActionCommand("getTimeline");
		mimOpeGetTimeline.addActionListener(this);

		mimOpeGetReplies.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,intKeyEvent));
		mimOpeGetReplies.setActionCommand("getReply");
		mimOpeGetReplies.addActionListener(this);

		mimOpeGetDM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,intKeyEvent));
		mimOpeGetDM.setActionCommand("getDM");
		mimOpeGetDM.addActionListener(this);
		
		// This item has no accelerator and is reachable only from the menu.
		mimOpeGetOneSided.setActionCommand("getOneSided");
		mimOpeGetOneSided.addActionListener(this);

		mimOpeGrep.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,intKeyEvent));
		mimOpeGrep.setActionCommand("IDGrep");
		mimOpeGrep.addActionListener(this);

		mimOpenFavSearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,intKeyEvent));
		mimOpenFavSearch.setActionCommand("FavSearch");
		mimOpenFavSearch.addActionListener(this);

		// Clearing first lets this method run again without duplicating entries in any menu.
		fileMenu.removeAll();
		setMenu.removeAll();
		dispMode.removeAll();
		helpMenu.removeAll();
		opeMenu.removeAll();
		menuBar.removeAll();

		fileMenu.add(mimAbout);
		fileMenu.add(mimUpdateCheck);
		fileMenu.add(mimSave);
		fileMenu.add(mimExit);

		setMenu.add(mimAcount);
		setMenu.add(mimConfig);
		setMenu.add(mimWordRegist);
		setMenu.add(mimNGWordRegist);

		dispMode.add(mimNormalP3);
		dispMode.add(mimNormalSimple);
		dispMode.add(mimNormalListOnly);
		dispMode.add(mimIconLessP3);
		dispMode.add(mimIconLesSimple);
		dispMode.add(mimIconLessListOnly);
		
		dispMode.add(mimFic1);
		dispMode.add(mimFic2);
		dispMode.add(mimFic3);		
		dispMode.addSeparator();

		dispMode.add(mimHeightSub);
		dispMode.add(mimHeightAdd);
		dispMode.addSeparator();

		dispMode.add(mimNameReSize);
		dispMode.addSeparator();
		dispMode.add(mimInputChange);

		helpMenu.add(mimHelp);

		opeMenu.add(mimOpeTab1);
		opeMenu.add(mimOpeTab2);
		opeMenu.addSeparator();
		opeMenu.add(mimOpeMoveI);
		opeMenu.add(mimOpeMoveL);
		opeMenu.add(mimOpeMoveT);
		opeMenu.addSeparator();
		opeMenu.add(mimOpeGetTimeline);
		opeMenu.add(mimOpeGetReplies);
		opeMenu.add(mimOpeGetDM);
		opeMenu.add(mimOpeGetOneSided);
		opeMenu.addSeparator();
		opeMenu.add(mimOpeGrep);		
		opeMenu.add(mimOpenFavSearch);

		menuBar.add(fileMenu);
		menuBar.add(opeMenu);
		menuBar.add(dispMode);
		menuBar.add(setMenu);
		menuBar.add(helpMenu);

		setJMenuBar(menuBar);
	}

	/**
	 * Rebuilds the list context menu for the given status on every call. A null status leaves the
	 * previous menu untouched.
	 */
	private void setListPopupMenu(IStatusObject status) {
		if( status == null ){ return;}
		pMenu2.removeAll();
		// Direct messages get their own reduced menu and skip the rest of this method.
		if (status.isDM()) {
			setDmListPopupMenu(status);
			return;
		}
		if (status.isFavorite()) {
			pMenu2.add(pmim_FavDestroy);
		} else {
			pMenu2.add(pmim_F);
		}
		pMenu2.addSeparator();
		// The link entry is added only when the text contains a match for the URL pattern.
		Matcher matcher = FixedPrm.URL_EXTRACT_PATTERN.matcher(status.getStatusText());
		if (matcher.find()) {
			pMenu2.add(pmim_B);
			pMenu2.addSeparator();
		}
		matcher = FixedPrm.ID_EXTRACT_PATTERN.matcher(status.getStatusText());
		// Computed once and reused for the grep, N and A entries below.
		boolean mentionExist = matcher.find();
		
		// An empty reply ID means the status answers nothing, so there is no entry to follow.
		if (status.getReply2StatusID().length()>0) {
			pMenu2.add(pmim_R);
		}

		if (mentionExist) {
			pMenu2.add(pmimGrep);
			pMenu2.addSeparator();
		}
		pMenu2.add(pmim_G);
		if (mentionExist) {
			pMenu2.add(pmim_N);
		}
		// Protected statuses get no pmim_SetRT entry.
		if (!status.isProtect()) {
			pMenu2.addSeparator();
			pMenu2.add(pmim_SetRT);
		}
		pMenu2.addSeparator();
		if (Manager.getProperties().useRT) {
			pMenu2.add(pmim_SetQT);
		}
		if (Manager.getProperties().useVia) {
			pMenu2.add(pmim_SetVia);
		}
		if (Manager.getProperties().useRL) {
			pMenu2.add(pmim_SetRL);
		}
		// A separator is added only when at least one of the three optional entries was added, so
		// two separators never sit in a row.
		if (Manager.getProperties().useVia	|| Manager.getProperties().useRT
				|| Manager.getProperties().useRL) {
			pMenu2.addSeparator();
		}

		pMenu2.add(pmim_D);
		pMenu2.addSeparator();
		// pmim_W is added only when the selected user has a non-empty URL. selectedUser must be
		// non-null here.
		if( WorkPrm.selectedUser.getUrl().length()>0){
			pMenu2.add(pmim_W);	
		}

		pMenu2.add(pmim_H);
		if (mentionExist) {
			pMenu2.add(pmim_A);
		}
		pMenu2.add(pmim_C);
		pMenu2.addSeparator();
		setFilterCommandMenu();
		
		// Refreshes every popup item from the current look and feel, including items not added
		// this time.
		pmim_A.updateUI();pmim_B.updateUI();pmim_C.updateUI();
		pmim_D.updateUI();
		for(int i=0;i<5;i++){ pmim_E[i].updateUI(); }
		pmim_F.updateUI();
		pmim_G.updateUI();pmim_H.updateUI();
		pmim_N.updateUI();pmim_W.updateUI();
		pmim_R.updateUI();
		pmim_FavDestroy.updateUI();pmim_SetRT.updateUI();pmim_SetVia.updateUI();pmim_SetQT.updateUI();pmim_SetRL.updateUI();
		pmimGrep.updateUI();
		pMenu2.updateUI();
	}
	/**
	 * The bound is fixed at 5. filManager and pmim_E must each hold at least five entries.
	 */
	private void setFilterCommandMenu(){
		// one entry per filter whose tab is active
		for(int i=0;i<5;i++){
			if( filManager[i].getTabActive() ){
				pMenu2.add(pmim_E[i]);	
			}
		}
	}
	
	/**
	 * Expects pMenu2 already cleared. It appends the direct-message subset, which has no favorite,
	 * reply, retweet or quote entries.
	 */
	private void setDmListPopupMenu(IStatusObject status) {
		Matcher matcher = FixedPrm.URL_EXTRACT_PATTERN.matcher(status.getStatusText());
		if (matcher.find()) {
			pMenu2.add(pmim_B);
			pMenu2.addSeparator();
		}
		matcher = FixedPrm.ID_EXTRACT_PATTERN.matcher(status.getStatusText());
		boolean mentionExist = matcher.find();
		if (mentionExist) {
			pMenu2.add(pmimGrep);
			pMenu2.addSeparator();
		}

		pMenu2.add(pmim_G);
		if (mentionExist) {
			pMenu2.add(pmim_N);
		}
		pMenu2.addSeparator();
		pMenu2.add(pmim_D);
		pMenu2.addSeparator();
		if( WorkPrm.selectedUser.getUrl().length()>0){
			pMenu2.add(pmim_W);	
		}
		pMenu2.add(pmim_H);
		if (mentionExist) {
			pMenu2.add(pmim_A);
		}
		pMenu2.addSeparator();
		setFilterCommandMenu();
		pmim_B.updateUI();pmim_D.updateUI();
		for(int i=0;i<5;i++){ pmim_E[i].updateUI(); }
		pmim_G.updateUI();pmim_H.updateUI();
		pmim_W.updateUI();
		pMenu2.updateUI();
	}


	/**
	 * Does nothing unless fromFilteringDialog is set. Otherwise pMenu0 and pMenu1 keep their
	 * current items.
	 */
	private void setPopupMenus() {
		if (!fromFilteringDialog) {
			return;
		}
		updateUIPopupMenus();
		// Both menus are emptied before refilling, so repeated calls don't duplicate items.
		pMenu0.removeAll();
		pMenu1.removeAll();
		pMenu0.add(pmimWikipediaPreview);
		pMenu0.add(pmimGooglePreview);
		pMenu0.add(pmimTwitterSearchPreview);
		pMenu0.add(pmimLogSearchPreview);
		pMenu0.addSeparator();
		pMenu0.add(pmimCopyPreview);
		pMenu0.add(pmimSelectAllPreview);

		pMenu1.add(pmimWikipedia);
		pMenu1.add(pmimGoogle);
		pMenu1.add(pmimTwitterSearch);
		pMenu1.add(pmimLogSearch);
		pMenu1.add(pmimChangeTinyURL);
		pMenu1.addSeparator();
		pMenu1.add(pmimCut);
		pMenu1.add(pmimCopy);
		pMenu1.add(pmimPaste);
		pMenu1.addSeparator();
		pMenu1.add(pmimSelectAll);
		pMenu1.addSeparator();
		pMenu1.add(pmimClear);
	}

}
