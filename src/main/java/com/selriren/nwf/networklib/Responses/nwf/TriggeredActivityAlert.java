/*
 * Holds one triggered activity alert: a position, the alert's type and subject, the driver's names
 * in a nested object, the vehicle label, and start and end times. Latitude and longitude are
 * primitives, so an alert without a position reads as 0.0 rather than null, while every reference
 * field stays null when never set.
 */
package com.selriren.nwf.networklib.Responses.nwf;

/**
 * A driver activity alert that was triggered, with where and when.
 */
public class TriggeredActivityAlert {

    private double latitude;
    private double longitude;
    private String activityAlertType;
    private String alertSubject;
    /**
     * Null when the alert carries no driver details, so check it before reading the names.
     */
    private DriverDetails driverDetails;
    private String vehicleLabel;
    /**
     * Start and end times are kept as the raw strings received; nothing here parses them or fixes
     * their format.
     */
    private String startTime;
    private String endTime;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getActivityAlertType() {
        return activityAlertType;
    }

    public String getAlertSubject() {
        return alertSubject;
    }

    public DriverDetails getDriverDetails() {
        return driverDetails;
    }

    public String getVehicleLabel() {
        return vehicleLabel;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The driver the alert is about.
     */
    public static class DriverDetails {

        private String firstName;
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }
}
