package com.selriren.nwf.networklib.Responses.nwf;

/**
 * The unit of a diagnostic value.
 */
public class DiagnosticUnit {

    /**
     * Null when the reply omits it.
     */
    private String value;

    public String getValue() {
        return value;
    }
}
