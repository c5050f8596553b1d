package data;

import com.selriren.nwf.manager.Application.NwfApplication;

/**
 * The API replies the app keeps on disk (the request queue's cache).
 */
public class DataStore {

    /**
     * Drops every kept reply, so that nothing of one session is shown in the next.
     */
    public static void clearAll() {
        // Only the request queue's cache is cleared; the saved preferences are left as they are.
        NwfApplication.getInstance().getRequestQueue().getCache().clear();
    }
}
