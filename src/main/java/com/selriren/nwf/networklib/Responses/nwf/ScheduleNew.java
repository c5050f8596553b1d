/*
 * Bundles a list of PriteLix items with a Page object and a type string, plus a map of extra named
 * properties.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleNew {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Starts as an empty list, so getPriteLix is non-null on a new instance. By contrast, page
     * stays null until setPage is called, so a caller reading it must check for null.
     */
    private List<PriteLix> priteLix = new ArrayList<PriteLix>();

    private Page page;

    private String type;

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public List<PriteLix> getPriteLix() {
        return priteLix;
    }

    public Page getPage() {
        return page;
    }

    public String getType() {
        return type;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setPriteLix(List<PriteLix> priteLix) {
        this.priteLix = priteLix;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setType(String type) {
        this.type = type;
    }

}
