/*
 * Holds a repair cost as a Double amount with a currency string, plus a map of extra named
 * properties. The amount and the currency are kept apart and never combined or converted, so any
 * display must pair them itself.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class RepairCost {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private String Currency;

    private Double value;


    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getCurrency() {
        return Currency;
    }

    public Double getValue() {
        return value;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
