package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain response holder whose fields all start unset, so a reader must treat every boxed field as
 * possibly null rather than false or zero.
 */
@SuppressWarnings("unused")
public class Options {

    /**
     * Boxed types are used throughout, so an option absent from the response stays null; unboxing
     * one into a primitive without a check throws NullPointerException.
     */
    private Boolean avoidTimedConditions;
    private Boolean countryBoundaryDisplay;
    /**
     * Numeric options are held as Long, so values beyond the int range fit without overflow, but
     * callers comparing them must use equals, not ==, outside the small cached range.
     */
    private Long cyclingRoadFactor;
    private Boolean destinationManeuverDisplay;
    private Long drivingStyle;
    private Boolean enhancedNarrative;
    private Long filterZoneFactor;
    private Long generalize;
    private Long highwayEfficiency;
    private String locale;
    private Long maneuverPenalty;
    private String manmaps;
    private Long maxLinkId;
    private Long maxWalkingDistance;
    private String narrativeType;
    private Boolean returnLinkDirections;
    private Long routeNumber;
    private String routeType;
    private String shapeFormat;
    private Boolean sideOfStreetDisplay;
    private Boolean stateBoundaryDisplay;
    private Long timeType;
    private Long transferPenalty;
    private String unit;
    private Long urbanAvoidFactor;
    private Boolean useTraffic;
    private Long walkingSpeed;
    /**
     * The four list fields start as empty lists, so getters return an empty list rather than null
     * until a setter replaces them.
     */
    private List<Object> mustAvoidLinkIds = new ArrayList<Object>();
    private List<Object> arteryWeights = new ArrayList<Object>();
    private List<Object> tryAvoidLinkIds = new ArrayList<Object>();
    private List<Object> avoidTripIds = new ArrayList<Object>();
    /**
     * Keys not mapped to a named field can be collected here through setAdditionalProperty; the
     * map starts empty, never null, unless replaced.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so changes a caller makes are seen by this object and
        // by every other holder of the reference.
        return additionalProperties;
    }

    /**
     *
     * @return
     * The arteryWeights
     */
    public List<Object> getArteryWeights() {
        // Returns the live list; callers that add or remove entries change this object's state
        // directly.
        return arteryWeights;
    }

    /**
     *
     * @return
     * The avoidTimedConditions
     */
    public Boolean getAvoidTimedConditions() {
        return avoidTimedConditions;
    }

    /**
     *
     * @return
     * The avoidTripIds
     */
    public List<Object> getAvoidTripIds() {
        return avoidTripIds;
    }

    /**
     *
     * @return
     * The countryBoundaryDisplay
     */
    public Boolean getCountryBoundaryDisplay() {
        return countryBoundaryDisplay;
    }

    /**
     *
     * @return
     * The cyclingRoadFactor
     */
    public Long getCyclingRoadFactor() {
        return cyclingRoadFactor;
    }

    /**
     *
     * @return
     * The destinationManeuverDisplay
     */
    public Boolean getDestinationManeuverDisplay() {
        return destinationManeuverDisplay;
    }

    /**
     *
     * @return
     * The drivingStyle
     */
    public Long getDrivingStyle() {
        return drivingStyle;
    }

    /**
     *
     * @return
     * The enhancedNarrative
     */
    public Boolean getEnhancedNarrative() {
        return enhancedNarrative;
    }

    /**
     *
     * @return
     * The filterZoneFactor
     */
    public Long getFilterZoneFactor() {
        return filterZoneFactor;
    }

    /**
     *
     * @return
     * The generalize
     */
    public Long getGeneralize() {
        return generalize;
    }

    /**
     *
     * @return
     * The highwayEfficiency
     */
    public Long getHighwayEfficiency() {
        return highwayEfficiency;
    }

    /**
     *
     * @return
     * The locale
     */
    public String getLocale() {
        return locale;
    }

    /**
     *
     * @return
     * The maneuverPenalty
     */
    public Long getManeuverPenalty() {
        return maneuverPenalty;
    }

    /**
     *
     * @return
     * The manmaps
     */
    public String getManmaps() {
        return manmaps;
    }

    /**
     *
     * @return
     * The maxLinkId
     */
    public Long getMaxLinkId() {
        return maxLinkId;
    }

    /**
     *
     * @return
     * The maxWalkingDistance
     */
    public Long getMaxWalkingDistance() {
        return maxWalkingDistance;
    }

