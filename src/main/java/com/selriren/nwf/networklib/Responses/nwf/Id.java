package com.selriren.nwf.networklib.Responses.nwf;

/**
 * The id of what a write created or changed.
 */
public class Id {

    /**
     * Kept as text, not a number.
     */
    private String id;

    public String getId() {
        return id;
    }
}
