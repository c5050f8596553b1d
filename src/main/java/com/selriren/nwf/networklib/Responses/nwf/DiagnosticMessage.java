/*
 * Holds one diagnostic reading as plain mutable fields: an id, two timestamps kept as unparsed
 * strings, a satellite flag, nested Odometer and EngineRunTime objects, a list of DiagnosticUnit
 * entries and a catch-all map for named values with no field. Nothing is computed here; each
 * getter returns the stored reference and each setter overwrites it.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnosticMessage {

    private Integer Id;
    private String messageTime;
    private String gatewayTime;
    private Boolean satellite;
    private Odometer odometer;
    private EngineRunTime engineRunTime;
    /**
     * Starts as an empty list, so getDiagnosticUnit returns a list rather than null until
     * setDiagnosticUnit replaces it with the caller's own list instance, which is kept without
     * copying.
     */
    private List<DiagnosticUnit> diagnosticUnit = new ArrayList<DiagnosticUnit>();
    /**
     * getAdditionalProperties returns this same map, so entries added through it or through
     * setAdditionalProperty both change this object; a repeated name overwrites the earlier value.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<DiagnosticUnit> getDiagnosticUnit() {
        return diagnosticUnit;
    }

    public EngineRunTime getEngineRunTime() {
        return engineRunTime;
    }

    public String getGatewayTime() {
        return gatewayTime;
    }

    public Integer getId() {
        return Id;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public Odometer getOdometer() {
        return odometer;
    }

    public Boolean getSatellite() {
        return satellite;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setDiagnosticUnit(List<DiagnosticUnit> diagnosticUnit) {
        this.diagnosticUnit = diagnosticUnit;
    }

    public void setEngineRunTime(EngineRunTime engineRunTime) {
        this.engineRunTime = engineRunTime;
    }

    public void setGatewayTime(String gatewayTime) {
        this.gatewayTime = gatewayTime;
    }

    public void setId(Integer id) {
        // The parameter is lowercase and the field is capitalised, so the plain assignment reaches
        // the field without a this prefix.
        Id = id;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setOdometer(Odometer odometer) {
        this.odometer = odometer;
    }

    public void setSatellite(Boolean satellite) {
        this.satellite = satellite;
    }
}
