/*
 * Stores one string Key and string value pair plus a map of extra named values; setKey and
 * setValue overwrite without checks, and the getters return the stored strings, or null when
 * unset.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class Entry {

    private String value;
    private String Key;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return value;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
