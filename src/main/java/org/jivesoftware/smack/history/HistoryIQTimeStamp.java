package org.jivesoftware.smack.history;

import org.jivesoftware.smack.packet.IQ;

/**
 * History query by time (namespace urn:xmpp:mam:tmp): the messages between startTime and endTime,
 * both in epoch milliseconds; no end time means up to now.
 */
public class HistoryIQTimeStamp extends IQ {

    private Long startTime;
    private Long endTime;

    /**
     * Same element and namespace as HistoryIQ, so the server sees the same query with other
     * children.
     */
    public HistoryIQTimeStamp() {
        super(HistoryIQ.ELEMENT, HistoryIQ.NAMESPACE);
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // This closes the query start tag before the children are added.
        xml.rightAngleBracket();
        // optElement skips a null, so an unset start or end is left out of the query.
        xml.optElement("start", startTime);
        xml.optElement("end", endTime);
        return xml;
    }
}
