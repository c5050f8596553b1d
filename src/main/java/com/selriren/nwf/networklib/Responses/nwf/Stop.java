/*
 * Describes one stop by its id, name, Location, Events, expected duration, sequence number and a
 * map of extra named properties, and makes it Parcelable. writeToParcel writes the fields in a
 * fixed order, followed by the extra-property count and the key-value pairs. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Stop implements Parcelable {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Integer id;

    private String name;

    private Location location;

    private Events events;

    private Integer expectedDuration;

    private Integer sequence;

    public static final Creator<Stop> CREATOR = new Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel in) {
            return new Stop(in);
        }

        @Override
        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };

    public Stop() {

    }

    /**
     * The reads must mirror writeToParcel field for field. An Integer field comes back as 0, never
     * null, because writeToParcel writes a null as 0.
     */
    public Stop(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Passing Location's class loader lets the Parcel find the class of the stored object;
        // events is restored the same way with Events' loader.
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.events = in.readParcelable(Events.class.getClassLoader());
        this.expectedDuration = in.readInt();
        this.sequence = in.readInt();

        // This is the number of extra-property entries that follow, each stored as a key string
        // and then a value; the loop reads exactly that many pairs into the map.
        int count = in.readInt();

        for (int i = 0; i < count; i++) {
            this.additionalProperties.put(in.readString(), in.readValue(Object.class.getClassLoader()));
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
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
        additionalProperties.put(name, value);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls are replaced before writing: a null id, expectedDuration or sequence becomes 0,
        // and a null name becomes "". For example, a stop with id null and name null comes back
        // with 0 and "".
        dest.writeInt(this.id != null ? this.id : 0);
        dest.writeString(this.name != null ? this.name : "");
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.events, flags);
        dest.writeInt(this.expectedDuration != null ? this.expectedDuration : 0);
        dest.writeInt(this.sequence != null ? this.sequence : 0);
        dest.writeInt(this.additionalProperties != null ? this.additionalProperties.size() : 0);

        for (Map.Entry<String, Object> entry : this.additionalProperties.entrySet()) {
            dest.writeString(entry.getKey());
            // Parcel.writeValue throws a RuntimeException for a value of a type it cannot marshal,
            // so every extra property must be such a type. For example, a map of {"zone" -> 4} is
            // written as the count 1, then "zone", then 4.
            dest.writeValue(entry.getValue());
        }

    }
}
