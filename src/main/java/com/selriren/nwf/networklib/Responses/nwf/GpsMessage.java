/*
 * Records one position report for a vehicle: vehicle id, message time as a raw string, latitude
 * and longitude, an Accuracy object, heading, key-on, parked and satellite flags, three speed
 * readings and an Odometer, plus a map of extra named values. Every field is a boxed or object
 * type that stays null until its setter runs, and the accessors neither validate nor convert
 * values.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class GpsMessage {

    private Integer vehicleId;
    private String messageTime;
    /**
     * Float keeps roughly seven significant digits; near 51 degrees adjacent float values are
     * about 0.000004 apart, so a sixth decimal place of a coordinate is not held exactly.
     */
    private Float latitude;
    private Float longitude;
    private Accuracy accuracy;
    /**
     * Boxed Integer like the speed fields below, so unboxing an unset heading or speed into an int
     * throws NullPointerException.
     */
    private Integer heading;
    /**
     * The three Boolean flags are nullable, so null means not supplied, and a plain if test on an
     * unset flag throws NullPointerException.
     */
    private Boolean keyOn;
    private Boolean parked;
    private Boolean satellite;
    private Integer avgSpeed;
    private Integer maxSpeed;
    private Integer lastSpeed;
    /**
     * Same Odometer type that DiagnosticMessage uses, so both message kinds share its shape.
     */
    private Odometer odometer;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Accuracy getAccuracy() {
        return accuracy;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Integer getAvgSpeed() {
        return avgSpeed;
    }

    public Integer getHeading() {
        return heading;
    }

    public Boolean getKeyOn() {
        return keyOn;
    }

    public Integer getLastSpeed() {
        return lastSpeed;
    }

    public Float getLatitude() {
        return latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public Integer getMaxSpeed() {
        return maxSpeed;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public Odometer getOdometer() {
        return odometer;
    }

    public Boolean getParked() {
        return parked;
    }

    public Boolean getSatellite() {
        return satellite;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setAccuracy(Accuracy accuracy) {
        this.accuracy = accuracy;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setAvgSpeed(Integer avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setHeading(Integer heading) {
        this.heading = heading;
    }

    public void setKeyOn(Boolean keyOn) {
        this.keyOn = keyOn;
    }

    public void setLastSpeed(Integer lastSpeed) {
        this.lastSpeed = lastSpeed;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public void setMaxSpeed(Integer maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setOdometer(Odometer odometer) {
        this.odometer = odometer;
    }

    public void setParked(Boolean parked) {
        this.parked = parked;
    }

    public void setSatellite(Boolean satellite) {
        this.satellite = satellite;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }
}
