package org.vz;

/**
 * The unseen message count kept on the server for one contact.
 */
public class HistoryDetails {
    /**
     * Immutable: a new count needs a new object, which addReceipts swaps in.
     */
    private final String jid;
    private final int count;

    public HistoryDetails(String jid, int count) {
        this.jid = jid;
        this.count = count;
    }

    public String getJid() {
        return jid;
    }

    public int getCount() {
        return count;
    }
}
