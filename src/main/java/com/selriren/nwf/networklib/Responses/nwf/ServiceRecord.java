/*
 * Carries a list of ServiceRecord_ entries with count, index, limit and total integers, a Type
 * string and a map of extra named properties. The integers are plain stored values. None is
 * computed from the list, and no setter checks that count matches serviceRecord.size() or stays
 * within limit.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceRecord {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Integer count;

    private Integer index;

    private Integer limit;

    /**
     * Begins as an empty list. setServiceRecord replaces it with the caller's list, which may be
     * null, and getServiceRecord returns whatever list is stored.
     */
    private List<ServiceRecord_> serviceRecord = new ArrayList<ServiceRecord_>();

    private Integer total;

    /**
     * Capitalised, unlike the other fields; its accessors are still named getType and setType.
     */
    private String Type;


    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getIndex() {
        return index;
    }

    public Integer getLimit() {
        return limit;
    }

    public List<ServiceRecord_> getServiceRecord() {
        return serviceRecord;
    }

    public Integer getTotal() {
        return total;
    }

    public String getType() {
        return Type;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setServiceRecord(List<ServiceRecord_> serviceRecord) {
        this.serviceRecord = serviceRecord;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setType(String type) {
        Type = type;
    }
}
