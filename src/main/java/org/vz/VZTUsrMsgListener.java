package org.vz;

/**
 * Receives the sender and body of each 1:1 chat message.
 */
public interface VZTUsrMsgListener {
    /**
     * Only sender and body; the ids come through VZTAllMsgListener.
     */
    void messagerecieved(String from, String body);
}
