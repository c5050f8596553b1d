package com.selriren.nwf.networklib.Responses.elasticsearch;

/**
 * Unlike the other response classes, this one has no additionalProperties map. Every field stays
 * null until set.
 */
public class Shape {
    /**
     * Nested three levels, so inner arrays can differ in length and boxed entries can be null; the
     * array is stored and returned without copying.
     */
    private Double[][][] coordinates;
    private String orientation;
    private String type;

    /**
     * Get the shape coordinates
     * @return
     * The coordinates
     */
    public Double[][][] getCoordinates() {
        return coordinates;
    }

    /**
     * Get the orientation
     * @return
     * The orientation
     */
    public String getOrientation() {
        return orientation;
    }

    /**
     * Get type of shape
     * @return
     * The type
     */
    public String getType() {
        return type;
    }

    /**
     * Set the coordinates
     * @param coordinates The coordinates
     */
    public void setCoordinates(Double[][][] coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Set the orientation
     * @param orientation the orientation
     */
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Set the type of the shape
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

}
