/*
 * Holds one alert record: plain text and number attributes, nested created and modified
 * timestamps, initial and last odometer objects, and a map for extra named values. All members are
 * direct getters and setters, so nothing is derived, ordered or validated.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import java.util.HashMap;
import java.util.Map;

public class DeviceAlert {

    /**
     * Starts empty and is handed out live by the getter; setAdditionalProperty overwrites any
     * existing entry with the same name.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();
    private String alertValue;
    private Boolean allowDelete;
    /**
     * The nested timestamp and odometer objects start as null and are stored by reference, so they
     * must be checked for null before their values are read.
     */
    private CreatedTimestamp createdTimestamp;
    /**
     * Id and Status have capitalised field names, but setId and setStatus assign them directly,
     * and their getters read the same fields.
     */
    private Integer Id;
    private InitialOdometer initialOdometer;
    private LastOdometer lastOdometer;
    private ModifiedTimestamp modifiedTimestamp;
    private String name;
    private String nwfDescription;
    /**
     * An Integer that stays null until set; no allowed range is enforced, so any int, negative
     * values included, is accepted.
     */
    private Integer severity;
    private String Status;
    private String technicalDescription;
    private String type;

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getAlertValue() {
        return alertValue;
    }

    public Boolean getAllowDelete() {
        return allowDelete;
    }

    public CreatedTimestamp getCreatedTimestamp() {
        return createdTimestamp;
    }

    public Integer getId() {
        return Id;
    }

    public InitialOdometer getInitialOdometer() {
        return initialOdometer;
    }

    public LastOdometer getLastOdometer() {
        return lastOdometer;
    }

    public ModifiedTimestamp getModifiedTimestamp() {
        return modifiedTimestamp;
    }

    public String getName() {
        return name;
    }

    public String getNwfDescription() {
        return nwfDescription;
    }

    public Integer getSeverity() {
        return severity;
    }

    public String getStatus() {
        return Status;
    }

    public String getTechnicalDescription() {
        return technicalDescription;
    }

    public String getType() {
        return type;
    }

    /**
     * Adds or replaces a single entry; the name parameter affects only the map, not the name
     * field.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setAlertValue(String alertValue) {
        this.alertValue = alertValue;
    }

    public void setAllowDelete(Boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

    public void setCreatedTimestamp(CreatedTimestamp createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setInitialOdometer(InitialOdometer initialOdometer) {
        this.initialOdometer = initialOdometer;
    }

    public void setLastOdometer(LastOdometer lastOdometer) {
        this.lastOdometer = lastOdometer;
    }

    public void setModifiedTimestamp(ModifiedTimestamp modifiedTimestamp) {
        this.modifiedTimestamp = modifiedTimestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNwfDescription(String nwfDescription) {
        this.nwfDescription = nwfDescription;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTechnicalDescription(String technicalDescription) {
        this.technicalDescription = technicalDescription;
    }

    public void setType(String type) {
        this.type = type;
    }
}
