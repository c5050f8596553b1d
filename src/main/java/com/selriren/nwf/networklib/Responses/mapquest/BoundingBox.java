/*
 * Holds two corner objects, lr and ul, and an extra-properties map that only grows through
 * setAdditionalProperty, so getAdditionalProperties never returns null.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.HashMap;
import java.util.Map;

public class BoundingBox {

    private Lr lr;
    private Ul ul;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map.
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     * The lr
     */
    public Lr getLr() {
        return lr;
    }

    /**
     * 
     * @return
     * The ul
     */
    public Ul getUl() {
        return ul;
    }

    /**
     * Adds or overwrites one entry; a second call with the same name replaces the first value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * 
     * @param lr
     * The lr
     */
    public void setLr(Lr lr) {
        this.lr = lr;
    }

    /**
     * 
     * @param ul
     * The ul
     */
    public void setUl(Ul ul) {
        this.ul = ul;
    }

}