    /**
     *
     * @return
     * The mustAvoidLinkIds
     */
    public List<Object> getMustAvoidLinkIds() {
        return mustAvoidLinkIds;
    }

    /**
     *
     * @return
     * The narrativeType
     */
    public String getNarrativeType() {
        return narrativeType;
    }

    /**
     *
     * @return
     * The returnLinkDirections
     */
    public Boolean getReturnLinkDirections() {
        return returnLinkDirections;
    }

    /**
     *
     * @return
     * The routeNumber
     */
    public Long getRouteNumber() {
        return routeNumber;
    }

    /**
     *
     * @return
     * The routeType
     */
    public String getRouteType() {
        return routeType;
    }

    /**
     *
     * @return
     * The shapeFormat
     */
    public String getShapeFormat() {
        return shapeFormat;
    }

    /**
     *
     * @return
     * The sideOfStreetDisplay
     */
    public Boolean getSideOfStreetDisplay() {
        return sideOfStreetDisplay;
    }

    /**
     *
     * @return
     * The stateBoundaryDisplay
     */
    public Boolean getStateBoundaryDisplay() {
        return stateBoundaryDisplay;
    }

    /**
     *
     * @return
     * The timeType
     */
    public Long getTimeType() {
        return timeType;
    }

    /**
     *
     * @return
     * The transferPenalty
     */
    public Long getTransferPenalty() {
        return transferPenalty;
    }

    /**
     *
     * @return
     * The tryAvoidLinkIds
     */
    public List<Object> getTryAvoidLinkIds() {
        return tryAvoidLinkIds;
    }

    /**
     *
     * @return
     * The unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     *
     * @return
     * The urbanAvoidFactor
     */
    public Long getUrbanAvoidFactor() {
        return urbanAvoidFactor;
    }

    /**
     *
     * @return
     * The useTraffic
     */
    public Boolean getUseTraffic() {
        return useTraffic;
    }

    /**
     *
     * @return
     * The walkingSpeed
     */
    public Long getWalkingSpeed() {
        return walkingSpeed;
    }

    /**
     * A repeated name overwrites the earlier value, since HashMap keeps one entry per key; a null
     * name or value is accepted by HashMap.
     */
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    /**
     *
     * @param arteryWeights
     * The arteryWeights
     */
    public void setArteryWeights(List<Object> arteryWeights) {
        // Stores the given reference as is, so passing null makes the getter return null, and
        // later changes to the caller's list show up here.
        this.arteryWeights = arteryWeights;
    }

    /**
     *
     * @param avoidTimedConditions
     * The avoidTimedConditions
     */
    public void setAvoidTimedConditions(Boolean avoidTimedConditions) {
        this.avoidTimedConditions = avoidTimedConditions;
    }

    /**
     *
     * @param avoidTripIds
     * The avoidTripIds
     */
    public void setAvoidTripIds(List<Object> avoidTripIds) {
        // Same sharing and null rule as the other list setters: the reference is kept, not copied.
        this.avoidTripIds = avoidTripIds;
    }

    /**
     *
     * @param countryBoundaryDisplay
     * The countryBoundaryDisplay
     */
    public void setCountryBoundaryDisplay(Boolean countryBoundaryDisplay) {
        this.countryBoundaryDisplay = countryBoundaryDisplay;
    }

    /**
     *
     * @param cyclingRoadFactor
     * The cyclingRoadFactor
     */
    public void setCyclingRoadFactor(Long cyclingRoadFactor) {
        this.cyclingRoadFactor = cyclingRoadFactor;
    }

    /**
     *
     * @param destinationManeuverDisplay
     * The destinationManeuverDisplay
     */
    public void setDestinationManeuverDisplay(Boolean destinationManeuverDisplay) {
        this.destinationManeuverDisplay = destinationManeuverDisplay;
    }

    /**
     *
     * @param drivingStyle
     * The drivingStyle
     */
    public void setDrivingStyle(Long drivingStyle) {
        this.drivingStyle = drivingStyle;
    }

    /**
     *
     * @param enhancedNarrative
     * The enhancedNarrative
     */
    public void setEnhancedNarrative(Boolean enhancedNarrative) {
        this.enhancedNarrative = enhancedNarrative;
    }

    /**
     *
     * @param filterZoneFactor
     * The filterZoneFactor
     */
    public void setFilterZoneFactor(Long filterZoneFactor) {
        this.filterZoneFactor = filterZoneFactor;
    }

