package com.selriren.nwf.networklib.Responses.elasticsearch;

/**
 * The top hits of one cluster bucket.
 */
public class TopHitsAggregation {

    /**
     * Null when the bucket has no hits.
     */
    private Hits hits;

    public Hits getHits() {
        return hits;
    }
}
