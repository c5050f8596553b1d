package org.jivesoftware.smack.history;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;

/**
 * Reads the history fields of a chat message. An archived message returned by a HistoryIQ
 * carries {@code <history xmlns='urn:xmpp:mam:tmp' id='archive id' stamp='ISO time'/>}; a live
 * message carries the archive id the server gave it in {@code <stanza-id xmlns='urn:xmpp:sid:0'/>}.
 */
public final class HistoryMessage {

    public static final String ELEMENT = "history";

    private HistoryMessage() {
    }

    private static StandardExtensionElement history(Message message) {
        return message.getExtension(ELEMENT, HistoryIQ.NAMESPACE);
    }

    /**
     * "history" for an archived message, else "".
     */
    public static String getTypeHistory(Message message) {
        // Compare the result with "history"; any other value means a live message.
        return history(message) != null ? "history" : "";
    }

    /**
     * The archive id, or null when the server archived nothing.
     */
    public static String getHistoryID(Message message) {
        StandardExtensionElement history = history(message);
        if (history != null) {
            return history.getAttributeValue("id");
        }
        // A live message has no history element, so its archive id comes from stanza-id instead.
        StandardExtensionElement stanzaId = message.getExtension("stanza-id", "urn:xmpp:sid:0");
        return stanzaId != null ? stanzaId.getAttributeValue("id") : null;
    }

    /**
     * The time the server archived the message, in ISO form, e.g. "2020-01-02T03:04:05.000Z".
     */
    public static String getTimeStamp(Message message) {
        // Use this only on archived messages. Without a history element this throws a
        // NullPointerException, so check getTypeHistory first.
        return history(message).getAttributeValue("stamp");
    }
}
