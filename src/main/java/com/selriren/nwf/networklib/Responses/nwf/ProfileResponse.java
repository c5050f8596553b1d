/*
 * Wraps a list of Profile entries together with a type string and a map of extra named properties.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileResponse {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Starts as an empty list, so getProfile is non-null on a new instance. setProfile replaces
     * the list object itself, and the getter hands back that same list, so edits made through it
     * change this response.
     */
    private List<Profile> profile = new ArrayList<Profile>();

    private String type;


    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public List<Profile> getProfile() {
        return profile;
    }

    public String getType() {
        return type;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setProfile(List<Profile> profile) {
        this.profile = profile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
