package org.vz;

/**
 * Receives every 1:1 chat message: live ones, archived ones returned by a history query, and the
 * end of each history page.
 */
public interface VZTAllMsgListener {
    void vztAllMsgListener(String from, String nickName, String body, String timeStamp, String historyId);

    void vztAllHistoryMsgListener(String to, String from, String body, String timeStamp, String historyId, String requestId);

    void vztHistoryMsgUpdate(String historyId, String message, String id, String resultId);
}
