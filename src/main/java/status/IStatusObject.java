/*
 * Declares a mutable status record as paired getters and setters: identifiers and times, the
 * author and reply target, the text and source, and a set of boolean flags. Each value is read and
 * written on its own, and the interface fixes no call order or link between fields.
 */
package status;

public interface IStatusObject {
    /**
     * The creation time is a long while the update time is a String, so the two cannot be compared
     * directly.
     */
    void setCreateTime(long createTime);

    long getCreateTime();

    String getStatusID();

    void setStatusID(String statusID);

    int getUpdateNo();

    void setUpdateNo(int updateNo);

    long getUserID();

    void setUserID(long userID);

    String getStatusText();

    void setStatusText(String statusText);

    String getSource();

    void setSource(String source);

    String getUpdateTime();

    void setUpdateTime(String updateTime);

    /**
     * A reply target is given by both a user ID and a status ID, and nothing here ties the two
     * together.
     */
    long getReply2UserID();

    void setReply2UserID(long reply2UserID);

    String getReply2StatusID();

    void setReply2StatusID(String reply2StatusID);

    boolean isNoRead();

    void setNoRead(boolean noread);

    boolean isReplies();

    void setReplies(boolean replies);

    boolean isMeStatus();

    void setMeStatus(boolean meStatus);

    boolean isExtract();

    void setExtract(boolean extract);

    boolean isDM();

    void setDM(boolean DM);

    boolean isFavorite();

    void setFavorite(boolean favorite);

    boolean isProtect();

    void setProtect(boolean isprotect);

    void setRt(boolean isRt);

    boolean isRt();

    /** The retweet was made by the signed-in user. */
    boolean isMeRt();

    void setMeRt(boolean meRt);

    /** Screen name of the user who retweeted. */
    String getReTweeterName();

    void setReTweeterName(String reTweeterName);
}
