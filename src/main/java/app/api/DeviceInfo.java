package app.api;

import android.os.Build;

/**
 * The device's OS version and model, sent with the login.
 */
public class DeviceInfo {
    /**
     * Both are read once, when the class loads.
     */
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final String deviceModel = Build.MODEL;
}
