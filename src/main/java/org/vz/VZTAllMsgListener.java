package org.vz;

/**
 * Receives every 1:1 chat message: live ones, archived ones returned by a history query, and the
 * end of each history page.
 */
public interface VZTAllMsgListener {
    void vztAllMsgListener(String from, String nickName, String body, String stanzaId, String historyId);

    /**
     * Sender and recipient are both given because an archived message may come from either side.
     */
    void vztAllHistoryMsgListener(String sender, String recipient, String body, String stanzaId, String historyId, String timeStamp);

    /**
     * Called at the end of each history page, with that page's peer, date and archive ids.
     */
    void vztHistoryMsgUpdate(String user, String date, String firstId, String lastId);
}
