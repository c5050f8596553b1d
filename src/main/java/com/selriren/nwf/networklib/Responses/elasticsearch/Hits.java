/*
 * Holds a total, a maximum score and a list of HitsDetails entries, with a map for extra
 * properties; every part is read and replaced through plain accessors.
 */
package com.selriren.nwf.networklib.Responses.elasticsearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Hits {

    /**
     * Boxed types let total and max_score stay null when absent, which is different from zero;
     * unboxing a null value throws NullPointerException.
     */
    private Integer total;
    private Double max_score;
    /**
     * Starts empty, so a Hits built without setHits reports no entries rather than null.
     */
    private List<HitsDetails> hits = new ArrayList<HitsDetails>();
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
     * The hits
     */
    public List<HitsDetails> getHits() {
        return hits;
    }

    /**
     * 
     * @return
     * The max_score
     */
    public Double getMax_score() {
        return max_score;
    }

    /**
     * 
     * @return
     * The total
     */
    public Integer getTotal() {
        return total;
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
     * @param hits
     * The hits
     */
    public void setHits(List<HitsDetails> hits) {
        // Stores the reference as given, so the list is shared with the caller.
        this.hits = hits;
    }

    /**
     * 
     * @param max_score
     * The max_score
     */
    public void setMax_score(Double max_score) {
        this.max_score = max_score;
    }

    /**
     * 
     * @param total
     * The total
     */
    public void setTotal(Integer total) {
        this.total = total;
    }

}
