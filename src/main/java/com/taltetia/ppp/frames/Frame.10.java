package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.FilteringManager;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.P3Acount;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.oauth.AccessResult;
import com.taltetia.ppp.oauth.TwitterCommand;
import com.taltetia.ppp.resource.APIUtil;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.WorkPrm;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.regex.Matcher;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

import status.IStatusObject;

@SuppressWarnings("serial")
public class Frame extends JFrame implements  ActionListener, FocusListener, KeyListener, ClipboardOwner, DocumentListener {

	private P3TabbedPane p3Tab = new P3TabbedPane();

	private JTextField inputField = new JTextField(48);
	private JTextArea taInputArea = new JTextArea();
	private JLabel lblCharaCount = new JLabel("");

	private ScheduledFuture scfTimelineGet;

	static IStatusObject selectedStatus = null;
	private int intFocusPoint = 0;

	static String strSearchID  = "";
	static String strSearchWord = "";

	static String lngGrepStatusNo = "";
	static String lngGrepFromStatusNo = "";
	static boolean bolSearchGrep = false;

	private boolean bolDoubleClick = false;
	private boolean bolNoOpenSearchDialog = false;

	Thread threadPostTweet = new ThreadPostTweet(false, "");
	Thread threadTimeline = new ThreadTimeline(1);
	Thread threadReplies = new ThreadReplies(1);
	Thread threadDirectMessage = new ThreadDirectMessage(1);
	Thread threadGetFollowersList = new ThreadGetFollowersList();
	Thread threadGetFavorites = new ThreadGetFavorites();

	static SearchDialog dialogSearch = null;

	public static FilteringManager[] filManager = null;

	private int getExtarctTabIndex(int prmKeyCode, int prmKeyChar){
			// VK_1 to VK_5 share their values with the characters '1' to '5', so either the key
			// code or the typed character matches. Any other key gives 9.
			if(prmKeyCode ==  KeyEvent.VK_1
				|| prmKeyChar == KeyEvent.VK_1) return 1;
			if(prmKeyCode ==  KeyEvent.VK_2
					|| prmKeyChar == KeyEvent.VK_2) return 2;
			if(prmKeyCode ==  KeyEvent.VK_3
					|| prmKeyChar == KeyEvent.VK_3) return 3;
			if(prmKeyCode ==  KeyEvent.VK_4
					|| prmKeyChar == KeyEvent.VK_4) return 4;
			if(prmKeyCode ==  KeyEvent.VK_5
					|| prmKeyChar == KeyEvent.VK_5) return 5;
			return 9;
	  }

	private void openIDHome(String text){
		if(text.length() > 0 && text.contains("@")){
			Matcher mthStatusURL = FixedPrm.ID_EXTRACT_PATTERN.matcher(text);
			while(mthStatusURL.find()){
				int count = mthStatusURL.groupCount();
				// Opens one page per capture group of the pattern for every match, with the "@"
				// removed from the ID.
				for(int i = 0; i < count; i++){
					UrlUtils.openWeb("http://twitter.com/" + mthStatusURL.group().replaceAll("@", ""));
				}
			}
		}else{
			Waves.play("ng.wav");
		}
	}


	private void openStatusWebPage(String text){
		String sharpMark = "";
		try {
			sharpMark = Util.encodeUTF8("#");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the literal percent-encoding of "#".
			sharpMark = "%23";
		}
		if(text.indexOf("#") >= 0){
			Matcher tagMatcher = FixedPrm.TAG_PATTERN.matcher(text);
			String link = "";
			String maches = "";
			while(tagMatcher.find()){
				int count = tagMatcher.groupCount();
				for(int i = 0; i < count; i++){
					Matcher tagMatcher2 = FixedPrm.TAG_PATTERN2.matcher(tagMatcher.group(i));
					if(tagMatcher2.find()){
						maches = tagMatcher2.group(0);
						// Each tag becomes a search link. When the match starts with "#", that "#"
						// is replaced by its encoded form so it is not read as a second URL
						// fragment.
						link = tagMatcher2.replaceAll(" http://twitter.com/#search?q=$0 ");
						link = link.replace(
								"http://twitter.com/#search?q=#",
								"http://twitter.com/#search?q=" + sharpMark);
						text = text.replace(maches, link.subSequence(link.indexOf("http://"), link.length()));
					}
				}
			}
		}
		if(UrlUtils.openMultiWebPage(text) == 0){
			Waves.play("ng.wav");
		}
	}

