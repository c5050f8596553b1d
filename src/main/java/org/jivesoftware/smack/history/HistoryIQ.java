package org.jivesoftware.smack.history;

import org.jivesoftware.smack.packet.IQ;
import org.jxmpp.jid.EntityBareJid;

/**
 * The app's history query (namespace urn:xmpp:mam:tmp), sent to the user's own bare JID: up to
 * maxCount archived 1:1 messages with historyUser, before or after the archive id messageID (no
 * id: the newest). The server answers with one message per archived message, each carrying a
 * {@code <history/>} element (see HistoryMessage), then with this IQ as result, holding the peer,
 * the date and the first and last archive id of the page.
 *
 * <pre>
 * &lt;query xmlns='urn:xmpp:mam:tmp'&gt;&lt;with&gt;peer@domain&lt;/with&gt;
 *   &lt;set xmlns='http://jabber.org/protocol/rsm'&gt;&lt;max&gt;20&lt;/max&gt;&lt;before&gt;id&lt;/before&gt;&lt;/set&gt;
 * &lt;/query&gt;
 * </pre>
 */
public class HistoryIQ extends IQ {

    public static final String ELEMENT = "query";
    public static final String NAMESPACE = "urn:xmpp:mam:tmp";
    public static final String RSM_NAMESPACE = "http://jabber.org/protocol/rsm";

    /**
     * Which side of messageID the page lies on.
     */
    public enum Condition {
        before, after
    }

    /**
     * The request fields are all optional, and each one that is null is left out of the query.
     */
    private String messageID;
    private Integer maxCount;
    private Condition condition;
    private EntityBareJid historyUser;

    /**
     * The result fields are set only by setResult and stay null on a request.
     */
    private String with;
    private String date;
    private String first;
    private String last;

    /**
     * HistoryIQProvider also uses this constructor to build a result, which it then fills through
     * setResult.
     */
    public HistoryIQ() {
        super(ELEMENT, NAMESPACE);
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setHistoryUser(EntityBareJid historyUser) {
        this.historyUser = historyUser;
    }

    public String getWith() {
        return with;
    }

    public String getDate() {
        return date;
    }

    public String getFirst() {
        return first;
    }

    public String getLast() {
        return last;
    }

    /**
     * Sets the fields of a result, as read by the provider.
     */
    public void setResult(String with, String date, String first, String last) {
        this.with = with;
        this.date = date;
        this.first = first;
        this.last = last;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // This closes the query start tag that IQ opened with the namespace, so it must come
        // before any child.
        xml.rightAngleBracket();
        // optElement leaves out with when historyUser is null.
        xml.optElement("with", historyUser);
        // The RSM set is always written, even when it holds nothing.
        xml.halfOpenElement("set").xmlnsAttribute(RSM_NAMESPACE).rightAngleBracket();
        // With no max, the page size is left to the server.
        if (maxCount != null) {
            xml.element("max", maxCount.toString());
        }
        if (condition != null) {
            // A condition without an id is sent empty, e.g. <before/>, which the class doc takes
            // as the newest page.
            if (messageID == null) {
                xml.emptyElement(condition.name());
            } else {
                xml.element(condition.name(), messageID);
            }
        }
        xml.closeElement("set");
        return xml;
    }
}
