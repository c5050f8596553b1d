/*
 * Wraps a list of GpsMessage reports with a type string, four Integer counters named count, limit,
 * index and total, and a map of extra named values. It mirrors Drivers but declares the list as
 * ArrayList, so setGpsMessage accepts only ArrayList instances.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Locations {

    private String Type;
    /**
     * The counters stay null until set and nothing ties them to the list, so the number of reports
     * actually held comes from gpsMessage.size().
     */
    private Integer count;
    private Integer limit;
    private Integer index;
    private Integer total;
    /**
     * Starts empty; setGpsMessage stores the caller's list itself, so edits to that list after the
     * call show through the getter.
     */
    private ArrayList<GpsMessage> gpsMessage = new ArrayList<GpsMessage>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Integer getCount() {
        return count;
    }

    public ArrayList<GpsMessage> getGpsMessage() {
        return gpsMessage;
    }

    public Integer getIndex() {
        return index;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getTotal() {
        return total;
    }

    public String getType() {
        return Type;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setGpsMessage(ArrayList<GpsMessage> gpsMessage) {
        this.gpsMessage = gpsMessage;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setType(String type) {
        this.Type = type;
    }
}
