package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.ChangeEditableInvoker;
import com.taltetia.ppp.common.ClearTextAreaInvoker;
import com.taltetia.ppp.common.FilteringManager;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.dialog.UpdateDialog;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.oauth.AccessResult;
import com.taltetia.ppp.oauth.TwitterCommand;
import com.taltetia.ppp.oauth.UpdateTweet;
import com.taltetia.ppp.resource.APIUtil;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.WorkPrm;
import com.taltetia.ppp.thread.ThreadSaveLogs;
import java.awt.TrayIcon;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.helpers.DefaultHandler;

import status.IStatusObject;

@SuppressWarnings("serial")
public class Frame extends JFrame implements ActionListener, FocusListener,
		DocumentListener, KeyListener, ClipboardOwner {

	private JFileChooser fileChooser = new JFileChooser();

	private P3TabbedPane p3Tab = new P3TabbedPane();

	private Runnable timerTaskVersionCheck = null;
	private ScheduledExecutorService secVersionCheck;
	private ScheduledFuture <?> scfVersionCheck;

	/**
	 * This first thread is never started, so isAlive() stays false and the first save is allowed
	 * through.
	 */
	Thread threadSaveLogs = new ThreadSaveLogs("", null);

	//System Tray
	TrayIcon trayIcon = null;

	/**
	 * True when some match of FixedPrm.ID_EXTRACT_PATTERN in the text equals the user name
	 * exactly, compared character by character.
	 */
	private boolean strictReplyCheck(String prmUserName, String prmText)
	{
		Matcher idMatcher = null;
		String matchedID = "";
		idMatcher = FixedPrm.ID_EXTRACT_PATTERN.matcher(prmText);
		while(idMatcher.find()) {
			int j = idMatcher.groupCount();
			for(int i=0; i<j; i++) {
				matchedID = idMatcher.group();
				if (prmUserName.contentEquals(matchedID)){
					return true;
				}
			}
		}
		return false;
	}
	
	public class SetTrayTextInvoker implements Runnable {
		
		private String strTrayMessage = "";
		
		public SetTrayTextInvoker(String prmTrayMessage){
			strTrayMessage = prmTrayMessage;
		}
		
		public void run() {
			// An empty message shows no balloon at all.
			if(strTrayMessage.length() > 0){
				trayIcon.displayMessage(null, strTrayMessage, TrayIcon.MessageType.INFO);
			}
		}
	}

	/**
	 * A post matches when its member ID equals a listed ID, or when its text holds a listed word.
	 * With the insensitive option, both text and word are lower-cased before comparing.
	 */
	private boolean checkFiltering(FilteringManager fm, String prmMemberID,
			String prmMemberText) {

		String tmpTarget = "";
		Pattern pattern = null;
		Matcher matcher = null;
		
		try {
			// ID Check
			int j = fm.getID().getItemCount();

			for (int i=0; i<j; i++) {
				tmpTarget = fm.getID().getItem(i);
				if (prmMemberID.contentEquals(tmpTarget)) {
					return true;
				}
			}
			
			// Word Check
			if(fm.getInsensitive())
				prmMemberText = prmMemberText.toLowerCase();
			
			int j1 = fm.getWord().getItemCount();
			
			for (int i=0; i<j1; i++) {
				tmpTarget = fm.getWord().getItem(i);
				
				if(fm.getInsensitive())
					tmpTarget = tmpTarget.toLowerCase();
				if(fm.getUseGrep()){
				
					try{
						// In grep mode each word is a regular expression, and a word that fails to
						// compile is skipped rather than ending the check.
						pattern = Pattern.compile(tmpTarget);
						matcher = pattern.matcher(prmMemberText);
			            if (matcher.find()){
			            	return true;
			            }
					} catch(Exception pe) {
					}
				} else if (prmMemberText.contains(tmpTarget)) {
					return true;
				}
			}
		} catch (NullPointerException npe) {
            npe.printStackTrace();
			return false;
        }

		return false;
	}

	private String converTwitterTime(String prmTimeText) {

		// Calendar and SimpleDateFormat are not thread-safe. Callers that lock Util.calendar get
		// parse, set and format as one step.
		synchronized (Util.calendar) {

			try {
				Util.calendar.setTime(Util.inSimpleDataFormat.parse(prmTimeText));
			} catch (ParseException pe) {
				System.out.println("P3:converTwitterTime:ParseException:" + prmTimeText);
				pe.printStackTrace();
				// Unparseable time text gives an empty string instead of an exception.
				return "";
			}

			prmTimeText = Util.simpleDataFormat.format(Util.calendar.getTime())
					.toString();

			return prmTimeText;
		}
	}
	
	private long getCreateTime(String time) {
		// A new format is made on every call, in the default time zone, because SimpleDateFormat
		// is not thread-safe.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		Date date = df.parse(time, pos);
		return date.getTime();
	  }

	private void postTweet(String tweet){

		// Editing stays off while the request runs. Both switches go through the event thread.
		SwingUtilities.invokeLater(new ChangeEditableInvoker(false));

		if (Manager.getProperties().autoUrlShorten) {
			Matcher matcher = FixedPrm.URL_EXTRACT_PATTERN.matcher(tweet);
			while(matcher.find()) {
				int j = matcher.groupCount();
				for(int i=0; i<j; i++) {

					String url = matcher.group();

					// Links already on these short-link hosts are left alone, so they are not
					// shortened again.
					if(!(
					url.startsWith("http://j.mp/")
				 || url.startsWith("http://bit.ly/")
				 || url.startsWith("http://amzn.to/")
				 || url.startsWith("http://4sq.com/")
					)){
						// replace swaps every occurrence of this URL in the tweet.
						tweet = tweet.replace(url, UrlUtils.shorten(url));
					}
				}
			}
		}

		UpdateTweet updateTweet = new UpdateTweet(tweet, WorkPrm.targetReplyUserName, WorkPrm.replyStarusNo);
		AccessResult accessResult = updateTweet.request();

		if(accessResult.getResult() == 200) {
			// On success the reply target is cleared, so the next post is not sent as a reply.
			WorkPrm.replyStarusNo = "";
			WorkPrm.targetReplyUserName = "";
			SwingUtilities.invokeLater(new ClearTextAreaInvoker());
			getTimelineAndReplies(accessResult.getContents());
		} else if(accessResult.getResult() == 403) {
			// A 403 is reported as a duplicate tweet.
			actionErrorMessageDialog(accessResult.getResult(), "Tweet overlaps. ", "POST Process");
		} else {
			actionErrorMessageDialog(accessResult.getResult(), accessResult.getMessage(), "POST Process");
		}

		SwingUtilities.invokeLater(new ChangeEditableInvoker(true));
	}

	private void postReTweet(IStatusObject statusObject){

		TwitterCommand command = new TwitterCommand(APIUtil.getAPI("retweet")+statusObject.getStatusID()+".json", "POST", null);
		AccessResult accessResult = command.request();

		// A 304 counts as success too, and the status is marked as retweeted.
		if(accessResult.getResult() == 200 || accessResult.getResult() == 304) {
			WorkPrm.replyStarusNo = "";
			WorkPrm.targetReplyUserName = "";
			statusObject.setRt(true);
			SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNormal(), ""));
		} else {
			String message = "";
			// Negative result codes carry no usable message, so the dialog gets empty text.
			if(accessResult.getResult() >= 0) {
				message = accessResult.getMessage();
			}
			actionErrorMessageDialog(accessResult.getResult() , message, "POST Process");
		}
	}

	private void startTimerVersionCheck(){

		timerTaskVersionCheck = new Timer_VersionCheck();

		secVersionCheck = Executors.newSingleThreadScheduledExecutor();
		// The first check runs 5 seconds after start. Each later one starts 86400 s (one day)
		// after the previous one ends, so a slow check pushes the next one back.
		scfVersionCheck = secVersionCheck.scheduleWithFixedDelay(
									timerTaskVersionCheck
									, 5
									, 86400
									, TimeUnit.SECONDS
									);
	}

	class Timer_VersionCheck implements java.lang.Runnable {

		@Override
		public void run() {
			checkVersionNo(true);
		}
	}

	private void checkVersionNo(boolean mode){

		HttpURLConnection URLConn = null;

		try {
			// open file as URL
			URL urlText = new URL("http://versions.example/work/P3/P3_Version.xml");
			URLConn = (HttpURLConnection) urlText.openConnection();
			URLConn.setRequestMethod("GET");
			// Redirects are not followed. A 3xx, like any other non-200 code, ends the check
			// without a message.
			URLConn.setInstanceFollowRedirects(false);
			URLConn.connect();

			if (URLConn.getResponseCode() != 200) {
				URLConn.disconnect();
				return;
			}
		}catch (IOException eu) {
			return;
		}

		Document docXMLVer = null ;

		try
		{
			DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
			// the downloaded file may not pull in external entities or DTDs
			dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbfactory.setExpandEntityReferences(false);
			DocumentBuilder builder = dbfactory.newDocumentBuilder();
			// Warnings and recoverable errors are ignored. Fatal errors still throw and end the
			// check.
			builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
			docXMLVer = builder.parse(URLConn.getInputStream());
		}catch(Exception e) {
			return;
		} finally {
			// The connection is released whether parsing succeeds or fails.
			URLConn.disconnect();
		}

		try{

			Element root = docXMLVer.getDocumentElement();

			String newVersion = Util.getXMLData(root,"version", false);

			double version = Double.valueOf(newVersion);

			String notes = Util.getXMLData(root,"releasenote", false);

			String tiltle = null;
			if (Double.valueOf("4.35") < version){
				tiltle = "New Release!";
			} else{
				tiltle = WordsManager.getVersionCheck();
			}

			// The timer passes true and shows the dialog only for a version above 4.35. A false
			// mode always shows the result.
			if(mode) {
				if (Double.valueOf("4.35") < version)
				{
					UpdateDialog.showDialog(this, tiltle, version, notes.toString());
				}
			}else{
				UpdateDialog.showDialog(this, tiltle, version, notes.toString());
			}

		}catch(Exception e){
		}
	}

	private void saveLogs()
	{
		String selectedTabTitle = "";

		// The "*" marker is removed so it does not end up in the file name.
		selectedTabTitle = p3Tab.getSelectedTitleAt().replace("*", "");

		JScrollPane jsp = getSeletedTabList();

		// Only one save runs at a time. An empty list skips straight to the error sound.
		if (!threadSaveLogs.isAlive()
			&& ((DefaultListModel)((JList)jsp.getViewport().getView()).getModel()).getSize() > 0) {

			// Default names look like P3_<title>_<14 digits>, with the timestamp in GMT.
			Calendar calDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			SimpleDateFormat sdfOut = new SimpleDateFormat("yyyyMMddHHmmss");
			String strFileName = "";

			strFileName = "P3_" + selectedTabTitle + "_" + sdfOut.format(calDate.getTime()).toString();

			try {
				fileChooser.setSelectedFile(new File(strFileName));

				Waves.play("dialog.wav");

				int selected = fileChooser.showSaveDialog(this);

				if (selected == JFileChooser.APPROVE_OPTION) {

					File file = fileChooser.getSelectedFile();
					strFileName = file.getPath();

				} else if (selected == JFileChooser.CANCEL_OPTION) {

					return;

				} else if (selected == JFileChooser.ERROR_OPTION) {

					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
                Waves.play("ng.wav");
				return;
			}

			if (strFileName == null || strFileName.length() < 1) {

				Waves.play("ng.wav");
				return;

			} else {
				try{

					// A Thread cannot be restarted, so each save gets a new one.
					threadSaveLogs = new ThreadSaveLogs(strFileName, jsp);
					threadSaveLogs.start();
					return;

				} catch (Exception ne) {

					Waves.play("ng.wav");
					return;
				}
			}
		}

		Waves.play("ng.wav");
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	};

	public void keyTyped(KeyEvent arg0) {
	};

	public void keyPressed(KeyEvent e) {
	}

}
