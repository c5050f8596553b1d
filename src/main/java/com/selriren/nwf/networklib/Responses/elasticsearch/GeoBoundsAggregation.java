package com.selriren.nwf.networklib.Responses.elasticsearch;

/**
 * The bounds of what a search found.
 */
public class GeoBoundsAggregation {

    /**
     * Null when the reply carries no bounds.
     */
    private Bounds bounds;

    public Bounds getBounds() {
        return bounds;
    }
}
