package com.selriren.nwf.networklib.Responses.nwf;

/**
 * One app version: still valid, and whether it is the latest.
 */
public class AppVersion {

    private String name;
    /**
     * Primitive, so false when unset.
     */
    private boolean valid;
    private boolean latest;

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isLatest() {
        return latest;
    }
}
