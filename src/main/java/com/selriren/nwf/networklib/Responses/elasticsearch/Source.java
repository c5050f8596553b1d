/*
 * Holds the fields of one indexed vehicle, asset or driver document as read-only values. It has no
 * setters or constructor arguments, so fields are set only from outside this class and any field
 * never set reads as null. One class covers every document kind, so a given document may fill only
 * some of the fields.
 */
package com.selriren.nwf.networklib.Responses.elasticsearch;

/**
 * The document of a vehicle, asset or driver in the search index.
 */
public class Source {

    /**
     * Boxed, so a document without an id gives null rather than 0; check for null before unboxing.
     */
    private Integer id;
    private String firstName;
    private String lastName;
    private Integer driverId;
    private String driverFirstName;
    private String driverLastName;
    private String label;
    private String make;
    private String model;
    private String year;
    private Location location;
    private TrackableState trackableState;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public String getDriverFirstName() {
        return driverFirstName;
    }

    public String getDriverLastName() {
        return driverLastName;
    }

    public String getLabel() {
        return label;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public Location getLocation() {
        return location;
    }

    public TrackableState getTrackableState() {
        return trackableState;
    }
}
