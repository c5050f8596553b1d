package org.vz;

/**
 * One chat message as the screens show it: body, sender, whether this user sent it, its time in
 * epoch milliseconds and the ids it is stored under (stanza id, history id, contact row id).
 */
public class VZTChatMsg {
    private String from;
    private String body;
    private boolean isSelf;
    /**
     * Epoch milliseconds, comparable with System.currentTimeMillis.
     */
    private long timeStamp;
    private String messageID;
    private String mId;
    private String histroyID;

    /**
     * Only the time is set; body, sender and ids stay null until they are set.
     */
    public VZTChatMsg(long date) {
        this.timeStamp = date;
    }

    /** A message made now; id is its row id, -1 while it is not stored. */
    public VZTChatMsg(String from, String body, boolean isSelf, long id) {
        this.from = from;
        this.body = body;
        this.isSelf = isSelf;
        // The time of creation, not of sending or archiving.
        this.timeStamp = System.currentTimeMillis();
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getHistroyID() {
        return histroyID;
    }

    public void setHistroyID(String histroyID) {
        this.histroyID = histroyID;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
