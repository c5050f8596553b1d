/*
 * Describes one driver record as plain fields: identity and active flag, name, locale and time
 * zone, contact details, assigned vehicles, preferences, phone numbers, alias, pin, notes, created
 * and modified timestamps, plus a map for named values with no field. The Gson SerializedName
 * import shows the class is bound by Gson, which by default matches JSON keys to field names
 * except where the annotation renames one. The getters and setters only read and replace fields;
 * none of them validates or converts a value.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Driver {

    @SerializedName("@id")
    private Integer id;
    /**
     * Boxed Boolean, so it is null when unset, and using it directly in an if test then throws
     * NullPointerException on unboxing.
     */
    private Boolean active;
    private String firstName;
    private String lastName;
    private String locale;
    private String timeZone;
    /**
     * Kept as a String, unlike the Integer id above, so no numeric conversion is applied to it.
     */
    private String currentAutomaticDriverId;
    private AssignedVehicleIds assignedVehicleIds;
    /**
     * Both list fields start empty, so their getters return empty lists until a setter swaps in
     * the caller's list, which is stored as given and may be null.
     */
    private List<Preference> preference = new ArrayList<Preference>();
    private String contactMethod;
    private String emailAddress;
    private List<PhoneNumber> phoneNumber = new ArrayList<PhoneNumber>();
    private Alias alias;
    private String pin;
    private String notes;
    private ModifiedTimestamp modifiedTimestamp;
    private CreatedTimestamp createdTimestamp;
    /**
     * Returned directly by getAdditionalProperties, so callers share this HashMap;
     * setAdditionalProperty replaces any earlier value stored under the same name.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Boolean getActive() {
        return active;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Alias getAlias() {
        return alias;
    }

    public AssignedVehicleIds getAssignedVehicleIds() {
        return assignedVehicleIds;
    }

    public String getContactMethod() {
        return contactMethod;
    }

    public CreatedTimestamp getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getCurrentAutomaticDriverId() {
        return currentAutomaticDriverId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public Integer getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocale() {
        return locale;
    }

    public ModifiedTimestamp getModifiedTimestamp() {
        return modifiedTimestamp;
    }

    public String getNotes() {
        return notes;
    }

    public List<PhoneNumber> getPhoneNumber() {
        return phoneNumber;
    }

    public String getPin() {
        return pin;
    }

    public List<Preference> getPreference() {
        return preference;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setAlias(Alias alias) {
        this.alias = alias;
    }

    public void setAssignedVehicleIds(AssignedVehicleIds assignedVehicleIds) {
        this.assignedVehicleIds = assignedVehicleIds;
    }

    public void setContactMethod(String contactMethod) {
        this.contactMethod = contactMethod;
    }

    public void setCreatedTimestamp(CreatedTimestamp createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public void setCurrentAutomaticDriverId(String currentAutomaticDriverId) {
        this.currentAutomaticDriverId = currentAutomaticDriverId;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setModifiedTimestamp(ModifiedTimestamp modifiedTimestamp) {
        this.modifiedTimestamp = modifiedTimestamp;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPhoneNumber(List<PhoneNumber> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPreference(List<Preference> preference) {
        this.preference = preference;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
