/*
 * Describes a plate through a state, a value and a country string, plus a map of extra named
 * values, with Gson annotations renaming two of the fields.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class LicensePlate {

    @SerializedName("@state")
    private String State  = " ";
    /**
     * All three strings start as a single space rather than null, so a getter returns " " for a
     * part never set; String.isEmpty reports false for that, so trim first to detect an unset
     * part.
     */
    private String value  = " ";
    @SerializedName("@country")
    private String Country  = " ";
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getCountry() {
        return Country;
    }

    public String getState() {
        return State;
    }

    public String getValue() {
        return value;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setCountry(String country) {
        this.Country = country;
    }

    public void setState(String state) {
        this.State = state;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
