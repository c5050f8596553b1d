/*
 * Holds a pair of corner objects, bottom-right and top-left, plus a map of extra properties.
 * Callers read and replace each part through plain getters and setters with no validation.
 */
package com.selriren.nwf.networklib.Responses.elasticsearch;

import java.util.HashMap;
import java.util.Map;

public class Bounds {

    private BottomRight bottom_right;
    private TopLeft top_left;
    /**
     * Starts as an empty map, so the getter returns a usable map until setAdditionalProperties
     * stores another reference, which may be null.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so any changes the caller makes show up in this object.
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     * The bottom_right
     */
    public BottomRight getBottom_right() {
        return bottom_right;
    }

    /**
     * 
     * @return
     * The top_left
     */
    public TopLeft getTop_left() {
        return top_left;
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
     * @param bottom_right
     * The bottom_right
     */
    public void setBottom_right(BottomRight bottom_right) {
        this.bottom_right = bottom_right;
    }

    /**
     * 
     * @param top_left
     * The top_left
     */
    public void setTop_left(TopLeft top_left) {
        this.top_left = top_left;
    }

}
