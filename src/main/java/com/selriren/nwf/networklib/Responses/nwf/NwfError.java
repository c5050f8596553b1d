/*
 * Carries a Volley error together with the name of the service whose call failed, and optionally
 * the raw error body as a JSON string. Each constructor hands its message, cause or network
 * response to VolleyError and records serviceName.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class NwfError extends VolleyError {

    /**
     * Set only by the NetworkResponse constructor or by setErrorJson; every other constructor
     * leaves it null.
     */
    private String errorJson;

    private String serviceName;

    /**
     * Calls VolleyError's no-argument constructor implicitly, so this error has no message, cause
     * or network response.
     */
    public NwfError(String serviceName) {
        this.serviceName = serviceName;
    }

    public NwfError(NetworkResponse response, String serviceName, String errorJson) {
        super(response);
        this.serviceName = serviceName;
        this.errorJson = errorJson;
    }

    public NwfError(String message, String serviceName) {
        super(message);
        this.serviceName = serviceName;
    }

    public NwfError(String exceptionMessage, Throwable reason, String serviceName) {
        super(exceptionMessage, reason);
        this.serviceName = serviceName;
    }

    public NwfError(Throwable cause, String serviceName) {
        super(cause);
        this.serviceName = serviceName;
    }

    public String getErrorJson() {
        return errorJson;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setErrorJson(String errorJson) {
        this.errorJson = errorJson;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
