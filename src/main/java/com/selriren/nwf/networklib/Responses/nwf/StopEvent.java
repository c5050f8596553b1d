/*
 * Records one event at a stop as an id, an event date-time string and a type string, plus a map of
 * extra named properties, and implements Parcelable. writeToParcel writes id, eventDateTime and
 * type in that order, and the Parcel constructor reads them back in the same order. The
 * extra-property map is not written, so a rebuilt copy has an empty map.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class StopEvent implements Parcelable {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private Integer id;

    private String eventDateTime;

    private String type;

    public static final Creator<StopEvent> CREATOR = new Creator<StopEvent>() {
        @Override
        public StopEvent createFromParcel(Parcel in) {
            return new StopEvent(in);
        }

        @Override
        public StopEvent[] newArray(int size) {
            return new StopEvent[size];
        }
    };

    public StopEvent() {

    }

    /**
     * A null id arrives as 0 and a null string as "", because writeToParcel substitutes those
     * values before writing.
     */
    public StopEvent(Parcel in) {
        this.id = in.readInt();
        this.eventDateTime = in.readString();
        this.type = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }


    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getEventDateTime() {
        return eventDateTime;
    }

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setEventDateTime(String eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: one int, then two strings.
        dest.writeInt(this.id != null ? this.id : 0);
        dest.writeString(this.eventDateTime != null ? this.eventDateTime : "");
        dest.writeString(this.type != null ? this.type : "");

    }
}
