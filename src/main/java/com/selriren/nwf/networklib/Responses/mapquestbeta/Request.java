/*
 * Describes the search request within a predictive-search response: a query string, a numeric
 * limit, a list of collection names and a map of extra properties. All of them are set and read
 * through plain accessors with no checks.
 */
package com.selriren.nwf.networklib.Responses.mapquestbeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    /**
     * A primitive long, so it reads 0 until setLimit is called.
     */
    private long limit;
    private String q;
    private List<String> collection = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<String> getCollection() {
        return this.collection;
    }

    public long getLimit() {
        return this.limit;
    }

    public String getQ() {
        return this.q;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setCollection(List<String> collection) {
        this.collection = collection;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public void setQ(String q) {
        this.q = q;
    }
}
