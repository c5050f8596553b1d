package com.selriren.nwf.networklib.Responses.elasticsearch;

import java.util.HashMap;
import java.util.Map;

/**
 * Four boxed counts, one per name; each is null, not zero, when the response leaves it out, so
 * guard before arithmetic.
 */
public class TypeAggregation {

    private Integer asset;
    private Integer geofence;
    private Integer landmark;
    private Integer vehicle;
    /**
     * Starts empty; the setter can replace it with null, and the getter returns the map itself.
     */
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
     * The asset
     */
    public Integer getAsset() {
        return asset;
    }

    /**
     * 
     * @return
     * The geofence
     */
    public Integer getGeofence() {
        return geofence;
    }

    /**
     * 
     * @return
     * The landmark
     */
    public Integer getLandmark() {
        return landmark;
    }

    /**
     * 
     * @return
     * The vehicle
     */
    public Integer getVehicle() {
        return vehicle;
    }

    /**
     * 
     * @param additionalProperties
     * The additionalProperties
     */
    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    /**
     * 
     * @param asset
     * The asset
     */
    public void setAsset(Integer asset) {
        this.asset = asset;
    }

    /**
     * 
     * @param geofence
     * The geofence
     */
    public void setGeofence(Integer geofence) {
        this.geofence = geofence;
    }

    /**
     * 
     * @param landmark
     * The landmark
     */
    public void setLandmark(Integer landmark) {
        this.landmark = landmark;
    }

    /**
     * 
     * @param vehicle
     * The vehicle
     */
    public void setVehicle(Integer vehicle) {
        this.vehicle = vehicle;
    }

}
