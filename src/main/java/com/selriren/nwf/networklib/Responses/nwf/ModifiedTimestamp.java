/*
 * Wraps a modified-timestamp string together with a read-only flag and a map of extra named
 * properties, and passes each value through its setter and getter unchanged.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class ModifiedTimestamp {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Boolean ReadOnly;

    /**
     * Starts as a single space rather than null, so getValue does not return null unless
     * setValue(null) is called.
     */
    private String value = " ";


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
        additionalProperties.put(name, value);
    }

    public void setReadOnly(Boolean readOnly) {
        ReadOnly = readOnly;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
