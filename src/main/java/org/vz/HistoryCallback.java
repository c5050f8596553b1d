package org.vz;

/**
 * Told when the result of a history query arrives: the peer, the date of the page and its first
 * and last archive ids (both null when no older messages remain).
 */
public interface HistoryCallback {
    /**
     * Called from inside HistoryIQProvider.parse, before the result IQ is returned. Any argument
     * may be null.
     */
    void updateHistoryCount(String user, String date, String firstId, String lastId);
}
