/*
 * Holds an accuracy reading as a unit string and a Float value, plus extra named properties. The
 * value is boxed, so it stays null when never set, and unboxing it then would throw.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class Accuracy {

    private String Units;
    private Float value;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getUnits() {
        return this.Units;
    }

    public Float getValue() {
        return this.value;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setUnits(String Units) {
        this.Units = Units;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
