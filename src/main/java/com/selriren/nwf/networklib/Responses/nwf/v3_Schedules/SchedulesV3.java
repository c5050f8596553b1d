package com.selriren.nwf.networklib.Responses.nwf.v3_Schedules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level response holding a page of driver schedules. It is not Parcelable, so only its
 * PriteLix items can go into a Parcel.
 */
public class SchedulesV3
{

    /**
     * Starts as an empty list, so the getter returns empty, not null, until a setter replaces it.
     */
    private List<PriteLix> driverSchedules = new ArrayList<PriteLix>();
    private Page page;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<PriteLix> getDriverSchedules() {
        return driverSchedules;
    }

    public Page getPage() {
        return page;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setDriverSchedules(List<PriteLix> driverSchedules) {
        this.driverSchedules = driverSchedules;
    }

    public void setPage(Page page) {
        this.page = page;
    }

}
