package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.ChangeEditableInvoker;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.P3Acount;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.common.SetTabTitleInvoker;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.gui.TimelineList;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.oauth.AccessResult;
import com.taltetia.ppp.oauth.TwitterCommand;
import com.taltetia.ppp.resource.APIUtil;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.P3Maps;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

import status.IStatusObject;

@SuppressWarnings("serial")
public class Frame 
	extends JFrame 
	implements ActionListener, FocusListener, KeyListener, ClipboardOwner , DocumentListener {

	/**
	 * Index 8 holds log search results; indexes 0 and 7 are the search sources.
	 */
	private TimelineList[] timelineData = null;
	
	private P3TabbedPane p3Tab = new P3TabbedPane();

	private Runnable timerTaskTimeline = null;
	private ScheduledExecutorService secTimeline;
	private ScheduledFuture scfTimelineGet;
	
	private Runnable timerTaskDirectMessage = null;
	private ScheduledExecutorService secDMGet;
	private ScheduledFuture scfDMGet;
	
	private Runnable timerTaskReplies = null;
	private ScheduledExecutorService secReplyGet;
	private ScheduledFuture scfReplyGet;
	
	static String strSearchID = "";
	static String strSearchWord = "";
	static String lngGrepStatusNo = "";
	static String lngGrepFromStatusNo = "";
	
	/* Search State -> 0:waiting, 1:ok, 2:cancel */
	static int intSearchState = 0;
	/**
	 * Static snapshot shared by the copy step and all search modes.
	 */
	private static DefaultListModel listTempLine = new DefaultListModel();

	private static boolean bolFirstGet = true;
	private boolean bolNoOpenSearchDialog = false;

	// Thread Post Tweet
	Thread threadPostTweet = new ThreadPostTweet(false, "");

	// Thread GetData
	Thread threadTimeline = new ThreadTimeline(1);
	Thread threadReplies = new ThreadReplies(1);
	Thread threadDirectMessage = new ThreadDirectMessage(1);
	
	// Thread Log Search
	Thread threadWaitLogSearch = new ThreadWaitLogSearch();
	Thread threadLogSearch = new ThreadLogSearch(0);
	static SearchDialog dialogSearch = null;

	class ThreadDirectMessage extends Thread {
		private boolean bolFromTimer = false;

		/**
		 * Only 2 marks a timer-started run; any other value is treated as a user action.
		 */
		public ThreadDirectMessage(int prmFromAction) {
			if(prmFromAction == 2){
				bolFromTimer = true;
			}
		}

		public void run() {
			try {
				// Cancels the periodic DM schedule for the duration of the fetch. The finally
				// block reschedules it, so the next automatic run counts intervalDM minutes from
				// the end of this one.
				Frame.this.scfDMGet.cancel(true);
				Map<String, String> map = new HashMap<String, String>();
				// Asks for half the configured status count, using integer division: 200 gives
				// 100, and 1 gives 0.
				map.put("count", String.valueOf(Manager.getProperties().statusCount / 2));
				TwitterCommand command = new TwitterCommand(
						APIUtil.getAPI("direct_message"), "GET", map);
				AccessResult accessResult = command.request();
				if(accessResult.getResult() != 200){
					SwingUtilities.invokeLater(new SetResultIconInvoker(
							UIMap.getUI(UIMap.RESULT_ICON),
							P3Icon.getIconArrowNG(), ""));
					// Runs started by the timer fail quietly with only the result icon; the dialog
					// is for user-started fetches.
					if(!bolFromTimer){
						Frame.this.actionErrorMessageDialog(
								accessResult.getResult(),
								accessResult.getMessage(),
								"Get DM Process");
					}
					System.gc();
				}
				Frame.this.getDirectMessage(accessResult.getContents());
			}
			catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}finally{
				try{
					Frame.this.startTimerDirectMessage(
							Manager.getProperties().intervalDM,
							Manager.getProperties().intervalDM);
				}catch(Exception e){}
			}
		}
	}

	class ThreadReplies extends Thread {
		boolean bolFromTimer = false;

		public ThreadReplies(int prmFromAction) {
			if(prmFromAction == 2){
				bolFromTimer = true;
			}
		}

		public void run() {
			try {
				Frame.this.scfReplyGet.cancel(true);
				Map<String, String> map = new HashMap<String, String>();
				map.put("count", String.valueOf(Manager.getProperties().statusCount / 2));
				Frame.this.getTimelineAndReplies(bolFromTimer, APIUtil.getAPI("mentions"),
						map, "Get Reply Process");
			}
			catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}finally{
				try{
					Frame.this.startTimerReplies(
							Manager.getProperties().intervalReply,
							Manager.getProperties().intervalReply);
				}catch(Exception e){}
			}
		}
	}

	class ThreadGetFavorites extends Thread {
		public ThreadGetFavorites() {}

		public void run() {
			try {
				// Holds off the timeline timer while favorites load; the finally block restarts
				// it.
				Frame.this.scfTimelineGet.cancel(true);
				Map<String, String> map = new HashMap<String, String>();
				// Fetches favorites pages from the highest down to 1: five pages when statusCount
				// is over 100, otherwise three. The same map is reused with "page" overwritten
				// each pass.
				int max = 3;

				if(Manager.getProperties().statusCount >100){
					max = 5;
				}

				for(int i=max;i>0;i--){
					map.put("page", String.valueOf(i));
					Frame.this.getTimelineAndReplies(false, APIUtil.getAPI("favorites"),
							map, "Get Favotites Process");
				}
			}
			catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}finally{
				try{
					Frame.this.startTimerTimerline(
							Frame.this.trickTimer(Manager.getProperties().intervalTimer),
							Frame.this.trickTimer(Manager.getProperties().intervalTimer));
				}catch(Exception e){}
			}
		}
	}

	/**
	 * Does nothing unless P3Acount allows it. Each timer is created once. The DM and reply timers
	 * exist only when their interval is above zero, and the timeline's first run has no delay.
	 */
	private void startTimers() {
		if(!P3Acount.isAllow()){
			return;
		}

		if (timerTaskTimeline == null) {
			timerTaskTimeline = new TimerTimerLine();
			secTimeline =
				Executors.newSingleThreadScheduledExecutor();
			this.startTimerTimerline(0,
					this.trickTimer(Manager.getProperties().intervalTimer));
		}

		if (timerTaskDirectMessage == null) {
			if(Manager.getProperties().intervalDM > 0){
				timerTaskDirectMessage = new TimerDirectMessage();
				secDMGet =
					Executors.newSingleThreadScheduledExecutor();
				this.startTimerDirectMessage(Manager.getProperties().intervalDM,
						Manager.getProperties().intervalDM);
			}
		}

		if (timerTaskReplies == null) {
			if(Manager.getProperties().intervalReply > 0){
				timerTaskReplies = new TimerReplies();
				secReplyGet =
					Executors.newSingleThreadScheduledExecutor();
				this.startTimerReplies(Manager.getProperties().intervalReply,
						Manager.getProperties().intervalReply);
			}
		}

	}

	private void startTimerTimerline(int prmDeray, int intInterval) {
		this.scfTimelineGet = this.secTimeline.scheduleWithFixedDelay(
				this.timerTaskTimeline,
				prmDeray,
				intInterval,
				TimeUnit.SECONDS);
	}

	/**
	 * The DM and reply intervals are in minutes and are converted to seconds here (5 becomes 300),
	 * while the timeline takes seconds directly. With fixed delay, each wait starts when the
	 * previous run ends.
	 */
	private void startTimerDirectMessage(int prmDeray, int intInterval) {
		this.scfDMGet = this.secDMGet.scheduleWithFixedDelay(
				this.timerTaskDirectMessage,
				prmDeray*60,
				intInterval*60,
				TimeUnit.SECONDS);
	}

	private void startTimerReplies(int prmDeray, int intInterval) {
		this.scfReplyGet = this.secReplyGet.scheduleWithFixedDelay(
				this.timerTaskReplies,
				prmDeray*60,
				intInterval*60,
				TimeUnit.SECONDS);
	}

	class TimerTimerLine implements Runnable {
		public TimerTimerLine() {}

		/**
		 * Skips this tick while a timeline fetch is running. While a tweet is being posted, it
		 * polls every second when postOnly is set and otherwise skips the tick.
		 */
		public void run() {
			/* Startup Timer Timeline */
			while (true == true) {
				
				/* Timeline threading ? */
				if(Frame.this.threadTimeline.isAlive()){
					return;
				}
				/* Post Tweet threading ? */
				if(Frame.this.threadPostTweet.isAlive()){
					if(Manager.getProperties().postOnly){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
					}else{
						return;
					}
				}else{
					break;
				}
			}

			try {
				// While bolFirstGet is true, the tick also loads the user ID, followers,
				// favorites, direct messages and replies before the timeline.
				if(bolFirstGet){
					Frame.this.getUserID();
					Frame.this.getFollowersList();
					Frame.this.startGetFavorites();
					Frame.this.startThreadDirectMessage(2);
					Frame.this.startThreadReplies(2);
				}
				Frame.this.startThreadTimeline(2);				
			}
			catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}
		}
	}

	class TimerDirectMessage implements Runnable {
		public TimerDirectMessage() {}

		public void run() {
			// Skips this tick while the previous DM fetch is still running, so fetches never
			// overlap.
			if(Frame.this.threadDirectMessage != null){
				if(Frame.this.threadDirectMessage.isAlive()){
					return;
				}
			}
			try {
				Frame.this.startThreadDirectMessage(2);				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class TimerReplies implements Runnable {
		public TimerReplies() {}

		public void run() {
			if(Frame.this.threadReplies != null){
				if(Frame.this.threadReplies.isAlive()){
					return;
				}
			}
			try {
				Frame.this.startThreadReplies(2);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void actionErrorMessageDialog(int prmErrorCode,
			String prmErrorMessage,
			String prmTitle){

		// Negative result codes produce no dialog.
		if(prmErrorCode < 0){
			return;
		}
		JOptionPane.showMessageDialog(
				this,
				prmErrorMessage,
				prmTitle,
				JOptionPane.WARNING_MESSAGE,
				P3Icon.getIconImage());
	}

	private void startThreadWaitLogSearch(){
		// Allows a single waiting thread; a second request only plays the error sound.
		if(this.threadWaitLogSearch.isAlive()){
			Waves.play("ng.wav");
			return;
		}else{
			this.threadWaitLogSearch = new ThreadWaitLogSearch();
			this.threadWaitLogSearch.start();
		}
	}

	/**
	 * Polls the shared search state every 200 ms. An interrupt counts as cancel (2), and only
	 * state 1 starts a word search (mode 3). The dialog is disposed on every outcome.
	 */
	class ThreadWaitLogSearch extends Thread {
		public void run() {
			while(true){
				if(Frame.intSearchState != 0){
					break;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					Frame.intSearchState = 2;
				}
			}
			Frame.this.stopTreadWaitLogSearch();
			if(Frame.intSearchState == 1){
				Frame.this.startThreadLogSearch(3);
			}
		}
	}

	private void stopTreadWaitLogSearch(){
		try{
			if(Frame.this.dialogSearch != null){
				Frame.this.dialogSearch.dispose();
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}finally{
			// Clears the reference even if disposing throws, so the next search opens a fresh
			// dialog.
			Frame.this.dialogSearch = null;
		}
		System.gc();
	}

	private void startThreadLogSearch(int searchMode){
		// Refuses to start while a search is running, because all searches share listTempLine and
		// list 8.
		if(threadLogSearch.isAlive()){
			Waves.play("ng.wav");
			return;
		}else{
			this.p3Tab.setSelectedIndex(P3Maps.tabName.get(
					WordsManager.getTabLogSearch()).intValue());
			this.threadLogSearch = new ThreadLogSearch(searchMode);
			this.threadLogSearch.start();
		}
	}

	class ThreadLogSearch extends Thread {
		int searchmode = 0;

		public ThreadLogSearch(int searchMode){
			this.searchmode = searchMode;
		}

		/**
		 * Order matters here. Default data is set, lists 0 and 7 are copied into listTempLine,
		 * editing is disabled, and then the selected mode fills list 8 under its lock. Modes
		 * outside 1 to 4 leave list 8 empty. The finally block always re-enables editing, marks
		 * the tab title with "*" and empties the snapshot.
		 */
		public void run() {
			try {
				Frame.this.setDefaultData();
				Frame.this.copySearchForDlm();
				SwingUtilities.invokeLater(new ChangeEditableInvoker(false));
				synchronized(Frame.this.timelineData[8]){
					if(this.searchmode == 1){
						Frame.this.logSearch(Frame.this.strSearchID);
					}
					if(this.searchmode == 2){
						Frame.this.logSearchReply(
								Frame.this.lngGrepStatusNo,
								Frame.this.lngGrepFromStatusNo);
					}
					if(this.searchmode == 3){
						Frame.this.logSearch(Frame.this.strSearchID, Frame.this.strSearchWord);
					}
					if(this.searchmode == 4){
						Frame.this.logSearch(true);
					}
				}
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNormal(), ""));
			}
			catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}finally{
				try{
					Frame.this.p3Tab.requestFocus();
					SwingUtilities.invokeLater(new SetTabTitleInvoker(
							Frame.this.p3Tab,
							P3Maps.tabName.get(
									WordsManager.getTabLogSearch()).intValue(),
									WordsManager.getTabLogSearch() + "*"));
					SwingUtilities.invokeLater(new ChangeEditableInvoker(true));
					Frame.this.bolNoOpenSearchDialog = false;
					listTempLine.removeAllElements();
					listTempLine.clear();
					System.gc();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Empties the result list, then copies list 0 followed by list 7 into the snapshot. Each
	 * source is locked only while it is copied. Errors are printed and not rethrown, so the search
	 * still runs on whatever was copied.
	 */
	private void copySearchForDlm() throws Exception {
		listTempLine.removeAllElements();
		SwingUtilities.invokeLater(new SetResultIconInvoker(
				UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));

		try {
			synchronized(this.timelineData[8]){
				this.timelineData[8].removeAllElements();
			}
			SwingUtilities.invokeLater(new SetResultIconInvoker(
					UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));
			synchronized(this.timelineData[0]){
				Enumeration e = this.timelineData[0].elements();
				while(e.hasMoreElements()){
					listTempLine.addElement(e.nextElement());
				}
			}
			SwingUtilities.invokeLater(new SetResultIconInvoker(
					UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));
			synchronized(this.timelineData[7])
			{
				Enumeration e = this.timelineData[7].elements();
				while(e.hasMoreElements()){
					listTempLine.addElement(e.nextElement());
				}
			}
			SwingUtilities.invokeLater(new SetResultIconInvoker(
					UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Takes newline-separated screen names. Names missing from P3Maps.userID are ignored, and an
	 * empty string adds nothing. Matches are appended in snapshot order.
	 */
	private void logSearch(String prmSearchID) throws Exception {
		String [] strTmpSearchID = (String[]) null;
		boolean bolSearchFlag = false;
		String strLocalSearchID = "";
		LinkedList<Long> llsSearchID = new LinkedList<Long>();

		if(prmSearchID.length() <= 0){
			return;
		}

		strLocalSearchID = prmSearchID;
		if(strLocalSearchID.length() > 0){
			strTmpSearchID = strLocalSearchID.split("\n");
		}

		try{
			for(String strSearchID : strTmpSearchID){
				if(P3Maps.userID.containsKey(strSearchID)){
					llsSearchID.add(P3Maps.userID.get(strSearchID));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		try {
			Enumeration e = this.listTempLine.elements();
			while(e.hasMoreElements())
			{
				IStatusObject statusData = (IStatusObject) e.nextElement();
				bolSearchFlag = false;
				for(long lngSearchID : llsSearchID){
					if(lngSearchID == statusData.getUserID()){
						bolSearchFlag = true;
						break;
					}
				}
				if(bolSearchFlag){
					this.timelineData[8].addElement(statusData);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		llsSearchID.clear();
		llsSearchID = null;
		IStatusObject statusData = (IStatusObject) null;
	}


	/**
	 * Walks the snapshot in order and, on reaching the status named by prmGrepFromStatusNo,
	 * retargets to its reply-to ID. So a chain is collected only when each parent appears after
	 * its reply. With C(3) replying to B(2) replying to A(1), the order C, B, A collects all
	 * three; if A comes before C, A is missed. An empty reply-to ID keeps the current target.
	 */
	private void logSearchReply(String prmGrepStatusNo,
			String prmGrepFromStatusNo) throws Exception {

		boolean bolSearchFlag = false;

		try {
			Enumeration e = this.listTempLine.elements();
			while(e.hasMoreElements())
			{
				IStatusObject statusData = (IStatusObject) e.nextElement();

				bolSearchFlag = false;
				if(prmGrepStatusNo.equals(statusData.getStatusID())){
					bolSearchFlag = true;
				}
				if(prmGrepFromStatusNo.equals(statusData.getStatusID())){
					bolSearchFlag = true;
					if(statusData.getReply2StatusID().length() > 0){
						prmGrepFromStatusNo = statusData.getReply2StatusID();
					}
				}

				if(bolSearchFlag){
					this.timelineData[8].addElement(statusData);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		IStatusObject statusData = (IStatusObject) null;
	}
}
