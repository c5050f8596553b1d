/*
 * Holds a list of integer ids and a ReadOnly value kept as a String, plus extra named properties;
 * nothing here interprets ReadOnly.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignedVehicleIds {

    /**
     * Starts as an empty list; setId replaces it, and passing null makes getId return null.
     */
    private List<Integer> id = new ArrayList<>();
    private String ReadOnly;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<Integer> getId() {
        return this.id;
    }

    public String getReadOnly() {
        return this.ReadOnly;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setId(List<Integer> id) {
        this.id = id;
    }

    public void setReadOnly(String ReadOnly) {
        this.ReadOnly = ReadOnly;
    }
}
