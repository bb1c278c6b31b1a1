package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.EntityReference;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.P3Acount;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.gui.HashTagPopup;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.gui.ScreenNamePopup;
import com.taltetia.ppp.gui.TimelineList;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.oauth.AccessResult;
import com.taltetia.ppp.oauth.TwitterCommand;
import com.taltetia.ppp.resource.APIUtil;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.P3Maps;
import com.taltetia.ppp.resource.UserMap;
import com.taltetia.ppp.resource.UserObject;
import com.taltetia.ppp.resource.WorkPrm;
import java.awt.TrayIcon;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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

public class Frame extends JFrame implements ActionListener, FocusListener, KeyListener, ClipboardOwner, DocumentListener {

  private TimelineList timelineData[] = null;
  private P3TabbedPane p3Tab = new P3TabbedPane();
  static String strSearchID = "";
  static String strSearchWord = "";
  static boolean bolSearchGrep = false;
  private int intDMCount = 0;
  private static DefaultListModel listTempLine = new DefaultListModel<>();
  private static boolean bolFirstGetDM = true;
  static boolean onTaskTray = false;

  public class SetTrayTextInvoker implements Runnable {
    private String strTrayMessage = "";
    public SetTrayTextInvoker(String prmTrayMessage) {
      this.strTrayMessage = prmTrayMessage;
    }
    public void run() {
      // An empty message shows no balloon.
      if (this.strTrayMessage.length() > 0) {
        trayIcon.displayMessage(null, this.strTrayMessage, TrayIcon.MessageType.INFO);
      }
    }
  }

  private void logSearch(String prmSearchID, String prmSearchWord) throws Exception {

    String[] strTmpSearchID = (String[])null;
    String[] strTmpSearchWord = (String[])null;
    String wrk_ScreenName = "";
    String wrk_memberText = "";
    boolean bolSearchFlag = false;
    String strLocalSearchID = "";
    String strLocalSearchWord = "";
    Pattern pattern = null;
    Matcher matcher = null;

    if ((prmSearchID.length() <= 0) && prmSearchWord.length() <= 0) {
      return;
    }
    strLocalSearchID = prmSearchID;
    strLocalSearchWord = prmSearchWord;
    
    strLocalSearchID = strLocalSearchID.toLowerCase();
    if (!bolSearchGrep) {
      strLocalSearchWord = strLocalSearchWord.toLowerCase();
    }
    if ((strLocalSearchID.length() > 0) || (strLocalSearchWord.length() > 0)) {
      // Each line of a search field is its own term; splitting an empty field gives one empty
      // term, which the loops skip.
      strTmpSearchID = strLocalSearchID.split("\n");
      strTmpSearchWord = strLocalSearchWord.split("\n");
    }
    Enumeration e = Frame.listTempLine.elements();
    while (e.hasMoreElements()) {
      IStatusObject statusData = (IStatusObject)e.nextElement();
      UserObject user = UserMap.getUser(statusData.getUserID());
      wrk_ScreenName = user.getScreenName();
      wrk_memberText = EntityReference.replaseString(statusData.getStatusText());

      wrk_ScreenName = wrk_ScreenName.toLowerCase();
      wrk_memberText = wrk_memberText.toLowerCase();
      bolSearchFlag = false;
      // A screen-name match is enough; the text terms are tried only when no name matched.
      for (String strSearchID : strTmpSearchID) {
        if ((strSearchID.length() > 0) && (wrk_ScreenName.contains(strSearchID))) {
          bolSearchFlag = true;
          break;
        }
      }

      if (!bolSearchFlag) {
        for (String strSearchWord : strTmpSearchWord) {
          if (strSearchWord.length() > 0) {
            // Terms are lower-cased here even in grep mode, to match the lower-cased text.
            strSearchWord = strSearchWord.toLowerCase();
            if (bolSearchGrep) {
              try {
                pattern = Pattern.compile(strSearchWord);
                matcher = pattern.matcher(wrk_memberText);
                if (matcher.find()) {
                  bolSearchFlag = true;
                  break;
                }
              } catch (Exception localException) {
              }
            }
            else if (wrk_memberText.contains(strSearchWord)) {
              bolSearchFlag = true;
              break;
            }
          }
        }

      }

      // Matches are appended to list 8 in the order of listTempLine.
      if (bolSearchFlag)
        this.timelineData[8].addElement(statusData);
    }
    IStatusObject statusData = null;
  }