	class PostButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			PressBtnUpdate();
		}
	}
	class WebButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			StringBuilder sb = new StringBuilder();
			if(selectedStatus == null){
				// With no status selected, the app's home page is opened instead.
				sb.append("http://app-home.example/");
			}else{
				sb.append(WorkPrm.selectedUser.getUrl());
			}
			UrlUtils.openWeb(sb.toString());
		}
	}
	class DMButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			setDirectMessageCommand();
			if(Manager.getProperties().wideInputField){
				taInputArea.requestFocusInWindow();
			}else{
				inputField.requestFocusInWindow();
			}
		}
	}

	private void PressBtnUpdate(){
		// Tab titles can carry a "*" marker, so it is stripped before the names are compared.
		String strSelectedTabName = p3Tab.getSelectedTitleAt().replace("*", "");

		if(Manager.getProperties().wideInputField){
			taInputArea.setText(taInputArea.getText().replaceAll("\n", " ")); //$NON-NLS-1$ //$NON-NLS-2$
			taInputArea.setText(taInputArea.getText().replaceAll("\t", " ")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Newlines and tabs become spaces before the length is taken, so the wide field posts a
		// single line.
		int intTextLength = getInputText().length();
		// The count label must hold an integer here. A negative count blocks the post with the NG
		// sound.
		if(Integer.valueOf(lblCharaCount.getText()) < 0){
			Waves.play("ng.wav");
			return;
		}
		// Non-empty input is always posted. Only an empty input falls through to refreshing the
		// selected tab.
		if (intTextLength > 0){
			startThreadPostTweet(getInputText());
			return;
		}
		if(strSelectedTabName.contentEquals(WordsManager.getTabTimeline()) || strSelectedTabName.contains(WordsManager.getTabFilterBase())){
			moveFocusToList();
			startThreadTimeline(1);
		}
		if(strSelectedTabName.contentEquals(WordsManager.getTabReply())){
			moveFocusToList();
			startThreadReplies(1);
		}
		if(strSelectedTabName.contentEquals(WordsManager.getTabDMInbox())){
			moveFocusToList();
			startThreadDirectMessage(1);
		}
		if(strSelectedTabName.contentEquals(WordsManager.getTabLogSearch())){
			// The first press opens the search dialog, and later presses only move focus within
			// it.
			if(dialogSearch == null){
				if(intFocusPoint == 13){
					intFocusPoint = 1;
				}
				dialogSearch = new SearchDialog(this);
				dialogSearch.setVisible(true);
				startThreadWaitLogSearch();
			}else{
				dialogSearch.transferFocus();
			}
		}
	}

	private class ThreadFilteringRegist extends Thread {
		private int TargetTab = 0;
		private String ScreenName = "";
		public ThreadFilteringRegist(int prmTargetTab, String prmScreenName){
			TargetTab = prmTargetTab;
			ScreenName = prmScreenName.trim();
		}
		@Override
		public void run() {
			// An inactive tab or an ID that is already present plays the NG sound and writes
			// nothing.
			if(!filManager[TargetTab].getTabActive()){
				Waves.play("ng.wav");
				return;
			}
			int j = filManager[TargetTab].getID().getItemCount();
			for(int i = 0; i < j; i++){
				if(filManager[TargetTab].getID().getItem(i).contentEquals(ScreenName)){
					Waves.play("ng.wav");
					return;
				}
			}
			filManager[TargetTab].addID(ScreenName);
			// Filter indexes start at 0 but the file names start at 1, so tab 0 is written to
			// P3_Filtering1.xml.
			filManager[TargetTab].writeFilteringFile(Frame.this,
													Manager.getPropertiesPath(),
													"P3_Filtering" + String.valueOf(TargetTab + 1)+ ".xml");
			Waves.play("action.wav");
		}
	}

	private void setDirectMessageCommand(){
		Waves.play("action.wav");
		String screenName = "";
		// This name is used when no status is selected.
		screenName = "sample_user";
		if(selectedStatus != null){
			screenName = WorkPrm.selectedUser.getScreenName();
		}
		screenName = "D " + screenName + " ";
		if(Manager.getProperties().wideInputField){
			taInputArea.setText(screenName);
			if(Manager.getProperties().enterFocusMove) taInputArea.requestFocus();
		}else{
			inputField.setText(screenName);
			if(Manager.getProperties().enterFocusMove) inputField.requestFocus();
		}

	}


	private void grepSelectedID(int prmGrepMode, IStatusObject prmIStatusObject){
		Matcher matcherID = null;
		String strMatcher = "";
		String strTempID = "";
		int targetCount = 0;
		int intSearchMode = 0;

		// All static search criteria are cleared first, so a null status or a rejected mode leaves
		// them empty.
		Map<String, Boolean> searchIDMap = new HashMap<String, Boolean>();
		strSearchID = "";
		strSearchWord = "";
		lngGrepStatusNo = "";
		lngGrepFromStatusNo = "";
		bolSearchGrep = false;

		if(prmIStatusObject == null) return;

		switch(prmGrepMode){
		case 1:
			// Mode 1 searches for the selected user only.
			strSearchID = WorkPrm.selectedUser.getScreenName();
			intSearchMode = 1;
			break;
		case 2:
			strSearchID = WorkPrm.selectedUser.getScreenName();
			// Mode 2 searches for the selected user plus every ID mentioned in the text. IDs are
			// separated by newlines, and the map drops duplicates.
			searchIDMap.put(strSearchID, true);

			strMatcher = prmIStatusObject.getStatusText();
			matcherID = FixedPrm.ID_EXTRACT_PATTERN.matcher(strMatcher);
			while(matcherID.find()){
				int j = matcherID.groupCount();
				for(int i = 0; i < j; i++){
					strTempID = matcherID.group().replaceAll("@", "");
					if(!searchIDMap.containsKey(strTempID)){
						searchIDMap.put(strTempID, true);
						strSearchID += "\n" + strTempID;
					}
				}
			}
			strSearchWord = strSearchID;
			if(Manager.getProperties().strictReplies){
				// This prefixes every line with "@", for example "alice\nbob" becomes
				// "@alice\n@bob".
				strSearchWord = "@" + strSearchWord.replaceAll("\n", "\n@");
			}
			intSearchMode = 1;
			break;
		case 3:
			// Mode 3 searches only the mentioned IDs and gives each one a trailing newline. Here
			// the map is keyed by the match with its "@" still attached.
			strMatcher = prmIStatusObject.getStatusText();
			matcherID = FixedPrm.ID_EXTRACT_PATTERN.matcher(strMatcher);
			while(matcherID.find()){
				int j = matcherID.groupCount();
				for(int i = 0; i < j; i++){
					strTempID = matcherID.group();
					if(!searchIDMap.containsKey(strTempID)){
						searchIDMap.put(strTempID, true);
						strSearchID += strTempID.replaceAll("@", "") + "\n";
						targetCount++;
					}
				}
			}
			if(targetCount == 0){
				Waves.play("ng.wav");
				return;
			}
			intSearchMode = 1;
			break;
		case 4:
			// Mode 4 follows a reply chain, so it needs a reply-to status ID.
			lngGrepFromStatusNo = prmIStatusObject.getStatusID();
			lngGrepStatusNo = prmIStatusObject.getReply2StatusID();
			if(lngGrepStatusNo.length() == 0){
				Waves.play("ng.wav");
				return;
			}
			intSearchMode = 2;
			break;
		// An unknown mode still starts a search, with mode 0 and empty criteria.
		default:
			break;
		}
		// This must be set before the search starts, because it keeps the search dialog from
		// opening.
		bolNoOpenSearchDialog = true;
		startThreadLogSearch(intSearchMode);
	}
	private void outSelectedTimelineID(int prmMode, IStatusObject prmStatusData){
		String strFirstColon = "";
		strFirstColon = "@";
		String strGetText = "";
		String strSetText = "";

		if(prmStatusData == null) return;
		try{
			if(prmMode == 1) bolDoubleClick = true;

			strGetText = getInputText();

			if(prmStatusData.isDM()){
				strFirstColon = "D ";
				// When text is already present, a DM entry is appended as a plain "@" mention.
				if(prmMode == 2 && strGetText.length() > 0) strFirstColon = "@";
			}

			switch(prmMode){
			// Modes 0 and 1 replace the input. The reply target is recorded only for "@", never
			// for "D ".
			case 0:
			case 1:
				strSetText = strFirstColon + WorkPrm.selectedUser.getScreenName() + " ";
				if(strFirstColon.contentEquals("@")){
					WorkPrm.targetReplyUserName = WorkPrm.selectedUser.getScreenName();
					WorkPrm.replyStarusNo = prmStatusData.getStatusID();

				}
				break;
			case 2:
				// Mode 2 appends to the current text and clears the reply target. On an empty
				// input the mention begins with ".@".
				if(strGetText.length() == 0 && strFirstColon.contentEquals("@")) strFirstColon = ".@";
				strSetText = strGetText + strFirstColon + WorkPrm.selectedUser.getScreenName() + " ";
				WorkPrm.replyStarusNo = "";
				WorkPrm.targetReplyUserName = "";
				break;
			default:
				break;
			}

			if(Manager.getProperties().wideInputField){
				taInputArea.setText(strSetText);
				// Mode 1 always takes focus, while mode 0 takes it only when enterFocusMove is
				// set.
				if((Manager.getProperties().enterFocusMove && prmMode == 0) || prmMode == 1) taInputArea.requestFocus();
			}else{
				inputField.setText(strSetText);
				if((Manager.getProperties().enterFocusMove && prmMode == 0) || prmMode == 1) inputField.requestFocus();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	private void startGetFollowersList(){
		// This returns silently without the NG sound when the account check fails.
		if(!P3Acount.isAllow()) return;
		if(threadGetFollowersList.isAlive()){
			Waves.play("ng.wav");
			return;
		}
		try{
			threadGetFollowersList = new ThreadGetFollowersList();
			threadGetFollowersList.start();
		}catch(Exception e){
			SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
			e.printStackTrace();
		}
	}
	class ThreadGetFollowersList extends Thread{
		@Override
		public void run() {
			try {
				getFollowersList();
			} catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}
		}
	}

	private void startThreadPostTweet(String postText){
		// A Thread can be started only once, so each run creates a fresh instance. The unstarted
		// instances in the field initialisers keep isAlive() false until the first start.
		if(P3Acount.isAllow() && !threadPostTweet.isAlive()){
			try{
				threadPostTweet = new ThreadPostTweet(Manager.getProperties().postOnly, postText);
				threadPostTweet.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Waves.play("ng.wav");
		}
	}

	class ThreadPostTweet extends Thread {
		boolean postOnly = false;
		String postText = "";

		public ThreadPostTweet(boolean postOnly, String postText){
			this.postOnly = postOnly;
			this.postText = postText;
		}

		@Override
		public void run() {
			try{
				postTweet(postText);
			}catch(Exception e){
				e.printStackTrace();
				SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
			}
			moveFocusToList();
			if(!postOnly){
				// Waits in 200 ms steps for a running timeline fetch to end, because
				// startThreadTimeline would otherwise reject the refresh with the NG sound. An
				// interrupt ends the thread without refreshing.
				while(threadTimeline.isAlive()){
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
				startThreadTimeline(1);
			}
		}
	};


	class ThreadPostReTweet extends Thread {
		IStatusObject statusObject;

		public ThreadPostReTweet(IStatusObject statusObject){
			this.statusObject = statusObject;
		}

		@Override
		public void run() {
			try{
				postReTweet(statusObject);
				p3Tab.repaint();
			}catch(Exception e){
				e.printStackTrace();
				SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
			}
		}
	};

	private void startThreadTimeline(int prmFromAction){
		if(P3Acount.isAllow() && !threadTimeline.isAlive()){
			try{
				threadTimeline = new ThreadTimeline(prmFromAction);
				threadTimeline.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Waves.play("ng.wav");
		}
	}


	class ThreadTimeline extends Thread {
		private boolean bolFromTimer = false;

		public ThreadTimeline(int prmFromAction){
			if(prmFromAction == 2) bolFromTimer = true;
		}

		@Override
		public void run() {
			try {
				// The pending scheduled fetch is cancelled before fetching, and the finally block
				// always schedules a new one, even after a failure. If scfTimelineGet is still
				// null, the NullPointerException lands in the catch below and the timer is
				// rescheduled anyway.
				scfTimelineGet.cancel(true);
				Map<String, String> map = new HashMap<String, String>();
				map.put("count", String.valueOf(Manager.getProperties().statusCount));
				getTimelineAndReplies(bolFromTimer, APIUtil.getAPI("home_timeline"), map, "Get Timeline Process");

			}catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}finally{
				try {
					// Any failure while rescheduling is swallowed, which leaves no timer running.
					startTimerTimerline(trickTimer(Manager.getProperties().intervalTimer), trickTimer(Manager.getProperties().intervalTimer));
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Values below 10000 pass through unchanged and larger ones are divided by 1000, so 9999 stays
	 * 9999 but 60000 becomes 60.
	 */
	private int trickTimer(int timer){
		if(timer < 10000) return timer;
		return timer /= 1000;
	}

	private void startThreadDirectMessage(int prmFromAction){
		if(P3Acount.isAllow() && !threadDirectMessage.isAlive()){
			try{
				threadDirectMessage = new ThreadDirectMessage(prmFromAction);
				threadDirectMessage.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Waves.play("ng.wav");
		}
	}

	private void startThreadReplies(int prmFromAction){
		if(P3Acount.isAllow() && !threadReplies.isAlive()){
			try{
				threadReplies = new ThreadReplies(prmFromAction);
				threadReplies.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Waves.play("ng.wav");
		}
	}


	private void startGetFavorites(){
		if(P3Acount.isAllow() && !threadGetFavorites.isAlive()){
			try{
				threadGetFavorites = new ThreadGetFavorites();
				threadGetFavorites.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Waves.play("ng.wav");
		}
	}


	private void startFavorites(String prmAPIURL, IStatusObject prmIStatusObject){
		// Direct messages cannot be favourited.
		if(prmIStatusObject.isDM()){
			Waves.play("ng.wav");
			return;
		}
		try{
			ThreadFavorites threadFavorites = new ThreadFavorites(prmAPIURL, prmIStatusObject);
			threadFavorites.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	class ThreadFavorites extends Thread {

		private String api = "";
		private IStatusObject statusObject = null;

		public ThreadFavorites(String api, IStatusObject statusObject){
			this.api = api;
			this.statusObject = statusObject;
		}

		@Override
		public void run() {
			actionFavorites(api, statusObject);
		}
	}

	private int actionFavorites(String api, IStatusObject prmIStatusObject){
		AccessResult accessResult;
		Waves.play("action.wav");
		TwitterCommand command = new TwitterCommand(
								api + String.valueOf(prmIStatusObject.getStatusID()) + ".json",
								"POST",
								null);
		accessResult = command.request();
		// 403 and 404 count as success along with 200, and each of them flips the local favourite
		// flag. Any other code shows an error dialog instead.
		if(accessResult.getResult() == 200 || accessResult.getResult() == 403 || accessResult.getResult() == 404){
			prmIStatusObject.setFavorite(!prmIStatusObject.isFavorite());
			JScrollPane jsp = getSeletedTabList();
			jsp.repaint();
		}else{
			actionErrorMessageDialog(accessResult.getResult(),
									accessResult.getMessage(),
									"Favorite Process");
		}
		return accessResult.getResult();
	}

}
