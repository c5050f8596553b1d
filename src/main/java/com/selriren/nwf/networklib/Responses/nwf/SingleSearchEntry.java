package com.selriren.nwf.networklib.Responses.nwf;

/**
 * One matched field of a record: its key, whether it matched, and its value.
 */
public class SingleSearchEntry {

    private String key;
    /**
     * Text, not a boolean.
     */
    private String match;
    private String value;

    public String getKey() {
        return key;
    }

    public String getMatch() {
        return match;
    }

    public String getValue() {
        return value;
    }
}
