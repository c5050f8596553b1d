/*
 * Wraps the list of triggered vehicle alerts of one reply.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.List;

/**
 * Triggered vehicle alerts.
 */
public class VehicleAlerts {

    /**
     * Starts empty, so an instance whose alerts are never set returns an empty list, not null.
     */
    private List<TriggeredAlert> triggeredAlert = new ArrayList<TriggeredAlert>();

    public List<TriggeredAlert> getTriggeredAlert() {
        return triggeredAlert;
    }
}
