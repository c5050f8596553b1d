/*
 * Groups child Buckets with two Integer counters and a map of extra properties. It is the type
 * Buckets.getType_aggregation returns, so the buckets here can hold their own type aggregations in
 * turn. The list and the map start empty, and the counters start null.
 */
package com.selriren.nwf.networklib.Responses.elasticsearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterTypeAggregation {

    /**
     * Both counters are boxed and stay null when never set, so check them before unboxing.
     */
    private Integer doc_count_error_upper_bound;
    private Integer sum_other_doc_count;
    /**
     * Each element is a Buckets that may reach back to another ClusterTypeAggregation, so this
     * forms a tree rather than a flat list.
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
        return buckets;
    }

    /**
     * 
     * @return
     * The doc_count_error_upper_bound
     */
    public Integer getDoc_count_error_upper_bound() {
        return doc_count_error_upper_bound;
    }

    /**
     * 
     * @return
     * The sum_other_doc_count
     */
    public Integer getSum_other_doc_count() {
        return sum_other_doc_count;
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
        // Keeps the caller's list reference, so later edits to that list are visible here.
        this.buckets = buckets;
    }

    /**
     * 
     * @param doc_count_error_upper_bound
     * The doc_count_error_upper_bound
     */
    public void setDoc_count_error_upper_bound(Integer doc_count_error_upper_bound) {
        this.doc_count_error_upper_bound = doc_count_error_upper_bound;
    }

    /**
     * 
     * @param sum_other_doc_count
     * The sum_other_doc_count
     */
    public void setSum_other_doc_count(Integer sum_other_doc_count) {
        this.sum_other_doc_count = sum_other_doc_count;
    }

}
