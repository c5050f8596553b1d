/*
 * Wraps a list of Driver records with a type string, four Integer counters named count, limit,
 * index and total, and a map of extra named values. The counters are stored as given; nothing
 * checks them against the size of the list.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Drivers {

    private String Type;
    /**
     * These boxed Integers stay null until set, so unboxing count, limit, index or total into an
     * int throws NullPointerException when no value was supplied.
     */
    private Integer count;
    private Integer limit;
    private Integer index;
    private Integer total;
    /**
     * Begins as an empty list; setDriver keeps the caller's instance, so later changes to that
     * list show through getDriver.
     */
    private List<Driver> driver = new ArrayList<Driver>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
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

    public void setAdditionalProperty(String name, Object value) {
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
        this.Type = type;
    }
}
