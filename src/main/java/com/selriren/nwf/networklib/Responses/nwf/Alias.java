/*
 * Wraps a list of Entry objects and a map of extra properties. The list starts empty rather than
 * null, and getEntry returns that same list, so adding to it changes this Alias.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Alias {

    private List<Entry> entry = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<Entry> getEntry() {
        return this.entry;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setEntry(List<Entry> entry) {
        this.entry = entry;
    }
}
