package net;

import java.util.HashMap;
import java.util.Map;

import prefs.Preferences;

/**
 * The headers of a call to the fleet API: the Bearer token of the session.
 */
public class RequestHeaders {

    public static Map<String, String> get() {
        Map<String, String> headers = new HashMap<>();
        // Preferences.init must have run first. Each call builds a new map, so a caller may add
        // its own headers.
        headers.put("Authorization", "Bearer "
                + Preferences.getInstance().getString(Preferences.PrefKey.ACCESS_TOKEN, ""));
        return headers;
    }
}
