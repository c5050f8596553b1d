/*
 * Pairs an Info with a Route and keeps any other data in an extra-properties map, which starts
 * empty and can only be added to.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.HashMap;
import java.util.Map;

public class Directions {

    private Info info;
    /**
     * Null until setRoute is called.
     */
    private Route route;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        // The returned map is the live one, so edits made through it change this object.
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     * The info
     */
    public Info getInfo() {
        return info;
    }

    /**
     * 
     * @return
     * The route
     */
    public Route getRoute() {
        return route;
    }

    /**
     * Follows HashMap.put, so the last value for a name wins and earlier entries are replaced
     * without notice.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * 
     * @param info
     * The info
     */
    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * 
     * @param route
     * The route
     */
    public void setRoute(Route route) {
        this.route = route;
    }

}
