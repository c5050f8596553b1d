/*
 * Holds one stop of a schedule (id, name, Location, Events, expected duration and sequence) and
 * flattens it into an Android Parcel. The Parcel constructor reads fields in the order
 * writeToParcel writes them, because the Parcel keeps no field names. Nested Location and Events
 * are written as Parcelables, and the extra properties map follows as a count and key/value pairs.
 */
package com.selriren.nwf.networklib.Responses.nwf.v3_Schedules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Stop implements Parcelable
{

    public static final Creator<Stop> CREATOR = new Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel parcel) {
            return new Stop(parcel);
        }

        @Override
        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };
    private Integer id;
    private String name;
    private Location location;
    private Events events;
    private Integer expectedDuration;
    private Integer sequence;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Stop() {
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Write the int first
        parcel.writeInt(id != null ? id : 0);

        // Enforce not null String
        parcel.writeString(name == null ? "" : name);

        parcel.writeParcelable(location, flags);
        // Events goes out through writeParcelable and comes back through Events.CREATOR, which
        // rebuilds its StopEvent list.
        parcel.writeParcelable(events, flags);

        // A null expectedDuration or sequence is written as 0. For example, a Stop with no
        // sequence reads back with getSequence() returning 0, not null.
        parcel.writeInt(expectedDuration != null ? expectedDuration : 0);

        parcel.writeInt(sequence != null ? sequence : 0);

        parcel.writeInt(additionalProperties != null ? additionalProperties.size() : 0);

        for (Map.Entry<String, Object> entry : additionalProperties.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeValue(entry.getValue());

        }
    }

    /**
     * Because a null name is written as "" and a null id as 0, neither name nor id is null after
     * reading.
     */
    public Stop(Parcel parcel) {
        // Read the int first
        id = parcel.readInt();

        name = parcel.readString();
        location = parcel.readParcelable(Location.class.getClassLoader());
        events = parcel.readParcelable(Events.class.getClassLoader());

        expectedDuration = parcel.readInt();

        sequence = parcel.readInt();

        // The count sets how many key/value pairs to read, and a count of 0 leaves the map empty.
        int size = parcel.readInt();
        for (int i = 0; i < size; i++) {
            String key = parcel.readString();
            Object value = parcel.readValue(Object.class.getClassLoader());
            additionalProperties.put(key, value);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Events getEvents() {
        return events;
    }

    public Integer getExpectedDuration() {
        return expectedDuration;
    }

    public Integer getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    public void setExpectedDuration(Integer expectedDuration) {
        this.expectedDuration = expectedDuration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

}
