package com.selriren.nwf.networklib.Responses.mapquest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Info {

    private Copyright copyright;
    /**
     * Starts empty rather than null, but setMessages can replace it with null.
     */
    private List<Object> messages = new ArrayList<Object>();
    private Long statuscode;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     * @return The copyright
     */
    public Copyright getCopyright() {
        return copyright;
    }

    /**
     * @return The messages
     */
    public List<Object> getMessages() {
        return messages;
    }

    /**
     * @return The statuscode
     */
    public Long getStatuscode() {
        return statuscode;
    }

    /**
     * @param name
     * @param value
     */
    public void setAdditionalProperty(String name, Object value) {
        // A repeated name overwrites the earlier value; a null name or value is accepted by
        // HashMap.
        this.additionalProperties.put(name, value);
    }

    /**
     * @param copyright The copyright
     */
    public void setCopyright(Copyright copyright) {
        this.copyright = copyright;
    }

    /**
     * @param messages The messages
     */
    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    /**
     * @param statuscode The statuscode
     */
    public void setStatuscode(Long statuscode) {
        this.statuscode = statuscode;
    }

}
