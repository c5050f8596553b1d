package com.selriren.nwf.networklib.Responses.nwf;

/**
 * The reply to adding one stop.
 */
public class Id_Stop {

    /**
     * Kept as text, not a number.
     */
    private String id;

    public String getId() {
        return id;
    }
}
