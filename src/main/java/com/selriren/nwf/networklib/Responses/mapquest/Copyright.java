package com.selriren.nwf.networklib.Responses.mapquest;

/**
 * Copyright notice of a MapQuest reply.
 */
public class Copyright {

    /**
     * Null when the reply has no notice.
     */
    private String text;

    public String getText() {
        return text;
    }
}
