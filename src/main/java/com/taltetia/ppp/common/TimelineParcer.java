/*
 * Parses a JSON array of timeline statuses into status objects and stores each one in the caller's
 * sorted map and in the shared TweetManager store, keyed by status id. All the work happens in the
 * constructor. It walks the array from the last element to the first, unwraps retweets to the
 * original status, and marks statuses addressed to the selected account. It drops incomplete or
 * filtered entries and refreshes cached user profiles through UserMap and ScreenNamePopup. On
 * unparseable input it posts the NG result icon and returns at once; otherwise it posts the normal
 * icon after the loop.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.frames.UIMap;
import com.taltetia.ppp.gui.HashTagPopup;
import com.taltetia.ppp.gui.ScreenNamePopup;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.UserMap;
import com.taltetia.ppp.resource.UserObject;

import java.text.ParseException;
import java.util.SortedMap;
import java.util.regex.Matcher;

import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import status.IStatusObject;
import status.StatusObject;

public class TimelineParcer {
    public TimelineParcer(SortedMap<Long, IStatusObject> map, String contents,
            FilteringManager ngManager) {
        JSONArray statusList = null;
        long statusId;
        // -----------------------------------------------
        // statusオブジェクトへのパース
        // -----------------------------------------------
        try {
            // A JSONException means the whole payload is unusable, so no entry is added and the NG
            // arrow icon is set through invokeLater, which runs the change on the Swing event
            // thread.
            statusList = new JSONArray(contents);
        } catch (JSONException ignore) {
            SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap
                    .getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
            map = null;
            return;
        }
        String reTweeterName;
        String formatedTime;
        boolean rt;
        String userLowerCase = "";
        String textLowerCase = "";
        long createtime = 0;
        long reply2UserId;
        long reTweeterId;
        long replyStatusId;
        final int last = statusList.length() - 1;
        // Walks from the end of the array back to index 0; for 3 elements i takes 2, 1, 0. The
        // per-entry values are reset at the top of every pass so nothing carries over from a
        // skipped or earlier entry.
        for (int i = last; i >= 0; i--) {
            reTweeterName = "";
            reply2UserId = -1L;
            reTweeterId = 0L;
            replyStatusId = -1L;
            rt = false;
            JSONObject status = statusList.optJSONObject(i);
            if (status == null)
                continue;
            statusId = status.optLong("id");
            /**********************************************************************
             * id=0のパケットは除外 RTでも最初の一度だけしか処理しない。それ以降無視
             **********************************************************************/
            if (statusId == 0 || map.containsKey(statusId)
                    || TweetManager.containtsTweet(statusId))
                continue;
            JSONObject user = null;
            // リツイートされた発言の場合
            if (status.has("retweeted_status")) {
                // For a retweet the outer object's user is the retweeter. Its id and name are
                // captured before status is replaced by the nested original, so text, source, time
                // and author below all come from the original tweet.
                user = status.optJSONObject("user");
                if (user == null)
                    continue;
                reTweeterId = user.optLong("id");
                if (reTweeterId == 0L)
                    continue;
                // When the selected account did the retweet, its stored username is used instead
                // of the JSON screen_name, so that branch never skips on an empty name.
                if (reTweeterId == AccountManager.getSelectedAcount()
                        .getUserId()) {
                    reTweeterName = AccountManager.getSelectedAcount()
                            .getUsername();
                } else {
                    reTweeterName = user.optString("screen_name");
                    if (reTweeterName.length() == 0)
                        continue;
                }
                rt = true;
                // リツイートの大元の発言
                status = status.optJSONObject("retweeted_status");
                // A retweet whose retweeted_status is not an object is dropped entirely.
                if (status == null)
                    continue;
            }
            String text = status.optString("text");
            // Newlines are flattened to spaces and the "&lt;3" escape becomes a heart before
            // optional URL expansion, so the reply and hashtag checks below see the final text.
            text = text.replaceAll("\n", " ");
            text = text.replace("&lt;3", "\u2665");
            if (Manager.getProperties().autoUrlExpand) {
                text = UrlUtils.expand(text);
            }
            String source = status.optString("source");
            if (source.length() == 0)
                continue;
            // optLong gives 0 when the key is absent or not a number, so a status with no reply
            // target ends with reply2UserId 0, not the -1 set at the top of the loop.
            reply2UserId = status.optLong("in_reply_to_user_id");
            replyStatusId = status.optLong("in_reply_to_status_id");
            // リプライ情報がない、あるいは自分宛かどうか
            if (reply2UserId != AccountManager.getSelectedAcount().getUserId()) {
                // リプライ抽出 ＝> @ID にのみ反応
                if (Manager.getProperties().strictReplies) {
                    // Strict mode marks the status as a reply only when idFilterPattern yields a
                    // token exactly equal to "@" plus the account name; the comparison is
                    // case-sensitive.
                    Matcher matcher = Utils.idFilterPattern.matcher(text);
                    while (matcher.find()) {
                        String id = matcher.group();
                        if (id
                                .equals("@"
                                        + AccountManager.getSelectedAcount()
                                                .getUsername())) {
                            reply2UserId = AccountManager.getSelectedAcount()
                                    .getUserId();
                        }
                    }
                } else { // strictじゃない場合
                    // Non-strict mode is a case-insensitive substring test anywhere in the text,
                    // so the account name "bob" also matches text containing "bobby".
                    userLowerCase = AccountManager.getSelectedAcount()
                            .getUsername().toLowerCase();
                    textLowerCase = text.toLowerCase();
                    if (textLowerCase.contains(userLowerCase)) {
                        reply2UserId = AccountManager.getSelectedAcount()
                                .getUserId();
                    }
                }
            }
            boolean favorited = status.optBoolean("favorited");
            String updateTime = status.optString("created_at");
            if (updateTime.length() == 0)
                continue;
            // Two parses are made. getCreateTime gives epoch millis, handed to UserMap to judge
            // the cached profile, and convertTwitterTime gives the display string. If either
            // fails, the status is skipped.
            try {
                // 日付のパース作業
                createtime = TwitterTimeUtils.getCreateTime(updateTime);
                formatedTime = "";
            } catch (Exception ignore) {
                continue;
            }
            try {
                formatedTime = TwitterTimeUtils.convertTwitterTime(updateTime);
            } catch (ParseException e) {
                continue;
            }
            // user is read again from status, which for a retweet is now the original, so the
            // profile fields belong to the original poster, not the retweeter.
            user = status.optJSONObject("user");
            if (user == null)
                continue;
            final String screenName = user.optString("screen_name");
            if (screenName.length() == 0)
                continue;
            // ＮＧ処理
            if (Utils.checkFiltering(ngManager, screenName, text))
                continue;
            final String name = user.optString("name");
            final long userId = user.optLong("id");
            if (userId == 0)
                continue;
            String imageUrl = user.optString("profile_image_url");
            if (imageUrl.length() == 0)
                continue;
            imageUrl = UserIconUtils.encodeIconUrl(imageUrl);
            final String webUrl = user.optString("url");
            final String description = user.optString("description");
            final String location = user.optString("location");
            final boolean protect = user.optBoolean("protected");
            final int followers = user.optInt("followers_count");
            final int followings = user.optInt("friends_count");
            final int statusesCount = user.optInt("statuses_count");
            // statusオブジェクト完成
            IStatusObject statusData = new StatusObject();
            statusData.setStatusID(statusId);
            statusData.setUserID(userId);
            statusData.setStatusText(text);
            String[] split1;
            String[] split2;
            // A source matching urlFiltterPattern is treated as an HTML anchor and reduced to the
            // text between the first '>' and the next '<'; <a href="x">Client</a> becomes Client.
            Matcher matcher = UrlUtils.urlFiltterPattern.matcher(source);
            if (matcher.find()) {
                split1 = source.split(">");
                split2 = split1[1].split("<");
                source = split2[0];
            }
            statusData.setReplies(reply2UserId == AccountManager
                    .getSelectedAcount().getUserId());
            boolean isMeStatus = false;
            // For a retweet, isMeStatus means the selected account did the retweeting; otherwise
            // it means the account wrote the status.
            if (reTweeterId > 0L) {
                isMeStatus = reTweeterId == AccountManager.getSelectedAcount()
                        .getUserId();
            } else {// RTじゃない場合
                isMeStatus = userId == AccountManager.getSelectedAcount()
                        .getUserId();
            }
            statusData.setMeStatus(isMeStatus);
            statusData.setSource(source);
            statusData.setUpdateTime(formatedTime);
            statusData.setReply2UserID(reply2UserId);
            statusData.setReply2StatusID(replyStatusId);
            // 他人のリツイートの場合はお気に入り扱いしない
            if (rt && !isMeStatus) {
                // Someone else's retweet is never shown as a favorite, whatever the favorited flag
                // says.
                statusData.setFavorite(false);
            } else {
                statusData.setFavorite(favorited);
            }
            statusData.setProtect(protect);
            statusData.setRt(rt);
            statusData.setReTweeterName(reTweeterName);
            statusData.setNoRead(true);
            // A non-null result from UserMap.checkCreateTime is filled with the fresh profile
            // fields and registered under "@" plus the screen name; on null the cached profile is
            // left as it is.
            UserObject userObject = UserMap.checkCreateTime(userId, createtime);
            if (userObject != null) {
                userObject.setCreatetime(createtime);
                userObject.setScreenName(screenName);
                userObject.setTrueName(name);
                userObject.setUrl(webUrl);
                userObject.setDescription(description);
                userObject.setLocation(location);
                userObject.setIconUrl(imageUrl);
                userObject.setFollowing(followings);
                userObject.setFollowers(followers);
                userObject.setTweetCount(statusesCount);
                ScreenNamePopup.putUser("@" + screenName, userObject);
            }
            // The status goes into both the caller's map and TweetManager, and the check at the
            // top of the loop consults both, so a status id is processed only once.
            map.put(statusId, statusData);
            TweetManager.put(statusData);
            HashTagPopup.putHashTag(text);
            statusData = null;
            userObject = null;
        }
        // The normal icon is posted once the loop ends, even if every entry was skipped.
        SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap
                .getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNormal(), ""));
    }
}
