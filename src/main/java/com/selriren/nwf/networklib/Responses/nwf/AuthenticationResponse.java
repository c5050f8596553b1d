/*
 * Holds token fields: an access token with its type, a refresh token, an expiry count, one further
 * named token and any extra properties. The fields keep snake_case names while the accessors use
 * camelCase, so getAccessToken reads access_token, and so on.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationResponse {

    private String access_token;
    private String token_type;
    /**
     * A boxed Integer, so an absent value stays null; callers that unbox it to int must check for
     * null first.
     */
    private Integer expires_in;
    private String refresh_token;
    private String pentaho_token;
    /**
     * A repeated name in setAdditionalProperty overwrites the earlier value, as HashMap.put does.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public String getAccessToken() {
        return this.access_token;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Integer getExpiresIn() {
        return this.expires_in;
    }

    public String getPentahoToken() {
        return this.pentaho_token;
    }

    public String getRefreshToken() {
        return this.refresh_token;
    }

    public String getTokenType() {
        return this.token_type;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setExpiresIn(Integer expires_in) {
        this.expires_in = expires_in;
    }

    public void setPentahoToken(String pentaho_token) {
        this.pentaho_token = pentaho_token;
    }

    public void setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setTokenType(String token_type) {
        this.token_type = token_type;
    }
}
