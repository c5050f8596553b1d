/*
 * Wraps a single string value with a nullable read-only marker and a map of extra named values.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class CreatedTimestamp {

    private Boolean ReadOnly;
    /**
     * Starts as a one-space string rather than null, so getValue returns non-null text until
     * setValue stores something else, null included.
     */
    private String 	value=" ";
    private Map<String,
            Object> additionalProperties=new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public Boolean getReadOnly() {
        return ReadOnly;
    }

    public String getValue() {
        return value;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setReadOnly(Boolean readOnly) {
        ReadOnly = readOnly;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
