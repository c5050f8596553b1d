package com.selriren.nwf.networklib.Responses.nwf.Trackables;

import com.selriren.nwf.networklib.Responses.elasticsearch.Source;

/**
 * One trackable: its document in the search index.
 */
public class TrackableResults {

    /**
     * Null when the trackable carries no document.
     */
    private Source source;

    public Source getSource() {
        return source;
    }
}
