package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.HashMap;
import java.util.Map;

/**
 * lat and lng are null until set.
 */
public class Center {

    private Double lat;
    private Double lng;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     * The lat
     */
    public Double getLat() {
        return lat;
    }

    /**
     * 
     * @return
     * The lng
     */
    public Double getLng() {
        return lng;
    }

    /**
     * Adds to the map in place; a repeated name replaces the earlier value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * 
     * @param lat
     * The lat
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    /**
     * 
     * @param lng
     * The lng
     */
    public void setLng(Double lng) {
        this.lng = lng;
    }

}
