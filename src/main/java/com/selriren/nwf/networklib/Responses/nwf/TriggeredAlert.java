/*
 * Four strings describing one triggered vehicle alert, the creation timestamp included and left
 * unparsed; each is null when never set.
 */
package com.selriren.nwf.networklib.Responses.nwf;

/**
 * A vehicle alert that was triggered.
 */
public class TriggeredAlert {

    private String alertType;
    private String alertSubject;
    private String vehicleLabel;
    private String createdTimestamp;

    public String getAlertType() {
        return alertType;
    }

    public String getAlertSubject() {
        return alertSubject;
    }

    public String getVehicleLabel() {
        return vehicleLabel;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }
}
