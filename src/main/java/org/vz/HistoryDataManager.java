/*
 * Reads and rewrites the whole unseen-count document through one connection's private data
 * manager. A provider registered once when the class loads turns the stored XML into an Unseen
 * list. addReceipts fetches that list, drops any entry with the same jid, appends the new entry
 * and stores the full list back. One manager is kept per connection in a weak map, and creating it
 * reads the document once, so a failed read reaches the caller.
 */
package org.vz;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.iqprivate.PrivateDataManager;
import org.jivesoftware.smackx.iqprivate.packet.PrivateData;
import org.jivesoftware.smackx.iqprivate.provider.PrivateDataProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps the per-contact unseen message counts on the server, in the user's private XML storage
 * (XEP-0049) as {@code <unseen xmlns='storage:unseen'><item jid='..' count='..'/></unseen>}, so
 * that another login learns how many messages to fetch for each contact.
 */
public class HistoryDataManager {

    private static final String ELEMENT = "unseen";
    private static final String NAMESPACE = "storage:unseen";
    /**
     * Weak keys let a connection and its manager be collected once nothing else holds the
     * connection; the synchronized factory guards every access.
     */
    private static final Map<XMPPConnection, HistoryDataManager> managers = new WeakHashMap<>();

    static {
        // Registered before any manager exists, so getPrivateData parses the element into an
        // Unseen and the cast in getHistoryDetails holds.
        PrivateDataManager.addPrivateDataProvider(ELEMENT, NAMESPACE, new UnseenProvider());
    }

    private final PrivateDataManager privateDataManager;

    private HistoryDataManager(XMPPConnection connection) {
        privateDataManager = PrivateDataManager.getInstanceFor(connection);
    }

    /**
     * The manager of the connection. The counts are read once on creation, so a server without
     * private storage fails here.
     */
    public static synchronized HistoryDataManager getHistoryDataManager(XMPPConnection connection)
            throws SmackException.NoResponseException, XMPPException.XMPPErrorException,
            SmackException.NotConnectedException, InterruptedException {
        HistoryDataManager manager = managers.get(connection);
        if (manager == null) {
            manager = new HistoryDataManager(connection);
            // The read happens before the manager is cached, so if it throws, nothing is stored
            // and the next call tries again.
            manager.getHistoryDetails();
            managers.put(connection, manager);
        }
        return manager;
    }

    public List<HistoryDetails> getHistoryDetails() throws SmackException.NoResponseException,
            XMPPException.XMPPErrorException, SmackException.NotConnectedException, InterruptedException {
        // Each call asks the server again; no copy of the counts is kept locally.
        return ((Unseen) privateDataManager.getPrivateData(ELEMENT, NAMESPACE)).details;
    }

    /**
     * Stores the count of one contact, replacing its earlier count.
     */
    public synchronized void addReceipts(HistoryDetails historyDetails) throws SmackException.NoResponseException,
            XMPPException.XMPPErrorException, SmackException.NotConnectedException, InterruptedException {
        // Builds a fresh document instead of editing the fetched one. For example, stored [a:2,
        // b:5] with a new b:1 is sent as [a:2, b:1].
        Unseen unseen = new Unseen();
        for (HistoryDetails details : getHistoryDetails()) {
            if (!details.getJid().equals(historyDetails.getJid())) {
                unseen.details.add(details);
            }
        }
        unseen.details.add(historyDetails);
        // Private storage replaces the whole element, so every call must send the complete list.
        privateDataManager.setPrivateData(unseen);
    }

    private static class Unseen implements PrivateData {
        private final List<HistoryDetails> details = new ArrayList<>();

        @Override
        public String getElementName() {
            return ELEMENT;
        }

        @Override
        public String getNamespace() {
            return NAMESPACE;
        }

        @Override
        public CharSequence toXML() {
            XmlStringBuilder xml = new XmlStringBuilder();
            xml.halfOpenElement(ELEMENT).xmlnsAttribute(NAMESPACE).rightAngleBracket();
            for (HistoryDetails details : this.details) {
                xml.halfOpenElement("item").attribute("jid", details.getJid())
                        .attribute("count", details.getCount()).closeEmptyElement();
            }
            xml.closeElement(ELEMENT);
            return xml;
        }
    }

    private static class UnseenProvider implements PrivateDataProvider {
        @Override
        public PrivateData parsePrivateData(XmlPullParser parser) throws XmlPullParserException, IOException {
            Unseen unseen = new Unseen();
            int depth = parser.getDepth();
            // Stops at the end tag at the starting depth, which is the closing unseen tag; the end
            // tags of items lie one level deeper and do not stop the loop. This assumes the parser
            // starts on the opening unseen tag.
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // A missing or non-numeric count makes parseInt throw NumberFormatException,
                    // and that aborts the parse of the whole document.
                    unseen.details.add(new HistoryDetails(parser.getAttributeValue(null, "jid"),
                            Integer.parseInt(parser.getAttributeValue(null, "count"))));
                }
            }
            return unseen;
        }
    }
}
