package com.selriren.nwf.networklib.Responses.elasticsearch;

import java.util.HashMap;
import java.util.Map;

/**
 * keyOn and satellite are primitive booleans, so a missing value reads as false; the numeric
 * fields are boxed and read as null instead.
 */
public class TrackableState {

    private boolean keyOn;
    /**
     * Unboxing any of these four Integer fields while it is null throws NullPointerException.
     */
    private Integer avgSpeed;
    private Integer heading;
    private Integer instSpeed;
    private Integer maxSpeed;
    /**
     * Kept as the raw String, with no parsing or format check here.
     */
    private String messageTime;
    private boolean satellite;
    /**
     * Returned and replaced by reference, with no copy made.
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
     * The avgSpeed
     */
    public Integer getAvgSpeed() {
        return avgSpeed;
    }


    /**
     * 
     * @return
     * The heading
     */
    public Integer getHeading() {
        return heading;
    }

    /**
     *
     * @return
     * The instSpeed
     */
    public Integer getInstSpeed() {
        return instSpeed;
    }

    /**
     *
     * @return
     * The maxSpeed
     */
    public Integer getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * 
     * @return
     * The messageTime
     */
    public String getMessageTime() {
        return messageTime;
    }
    
    /**
     * 
     * @return
     * The keyOn
     */
    public boolean isKeyOn() {
        return keyOn;
    }

    /**
     * 
     * @return
     * The satellite
     */
    public boolean isSatellite() {
        return satellite;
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
     * @param avgSpeed
     * The avgSpeed
     */
    public void setAvgSpeed(Integer avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    /**
     * 
     * @param heading
     * The heading
     */
    public void setHeading(Integer heading) {
        this.heading = heading;
    }

    /**
     *
     * @param instSpeed
     * The instSpeed
     */
    public void setInstSpeed(Integer instSpeed) {
        this.instSpeed = instSpeed;
    }

    /**
     *
     * @param keyOn
     * The keyOn
     */
    public void setKeyOn(boolean keyOn) {
        this.keyOn = keyOn;
    }

    /**
     *
     * @param maxSpeed
     * The maxSpeed
     */
    public void setMaxSpeed(Integer maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * 
     * @param messageTime
     * The messageTime
     */
    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    /**
     * 
     * @param satellite
     * The satellite
     */
    public void setSatellite(boolean satellite) {
        this.satellite = satellite;
    }

}
