package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.EntityReference;
import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.SetReTeetInvoker;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.dialog.AboutDialog;
import com.taltetia.ppp.dialog.AcountDialog;
import com.taltetia.ppp.dialog.ConfigDialog;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.resource.APIUtil;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.WorkPrm;
import com.taltetia.ppp.thread.ThreadRePostLink;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import javax.swing.DefaultListModel;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

import status.IStatusObject;

// This section of the Frame class holds the action handler that routes menu and command
// events, plus small helpers for font reset, quoting and URL shortening.
// Members used here but declared elsewhere in the class:
//   private JMenuItem mimOpeMoveT
//   private JMenuItem mimOpeGetTimeline
//   private JMenuItem mimOpeGetDM
//   private JMenuItem mimOpeGetOneSided
//   private JMenuItem mimOpeGrep
//   private JMenuItem mimOpenFavSearch
//   private JMenuItem[] pmim_E
//   static IStatusObject selectedStatus
//   private int intFocusPoint
//   private String helpURL
//   private boolean bolNoOpenSearchDialog
//   Thread threadFilteringRegist
//   Thread threadURLShorten
//   static TabRegistDialog wdialog
//   static RegistDialog ngwdialog
//   private void componentAdjust()
//   private JScrollPane getSeletedTabList()
//   public class ThreadURLShorten extends Thread
//   private String getSelectedInputText()
//   private void goWikipediaSearch(String prmSearchText)
//   private void goGoogleSearch(String prmSearchText)
//   private void goTwitterSearch(String prmSearchText)
//   private void grepSelectedWord(String searchWord)
//   private void openIDHome(String text)
//   private void openStatusWebPage(String text)
//   private class ThreadFilteringRegist extends Thread
//   private void setDirectMessageCommand()
//   private void grepSelectedID(int prmGrepMode, IStatusObject prmIStatusObject)
//   private void startGetFollowersList()
//   private void startThreadTimeline(int prmFromAction)
//   private void startThreadDirectMessage(int prmFromAction)
//   private void startThreadReplies(int prmFromAction)
//   private void startFavorites(String prmAPIURL, IStatusObject prmIStatusObject)
//   class ThreadPostReTweet extends Thread
//   private void startThreadLogSearch(int searchMode)
//   private void checkVersionNo(boolean mode)
//   private void saveLogs()
public class Frame extends JFrame
	implements ActionListener, FocusListener, KeyListener, ClipboardOwner, DocumentListener{
	
	private JEditorPane previewPane = new JEditorPane("text/text", "");
	private P3TabbedPane p3Tab = new P3TabbedPane();
	
	private JTextField inputField = new JTextField(48);
	private JTextArea taInputArea = new JTextArea();
	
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
	private JMenuItem mimNormalSimple  = new JMenuItem("リストアイコン有/シンプル");
	private JMenuItem mimNormalListOnly = new JMenuItem("リストアイコン有/リストオンリー");
	private JMenuItem mimIconLessP3 = new JMenuItem("リストアイコン無/標準");
	private JMenuItem mimIconLesSimple  = new JMenuItem("リストアイコン無/シンプル");
	private JMenuItem mimIconLessListOnly = new JMenuItem("リストアイコン無/リストオンリー");
	
	private JMenuItem mimFic1 = new JMenuItem("フルリストアイコン/標準");
	private JMenuItem mimFic2  = new JMenuItem("フルリストアイコン/シンプル");
	private JMenuItem mimFic3 = new JMenuItem("フルリストアイコン/リストオンリー");
	
	private JMenuItem mimHeightAdd = new JMenuItem("リスト行を広く");
	private JMenuItem mimHeightSub = new JMenuItem("リスト行を狭く");
	
	private JMenuItem mimNameReSize = new JMenuItem("スクリーンネーム伸縮");
	private JMenuItem mimInputChange = new JMenuItem("入力域の拡大縮小");
	
	private JMenuItem mimOpeTab1 = new JMenuItem("表示Tab切替 右へ(>)");
	private JMenuItem mimOpeTab2 = new JMenuItem("表示Tab切替 左へ(<)");
	
	private JMenuItem mimOpeMoveI = new JMenuItem("入力域にフォーカス移動");
	private JMenuItem mimOpeMoveL = new JMenuItem("リストにフォーカス移動");
	private JMenuItem mimOpeGetReplies = new JMenuItem("Replyを取得する");
	
	/**
	 * Routes every menu and command event. Each check is a separate if rather than an else-if, so
	 * a match never stops later checks. Menu items match by event source, and most commands also
	 * match by their action command string. Every branch that reads selectedStatus needs a status
	 * to be selected first.
	 */
	public void actionPerformed(ActionEvent evt) {
		String strCommand = "";
		strCommand = evt.getActionCommand();

		if(evt.getSource() == mimAbout){
			AboutDialog.showDialog(this);
		}//if
		
		if(evt.getSource() == mimSave){
			this.saveLogs();
		}//if
		if(evt.getSource() == mimUpdateCheck){
			this.checkVersionNo(false);
		}//if
		
		// The application state is written before System.exit, because nothing runs after the exit
		// call.
		if(evt.getSource() == mimExit || strCommand.equals("Quit")){
			Manager.writer(this);
			System.exit(0);
		}//if
		
		//---
		if(evt.getSource() == mimAcount){
			AcountDialog.showDialog(this);
		}//if
		if(evt.getSource() == mimConfig || strCommand.equals("Option")){
			ConfigDialog.showDialog(this);
		}//if
		if(evt.getSource() == mimWordRegist || strCommand.equals("Word")){
			//自動的な収集ユーザーと禁止タームの設定画面
			//既に開いていればフォーカスを移す
			if(wdialog == null){
				// The dialog is kept in a static field and created only once. While the field
				// stays non-null, later requests only move focus to it.
				wdialog = new TabRegistDialog(this);
				wdialog.setVisible(true);
			}else{
				wdialog.transferFocus();
			}//if
		}//if
		if(evt.getSource() == mimNGWordRegist || strCommand.equals("NGWord")){
			//NGユーザーと禁止タームの設定画面
			//既に開いていればフォーカスを移す
			if(ngwdialog == null){
				ngwdialog = new RegistDialog(this);
				ngwdialog.setVisible(true);
			}else{
				ngwdialog.transferFocus();
			}//if
			
		}//if
		if(evt.getSource() == mimHelp || strCommand.equals("Help")){
			//操作ヘルプ
			UrlUtils.openWeb(helpURL);
			
		}//if
		
		//---
		if(evt.getSource() == mimNormalP3 || strCommand.equals("NormalP3")){
			// Picking the list mode that is already active only plays the ng sound, so no reset
			// happens.
			if(Manager.getProperties().listMode == 1){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 1;//リストモード1
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimNormalSimple || strCommand.equals("NormalSimple")){
			if(Manager.getProperties().listMode == 2){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 2;//リストモード2
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimNormalListOnly || strCommand.equals("NormalListOnly")){
			if(Manager.getProperties().listMode == 3){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 3;//リストモード3
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimIconLessP3 || strCommand.equals("IconLessP3")){
			if(Manager.getProperties().listMode == 4){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 4;//リストモード4
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimIconLesSimple || strCommand.equals("IconLessSimple")){
			if(Manager.getProperties().listMode == 5){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 5;//リストモード5
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimIconLessListOnly || strCommand.equals("IconLessListOnly")){
			if(Manager.getProperties().listMode == 6){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 6;//リストモード6
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimFic1 || strCommand.equals("Fic1")){
			if(Manager.getProperties().listMode == 7){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 7;//リストモード7
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimFic2 || strCommand.equals("Fic2")){
			if(Manager.getProperties().listMode == 8){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 8;//リストモード8
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimFic3 || strCommand.equals("Fic3")){
			if(Manager.getProperties().listMode == 9){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 9;//リストモード9
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimNameReSize || strCommand.equals("NameReSize")){
			// Name resizing is refused in list modes 7 to 9, the Fic modes.
			if((Manager.getProperties().listMode > 6)){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().shortListName = !Manager.getProperties().shortListName;
				if(Manager.getProperties().shortListName){
					Waves.play("tosmall.wav");
				}else{
					Waves.play("tobig.wav");
				}//if
				componentAdjust();
				
			}//if
		}//if
		if(evt.getSource() == mimHeightAdd || strCommand.equals("HeightAdd")){
			// heightMode and its Max and Min arrays are indexed by listMode - 1, so listMode must
			// stay within 1..9. The heights are stored as strings and parsed here.
			int height = Integer.valueOf(Manager.getProperties().heightMode[Manager.getProperties().listMode - 1]);
			int heightMax = Integer.valueOf(Manager.getProperties().heightModeMax[Manager.getProperties().listMode - 1]);
			// The height grows in steps of 2 while it is below the max. With height "20" and max
			// "24" it becomes "22", then "24", and then the ng sound plays.
			if(heightMax > height){
				Manager.getProperties().heightMode[Manager.getProperties().listMode - 1] = String.valueOf(height + 2);
				resetPreviewFont("tobig.wav");
			}else{
				Waves.play("ng.wav");
			}//if
		}//if
		if(evt.getSource() == mimHeightSub || strCommand.equals("HeightSub")){
			int height = Integer.valueOf(Manager.getProperties().heightMode[Manager.getProperties().listMode - 1]);
			int heightMin = Integer.valueOf(Manager.getProperties().heightModeMin[Manager.getProperties().listMode - 1]);
			// This mirrors HeightAdd: the height shrinks by 2 while it is above the min.
			if(heightMin < height){
				Manager.getProperties().heightMode[Manager.getProperties().listMode - 1] = String.valueOf(height - 2);
				resetPreviewFont("tosmall.wav");
			}else{
				Waves.play("ng.wav");
			}//if
		}//if



		if(evt.getSource() == mimInputChange || strCommand.equals("InputFieldChange")){

			// The flag is flipped first, and its new value decides which input widget is shown.
			// The text is copied from the widget being hidden into the one being shown. Focus code
			// 11 or 12 is moved to the other widget before componentAdjust rebuilds the layout.
			Manager.getProperties().wideInputField = !Manager.getProperties().wideInputField;
			
			//文字入力域の拡大縮小
			if(Manager.getProperties().wideInputField){
				//もし、フォーカスが入力域にあったら
				//文字入力域がなくなるので、フォーカスを移す
				if(intFocusPoint == 11){
					intFocusPoint = 12;
				}//if
				taInputArea.setText(inputField.getText()); //文字をコピー
			}else{
				//もし、フォーカスが入力域にあったら
				//文字入力域がなくなるので、フォーカスを移す
				if(intFocusPoint == 12){
					intFocusPoint = 11;
				}//if
				inputField.setText(taInputArea.getText()); //文字をコピー
			}//if
			Waves.play("input_tf.wav");
			componentAdjust();
		}//if
		
		if(evt.getSource() == mimOpeTab1 || strCommand.equals("TabChangeR")){
			//表示Tab切替右へ
			p3Tab.moveFocusRight();
						
		}//if
		if(evt.getSource() == mimOpeTab2 || strCommand.equals("TabChangeL")){
			//表示Tab切替左へ
			p3Tab.moveFocusLeft();
						
		}//if
		
		
		if(evt.getSource() == mimOpeMoveI || strCommand.equals("MoveFocusInput")){
			if(Manager.getProperties().wideInputField ){
				taInputArea.requestFocusInWindow();
			}else{
				inputField.requestFocusInWindow();
			}//if
		}//if
						
		if(evt.getSource() == mimOpeMoveL || strCommand.equals("MoveFocusList")){
			JScrollPane jsp = getSeletedTabList();			
			// The casts assume the tab's view is a JList backed by a DefaultListModel. An empty
			// list is left alone.
			if(((DefaultListModel) ((JList) jsp.getViewport().getView()).getModel()).getSize() > 0){
				((JList) jsp.getViewport().getView()).requestFocusInWindow();
				
				//選択されていなければ、先頭を選択する
				if(((JList) jsp.getViewport().getView()).getSelectedIndex() < 0){
					((JList) jsp.getViewport().getView()).setSelectedIndex(0);
				}//if
			}//if
		}//if
		
		
		if(evt.getSource() == mimOpeMoveT || strCommand.equals("MoveTop") ){
			JScrollBar jsBar = null;
			int intJSBarMin = 0;
			JScrollPane jsp = getSeletedTabList();
					
			// jsBar stays null when the list is empty, so the scroll reset below is skipped.
			if(((DefaultListModel) ((JList) jsp.getViewport().getView()).getModel()).getSize() > 0){
				//get_focus
				((JList) jsp.getViewport().getView()).requestFocusInWindow();
				//select
				((JList) jsp.getViewport().getView()).setSelectedIndex(0);
				jsBar = jsp.getVerticalScrollBar(); //スクロールバーを取得
			}//if
			if(jsBar != null){
				intJSBarMin = jsBar.getMinimum();
				jsBar.setValue(intJSBarMin);
			}//if
		}//if
		
		if(evt.getSource() == mimOpeGetTimeline || strCommand.equals("getTimeline") ){
			startThreadTimeline(3);
			
		}//if
		
		if(evt.getSource() == mimOpeGetReplies || strCommand.equals("getReply") ){
			startThreadReplies(3);
		}//if
		
		if(evt.getSource() == mimOpeGetDM || strCommand.equals("getDM") ){
			startThreadDirectMessage(3);
			
		}//if
		
		if(evt.getSource() == mimOpeGetOneSided){
			//フォローリストの取得
			startGetFollowersList();
		}//if
		
		if(evt.getSource() == mimOpeGrep || strCommand.equals("IDGrep") ){
			grepSelectedID(2, selectedStatus);
		}//if
		
		if(evt.getSource() == mimOpenFavSearch || strCommand.equals("FavSearch") ){
			bolNoOpenSearchDialog = true; //検索ダイアログを開かない
			startThreadLogSearch(4); //ログ検索を呼び出す
			
		}//if
		
		if(strCommand.equals("command_A")){
			openIDHome(selectedStatus.getStatusText());
		}//if
				
		if(strCommand.equals("command_B")){
			openStatusWebPage(selectedStatus.getStatusText());
		}//if
		
		if(strCommand.equals("command_C")){
			
			UrlUtils.openWeb(
				selectedStatus.isDM() ? ""
					: new StringBuilder()
						.append("http://twitter.com/")
						.append(WorkPrm.selectedUser.getScreenName())
						.append("/statuses/")
						.append(selectedStatus.getStatusID())
						.toString());
		}//if
		
		if(strCommand.equals("command_D")){
			//ＤＭするぜ
			setDirectMessageCommand();
		}//if
		
		if(strCommand.equals("command_E")){
			int i = 0;
			// Only one filtering registration runs at a time. threadFilteringRegist must already
			// hold a Thread before the first command_E, or isAlive cannot be called.
			if(!threadFilteringRegist.isAlive()){
				// Finds which of the first five pmim_E items fired. If none matches, i leaves the
				// loop as 5 and that value is still passed on.
				for(i = 0; i < 5; i++){
					if(evt.getSource() == pmim_E[i]){
						break;
					}//if
				}//for
				threadFilteringRegist = new ThreadFilteringRegist(i, WorkPrm.selectedUser.getScreenName());
				threadFilteringRegist.start();
				
			}else{
				Waves.play("ng.wav");
			}//if
		}//if
		
		if(strCommand.equals("command_F")){
			//ふぁぼっちゃうぜ
			startFavorites(APIUtil.getAPI("favorites_crerate"), selectedStatus);
		}//if
		
		if(strCommand.equals("command_G")){
			grepSelectedID(1, selectedStatus);
		}//if
		
		if(strCommand.equals("command_N")){
			grepSelectedID(3, selectedStatus);
		}//if
		
		if(strCommand.equals("command_R")){
			grepSelectedID(4, selectedStatus);
		}//if
		
		if(strCommand.equals("command_H")){
			UrlUtils.openWeb(
				new StringBuilder()
					.append("http://twitter.com/")
					.append(WorkPrm.selectedUser.getScreenName())
					.toString());
		}//if
		
		if(strCommand.equals("command_W")){
			UrlUtils.openWeb(WorkPrm.selectedUser.getUrl());
		}//if
		
		if(strCommand.equals("command_FavDestroy")){
			startFavorites(APIUtil.getAPI("favorites_destroy"), selectedStatus);
		}//if
		
		if(strCommand.equals("command_SelectAllPreview")){
			previewPane.selectAll();
		}//if
		
		if(strCommand.equals("command_CopyPreview")){
			previewPane.copy();
		}//if
		
		if(strCommand.equals("command_WikipediaPreview")){
			goWikipediaSearch(previewPane.getSelectedText());
		}//if
		
		if(strCommand.equals("command_GooglePreview")){
			goGoogleSearch(previewPane.getSelectedText());
		}//if
		
		if(strCommand.equals("command_TwitterSearchPreview")){
			goTwitterSearch(previewPane.getSelectedText());
		}//if
		
		if(strCommand.equals("command_LogSearchPreview")){
			grepSelectedWord(previewPane.getSelectedText());
		}//if
		
		if(strCommand.equals("command_SelectAll")){		
			if(Manager.getProperties().wideInputField){
				taInputArea.selectAll();
			}else{
				inputField.selectAll();
			}//if
		}//if
			
		if(strCommand.equals("command_Cut")){
			if(Manager.getProperties().wideInputField){
				taInputArea.cut();
			}else{
				inputField.cut();
			}//if
		}//if
			
		if(strCommand.equals("command_Copy")){
			if(Manager.getProperties().wideInputField){
				taInputArea.copy();
			}else{
				inputField.copy();
			}//if
		}//if
		
		if(strCommand.equals("command_Paste")){
			if(Manager.getProperties().wideInputField){
				taInputArea.paste();
			}else{
				inputField.paste();
			}//if
		}//if
		
		if(strCommand.equals("command_Clear")){
			// Both fields are cleared so that switching the input mode does not bring back the
			// hidden copy of the text.
			taInputArea.setText("");
			inputField.setText("");
		}//if
		
		if(strCommand.equals("command_Wikipedia")){
			goWikipediaSearch(getSelectedInputText());
		}//if
		
		if(strCommand.equals("command_Google")){
			goGoogleSearch(getSelectedInputText());
		}//if
		
		if(strCommand.equals("command_TwitterSearch")){
			goTwitterSearch(getSelectedInputText());
		}//if
		
		if(strCommand.equals("command_LogSearch")){
			grepSelectedWord(getSelectedInputText());
		}//if
		
		if(strCommand.equals("command_URLShorten")){
			startURLShorten(getSelectedInputText());
		}//if
		
		if(strCommand.equals("command_via")){
			setVia(selectedStatus);
		}//if
		
		if(strCommand.equals("command_QT")){
			setReTweet(selectedStatus);
		}//if
		
		if(strCommand.equals("command_RL")){
			// A new thread is started on every request. Unlike URL shortening and filtering, there
			// is no check for one already running.
			Thread threadRePostLink = new ThreadRePostLink(selectedStatus);
			threadRePostLink.start();
		}//if
		
		if(strCommand.equals("command_RT")){
			Thread threadPostReTweet = new ThreadPostReTweet(selectedStatus);
			threadPostReTweet.start();
		}//if
	}//actionPerformed
	
	/**
	 * Plays the given sound and reapplies the timeline font. The preview is then re-rendered for
	 * the current selection, so it matches the new mode or height before the layout is adjusted.
	 */
	private void resetPreviewFont(String sound){
		//効果音を鳴らし、フォントとプレビューを再設定する
		Waves.play(sound);
		Fonts.setTimelineFont();
		
		if(selectedStatus!= null) previewPane.setText(Util.getHTMLText(selectedStatus.getStatusText()));
		componentAdjust();
	}//resetPreviewFont
	
	private void setVia(IStatusObject status){
		//viaをする
		//DMの時は何もしない
		if(status.isDM()){
			Waves.play("ng.wav");
			return;
		}//if
		
		String reTweet = "";
		String header = "";
		
		//先頭が@の時だけ、先頭に.を付ける
		header = (status.getStatusText().indexOf("@") == 0) ? "." : "";
		
		// The header is "." only when the text starts with "@". For example, "@abc hi" from xyz
		// becomes ".@abc hi (via @xyz)". A protected status shows "*****" in place of the screen
		// name.
		reTweet = new StringBuilder()
			.append(header)
			.append(EntityReference.replaseString(status.getStatusText()))
			.append(" (via @")
			.append((status.isProtect())? "*****" : WorkPrm.selectedUser.getScreenName())
			.append(")")
			.toString();
		
		// The text is set through an invokeLater task, so it is applied after the current event
		// has been handled.
		SwingUtilities.invokeLater(new SetReTeetInvoker(false, reTweet));
	}//setVia
	
	/**
	 * Builds a QT post and places it in the input area. A DM is refused with the ng sound.
	 */
	private void setReTweet(IStatusObject status){
		//QTをする
		//先頭がRTかQTではじまっている場合はそのままに
		//そうでない場合は追加する
		
		//ダイレクトメッセージに対してのQTはできない
		if(status.isDM()){
			Waves.play("ng.wav");
			return;
		}//if
		
		String tweet = EntityReference.replaseString(status.getStatusText());
		StringBuilder post = new StringBuilder();
		
		// Text that already starts with RT or QT, as matched by the FixedPrm patterns, is posted
		// unchanged. Otherwise it becomes "QT @name: text", for example "QT @xyz: hello", with
		// "*****" in place of the name for a protected status.
		if(FixedPrm.TOP_RT_PATTERN.matcher(tweet).find()
				|| FixedPrm.TOP_QT_PATTERN.matcher(tweet).find()){
			//先頭がRTかQTなら全文をポストする
			post.append(tweet);
			
		}else{
			//そうでないなら、QTを付け加えてポストする
			post.append("QT @");
			if(status.isProtect()){
				post.append("*****");
			}else{
				post.append(WorkPrm.selectedUser.getScreenName());
			}//if
			post.append(": ");
			post.append(EntityReference.replaseString(status.getStatusText()));
		}//if
		
		SwingUtilities.invokeLater(new SetReTeetInvoker(false, post.toString()));
	}//setReTweet
	
	/**
	 * Only one shortening thread runs at a time. threadURLShorten must already hold a Thread
	 * before the first call.
	 */
	private void startURLShorten(String OriginalURL){
		//短縮スレッドが動いている間は起動しない
		if(threadURLShorten.isAlive()){
			Waves.play("ng.wav");
		}else{
			threadURLShorten = new ThreadURLShorten(OriginalURL);
			threadURLShorten.start();
		}//if
	}//startURLShorten

}//Frame
