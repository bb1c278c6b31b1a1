package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.resource.P3Maps;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentListener;

/**
 * Every menu item registers this frame as its ActionListener and is told apart only by its action
 * command string.
 */
@SuppressWarnings("serial")
public class Frame extends JFrame implements ActionListener,
		FocusListener, KeyListener, ClipboardOwner, DocumentListener {

	// ポップアップメニュー
	private JPopupMenu pMenu0 = new JPopupMenu();
	// ポップアップメニュー
	private JPopupMenu pMenu1 = new JPopupMenu();


	//発言用メニューアイテム
	private JMenuItem pmim_A = new JMenuItem("発言中の@IDのTwitterHomeを開く");
	private JMenuItem pmim_B = new JMenuItem("発言中のURLを開く");
	private JMenuItem pmim_C = new JMenuItem("発言のTwitterページを開く");
	private JMenuItem pmim_D = new JMenuItem("入力域に D id を設定する");

	private JMenuItem pmim_F = new JMenuItem("発言をFavorite登録する");
	private JMenuItem pmim_G = new JMenuItem("発言者の発言を検索する");
	private JMenuItem pmim_H = new JMenuItem("発言者のTwitterHomeを開く");
	private JMenuItem pmim_N = new JMenuItem("発言中の@IDの発言を検索する");
	private JMenuItem pmim_W = new JMenuItem("発言者のWebページを開く");
	private JMenuItem pmim_R = new JMenuItem("発言と対応するReply元を検索する");
	private JMenuItem pmimGrep = new JMenuItem("選択/返信IDの発言を検索");
	private JMenuItem[] pmim_E = null;

	// 発言設定用メニューアイテム
	private JMenuItem pmim_FavDestroy = new JMenuItem("発言をFavoriteから外す");
	private JMenuItem pmim_SetVia = new JMenuItem("via 設定");
	private JMenuItem pmim_SetQT = new JMenuItem("Quoted Tweet 設定");
	private JMenuItem pmim_SetRL = new JMenuItem("RepostLink 設定");
	private JMenuItem pmim_SetRT = new JMenuItem("ReTweet 設定");

	//テキストエリアポップアップメニュー用メニューアイテム
	private JMenuItem pmimCut = new JMenuItem("カット");
	private JMenuItem pmimSelectAll = new JMenuItem("全てを選択");

	private JMenuItem pmimCopy = new JMenuItem("コピー");
	private JMenuItem pmimPaste = new JMenuItem("ペースト");
	private JMenuItem pmimClear = new JMenuItem("クリア");
	private JMenuItem pmimGoogle = new JMenuItem("Googleで検索");
	private JMenuItem pmimWikipedia = new JMenuItem("Wikipediaで検索");
	private JMenuItem pmimLogSearch = new JMenuItem("ログ検索");
	private JMenuItem pmimTwitterSearch = new JMenuItem("Twitter検索");
	
	//プレビューテキストエリアポップアップメニュー用メニューアイテム
	private JMenuItem pmimSelectAllPreview = new JMenuItem("全てを選択");
	private JMenuItem pmimCopyPreview = new JMenuItem("コピー");
	private JMenuItem pmimTwitterSearchPreview = new JMenuItem("Twitter検索");
	private JMenuItem pmimWikipediaPreview = new JMenuItem("Wikipediaで検索");
	private JMenuItem pmimGooglePreview = new JMenuItem("Googleで検索");
	private JMenuItem pmimLogSearchPreview = new JMenuItem("ログ検索");
	private JMenuItem pmimChangeTinyURL = new JMenuItem("tinyURL化");

	// ポップアップメニューアクションコマンド設定
	private void setPopupMenuComand() {
		// Command is the usual shortcut modifier on Mac and Ctrl elsewhere, so the grep item below
		// gets Cmd+G on Mac and Ctrl+G on other platforms.
		final int intKeyEvent;
		if (Platform.isMac()) {
			intKeyEvent = KeyEvent.META_DOWN_MASK;
		} else {
			intKeyEvent = KeyEvent.CTRL_DOWN_MASK;
		}

		// 発言用メニューアクションコマンド設定
		// @IDのTwitterHomeを開くコマンド
		pmim_A.setActionCommand("command_A");
		pmim_A.addActionListener(this);
		// URLを開くコマンド
		pmim_B.setActionCommand("command_B");
		pmim_B.addActionListener(this);
		// 発言のTwitterページを開くコマンド
		pmim_C.setActionCommand("command_C");
		pmim_C.addActionListener(this);
		// D id 設定コマンド
		pmim_D.setActionCommand("command_D");
		pmim_D.addActionListener(this);
		// pmim_Eを配列にして、関連付け
		for (int i = 0; i < 5; i++) {
			// All five pmim_E items share one command, so the handler cannot tell them apart by
			// command alone; pmim_E must hold at least five items before this runs.
			pmim_E[i].setActionCommand("command_E");
			pmim_E[i].addActionListener(this);
		}
		// お気に入り登録コマンド
		pmim_F.setActionCommand("command_F");
		pmim_F.addActionListener(this);
		// 発言者の発言検索コマンド
		pmim_G.setActionCommand("command_G");
		pmim_G.addActionListener(this);
		// 「発言者のTwitterHomeを開く」コマンド
		pmim_H.setActionCommand("command_H");
		pmim_H.addActionListener(this);
		// @コマンドトリガー検索
		pmim_N.setActionCommand("command_N");
		pmim_N.addActionListener(this);
		// Webページ用コマンド
		pmim_W.setActionCommand("command_W");
		pmim_W.addActionListener(this);
		// Reply元検索コマンド
		pmim_R.setActionCommand("command_R");
		pmim_R.addActionListener(this);
		// お気に入り削除コマンド
		pmim_FavDestroy.setActionCommand("command_FavDestroy");
		pmim_FavDestroy.addActionListener(this);
		//ID指定grepコマンド
		pmimGrep.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
				intKeyEvent));
		pmimGrep.setActionCommand("IDGrep");
		pmimGrep.addActionListener(this);

		//プレビュー用メニュー全てを選択
		pmimSelectAllPreview.setActionCommand("command_SelectAllPreview");
		pmimSelectAllPreview.addActionListener(this);
		//プレビュー用メニューコピー
		pmimCopyPreview.setActionCommand("command_CopyPreview");
		pmimCopyPreview.addActionListener(this);
		
		//メニューtinyURL変換
		pmimChangeTinyURL.setActionCommand("command_URLShorten");
		pmimChangeTinyURL.addActionListener(this);

		//プレビュー用メニューWikipedia検索
		pmimWikipediaPreview.setActionCommand("command_WikipediaPreview");
		pmimWikipediaPreview.addActionListener(this);
		//テキストエリア用メニューWikipedia検索
		pmimWikipedia.setActionCommand("command_Wikipedia");
		pmimWikipedia.addActionListener(this);
		
		//プレビュー用メニューTwitter検索
		pmimTwitterSearchPreview.setActionCommand("command_TwitterSearchPreview");
		pmimTwitterSearchPreview.addActionListener(this);
		//テキストエリア用メニューTwitter検索
		pmimTwitterSearch.setActionCommand("command_TwitterSearch");
		pmimTwitterSearch.addActionListener(this);
		
		//プレビュー用メニューGoogle検索
		pmimGooglePreview.setActionCommand("command_GooglePreview");
		pmimGooglePreview.addActionListener(this);
		//テキストエリア用メニューGoogle検索
		pmimGoogle.setActionCommand("command_Google");
		pmimGoogle.addActionListener(this);
		
		//プレビュー用メニューログ検索
		pmimLogSearchPreview.setActionCommand("command_LogSearchPreview");
		pmimLogSearchPreview.addActionListener(this);
		//テキストエリア用メニューログ検索
		pmimLogSearch.setActionCommand("command_LogSearch");
		pmimLogSearch.addActionListener(this);

		//テキストエリア用メニューカット
		pmimCut.setActionCommand("command_Cut");
		pmimCut.addActionListener(this);
		//テキストエリア用メニューコピー
		pmimCopy.setActionCommand("command_Copy");
		pmimCopy.addActionListener(this);
		//テキストエリア用メニューペースト
		pmimPaste.setActionCommand("command_Paste");
		pmimPaste.addActionListener(this);
		//テキストエリア用メニュー全てを選択
		pmimSelectAll.setActionCommand("command_SelectAll");
		pmimSelectAll.addActionListener(this);

		// テキストエリア用メニュー全てクリア
		pmimClear.setActionCommand("command_Clear");
		pmimClear.addActionListener(this);

		//メニュー ReTweet 設定コマンド
		pmim_SetRT.setActionCommand("command_RT");
		pmim_SetRT.addActionListener(this);
		//メニュー via 設定コマンド
		pmim_SetVia.setActionCommand("command_via");
		pmim_SetVia.addActionListener(this);
		//メニュー QT 設定コマンド
		pmim_SetQT.setActionCommand("command_QT");
		pmim_SetQT.addActionListener(this);
		//メニュー RL 設定コマンド
		pmim_SetRL.setActionCommand("command_RL");
		pmim_SetRL.addActionListener(this);
	}

	// ポップアップメニューUI更新
	private void updateUIPopupMenus() {
		// Call after a look-and-feel change so these items and both popups take the new UI
		// delegates; only the items listed here are refreshed.
		pmimSelectAllPreview.updateUI();
		pmimCopyPreview.updateUI();
		
		pmimGooglePreview.updateUI();
		pmimLogSearchPreview.updateUI();
		
		pmimGoogle.updateUI();
		pmimLogSearch.updateUI();
		
		pmimWikipediaPreview.updateUI();
		pmimWikipedia.updateUI();
		
		pmimTwitterSearchPreview.updateUI();
		pmimTwitterSearch.updateUI();

		pmimChangeTinyURL.updateUI();
		
		pmimCut.updateUI();

		pmimCopy.updateUI();

		pmimPaste.updateUI();

		pmimClear.updateUI();
		
		pmimSelectAll.updateUI();

		pMenu0.updateUI();
		pMenu1.updateUI();

	}

	// 表示中のタブのJScrollPaneを返す（表示中が無ければ先頭、リストが空ならnull）
	private JScrollPane getSeletedTabList() {

		// Stays null when jspList is empty.
		JScrollPane jspTemp = null;
		JScrollPane jspFirst = null;

		Iterator<JScrollPane> jspIT = P3Maps.jspList.iterator();
		while (jspIT.hasNext()) {
			jspTemp = (JScrollPane) jspIT.next();
			if (jspFirst == null) {
				jspFirst = jspTemp;
			}
			
			// isShowing is true only when the pane and all its ancestors are visible and on
			// screen, so hidden tabs are passed over.
			if(jspTemp.isShowing()) {
				break;
			} else {
				// Reset so that, when no pane is showing, the last pane walked is not mistaken for
				// the shown one.
				jspTemp = null;
			}
			
		}

		// Nothing is showing, so fall back to the first pane; if jspList is empty both are still
		// null and null is returned.
		if (jspTemp == null) {
			jspTemp = jspFirst;
		}
		if (jspTemp != null) {
			return jspTemp;
		} else {
			return null;
		}

	}

}
