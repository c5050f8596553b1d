package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain response holder for a location; every field is null until set, and nothing checks that the
 * values agree with each other.
 */
@SuppressWarnings("unused")
public class Origin {

    private String adminArea1;
    private String adminArea1Type;
    private String adminArea3;
    private String adminArea3Type;
    private String adminArea4;
    private String adminArea4Type;
    private String adminArea5;
    private String adminArea5Type;
    /**
     * Display and routing coordinates are kept as two separate objects, and either may be null
     * independently of the other.
     */
    private DisplayLatLng displayLatLng;
    private Boolean dragPoint;
    private String geocodeQuality;
    private String geocodeQualityCode;
    private LatLng latLng;
    /**
     * Held as Integer rather than Long, unlike the numeric options, so a value beyond the int
     * range cannot be stored here.
     */
    private Integer linkId;
    private String postalCode;
    private String sideOfStreet;
    private String street;
    private String type;
    /**
     * Starts as an empty map, so getAdditionalProperties never returns null for this object.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map; callers mutating it change this object's state.
        return additionalProperties;
    }

    /**
     * @return The adminArea1
     */
    public String getAdminArea1() {
        return adminArea1;
    }

    /**
     * @return The adminArea1Type
     */
    public String getAdminArea1Type() {
        return adminArea1Type;
    }

    /**
     * @return The adminArea3
     */
    public String getAdminArea3() {
        return adminArea3;
    }

    /**
     * @return The adminArea3Type
     */
    public String getAdminArea3Type() {
        return adminArea3Type;
    }

    /**
     * @return The adminArea4
     */
    public String getAdminArea4() {
        return adminArea4;
    }

    /**
     * @return The adminArea4Type
     */
    public String getAdminArea4Type() {
        return adminArea4Type;
    }

    /**
     * @return The adminArea5
     */
    public String getAdminArea5() {
        return adminArea5;
    }

    /**
     * @return The adminArea5Type
     */
    public String getAdminArea5Type() {
        return adminArea5Type;
    }

    /**
     * @return The displayLatLng
     */
    public DisplayLatLng getDisplayLatLng() {
        return displayLatLng;
    }

    /**
     * @return The dragPoint
     */
    public Boolean getDragPoint() {
        return dragPoint;
    }

    /**
     * @return The geocodeQuality
     */
    public String getGeocodeQuality() {
        return geocodeQuality;
    }

    /**
     * @return The geocodeQualityCode
     */
    public String getGeocodeQualityCode() {
        return geocodeQualityCode;
    }

    /**
     * @return The latLng
     */
    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * @return The linkId
     */
    public Integer getLinkId() {
        return linkId;
    }

    /**
     * @return The postalCode
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * @return The sideOfStreet
     */
    public String getSideOfStreet() {
        return sideOfStreet;
    }

    /**
     * @return The street
     */
    public String getStreet() {
        return street;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * A repeated name replaces the earlier value, as HashMap keeps one entry per key.
     */
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    /**
     * @param adminArea1
     *         The adminArea1
     */
    public void setAdminArea1(String adminArea1) {
        this.adminArea1 = adminArea1;
    }

    /**
     * @param adminArea1Type
     *         The adminArea1Type
     */
    public void setAdminArea1Type(String adminArea1Type) {
        this.adminArea1Type = adminArea1Type;
    }

    /**
     * @param adminArea3
     *         The adminArea3
     */
    public void setAdminArea3(String adminArea3) {
        this.adminArea3 = adminArea3;
    }

    /**
     * @param adminArea3Type
     *         The adminArea3Type
     */
    public void setAdminArea3Type(String adminArea3Type) {
        this.adminArea3Type = adminArea3Type;
    }

    /**
     * @param adminArea4
     *         The adminArea4
     */
    public void setAdminArea4(String adminArea4) {
        this.adminArea4 = adminArea4;
    }

    /**
     * @param adminArea4Type
     *         The adminArea4Type
     */
    public void setAdminArea4Type(String adminArea4Type) {
        this.adminArea4Type = adminArea4Type;
    }

    /**
     * @param adminArea5
     *         The adminArea5
     */
    public void setAdminArea5(String adminArea5) {
        this.adminArea5 = adminArea5;
    }

    /**
     * @param adminArea5Type
     *         The adminArea5Type
     */
    public void setAdminArea5Type(String adminArea5Type) {
        this.adminArea5Type = adminArea5Type;
    }

    /**
     * @param displayLatLng
     *         The displayLatLng
     */
    public void setDisplayLatLng(DisplayLatLng displayLatLng) {
        // The reference is stored as passed, so later changes to that DisplayLatLng object are
        // seen through this Origin.
        this.displayLatLng = displayLatLng;
    }

    /**
     * @param dragPoint
     *         The dragPoint
     */
    public void setDragPoint(Boolean dragPoint) {
        this.dragPoint = dragPoint;
    }

    /**
     * @param geocodeQuality
     *         The geocodeQuality
     */
    public void setGeocodeQuality(String geocodeQuality) {
        this.geocodeQuality = geocodeQuality;
    }

    /**
     * @param geocodeQualityCode
     *         The geocodeQualityCode
     */
    public void setGeocodeQualityCode(String geocodeQualityCode) {
        this.geocodeQualityCode = geocodeQualityCode;
    }

    /**
     * @param latLng
     *         The latLng
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * @param linkId
     *         The linkId
     */
    public void setLinkId(Integer linkId) {
        // Accepts null, leaving getLinkId returning null; callers unboxing it to int must check
        // first.
        this.linkId = linkId;
    }

    /**
     * @param postalCode
     *         The postalCode
     */
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * @param sideOfStreet
     *         The sideOfStreet
     */
    public void setSideOfStreet(String sideOfStreet) {
        this.sideOfStreet = sideOfStreet;
    }

    /**
     * @param street
     *         The street
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * @param type
     *         The type
     */
    public void setType(String type) {
        this.type = type;
    }

}
