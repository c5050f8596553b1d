/*
 * Holds an Integer value and a Units string laid out exactly like InitialOdometer, plus a map of
 * extra named values; accessors store and return as given, and an unset value is null, so unboxing
 * it throws NullPointerException.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class LastOdometer {

    private Integer value;
    private String Units;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getUnits() {
        return Units;
    }

    public Integer getValue() {
        return value;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setUnits(String units) {
        this.Units = units;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

}
