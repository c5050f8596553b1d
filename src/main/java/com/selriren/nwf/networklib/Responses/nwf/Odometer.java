/*
 * Holds an odometer reading: a numeric value, its units and a timestamp string, plus a map of
 * extra named properties. Setters store values as given, with no conversion or checks.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class Odometer {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private String Timestamp;

    /**
     * Units start as a single space rather than null, unlike Timestamp and value, which stay null
     * until set.
     */
    private String Units = " ";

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
