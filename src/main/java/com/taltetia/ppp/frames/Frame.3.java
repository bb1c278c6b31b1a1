package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.language.WordsManager;
import java.awt.MenuItem;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;

/**
 * Main window. It implements the action, focus, key, clipboard-owner and document listener
 * interfaces itself, so this one instance can act as the handler for all of them.
 */
public class Frame extends JFrame implements
                ActionListener, FocusListener, KeyListener, ClipboardOwner,
		DocumentListener{

	/**
	 * These literal labels are only defaults. setFrameWords replaces them with text from
	 * WordsManager.
	 */
	private JButton			postButton		= new JButton("更新");
	private MenuItem 		mimTray			= new MenuItem("終了");

	private JMenu 			fileMenu 		= new JMenu("ファイル");
	private JMenu 			setMenu			= new JMenu("設定");
	private JMenu 			opeMenu			= new JMenu("操作");
	private JMenu 			dispMode		= new JMenu("表示");
	private JMenu 			helpMenu		= new JMenu("ヘルプ");

	// ファイルメニュー
	private JMenuItem 		mimSave 		= new JMenuItem("ログを保存");

	// 設定メニュー
	private JMenuItem 		mimAcount 		= new JMenuItem("アカウント設定");
	private JMenuItem 		mimConfig 		= new JMenuItem("設定");
	private JMenuItem 		mimWordRegist 	= new JMenuItem("抽出ID・ワード設定");
	private JMenuItem 		mimNGWordRegist = new JMenuItem("NG_ID・ワード設定");

	// ヘルプメニュー
	private JMenuItem 		mimAbout 		= new JMenuItem("P3について");
	private JMenuItem 		mimExit 		= new JMenuItem("プログラムの終了");
	private JMenuItem 		mimHelp 		= new JMenuItem("操作説明");
	private JMenuItem 		mimUpdateCheck 	= new JMenuItem("アップデート確認");

	// 表示モードメニュー
	private JMenuItem		mimNormalP3		= new JMenuItem("リストアイコン有/標準");
	private JMenuItem		mimNormalSimple	= new JMenuItem("リストアイコン有/シンプル");
	private JMenuItem		mimNormalListOnly= new JMenuItem("リストアイコン有/リストオンリー");
	private JMenuItem		mimIconLessP3	= new JMenuItem("リストアイコン無/標準");
	private JMenuItem		mimIconLesSimple= new JMenuItem("リストアイコン無/シンプル");
	private JMenuItem		mimIconLessListOnly	= new JMenuItem("リストアイコン無/リストオンリー");

	private JMenuItem		mimFic1			= new JMenuItem("フルリストアイコン/標準");
	private JMenuItem		mimFic2			= new JMenuItem("フルリストアイコン/シンプル");
	private JMenuItem		mimFic3			= new JMenuItem("フルリストアイコン/リストオンリー");

	private JMenuItem		mimHeightAdd	= new JMenuItem("リスト行を広く");
	private JMenuItem		mimHeightSub 	= new JMenuItem("リスト行を狭く");
	private JMenuItem		mimNameReSize	= new JMenuItem("スクリーンネーム伸縮");
	private JMenuItem		mimInputChange	= new JMenuItem("入力域の拡大縮小");

	// 操作メニュー
	private JMenuItem		mimOpeTab1		= new JMenuItem("表示Tab切替 右へ(>)");
	private JMenuItem		mimOpeTab2		= new JMenuItem("表示Tab切替 左へ(<)");
	private JMenuItem		mimOpeMoveI  	= new JMenuItem("入力域にフォーカス移動");

	/**
	 * 文字列セット
	 */
	private void setFrameWords(){

		// Each label is looked up by key. A new menu item only gets language-specific text if a
		// line for it is added here.
		postButton.setText(WordsManager.getFrameWord("UpdateButton"));

		// メニュー
		mimConfig.setText( WordsManager.getFrameWord("MenuItem_Config"));
		mimAcount.setText( WordsManager.getFrameWord("MenuItem_Acount"));
		mimWordRegist.setText( WordsManager.getFrameWord("MenuItem_ExtractRegist"));
		mimNGWordRegist.setText( WordsManager.getFrameWord("MenuItem_NGRegist"));
		mimAbout.setText( WordsManager.getFrameWord("MenuItem_About"));
		mimSave.setText( WordsManager.getFrameWord("MenuItem_Save"));
		mimExit.setText( WordsManager.getFrameWord("MenuItem_Exit"));
		mimHelp.setText( WordsManager.getFrameWord("MenuItem_Help"));
		mimUpdateCheck.setText( WordsManager.getFrameWord("MenuItem_UpdateCheck"));

		mimNormalP3.setText( WordsManager.getFrameWord("MenuItem_NormalP3"));
		mimNormalSimple.setText( WordsManager.getFrameWord("MenuItem_NormalSimple"));
		mimNormalListOnly.setText( WordsManager.getFrameWord("MenuItem_NormalListOnly"));
		mimIconLessP3.setText( WordsManager.getFrameWord("MenuItem_IconLessP3"));
		mimIconLesSimple.setText( WordsManager.getFrameWord("MenuItem_IconLesSimple"));
		mimIconLessListOnly.setText( WordsManager.getFrameWord("MenuItem_IconLessListOnly"));
		mimFic1.setText( WordsManager.getFrameWord("MenuItem_Fic1"));
		mimFic2.setText( WordsManager.getFrameWord("MenuItem_Fic2"));
		mimFic3.setText( WordsManager.getFrameWord("MenuItem_Fic3"));
		mimHeightAdd.setText( WordsManager.getFrameWord("MenuItem_HeightAdd"));
		mimHeightSub.setText( WordsManager.getFrameWord("MenuItem_HeightSub"));
		mimNameReSize.setText( WordsManager.getFrameWord("MenuItem_NameReSize"));
		mimInputChange.setText( WordsManager.getFrameWord("MenuItem_InputChange"));

		mimOpeTab1.setText( WordsManager.getFrameWord("MenuItem_TabRight"));
		mimOpeTab2.setText( WordsManager.getFrameWord("MenuItem_TabLeft"));
		mimOpeMoveI.setText( WordsManager.getFrameWord("MenuItem_FocusGoInput"));
		mimOpeMoveL.setText( WordsManager.getFrameWord("MenuItem_FocusGoList"));
		mimOpeMoveT.setText( WordsManager.getFrameWord("MenuItem_CursorListTop"));
		mimOpeGetTimeline.setText( WordsManager.getFrameWord("MenuItem_GetTimeLine"));
		mimOpeGetReplies.setText( WordsManager.getFrameWord("MenuItem_GetReplies"));
		mimOpeGetDM.setText( WordsManager.getFrameWord("MenuItem_GetDM"));
		mimOpeGetOneSided.setText( WordsManager.getFrameWord("MenuItem_GetOneSided"));
		mimOpeGrep.setText( WordsManager.getFrameWord("MenuItem_Grep"));
		mimOpenFavSearch.setText( WordsManager.getFrameWord("MenuItem_FavSearch"));

		fileMenu.setText( WordsManager.getFrameWord("MenuBar_File"));
		setMenu.setText( WordsManager.getFrameWord("MenuBar_Setting"));
		opeMenu.setText( WordsManager.getFrameWord("MenuBar_Operation"));
		dispMode.setText( WordsManager.getFrameWord("MenuBar_Display"));
		helpMenu.setText( WordsManager.getFrameWord("MenuBar_Help"));

		// mimTray is an AWT MenuItem, which takes setLabel rather than setText.
		mimTray.setLabel( WordsManager.getFrameWord("MenuItem_Tray"));
		// The help page address comes from the word table, so it follows the selected language.
		helpURL		= WordsManager.getFrameWord("HelpPage_URL");

		// ポップアップメニュー
		pmim_A.setText( WordsManager.getFrameWord("PopMenu_A"));
		pmim_B.setText( WordsManager.getFrameWord("PopMenu_B"));
		pmim_C.setText( WordsManager.getFrameWord("PopMenu_C"));
		pmim_D.setText( WordsManager.getFrameWord("PopMenu_D"));
		pmim_F.setText( WordsManager.getFrameWord("PopMenu_F"));
		pmim_G.setText( WordsManager.getFrameWord("PopMenu_G"));
		pmim_H.setText( WordsManager.getFrameWord("PopMenu_H"));
		pmim_N.setText( WordsManager.getFrameWord("PopMenu_N"));
		pmim_W.setText( WordsManager.getFrameWord("PopMenu_W"));
		pmim_R.setText( WordsManager.getFrameWord("PopMenu_R"));
		pmim_FavDestroy.setText( WordsManager.getFrameWord("PopMenu_FavDestroy"));
		pmim_SetVia.setText( WordsManager.getFrameWord("PopMenu_SetVia"));
		pmim_SetQT.setText( WordsManager.getFrameWord("PopMenu_SetQT"));
		pmim_SetRL.setText( WordsManager.getFrameWord("PopMenu_SetRL"));
		pmim_SetRT.setText( WordsManager.getFrameWord("PopMenu_SetRT"));
		pmimGrep.setText( WordsManager.getFrameWord("PopMenu_Grep"));


		// 抽出ワード追加メニュー
		for( int i=0; i < 5; i++)
			pmim_E[i].setText(WordsManager.getFrameWord("PopMenu_AddExtract"+(i+1)));

		// テキスト領域右クリックポップアップ
		pmimGoogle.setText( WordsManager.getFrameWord("PopMenu_Google"));
		pmimWikipedia.setText( WordsManager.getFrameWord("PopMenu_Wikipedia"));
		pmimTwitterSearch.setText( WordsManager.getFrameWord("PopMenu_TwitterSearch"));
		pmimLogSearch.setText( WordsManager.getFrameWord("PopMenu_LogSearch"));

		pmimCut.setText( WordsManager.getFrameWord("PopMenu_Cut"));
		pmimSelectAll.setText( WordsManager.getFrameWord("PopMenu_SelectAll"));
		pmimCopy.setText( WordsManager.getFrameWord("PopMenu_Copy"));
		pmimPaste.setText( WordsManager.getFrameWord("PopMenu_Paste"));
		pmimClear.setText( WordsManager.getFrameWord("PopMenu_Clear"));

		// The preview popup reuses the text area popup's keys, so matching entries always show
		// identical labels.
		pmimSelectAllPreview.setText( WordsManager.getFrameWord("PopMenu_SelectAll"));
		pmimCopyPreview.setText( WordsManager.getFrameWord("PopMenu_Copy"));
		pmimTwitterSearchPreview.setText( WordsManager.getFrameWord("PopMenu_TwitterSearch"));
		pmimWikipediaPreview.setText( WordsManager.getFrameWord("PopMenu_Wikipedia"));
		pmimGooglePreview.setText( WordsManager.getFrameWord("PopMenu_Google"));
		pmimLogSearchPreview.setText( WordsManager.getFrameWord("PopMenu_LogSearch"));
		pmimChangeTinyURL.setText( WordsManager.getFrameWord("PopMenu_URLShoten"));

	}



	/**
	 * UIを再セット
	 *　(Mac以外のみ実行) Windows環境をWindowsLFに Javaをメタルに
	 */
	private void updateUI(){

		// On Mac the look and feel is never changed here. Neither the component tree nor the file
		// chooser is refreshed.
		if(Platform.isMac()) return; // Macは無視

		String lookandFeel = "";

		// Metal is the fallback on every non-Mac platform where no native option is both supported
		// and enabled.
		lookandFeel ="javax.swing.plaf.metal.MetalLookAndFeel";

		if(Platform.isWin() && Manager.getProperties().useWindowsLF ){
			lookandFeel =UIManager.getSystemLookAndFeelClassName();
		}

		// This is checked after the Windows option, so when both apply the GTK look and feel takes
		// precedence.
		if(Platform.isGTKSupport() && Manager.getProperties().useGTKLF ){
			lookandFeel = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
		}

		// If the look and feel cannot be loaded, the error is only printed and the previously
		// installed one stays. The tree refresh below still runs.
		try {
			UIManager.setLookAndFeel(lookandFeel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This re-applies the current look and feel to this frame and all its child components.
		// Components created earlier keep their old UI delegates otherwise.
		SwingUtilities.updateComponentTreeUI(this);

		// fileChooserのUIだけ別に更新
		startThreadFileChooserUpdateUI();
	}

	/**
	 * fileChooserのUIだけ別に更新ランナー
	 */
	private void startThreadFileChooserUpdateUI(){
		// Only one refresh thread runs at a time. A request made while one is still alive is
		// dropped, not queued. The field must already hold a Thread object before the first call,
		// because it is dereferenced here.
		if(threadFileChooserUpdateUI.isAlive()) return;

		try{
			// A finished Thread cannot be started again, so each refresh gets a new instance.
			threadFileChooserUpdateUI = new ThreadFileChooserUpdateUI();
			threadFileChooserUpdateUI.start();

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * fileChooserのUIだけ別に更新スレッド
	 */
	class ThreadFileChooserUpdateUI extends Thread{
		public void run(){
			// This holds the chooser's monitor, so other code synchronizing on the same
			// fileChooser waits while its UI delegates are replaced.
			synchronized(fileChooser){
				try {
					fileChooser.updateUI();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
