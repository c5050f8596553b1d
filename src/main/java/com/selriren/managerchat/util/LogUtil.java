/*
 * Passes messages to android.util.Log, where String.valueOf turns a null message into the text
 * "null".
 */
package com.selriren.managerchat.util;

import android.util.Log;

/**
 * The app's one logger.
 */
public class LogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
