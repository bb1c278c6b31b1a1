package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.EntityReference;
import com.taltetia.ppp.common.FilteringManager;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.P3Acount;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.common.SetTabTitleInvoker;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.gui.HashTagPopup;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.gui.ScreenNamePopup;
import com.taltetia.ppp.gui.TimelineList;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.P3Maps;
import com.taltetia.ppp.resource.UserMap;
import com.taltetia.ppp.resource.UserObject;
import com.taltetia.ppp.resource.WorkPrm;
import java.awt.TrayIcon;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import status.IStatusObject;
import status.StatusObject;

public class Frame extends JFrame implements ActionListener,FocusListener,KeyListener,ClipboardOwner,DocumentListener{

    private TimelineList[] timelineData = null;
	private P3TabbedPane p3Tab = new P3TabbedPane();
	private int intTimelineCount = 0;
	private static boolean bolFirstGet = true;
	static boolean onTaskTray = false;
	
	/**
	 * Tab names for the five filter tabs, matched by index to filManager and to
	 * timelineData[2..6].
	 */
	private String[] tabNameFilter = new String[5];			
	
	public static FilteringManager[] filManager = null;
	public static FilteringManager ngManager;
	
	/**
	 * Shows a tray balloon on the event thread; an empty message shows nothing.
	 */
	public class SetTrayTextInvoker implements Runnable{
		private String strTrayMessage = "";
		public SetTrayTextInvoker(String prmTrayMessage){
			strTrayMessage = prmTrayMessage;
		}
		public void run() {
			if(strTrayMessage.length() > 0)trayIcon.displayMessage(null, strTrayMessage, TrayIcon.MessageType.INFO);
		}
	}	
	
