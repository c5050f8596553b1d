/*
 * Ties a user id to a fleet id and a driver flag, with a map of extra named properties for
 * anything else. Every field is a boxed type and reads as null until set, so a caller unboxing
 * getDriver, getFleetId or getUserId must check for null first.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class Profile {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Boolean driver;

    private Integer fleetId;

    private Integer userId;


    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public Boolean getDriver() {
        return driver;
    }

    public Integer getFleetId() {
        return fleetId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setDriver(Boolean driver) {
        this.driver = driver;
    }

    public void setFleetId(Integer fleetId) {
        this.fleetId = fleetId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
