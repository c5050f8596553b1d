/*
 * Every method here only makes one debug log line under the tag Analytics: the call's kind
 * (action, state, page, track, event or screen), then its name and the data's string form. The
 * tracking id is made once when the class loads and stays the same for every caller until the
 * process ends.
 */
package analytics;

import com.selriren.managerchat.util.LogUtil;

import java.util.Map;
import java.util.UUID;

/**
 * Front for the analytics service, which is not part of this app: each call is only logged.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * A random UUID made at class load, so each process run gets a new id.
     */
    private static final String trackingId = UUID.randomUUID().toString();

    public static String getTrackingId() {
        return trackingId;
    }

    public static void trackAction(String action, Map<String, Object> data) {
        // The map is joined by string concatenation, so a null map logs as "null".
        LogUtil.d(TAG, "action " + action + " " + data);
    }

    public static void trackState(String state, Map<String, Object> data) {
        LogUtil.d(TAG, "state " + state + " " + data);
    }

    public static void trackPage(String page, Map<String, Object> data) {
        LogUtil.d(TAG, "page " + page + " " + data);
    }

    public static void track(String name, Map<String, Object> data) {
        LogUtil.d(TAG, "track " + name + " " + data);
    }

    public static void trackEvent(String event, Object data) {
        LogUtil.d(TAG, "event " + event + " " + data);
    }

    public static void trackScreen(String screen) {
        LogUtil.d(TAG, "screen " + screen);
    }
}
