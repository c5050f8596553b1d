/*
 * One node of a nested result tree, holding a key, a document count and three optional child
 * aggregations. Because type_aggregation is a ClusterTypeAggregation that itself holds a list of
 * Buckets, a bucket can contain further buckets to any depth, and callers walk the tree by
 * alternating getType_aggregation and getBuckets. Every field can be null except the
 * extra-properties map, which starts empty.
 */
package com.selriren.nwf.networklib.Responses.elasticsearch;

import java.util.HashMap;
import java.util.Map;

public class Buckets {

    /**
     * Boxed Integer, so an unset count reads as null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer doc_count;
    private String key;
    /**
     * Points back to a type holding a list of Buckets, which closes the recursion; null ends a
     * branch.
     */
    private ClusterTypeAggregation type_aggregation;
    private TopHitsAggregation top_hits_aggregation;
    private GeoBoundsAggregation geo_bounds_aggregation;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map rather than a copy.
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     * The doc_count
     */
    public Integer getDoc_count() {
        return doc_count;
    }

    public GeoBoundsAggregation getGeo_bounds_aggregation() {
        return geo_bounds_aggregation;
    }

    /**
     * 
     * @return
     * The key
     */
    public String getKey() {
        return key;
    }

    /**
     * 
     * @return
     * The top_hits_aggregation
     */
    public TopHitsAggregation getTop_hits_aggregation() {
        return top_hits_aggregation;
    }
    /**
     *
     * @return
     * The type_aggregation
     */
    public ClusterTypeAggregation getType_aggregation() {
        return type_aggregation;
    }

    /**
     * 
     * @param additionalProperties
     * The additionalProperties
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        // Stores the given reference as is; passing null makes later getAdditionalProperties calls
        // return null.
        this.additionalProperties = additionalProperties;
    }

    /**
     * 
     * @param doc_count
     * The doc_count
     */
    public void setDoc_count(Integer doc_count) {
        this.doc_count = doc_count;
    }

    public void setGeo_bounds_aggregation(GeoBoundsAggregation geo_bounds_aggregation) {
        this.geo_bounds_aggregation = geo_bounds_aggregation;
    }

    /**
     * 
     * @param key
     * The key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 
     * @param top_hits_aggregation
     * The top_hits_aggregation
     */
    public void setTop_hits_aggregation(TopHitsAggregation top_hits_aggregation) {
        this.top_hits_aggregation = top_hits_aggregation;
    }
    /**
     *
     * @param type_aggregation
     * The type_aggregation
     */
    public void setType_aggregation(ClusterTypeAggregation type_aggregation) {
        this.type_aggregation = type_aggregation;
    }

}
