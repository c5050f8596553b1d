/*
 * Holds a list of search result sources and a map of extra named properties. Both getters return
 * the fields themselves, so changes a caller makes to them change this object.
 */
package com.selriren.managerchat.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchContactResult {

    private List<SearchResultSource> results = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public List<SearchResultSource> getResults() {
        return results;
    }

    /**
     * HashMap semantics apply: setting an existing name replaces its earlier value.
     */
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setResults(List<SearchResultSource> results) {
        this.results = results;
    }

}
