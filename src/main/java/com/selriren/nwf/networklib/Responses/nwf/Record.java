/*
 * Groups a list of SingleSearchEntry items under an id and a category string, plus a map of extra
 * named properties.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Record {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private String category;

    /**
     * Begins empty rather than null. setEntry stores the caller's list object, and getEntry
     * returns the stored list itself, so a change made through either reference is seen by both.
     */
    private List<SingleSearchEntry> entry = new ArrayList<SingleSearchEntry>();

    private String id;


    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getCategory() {
        return category;
    }

    public List<SingleSearchEntry> getEntry() {
        return entry;
    }

    public String getId() {
        return id;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEntry(List<SingleSearchEntry> entry) {
        this.entry = entry;
    }

    public void setId(String id) {
        this.id = id;
    }
}