	/**
	 * Turns a JSON array of statuses into a list model, or returns null after showing the NG icon
	 * if the text is not a JSON array. A status is skipped when id, created_at, text, source, the
	 * user object, screen_name, user id or profile_image_url is missing or equals the text "null".
	 */
	private DefaultListModel perceTimeline(String contents){
		String statusID,remarkText,source,replyUserID,replyStatusID;
		String time,url,description,location;
		String imageUrl,originalIconName,screenName,trueName;
		String followers,followings,statusesCount;
		long userID;
	    DefaultListModel listModel = new DefaultListModel();
	    boolean favorited,protect,rt;
	    // Keyed by the id string, so ids are visited in string order and a repeated id keeps only
	    // its last status.
	    SortedMap<String,IStatusObject> map = new TreeMap<String,IStatusObject>();
	    JSONArray statusList = null;
	    IStatusObject statusData;
	    JSONObject status = null;
		java.util.Iterator<String> it;
	    String key;
	    JSONObject rtStatus;
	    JSONObject user = null;	    
	    int length;
		try {
			statusList = new JSONArray(contents);
		} catch (JSONException e1) {
			SwingUtilities.invokeLater( new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON),P3Icon.getIconArrowNG(),""));
			return null;
		}
		length = statusList.length();
		for(int i=0;i < length;i++){
			screenName = null;
			remarkText = null;
			trueName = null;
			status = null;
			userID = 0;
			statusData = null;
			rt = false;
			try {
				status = (JSONObject) statusList.get(i);
			} catch (Exception e) {
				continue;
			}
			/* get status obj. */
			statusID = Util.perceJson(status,"id");
			if(statusID.equals("null"))continue;
			time = Util.perceJson(status,"created_at");
			if(time.equals("null"))continue;
			remarkText = Util.perceJson(status,"text");
			if(remarkText.equals("null"))continue;
			remarkText = remarkText.replaceAll("\n", " ");
			remarkText = remarkText.replace("&lt;3", "♥");
			if(Manager.getProperties().autoUrlExpand)remarkText = UrlUtils.expand(remarkText);
			source = Util.perceJson(status,"source");
			if(source.equals("null"))continue;
			replyUserID = Util.perceJson(status,"in_reply_to_user_id");
			if(replyUserID.equals("null"))replyUserID = "-1";
			replyStatusID = Util.perceJson(status,"in_reply_to_status_id");
			if(replyStatusID.equals("null"))replyStatusID = "";
			try {
				favorited = status.getBoolean("favorited");
			} catch (JSONException e) {
				favorited = false;
			}
			
			// For a retweet, the text and the name in "RT @name: " come from the embedded status.
			// The user fields below still come from the outer, retweeting user.
			if(status.has("retweeted_status")){
				rt = true;
				try {
					rtStatus = (JSONObject)status.get("retweeted_status");
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				remarkText = Util.perceJson(rtStatus,"text");
				if(remarkText.equals("null"))continue;
				remarkText = remarkText.replaceAll("\n", " ");
				remarkText = remarkText.replace("&lt;3", "♥");
				if(Manager.getProperties().autoUrlExpand)remarkText = UrlUtils.expand(remarkText);
				try {
					user = (JSONObject)rtStatus.get("user");
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				screenName = Util.perceJson(user,"screen_name");
				if(screenName.equals("null"))continue;
				remarkText = new StringBuilder("RT @")
					.append(screenName).append(": ")
					.append(remarkText).toString();
			}
			
			try {
				user = (JSONObject)status.get("user");
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			/* get user obj. */
			screenName = Util.perceJson(user,"screen_name");
			if(screenName.equals("null"))continue;
			// Statuses matching the NG filter are dropped here, before any user or hashtag data is
			// recorded.
			if(checkFiltering(ngManager,
					screenName,
					EntityReference.replaseString(remarkText)
					))continue;
			
			trueName = Util.perceJson(user,"name");
			if(trueName.equals("null"))trueName = "";
			try {
				userID = user.getLong("id");
			}catch(JSONException e){
				continue;
			}

			imageUrl = Util.perceJson(user,"profile_image_url");
			if(!imageUrl.equals("null")){
			}else{
				continue;
			}
			originalIconName = "";
			String file_name = "";
			// For example, ".../profile_images/12/a b.png" gives the icon name "12_a b.png", and
			// the URL is rebuilt with the file part UTF-8 encoded. If encoding fails, the URL is
			// left as it was.
			if(imageUrl.matches(".*profile_images/.*")){
				String[] split1 = imageUrl.split("profile_images/");
				String[] split2 = split1[1].split("/");
				originalIconName = split1[1].replaceAll("/", "_");
				try {
					file_name = Util.encodeUTF8(split2[1]);
					imageUrl = split1[0] + "profile_images/" + split2[0] + "/" + file_name;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else{
				// Other icon URLs are expected to contain "/images/"; what follows it becomes the
				// icon name.
				String[] split1 = imageUrl.split("/images/");
				originalIconName = split1[1];
			}
			/* end get icon data. */
			url = Util.perceJson(user,"url");
			if(url.equals("null"))url = "";
			description = Util.perceJson(user,"description");
			if(description.equals("null")){
				description = "";
			}else{
				description = EntityReference.replaseString(description);
			}
			location = Util.perceJson(user,"location");
			if(location.equals("null")){
				location = "";
			}else{
				location = EntityReference.replaseString(location);
			}
			try {
				protect = user.getBoolean("protected");
			} catch (Exception e) {
				protect = false;
			}
			followers = Util.perceJson(user,"followers_count");
			if(followers.equals("null"))followers = "0";
			followings = Util.perceJson(user,"friends_count");
			if(followings.equals("null"))followings = "0";
			statusesCount = Util.perceJson(user,"statuses_count");
			if(statusesCount.equals("null"))statusesCount = "0";
			/* build status data. */
			statusData = new StatusObject();
			statusData.setStatusID(statusID);
			statusData.setUserID(userID);
			statusData.setStatusText(remarkText);
			// A source holding a URL is taken as an HTML link and reduced to its text, so `<a
			// href="...">Web</a>` becomes "Web".
			Matcher matcher = FixedPrm.URL_EXTRACT_PATTERN.matcher(source);
			if(matcher.find()){
				String[] split1 = source.split(">");
				String[] split2 = split1[1].split("<");
				source = split2[0];
			}
			statusData.setSource(source);
			String time2 = "";
			time2 = converTwitterTime(time);
			statusData.setUpdateTime(time2);
			long createtime2 = getCreateTime(time2);
			statusData.setCreateTime(createtime2);
			statusData.setReply2UserID(Integer.valueOf(replyUserID).intValue());
			statusData.setReply2StatusID(replyStatusID);
			statusData.setFavorite(favorited);
			statusData.setProtect(protect);
			statusData.setRt(rt);
			map.put(statusID,statusData);
			statusData = null;
			// User fields are refreshed only when checkCreateTime hands back an object for this
			// status time.
			UserObject userObject = UserMap.checkCreateTime(userID,createtime2);
			if(userObject != null){
				userObject.setCreatetime(createtime2);
				userObject.setScreenName(screenName);
				userObject.setTrueName(trueName);
				userObject.setUrl(url);
				userObject.setDescription(description);
				userObject.setLocation(location);
				userObject.setIconUrl(imageUrl);
				userObject.setIconName(originalIconName);
				userObject.setFollowing(followings);
				userObject.setFollowers(followers);
				userObject.setTweetCount(statusesCount);
				ScreenNamePopup.putUser("@" + screenName, userObject);
			}
			HashTagPopup.putHashTag(remarkText);
		}//for
		it = (java.util.Iterator<String>) map.keySet().iterator();
		IStatusObject data;
		while(it.hasNext()){
			key = it.next();
			data = (IStatusObject)map.get(key);
			listModel.addElement(data);
		}
		return listModel;
	}
	
	/**
	 * Merges one fetched JSON batch into the timeline, replies and filter-tab lists. Returns 304
	 * when every parsed status was already in the timeline, otherwise 0, including when the batch
	 * is unparsable or empty.
	 */
	private int getTimelineAndReplies(String contents){
		boolean[] bolFilterBingoTab = new boolean[5];
		boolean[] bolTabBingo = new boolean[5];
		long userID;
		int itemMax,j;
		boolean getReplies,extract,dataInsert,replyAndExtract;
		dataInsert = false;
		replyAndExtract = false;
		bolFirstGet = false;
		getReplies = false;
		extract = replyAndExtract;
		String targetUsername;
		String remarkText = "";
		UserObject user = null;	
		IStatusObject statusData = null;
		IStatusObject backStatus = null;
		String statusID;
		BigInteger statusIDB,backStatusIDB = null;
		
		SwingUtilities.invokeLater( new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON),P3Icon.getIconArrow(),""));
		DefaultListModel listModel = perceTimeline(contents);
		if(listModel == null || listModel.getSize() <= 0)return 0;
		
		for(int i=0;i < 5;i++){
			bolFilterBingoTab[i] = false;
			bolTabBingo[i] = false;
		}
		if(Manager.getProperties().strictReplies){
			targetUsername = "@" + P3Acount.getUsername();
		}else{
			targetUsername = P3Acount.getUsername();
			targetUsername = targetUsername.toLowerCase();
		}
		int intInsertIndex = 0;
		boolean firstData = false;
		String trayMessage = "";
		String trayToolTipReply = "";
		String trayToolTipExtract = "";
		Map<String,Boolean> toolTipStatusMap = new HashMap<String,Boolean>();
		SwingUtilities.invokeLater( new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON),P3Icon.getIconArrow(),""));
		// All list changes below happen under the lock on the main timeline list.
		synchronized(timelineData[0]){
			Enumeration element = listModel.elements();
			while(element.hasMoreElements()){
				statusData = (IStatusObject)element.nextElement();
				statusID = statusData.getStatusID();
				statusIDB = new BigInteger(statusID);
				userID = statusData.getUserID();
				user = UserMap.getUser(statusData.getUserID());
				if(!P3Maps.userID.containsKey(user.getScreenName()))P3Maps.userID.put(user.getScreenName(), userID);
				itemMax = timelineData[0].getSize();
				firstData = false;
				// An empty timeline is handled as one pass against id 0, so the first status goes
				// in at index 0.
				if(itemMax == 0){
					firstData = true;
					itemMax = 1;
				}
				/* lists are kept ordered by status id, newest first. */
				for(j=0;j < itemMax;j++){
					backStatus = null;
					backStatusIDB = null;
					if(firstData){
					}else{
						backStatus = timelineData[0].getStatus(j);
					}
					if(firstData){
						backStatusIDB = new BigInteger("0");
					}else{
						backStatusIDB = new BigInteger(backStatus.getStatusID());
					}	
					if(statusIDB.compareTo(backStatusIDB) == 0){
						break;
					}
					// Inserts before the first older status, or at the end if none is older. With
					// ids 30,20,10, id 25 goes to index 1 and id 5 to index 3. An equal id is
					// already listed and is skipped.
					if(statusIDB.compareTo(backStatusIDB) == 1 || j+1 == itemMax){
						dataInsert = true;
						statusData.setNoRead(true);
						remarkText = EntityReference.replaseString(statusData.getStatusText());
						// Non-strict mode matches the lowercased username anywhere in the
						// lowercased text. Strict mode leaves matching of "@username" to
						// strictReplyCheck.
						if(!Manager.getProperties().strictReplies){
							remarkText = remarkText.toLowerCase();
						}
						if(statusData.getReply2UserID() == WorkPrm.meUserID){
							statusData.setReplies(true);
						}else{
							if(Manager.getProperties().strictReplies){
								statusData.setReplies(strictReplyCheck(targetUsername,remarkText));
							}else{
								if(remarkText.contains(targetUsername))statusData.setReplies(true);
							}
						}
						// Restores the original case before matching the filter tabs.
						remarkText = EntityReference.replaseString(statusData.getStatusText());
						// Filter tab i feeds timelineData[2+i]. bolTabBingo is reset for each
						// status, while bolFilterBingoTab collects hits over the whole batch for
						// the tab titles.
						for(int i=0;i<5;i++){
							bolTabBingo[i] = false;
							if(
									filManager[i].getTabActive()
									&& checkFiltering(filManager[i],
											user.getScreenName(),
											remarkText
										)
							){
								statusData.setExtract(true);
								bolFilterBingoTab[i] = true;
								bolTabBingo[i] = true;
							}
						}
						if(statusData.isReplies() && statusData.isExtract())replyAndExtract = true;
						Util.getIconImageProcess(user.getIconUrl(),user.getIconName());
						// The update number is one past the count of batches that inserted
						// something; the count itself rises only after at least one insert.
						statusData.setUpdateNo(intTimelineCount + 1);
						if(statusIDB.compareTo(backStatusIDB) == 1){
							intInsertIndex = j;
						}else{
							if(j+1 == itemMax)intInsertIndex = j+1;
						}
						timelineData[0].insertElementAt(statusData, intInsertIndex);
						break;
					}
				}
				// From here on remarkText holds "name:text" for the tray message.
				remarkText = user.getScreenName() + ":" + EntityReference.replaseString(statusData.getStatusText());
				if(statusData.isReplies()){
					itemMax = timelineData[1].getSize();
					getReplies = true;
					if(itemMax == 0){
						timelineData[1].addElement(statusData);
						if(!toolTipStatusMap.containsKey(statusData.getStatusID())){
							toolTipStatusMap.put(statusData.getStatusID(), true);
							// Newer lines are put on top. The shared map means a status already in
							// the reply text is not repeated in the extract text.
							trayToolTipReply = remarkText + (trayToolTipReply.length()>0 ? "\n" : "")
							+ trayToolTipReply;
						}
					}else{
						for(j=0;j < itemMax;j++){
							backStatus = timelineData[1].getStatus(j);
							backStatusIDB = new BigInteger(backStatus.getStatusID());		
							if(statusIDB.compareTo(backStatusIDB) == 1 || j+1 == itemMax)break;
						}
						if(statusIDB.compareTo(backStatusIDB) == 1){
							intInsertIndex = j;
						}else{
							if(j+1 == itemMax)intInsertIndex = j+1;
						}
						timelineData[1].insertElementAt(statusData, intInsertIndex);
						if(!toolTipStatusMap.containsKey(statusData.getStatusID())){
							toolTipStatusMap.put(statusData.getStatusID(), true);
							trayToolTipReply = remarkText + (trayToolTipReply.length()>0 ? "\n" : "")
							+ trayToolTipReply;
						}
					}
				}
				if(statusData.isExtract()){
					extract = true;
					for(j=0;j < 5;j++){
						itemMax = -1;
						if(bolTabBingo[j]){
							itemMax = timelineData[2+j].getSize();
							if(itemMax == 0){
								timelineData[2+j].addElement(statusData);
								if(!toolTipStatusMap.containsKey(statusData.getStatusID())){
									toolTipStatusMap.put(statusData.getStatusID(), true);
									trayToolTipExtract = remarkText + (trayToolTipExtract.length()>0 ? "\n" : "")
									+ trayToolTipExtract;
								}
							}else{
								int k;
								for(k=0;k < itemMax;k++){
									backStatus = timelineData[2+j].getStatus(k);
									backStatusIDB = new BigInteger(backStatus.getStatusID());		
									if(statusIDB.compareTo(backStatusIDB) == 1 || k+1 == itemMax)break;
								}
								if(statusIDB.compareTo(backStatusIDB) == 1){
									intInsertIndex = k;
								}else{
									if(k+1 == itemMax)intInsertIndex = k+1;
								}
								timelineData[2+j].insertElementAt(statusData, intInsertIndex);
								if(!toolTipStatusMap.containsKey(statusData.getStatusID())){
									toolTipStatusMap.put(statusData.getStatusID(), true);
									trayToolTipExtract = remarkText + (trayToolTipExtract.length()>0 ? "\n" : "")
									+ trayToolTipExtract;
								}
							}
						}
					}
				}
			}
			// The status text counts lists 0 and 7 together.
			SwingUtilities.invokeLater( new SetResultIconInvoker((JLabel)UIMap.getUI(UIMap.RESULT_ICON),P3Icon.getIconArrowNormal()
					,new StringBuilder().append(UserMap.getSize()).append(" members, ")
					.append(timelineData[0].getSize() + timelineData[7].getSize()).append(" tweets").toString()));
		}//synchronized
		listModel.clear();
		listModel = null;
		toolTipStatusMap.clear();
		toolTipStatusMap = null;
		trayMessage = "";
		// No insert means no tab marks, sounds or tray message.
		if(!dataInsert){
			System.gc();
			return 304;
		}
		intTimelineCount++;
		SwingUtilities.invokeLater( new SetTabTitleInvoker(p3Tab,P3Maps.tabName.get(WordsManager.getTabTimeline()).intValue(),WordsManager.getTabTimeline() + "*"));
		if(getReplies)SwingUtilities.invokeLater( new SetTabTitleInvoker(p3Tab,P3Maps.tabName.get(WordsManager.getTabReply()).intValue(),WordsManager.getTabReply() + "*"));
		for(int i=0;i<5;i++){
			if(bolFilterBingoTab[i] && P3Maps.tabName.get(tabNameFilter[i]) != null){
				SwingUtilities.invokeLater( new SetTabTitleInvoker(p3Tab,P3Maps.tabName.get(tabNameFilter[i]).intValue(),tabNameFilter[i] + "*"));
			}
		}
		if(Manager.getProperties().playStatusSound){
			// The plain status sound plays only when the batch had no reply and no filter hit.
			if(!getReplies && !extract)Waves.play("status.wav");
		}
		// When one status is both a reply and a filter hit, only one sound plays, in the order
		// replybingo, reply, then bingo, as the settings allow.
		if(replyAndExtract){
			if(Manager.getProperties().playRandESound){
				Waves.play("replybingo.wav");
			}else{
				if(Manager.getProperties().playReplySound){
					Waves.play("reply.wav");
				}else{
					if(Manager.getProperties().playExtractSound)Waves.play("bingo.wav");
				}
			}
		}else{
			if(Manager.getProperties().playReplySound && getReplies){
				Waves.play("reply.wav");
			}else{
				if(Manager.getProperties().playExtractSound && extract)Waves.play("bingo.wav");
			}
		}
		if(Manager.getProperties().resieveStatusOnTop && !getReplies && !extract)setAlwaysOnTop(true);
		if(Manager.getProperties().resieveOnTop && (getReplies || extract))setAlwaysOnTop(true);
		this.setAlwaysOnTop(Manager.getProperties().alwaysOnTop);
		// The tray balloon is shown only after WorkPrm.firstGetEnd updates, and only while the
		// window is hidden and sitting in the tray.
		if(intTimelineCount > WorkPrm.firstGetEnd && !isVisible() && onTaskTray){
			trayMessage = "";
			if(Manager.getProperties().trayMessageReply && trayToolTipReply.length() > 0)trayMessage = trayToolTipReply;
			if(Manager.getProperties().trayMessageExtract && trayToolTipExtract.length() > 0){
				trayMessage = (trayMessage.length() > 0) ? trayMessage + "\n" + trayToolTipExtract : trayToolTipExtract;
			}
			SwingUtilities.invokeLater( new SetTrayTextInvoker(trayMessage));
		}
		System.gc();
		return 0;
	}
}
