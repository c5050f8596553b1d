/*
 * Wraps a list of diagnostic messages; the list has no initial value, so it is null until set.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.List;

/**
 * A vehicle's diagnostic messages.
 */
public class VehicleDiagnostics {

    private List<DiagnosticMessage> diagnosticMessage;

    public List<DiagnosticMessage> getDiagnosticMessage() {
        return diagnosticMessage;
    }
}
