package com.selriren.nwf.networklib.Responses.mapquest;

/**
 * The location as the request gave it.
 */
public class ProvidedLocation {

    /**
     * Kept as the request gave it, unparsed.
     */
    private String location;

    public String getLocation() {
        return location;
    }
}
