/*
 * Holds one mileage reading as a plain value object: a numeric value with its units and a
 * timestamp string, plus a map that collects any extra named properties. Nothing is checked or
 * converted, so each getter returns exactly what was last set, or null for a field never set.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class Mileage {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private String Timestamp;

    private String Units;

    private Double value;


    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public String getUnits() {
        return Units;
    }

    public Double getValue() {
        return value;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public void setUnits(String units) {
        Units = units;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
