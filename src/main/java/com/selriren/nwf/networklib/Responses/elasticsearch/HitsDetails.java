package com.selriren.nwf.networklib.Responses.elasticsearch;

/**
 * One hit inside a cluster bucket: its type and its document.
 */
public class HitsDetails {

    private String type;
    /**
     * Null when the hit carries no document.
     */
    private Source source;

    public String getType() {
        return type;
    }

    public Source getSource() {
        return source;
    }
}
