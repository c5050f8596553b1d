/*
 * Holds one page of driver entries together with its paging counters (count, index, limit, total)
 * and a type string, plus a map for any extra named values. Nothing is computed or checked.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Contacts {

    /**
     * Starts as an empty map and the getter returns this live map, so callers can change it
     * directly; setting a name that already exists replaces the old value.
     */
    private Map<String, Object>additionalProperties=new HashMap<>();
    private Integer count;
    /**
     * Starts as an empty list, so it reads as empty rather than null until setDriver is called,
     * and setDriver may replace it with null.
     */
    private List<Driver> driver=new ArrayList<>();
    private Integer index;
    private Integer limit;
    private Integer total;
    /**
     * The capitalised field name is written by setType and read by getType; the paging Integers
     * beside it stay null until set and are never checked against each other.
     */
    private String Type;

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public Integer getCount() {
        return count;
    }

    public List<Driver> getDriver() {
        return driver;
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

    public void setAdditionalProperty(String name,
                                      Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setDriver(List<Driver> driver) {
        this.driver = driver;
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
        Type = type;
    }
}
