/*
 * Carries three numeric lists and a map of extra named values as plain state. The getters return
 * the stored lists themselves, and the setters swap in whatever list they receive.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class Shape {

    private List<Long> maneuverIndexes = new ArrayList<Long>();
    /**
     * Held as Double, while the two index lists hold Long. Nothing here ties the index values to
     * positions in this list or checks that they stay within its size.
     */
    private List<Double> shapePoints = new ArrayList<Double>();
    private List<Long> legIndexes = new ArrayList<Long>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *     The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     *
     * @return
     *     The legIndexes
     */
    public List<Long> getLegIndexes() {
        return legIndexes;
    }

    /**
     *
     * @return
     *     The maneuverIndexes
     */
    public List<Long> getManeuverIndexes() {
        return maneuverIndexes;
    }

    /**
     *
     * @return
     *     The shapePoints
     */
    public List<Double> getShapePoints() {
        return shapePoints;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    /**
     *
     * @param legIndexes
     *     The legIndexes
     */
    public void setLegIndexes(List<Long> legIndexes) {
        this.legIndexes = legIndexes;
    }

    /**
     *
     * @param maneuverIndexes
     *     The maneuverIndexes
     */
    public void setManeuverIndexes(List<Long> maneuverIndexes) {
        // Stores the given reference as is, so later changes the caller makes to that list show
        // through getManeuverIndexes, and passing null makes that getter return null.
        this.maneuverIndexes = maneuverIndexes;
    }

    /**
     *
     * @param shapePoints
     *     The shapePoints
     */
    public void setShapePoints(List<Double> shapePoints) {
        this.shapePoints = shapePoints;
    }

}
