/*
 * Root object for a search response, holding three aggregation parts, a list of Results and a map
 * of extra properties. Cluster data runs down from getClusterAggregation to its Buckets and their
 * nested type aggregations. typeAggregation carries Integer values named asset, geofence, landmark
 * and vehicle. The three aggregation fields start null and stay null if never set, while results
 * and the extra map start empty.
 */
package com.selriren.nwf.networklib.Responses.elasticsearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElasticSearchResponse {

    /**
     * Null until setClusterAggregation runs, so callers should check it before reading buckets.
     */
    private ClusterAggregation clusterAggregation;
    private GeoBoundsAggregation geoBoundsAggregation;
    private TypeAggregation typeAggregation;
    private List<Results> results = new ArrayList<Results>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public ClusterAggregation getClusterAggregation() {
        return clusterAggregation;
    }

    /**
     *
     * @return
     * The geoBoundsAggregation
     */
    public GeoBoundsAggregation getGeoBoundsAggregation() {
        return geoBoundsAggregation;
    }

    /**
     * 
     * @return
     * The results
     */
    public List<Results> getResults() {
        // Returns the stored list, not a copy. An empty list means no results were set; null means
        // setResults(null) was called.
        return results;
    }

    public TypeAggregation getTypeAggregation() {
        return typeAggregation;
    }

    /**
     *
     * @param additionalProperties
     * The additionalProperties
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public void setClusterAggregation(ClusterAggregation clusterAggregation) {
        this.clusterAggregation = clusterAggregation;
    }

    /**
     *
     * @param geoBoundsAggregation
     * The geoBoundsAggregation
     */
    public void setGeoBoundsAggregation(GeoBoundsAggregation geoBoundsAggregation) {
        this.geoBoundsAggregation = geoBoundsAggregation;
    }

    /**
     * 
     * @param results
     * The results
     */
    public void setResults(List<Results> results) {
        this.results = results;
    }

    public void setTypeAggregation(TypeAggregation typeAggregation) {
        this.typeAggregation = typeAggregation;
    }

}
