package com.selriren.nwf.networklib.Responses.elasticsearch;

/**
 * One search result: its type (vehicle, asset, driver) and its document.
 */
public class Results {

    private String type;
    /**
     * Null when the result carries no document.
     */
    private Source source;

    public String getType() {
        return type;
    }

    public Source getSource() {
        return source;
    }
}
