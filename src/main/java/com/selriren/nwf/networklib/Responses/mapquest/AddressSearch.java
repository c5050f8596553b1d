/*
 * Holds an Info, an Options, a list of Result and a map of extra properties. Unlike the
 * elasticsearch holders, the extra map can only be added to and never replaced, so it is never
 * null.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressSearch {

    private Info info;
    private Options options;
    private List<Result> results = new ArrayList<Result>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     * The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     * The info
     */
    public Info getInfo() {
        return info;
    }

    /**
     * 
     * @return
     * The options
     */
    public Options getOptions() {
        return options;
    }

    /**
     * 
     * @return
     * The results
     */
    public List<Result> getResults() {
        // Returns the live list, not a copy.
        return results;
    }

    /**
     * Goes through HashMap.put, so a repeated name overwrites the earlier value, and a null name
     * or value is accepted.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * 
     * @param results
     * The results
     */
    public void setResults(List<Result> results) {
        this.results = results;
    }

}
