/*
 * Holds one status record in fields behind the IStatusObject accessors, with no validation,
 * conversion or derived values: each setter stores its argument and each getter returns the stored
 * field. Every boolean flag starts false and the retweeter name starts as an empty string. Other
 * object fields start null and numeric fields zero until set. Nothing keeps related fields such as
 * rt and meRt consistent with each other.
 */
package status;

public class StatusObject implements IStatusObject {
    /**
     * Stored as given; no unit or clock is applied in this class.
     */
    private long createTime;
    private String statusID;
    private int updateNo;
    private long userID;
    /**
     * Stays zero until set, the same value a reply to user ID zero would hold.
     */
    private long reply2UserID;
    private String reply2StatusID;
    /**
     * These explicit false initialisers equal Java's default and state the starting value of each
     * flag.
     */
    private boolean noRead = false;
    private boolean replies = false;
    private boolean meStatus = false;
    private boolean extract = false;
    private boolean dm = false;
    private boolean favorite = false;
    private boolean protect = false;
    private String statusText;
    private String source;
    /**
     * Kept as a String, unlike createTime, so any formatting or parsing happens in the caller.
     */
    private String updateTime;

    private boolean rt = false;
    private boolean meRt = false;
    /**
     * Starts empty rather than null, so getReTweeterName returns a non-null value until a caller
     * passes null to the setter.
     */
    private String reTweeterName = "";

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getStatusID() {
        return statusID;
    }

    public void setStatusID(String statusID) {
        this.statusID = statusID;
    }

    public int getUpdateNo() {
        return updateNo;
    }

    public void setUpdateNo(int updateNo) {
        this.updateNo = updateNo;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getReply2UserID() {
        return reply2UserID;
    }

    public void setReply2UserID(long reply2UserID) {
        this.reply2UserID = reply2UserID;
    }

    public String getReply2StatusID() {
        return reply2StatusID;
    }

    public void setReply2StatusID(String reply2StatusID) {
        this.reply2StatusID = reply2StatusID;
    }

    public boolean isNoRead() {
        return noRead;
    }

    public void setNoRead(boolean noRead) {
        this.noRead = noRead;
    }

    public boolean isReplies() {
        return replies;
    }

    public void setReplies(boolean replies) {
        this.replies = replies;
    }

    public boolean isMeStatus() {
        return meStatus;
    }

    public void setMeStatus(boolean meStatus) {
        this.meStatus = meStatus;
    }

    public boolean isExtract() {
        return extract;
    }

    public void setExtract(boolean extract) {
        this.extract = extract;
    }

    public boolean isDM() {
        return dm;
    }

    /**
     * The field is named dm while the accessors use DM; the assignment goes through this because
     * the parameter shadows the field.
     */
    public void setDM(boolean dm) {
        this.dm = dm;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isProtect() {
        return protect;
    }

    /**
     * The parameter named isprotect is stored in the field protect.
     */
    public void setProtect(boolean isprotect) {
        this.protect = isprotect;
    }

    @Override
    public void setRt(boolean isRt) {
        this.rt = isRt;
    }

    @Override
    public boolean isRt() {
        return rt;
    }

    @Override
    public boolean isMeRt() {
        return meRt;
    }

    @Override
    public void setMeRt(boolean meRt) {
        this.meRt = meRt;
    }

    @Override
    public String getReTweeterName() {
        return reTweeterName;
    }

    @Override
    public void setReTweeterName(String reTweeterName) {
        this.reTweeterName = reTweeterName;
    }
}
