/*
 * Pairs an Integer value with a ReadOnly string and a map of extra named values, all exposed
 * through plain getters and setters.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class DriverId {

    /**
     * Held as a String rather than a Boolean, so callers compare text instead of testing a flag;
     * it is null until set.
     */
    private String ReadOnly;
    private Integer value;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getReadOnly() {
        return ReadOnly;
    }

    public Integer getValue() {
        return value;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setReadOnly(String readOnly) {
        this.ReadOnly = readOnly;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
