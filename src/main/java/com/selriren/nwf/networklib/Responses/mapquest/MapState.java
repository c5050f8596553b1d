package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.HashMap;
import java.util.Map;

/**
 * Map view state: a center plus height, scale and width, each null until set.
 */
public class MapState {
    private Center center;
    /**
     * Boxed Long, so a missing value reads as null; unboxing it into long would throw
     * NullPointerException.
     */
    private Long height;
    private Long scale;
    private Long width;
    /**
     * Holds keys with no matching field; getAdditionalProperties returns this map itself, not a
     * copy.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     * @return The center
     */
    public Center getCenter() {
        return center;
    }

    /**
     * @return The height
     */
    public Long getHeight() {
        return height;
    }

    /**
     * @return The scale
     */
    public Long getScale() {
        return scale;
    }

    /**
     * @return The width
     */
    public Long getWidth() {
        return width;
    }

    /**
     * @param name
     * @param value
     */
    public void setAdditionalProperty(String name, Object value) {
        // Puts into the shared map; a repeated name replaces the old value.
        this.additionalProperties.put(name, value);
    }

    /**
     * @param center The center
     */
    public void setCenter(Center center) {
        this.center = center;
    }

    /**
     * @param height The height
     */
    public void setHeight(Long height) {
        this.height = height;
    }

    /**
     * @param scale The scale
     */
    public void setScale(Long scale) {
        this.scale = scale;
    }

    /**
     * @param width The width
     */
    public void setWidth(Long width) {
        this.width = width;
    }

}
