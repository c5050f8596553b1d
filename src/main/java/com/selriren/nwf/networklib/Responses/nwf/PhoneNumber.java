/*
 * Describes one phone number by its id, type, extension and number string, plus a map of extra
 * named properties. All values are stored and returned as given, and any field never set stays
 * null.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumber {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private String Extension;

    private Integer Id;

    private String Type;

    private String value;


    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getExtension() {
        return Extension;
    }

    public Integer getId() {
        return Id;
    }

    public String getType() {
        return Type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Adds or replaces one extra property. A second call with the same name overwrites the first
     * value, and the map returned by getAdditionalProperties shows the change at once.
     */
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setExtension(String extension) {
        Extension = extension;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
