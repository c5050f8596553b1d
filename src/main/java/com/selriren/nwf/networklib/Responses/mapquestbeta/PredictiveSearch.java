/*
 * Holds one predictive-search response: the request as a Request, a list of Result entries, and a
 * name-to-value map for extra properties. It is a plain mutable holder. Its getters return the
 * stored list and map themselves rather than copies, so changes made through them change this
 * object.
 */
package com.selriren.nwf.networklib.Responses.mapquestbeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PredictiveSearch {

    private Request request;
    private List<Result> results = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Request getRequest() {
        return this.request;
    }

    public List<Result> getResults() {
        return this.results;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }
}
