/*
 * Turns a history IQ result into a HistoryIQ and passes the same four values to the callback when
 * one is set. The callback sits in a static field that every provider instance shares, so it must
 * be set before results arrive for it to be told of them.
 */
package org.vz;

import org.jivesoftware.smack.history.HistoryIQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the result of a HistoryIQ ({@code <with/>}, {@code <date/>} and the RSM
 * {@code <first/>}/{@code <last/>} of the page) and hands it to the history callback.
 */
public class HistoryIQProvider extends IQProvider<HistoryIQ> {

    private static HistoryCallback historyCallback;

    public static void setHistoryCallback(HistoryCallback callback) {
        historyCallback = callback;
    }

    @Override
    public HistoryIQ parse(XmlPullParser parser, int initialDepth) throws Exception {
        String with = null, date = null, first = null, last = null;
        // Loops until the end tag at initialDepth closes the element. Other tags are skipped, and
        // any of the four that is absent stays null.
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "with":
                        // nextText leaves the parser on this element's own end tag, which is
                        // deeper than initialDepth and so does not end the loop.
                        with = parser.nextText();
                        break;
                    case "date":
                        date = parser.nextText();
                        break;
                    case "first":
                        first = parser.nextText();
                        break;
                    case "last":
                        last = parser.nextText();
                        break;
                }
            } else if (event == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                break;
            }
        }
        HistoryIQ iq = new HistoryIQ();
        iq.setResult(with, date, first, last);
        if (historyCallback != null) {
            historyCallback.updateHistoryCount(with, date, first, last);
        }
        return iq;
    }
}