    /**
     *
     * @param generalize
     * The generalize
     */
    public void setGeneralize(Long generalize) {
        this.generalize = generalize;
    }

    /**
     *
     * @param highwayEfficiency
     * The highwayEfficiency
     */
    public void setHighwayEfficiency(Long highwayEfficiency) {
        this.highwayEfficiency = highwayEfficiency;
    }

    /**
     *
     * @param locale
     * The locale
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     *
     * @param maneuverPenalty
     * The maneuverPenalty
     */
    public void setManeuverPenalty(Long maneuverPenalty) {
        this.maneuverPenalty = maneuverPenalty;
    }

    /**
     *
     * @param manmaps
     * The manmaps
     */
    public void setManmaps(String manmaps) {
        this.manmaps = manmaps;
    }

    /**
     *
     * @param maxLinkId
     * The maxLinkId
     */
    public void setMaxLinkId(Long maxLinkId) {
        this.maxLinkId = maxLinkId;
    }

    /**
     *
     * @param maxWalkingDistance
     * The maxWalkingDistance
     */
    public void setMaxWalkingDistance(Long maxWalkingDistance) {
        this.maxWalkingDistance = maxWalkingDistance;
    }

    /**
     *
     * @param mustAvoidLinkIds
     * The mustAvoidLinkIds
     */
    public void setMustAvoidLinkIds(List<Object> mustAvoidLinkIds) {
        // Replacing the list drops the empty default, so a null argument here breaks any caller
        // that iterates without checking.
        this.mustAvoidLinkIds = mustAvoidLinkIds;
    }

    /**
     *
     * @param narrativeType
     * The narrativeType
     */
    public void setNarrativeType(String narrativeType) {
        this.narrativeType = narrativeType;
    }

    /**
     *
     * @param returnLinkDirections
     * The returnLinkDirections
     */
    public void setReturnLinkDirections(Boolean returnLinkDirections) {
        this.returnLinkDirections = returnLinkDirections;
    }

    /**
     *
     * @param routeNumber
     * The routeNumber
     */
    public void setRouteNumber(Long routeNumber) {
        this.routeNumber = routeNumber;
    }

    /**
     *
     * @param routeType
     * The routeType
     */
    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    /**
     *
     * @param shapeFormat
     * The shapeFormat
     */
    public void setShapeFormat(String shapeFormat) {
        this.shapeFormat = shapeFormat;
    }

    /**
     *
     * @param sideOfStreetDisplay
     * The sideOfStreetDisplay
     */
    public void setSideOfStreetDisplay(Boolean sideOfStreetDisplay) {
        this.sideOfStreetDisplay = sideOfStreetDisplay;
    }

    /**
     *
     * @param stateBoundaryDisplay
     * The stateBoundaryDisplay
     */
    public void setStateBoundaryDisplay(Boolean stateBoundaryDisplay) {
        this.stateBoundaryDisplay = stateBoundaryDisplay;
    }

    /**
     *
     * @param timeType
     * The timeType
     */
    public void setTimeType(Long timeType) {
        this.timeType = timeType;
    }

    /**
     *
     * @param transferPenalty
     * The transferPenalty
     */
    public void setTransferPenalty(Long transferPenalty) {
        this.transferPenalty = transferPenalty;
    }

    /**
     *
     * @param tryAvoidLinkIds
     * The tryAvoidLinkIds
     */
    public void setTryAvoidLinkIds(List<Object> tryAvoidLinkIds) {
        // The caller keeps ownership of the passed list; edits it makes afterwards are visible
        // through getTryAvoidLinkIds.
        this.tryAvoidLinkIds = tryAvoidLinkIds;
    }

    /**
     *
     * @param unit
     * The unit
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     *
     * @param urbanAvoidFactor
     * The urbanAvoidFactor
     */
    public void setUrbanAvoidFactor(Long urbanAvoidFactor) {
        this.urbanAvoidFactor = urbanAvoidFactor;
    }

    /**
     *
     * @param useTraffic
     * The useTraffic
     */
    public void setUseTraffic(Boolean useTraffic) {
        this.useTraffic = useTraffic;
    }

    /**
     *
     * @param walkingSpeed
     * The walkingSpeed
     */
    public void setWalkingSpeed(Long walkingSpeed) {
        this.walkingSpeed = walkingSpeed;
    }

}
