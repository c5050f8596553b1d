/*
 * Top-level wrapper around a list of Buckets, each of which may nest further buckets, plus a map
 * of extra properties.
 */
package com.selriren.nwf.networklib.Responses.elasticsearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterAggregation {

    /**
     * Starts empty, so callers can iterate without a null check until setBuckets stores another
     * list or null.
     */
    private List<Buckets> buckets = new ArrayList<Buckets>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     * The buckets
     */
    public List<Buckets> getBuckets() {
        // Returns the stored list itself, so adding or removing items changes this object.
        return buckets;
    }

    /**
     * 
     * @param additionalProperties
     * The additionalProperties
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    /**
     * 
     * @param buckets
     * The buckets
     */
    public void setBuckets(List<Buckets> buckets) {
        this.buckets = buckets;
    }

}
