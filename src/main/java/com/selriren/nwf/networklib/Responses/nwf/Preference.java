/*
 * A name and value pair of strings with getters only; both stay null when never set.
 */
package com.selriren.nwf.networklib.Responses.nwf;

/**
 * A driver's preference.
 */
public class Preference {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
