/*
 * Wraps a list of Integer ids plus a map of extra named values; the list starts empty, and setId
 * replaces it with the caller's list without copying, so getId returns null if null was passed.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupIds {

    private List<Integer> id = new ArrayList<Integer>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<Integer> getId() {
        return id;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setId(List<Integer> id) {
        this.id = id;
    }

}
