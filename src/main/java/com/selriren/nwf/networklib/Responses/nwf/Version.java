package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.List;

/**
 * The app versions the server knows.
 */
public class Version {

    /**
     * Starts as an empty list.
     */
    private List<AppVersion> appVersion = new ArrayList<AppVersion>();

    public List<AppVersion> getAppVersion() {
        return appVersion;
    }
}
