/*
 * Holds a value, a Timestamp and an IsTracked entry, all as raw strings, plus a map of extra named
 * values; no accessor parses or converts them.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class EngineRunTime {

    /**
     * Even the value is a String, so any numeric use needs parsing by the caller, which fails on
     * null or non-numeric text.
     */
    private String value;
    private String Timestamp;
    private String IsTracked;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getIsTracked() {
        return IsTracked;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setIsTracked(String isTracked) {
        this.IsTracked = isTracked;
    }

    public void setTimestamp(String timestamp) {
        this.Timestamp = timestamp;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
