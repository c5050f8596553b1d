package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.HashMap;
import java.util.Map;

/**
 * lat and lng are Long, so any fractional part cannot be held; both are null until set.
 */
public class Center {

    private Long lat;
    private Long lng;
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
    public Long getLat() {
        return lat;
    }

    /**
     * 
     * @return
     * The lng
     */
    public Long getLng() {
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
    public void setLat(Long lat) {
        this.lat = lat;
    }

    /**
     * 
     * @param lng
     * The lng
     */
    public void setLng(Long lng) {
        this.lng = lng;
    }

}
