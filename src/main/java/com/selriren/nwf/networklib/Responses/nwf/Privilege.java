/*
 * Pairs a privilege type string with a Boolean value, plus a map of extra named properties. The
 * value is a boxed Boolean, so it reads as null, not false, until setValue is called.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class Privilege {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private String type;

    private Boolean value;


    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getType() {
        return type;
    }

    public Boolean getValue() {
        return value;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }
}
