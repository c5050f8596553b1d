/*
 * Pairs the location a caller provided with the list of locations matched for it, plus a map of
 * extra named values. The class only stores and returns these references without copying them.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class Result {

    private ProvidedLocation providedLocation;
    /**
     * Defaults to an empty list, so a Result with no matches reports zero locations rather than
     * null until setLocations replaces it.
     */
    private List<Location> locations = new ArrayList<Location>();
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
     *     The locations
     */
    public List<Location> getLocations() {
        return locations;
    }

    /**
     *
     * @return
     *     The providedLocation
     */
    public ProvidedLocation getProvidedLocation() {
        return providedLocation;
    }

    public void setAdditionalProperty(String name, Object value) {
        // Repeating a name replaces its earlier value.
        additionalProperties.put(name, value);
    }

    /**
     *
     * @param locations
     *     The locations
     */
    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    /**
     *
     * @param providedLocation
     *     The providedLocation
     */
    public void setProvidedLocation(ProvidedLocation providedLocation) {
        this.providedLocation = providedLocation;
    }

}
