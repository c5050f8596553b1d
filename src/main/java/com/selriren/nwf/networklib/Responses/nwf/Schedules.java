/*
 * Holds a list of PriteLix items alongside count, index and total integers and a map of extra
 * named properties. The three integers are stored apart from the list: nothing here derives count
 * from the list size or checks that index and total agree with it.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Schedules {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Integer count;

    /**
     * Begins as an empty list, so a new instance holds zero items while count, index and total are
     * still null.
     */
    private List<PriteLix> priteLix = new ArrayList<PriteLix>();

    private Integer index;

    private Integer total;


    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public Integer getCount() {
        return count;
    }

    public List<PriteLix> getPriteLix() {
        return priteLix;
    }

    public Integer getIndex() {
        return index;
    }

    public Integer getTotal() {
        return total;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setPriteLix(List<PriteLix> priteLix) {
        this.priteLix = priteLix;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
