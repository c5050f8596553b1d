/*
 * Groups a type string with a list of TriggeredActivityAlert objects and a map of extra named
 * values; every accessor only stores or returns the reference it is given.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverAlerts {

    private String type;
    /**
     * Starts empty so the getter avoids null until setTriggeredActivityAlert installs the caller's
     * list, which is kept without copying.
     */
    private List<TriggeredActivityAlert> triggeredActivityAlert = new ArrayList<TriggeredActivityAlert>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<TriggeredActivityAlert> getTriggeredActivityAlert() {
        return triggeredActivityAlert;
    }

    public String getType() {
        return type;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setTriggeredActivityAlert(List<TriggeredActivityAlert> triggeredActivityAlert) {
        this.triggeredActivityAlert = triggeredActivityAlert;
    }

    public void setType(String type) {
        this.type = type;
    }
}
