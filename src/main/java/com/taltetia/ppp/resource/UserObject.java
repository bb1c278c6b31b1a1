/*
 * Holds one user's profile as strings plus a creation time, defaulting to empty strings and "0"
 * counts, and formats the screen name for the timeline list. Counts stay strings, so nothing here
 * parses them.
 */
package com.taltetia.ppp.resource;

import com.taltetia.ppp.common.Manager;

/**
 * ユーザー情報。UserMap がユーザーIDごとに保持する。
 */
public class UserObject {
    /**
     * Stays 0 until set.
     */
    private long createtime = 0;
    private String screenName = "";
    private String trueName = "";
    private String url = "";
    private String description = "";
    private String location = "";
    private String iconUrl = "";
    private String iconName = "";
    private String following = "0";
    private String followers = "0";
    private String tweetCount = "0";

    /**
     * リスト表示用のスクリーン名。短縮表示では shortNameLength 文字を超える名前を切り詰めて "…" を付け、
     * 短い名前は "…" の桁数(ellipsisLength)の分まで空白で埋めて桁を揃える。
     */
    public String getListScreenName(boolean shortListName, int shortNameLength) {
        // Reads Manager's settings while padding, so Manager must be ready.
        StringBuilder builder = new StringBuilder(screenName);
        if (shortListName) {
            // Example with shortNameLength 5: "abcdefg" becomes "abcde…".
            if (builder.length() > shortNameLength) {
                builder.setLength(shortNameLength);
                builder.append("…");
            } else {
                // With shortNameLength 5 and ellipsisLength 1, "abc" pads to six characters, as
                // does a name of exactly five, matching the width of a cut name.
                while (builder.length() < shortNameLength + Manager.getProperties().ellipsisLength) {
                    builder.append(' ');
                }
            }
        }
        // The separator is added in both modes, so an unshortened "abc" gives "abc : ".
        return builder.append(" : ").toString();
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getTweetCount() {
        return tweetCount;
    }

    public void setTweetCount(String tweetCount) {
        this.tweetCount = tweetCount;
    }
}