  /**
   * Copies only favourites from listTempLine into list 8.
   */
  private void logSearch(boolean flag) throws Exception
  {
    Enumeration e = Frame.listTempLine.elements();
    while (e.hasMoreElements()) {
      IStatusObject statusData = (IStatusObject)e.nextElement();
      if (statusData.isFavorite()) {
        this.timelineData[8].addElement(statusData);
      }
    }
    IStatusObject statusData = null;
  }

  class ComponetEventHandler implements ComponentListener {
    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Resizing or showing the frame repaints it.
     */
    public void componentResized(ComponentEvent e) {
      Frame.this.rePaintComponet();
    }

    public void componentShown(ComponentEvent e) {
      Frame.this.rePaintComponet();
    }
  }

  private void getUserID() {
    Map<String, String> map = new HashMap<String, String>();
    map.put("screen_name", P3Acount.getUsername());
    TwitterCommand command = new TwitterCommand(APIUtil.getAPI("user_show"), "GET", map);
    AccessResult accessResult = command.request();
    if (accessResult.getResult() != 200) {
      return;
    }
    // Reset only after a 200 reply; any other status keeps the earlier id. An id of "null" leaves
    // it 0.
    WorkPrm.meUserID = 0L;
    try {
      JSONObject jo = new JSONObject(accessResult.getContents());
      String id = jo.getString("id");
      if ((id.length() > 0) && (!id.equals("null"))) {
        WorkPrm.meUserID = Long.valueOf(id).longValue();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void getFollowersList() throws Exception {
    // Ids of the first list only serve to exclude; only ids from the second list not found here
    // are added to P3Maps.followers.
    Map<Long, Boolean> tempMap = new HashMap<Long, Boolean>();
    TwitterCommand command = new TwitterCommand(APIUtil.getAPI("followers"), "GET", null);
    AccessResult accessResult = command.request();
    if (accessResult.getResult() != 200) {
      // A failed request at either step returns before the repaint and icon reset.
      return;
    }
    try {
      JSONArray ja = new JSONArray(accessResult.getContents());
      int length = ja.length();
      for (int i = 0; i < length; i++)
        tempMap.put(Long.valueOf(ja.get(i).toString()), Boolean.valueOf(true));
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    command = new TwitterCommand(APIUtil.getAPI("friends"), "GET", null);
    accessResult = command.request();
    if (accessResult.getResult() != 200) {
      return;
    }
    try {
      JSONArray ja = new JSONArray(accessResult.getContents());
      int length = ja.length();
      for (int i = 0; i < length; i++) {
        long idL = Long.valueOf(ja.get(i).toString()).longValue();
        if (tempMap.containsKey(Long.valueOf(idL))) {
          continue;
        }
        P3Maps.followers.put(Long.valueOf(idL), Boolean.valueOf(true));
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    this.p3Tab.repaint();
    SwingUtilities.invokeLater(new SetResultIconInvoker((JLabel)UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNormal(), ""));
  }

  private int getDirectMessage(String contents) {
    SwingUtilities.invokeLater(new SetResultIconInvoker((JLabel)UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));

    DefaultListModel listModel = perceDirectMessage(contents);
    if ((listModel == null) || (listModel.getSize() <= 0)) {
      return 0;
    }

    boolean dataInsert = false;
    boolean firstInsert = false;
    String toolTipText = "";

    SwingUtilities.invokeLater(new SetResultIconInvoker((JLabel)UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));
    // Inserts run under the DM list's lock.
    synchronized (this.timelineData[7]) {
      Enumeration list = listModel.elements();
      while (list.hasMoreElements()) {
        // Reset for each message, so after the loop dataInsert reflects only the last message of
        // the batch, and that decides between 304 and 0.
        dataInsert = false;
        firstInsert = false;
        IStatusObject statusData = (IStatusObject)list.nextElement();
        String statusId = statusData.getStatusID();
        BigInteger statusIdB = new BigInteger(statusId);

        long userId = statusData.getUserID();
        UserObject user = UserMap.getUser(statusData.getUserID());
        // The first id seen for a screen name is kept.
        if (!P3Maps.userID.containsKey(user.getScreenName())) {
          P3Maps.userID.put(user.getScreenName(), Long.valueOf(userId));
        }

        int itemMax = this.timelineData[7].getSize();
        // With an empty list the scan runs once against id 0, so any positive id is inserted at
        // index 0.
        if (itemMax == 0) {
          firstInsert = true;
          itemMax = 1;
        }
        // insert newest first: before the first entry with a smaller id
        for (int j = 0; j < itemMax; j++) {
          IStatusObject backStatus = null;
          BigInteger backStatusIdB = null;
          if (firstInsert) {
            backStatusIdB = new BigInteger("0");
          } else {
            backStatus = this.timelineData[7].getStatus(j);
            backStatusIdB = new BigInteger(backStatus.getStatusID());
          }
          // An id already in the list stops the scan, so a message fetched twice is not added
          // again.
          if (statusIdB.compareTo(backStatusIdB) == 0) break;
          // BigInteger.compareTo only returns -1, 0 or 1, so this skips every entry whose id is
          // equal or larger; the message lands before the first smaller id. If it is smaller than
          // every entry, it is never inserted.
          if (statusIdB.compareTo(backStatusIdB) != 1)
            continue;
          Util.getIconImageProcess(user.getIconUrl(), user.getIconName());
          // Every message inserted in one call gets the same update number; intDMCount rises once
          // per call that inserted anything.
          statusData.setUpdateNo(this.intDMCount + 1);
          statusData.setDM(true);
          statusData.setNoRead(true);
          this.timelineData[7].insertElementAt(statusData, j);
          if (Manager.getProperties().trayMessageDM) {
            // Each new line is prepended, so the last inserted message appears first in the tray
            // text.
            toolTipText = user.getScreenName() + ":" + 
              EntityReference.replaseString(statusData.getStatusText()) + 
              "\n" + toolTipText;
          }

          dataInsert = true;
          break;
        }
      }
      SwingUtilities.invokeLater(new SetResultIconInvoker((JLabel)UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNormal(), UserMap.getSize() + " members, " + (this.timelineData[0]
        .getSize() + this.timelineData[7].getSize()) + " tweets"));
    }

    listModel.clear();
    listModel = null;
    if (!dataInsert) {
      System.gc();
      // 304 means messages arrived but none were new; 0 covers both inserted messages and an empty
      // or unparsable reply.
      return 304;
    }
    this.intDMCount += 1;

    SwingUtilities.invokeLater(new SetDMTabTitleInvoker(WordsManager.getTabDMInbox() + "*"));
    Waves.play("message.wav");

    // Setting always-on-top and then restoring the configured value raises the window without
    // changing the setting.
    if (Manager.getProperties().resieveOnTop) {
      setAlwaysOnTop(true);
    }
    setAlwaysOnTop(Manager.getProperties().alwaysOnTop);
    // No tray balloon for the first batch that inserted messages, or while the window is visible
    // or not in the tray.
    if ((Manager.getProperties().trayMessageDM) && (!bolFirstGetDM) && (!isVisible()) && (Frame.onTaskTray)) {
      SwingUtilities.invokeLater(new SetTrayTextInvoker(toolTipText));
    }
    bolFirstGetDM = false;
    System.gc();
    return 0;
  }

  private DefaultListModel perceDirectMessage(String contents) {
    DefaultListModel listModel = new DefaultListModel();
    // Keys are strings, so order is by characters, not by number: "100" sorts before "99". A
    // repeated id keeps only the last status parsed.
    SortedMap<String, IStatusObject> map = new TreeMap<String, IStatusObject>();
    JSONArray statusList = null;
    try {
      statusList = new JSONArray(contents);
    }
    catch (JSONException e1) {
      SwingUtilities.invokeLater(new SetResultIconInvoker((JLabel)UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
      return null;
    }

    int length = statusList.length();
    for (int i = 0; i < length; i++) {
      String source = "";

      JSONObject status1 = null;
      try {
        status1 = (JSONObject)statusList.get(i);
      }
      catch (JSONException e)
      {
        continue;
      }

      // The text "null" marks a missing field; a message without id, time, sender name or text is
      // dropped.
      String statusId = Util.perceJson(status1, "id");
      if (statusId.equals("null")) {
        continue;
      }
      String updateTime = Util.perceJson(status1, "created_at");
      if (updateTime.equals("null")) {
        continue;
      }
      String screenName = Util.perceJson(status1, "sender_screen_name");
      if (screenName.equals("null")) {
        continue;
      }
      String remarkText = Util.perceJson(status1, "text");
      if (remarkText.equals("null")) {
        continue;
      }
      remarkText = remarkText.replaceAll("\n", " ");

      // Runs before entity decoding, so only the still-escaped "&lt;3" becomes a heart.
      remarkText = remarkText.replace("&lt;3", "♥");

      if (Manager.getProperties().autoUrlExpand) {
        remarkText = UrlUtils.expand(remarkText);
      }

      JSONObject user = null;
      try {
        user = (JSONObject)status1.get("sender");
      } catch (JSONException e1) {
        e1.printStackTrace();
        continue;
      }
      String name = Util.perceJson(user, "name");
      if (name.equals("null")) {
        name = "";
      }
      long userId;
      try
      {
        userId = user.getLong("id");
      } catch (JSONException e1) {
        continue;
      }
      String imageUrl = Util.perceJson(user, "profile_image_url");
      if (imageUrl.equals("null")) {
        continue;
      }

      String iconFileNeme = "";
      String originalIconName = "";
      if (imageUrl.matches(".*profile_images/.*"))
      {
        // For ".../profile_images/123/pic.png", split2 is ["123", "pic.png"]; only the file name
        // is URL-encoded, and the icon name becomes "123_pic.png".
        String[] split1 = imageUrl.split("profile_images/");
        String[] split2 = split1[1].split("/");
        originalIconName = split1[1].replaceAll("/", "_");
        try {
          iconFileNeme = Util.encodeUTF8(split2[1]);
          imageUrl = split1[0] + "profile_images/" + split2[0] + "/" + iconFileNeme;
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
      else {
        // URLs without "profile_images/" take everything after "/images/" as the icon name.
        String[] split1 = imageUrl.split("/images/");
        originalIconName = split1[1];
      }
      String webUrl = Util.perceJson(user, "url");
      if (webUrl.equals("null")) {
        webUrl = "";
      }
      String description = Util.perceJson(user, "description");
      if (description.equals("null")) {
        description = "";
      } else {
        description = EntityReference.replaseString(description);
      }
      String location = Util.perceJson(user, "location");
      if (location.equals("null")) {
        location = "";
      } else {
        location = EntityReference.replaseString(location);
      }
      String followers = Util.perceJson(user, "followers_count");
      if (followers.equals("null")) {
        followers = "0";
      }
      String followings = Util.perceJson(user, "friends_count");
      if (followings.equals("null")) {
        followings = "0";
      }
      String statusesCount = Util.perceJson(user, "statuses_count");
      if (statusesCount.equals("null")) {
        statusesCount = "0";
      }

      Long userIdL = Long.valueOf(userId);

      IStatusObject statusData = new StatusObject();
      statusData.setStatusID(statusId);
      statusData.setUserID(userIdL.longValue());
      statusData.setStatusText(remarkText);
      statusData.setSource(source);
      String time = "";
      time = converTwitterTime(updateTime);
      statusData.setUpdateTime(time);
      long createtime = getCreateTime(time);
      statusData.setCreateTime(createtime);
      statusData.setReply2UserID(-1L);
      statusData.setReply2StatusID("");
      statusData.setFavorite(false);
      statusData.setProtect(false);
      statusData.setRt(false);
      map.put(statusId, statusData);
      statusData = null;

      // Profile fields are overwritten only when checkCreateTime returns a user.
      UserObject userObject = UserMap.checkCreateTime(userId, createtime);
      if (userObject != null) {
        userObject.setScreenName(screenName);
        userObject.setCreatetime(createtime);
        userObject.setTrueName(name);
        userObject.setUrl(webUrl);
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
    }

    Iterator i = map.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry data = (Map.Entry)i.next();
      listModel.addElement(data.getValue());
    }
    return listModel;
  }

  public class SetDMTabTitleInvoker implements Runnable
  {
    private String strTabTitle = "";
    public SetDMTabTitleInvoker(String prmTabTitle) {
      this.strTabTitle = prmTabTitle;
    }
    public void run() {
      // The tab index is looked up by the DM inbox title.
      Frame.this.p3Tab.setTitleAt(((Integer)P3Maps.tabName.get(WordsManager.getTabDMInbox())).intValue(), this.strTabTitle);
    }
  }

  private void getTimelineAndReplies(boolean fromTimer, String api, Map<String, String> map, String dialogTitle)
  {
    TwitterCommand command = new TwitterCommand(api, "GET", map);
    AccessResult accessResult = command.request();
    if (accessResult.getResult() == 200) {
      getTimelineAndReplies(accessResult.getContents());
    }
    else if (!fromTimer) {
      actionErrorMessageDialog(accessResult.getResult(), accessResult.getMessage(), dialogTitle);
    }
    System.gc();
  }
}
