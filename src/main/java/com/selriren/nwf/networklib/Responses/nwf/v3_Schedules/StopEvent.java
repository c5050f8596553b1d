/*
 * Holds a single stop event (id, date-time text and type) and moves it through an Android Parcel;
 * Events carries a list of them. Only id, eventDateTime and type are written, in that order, and
 * the Parcel constructor reads them back in the same order. The additionalProperties map does not
 * go into the Parcel.
 */
package com.selriren.nwf.networklib.Responses.nwf.v3_Schedules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class StopEvent implements Parcelable
{

    private Integer id;
    private String eventDateTime;
    private String type;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public static final Creator<StopEvent> CREATOR = new Creator<StopEvent>() {
        @Override
        public StopEvent createFromParcel(Parcel parcel) {
            return new StopEvent(parcel);
        }

        @Override
        public StopEvent[] newArray(int size) {
            return new StopEvent[size];
        }
    };




    public void writeToParcel(Parcel parcel, int flags) {
        // writing integer first
        parcel.writeInt(id != null ? id : 0);
        // Null strings are written as "", so eventDateTime and type read back as "" rather than
        // null.
        parcel.writeString(eventDateTime == null ? "" : eventDateTime);
        parcel.writeString(type == null ? "" :type);
    }

    public StopEvent() {
    }

    /**
     * The int read first matches the int written first, so a StopEvent whose id was null comes
     * back with id 0.
     */
    public StopEvent(Parcel parcel) {
        //reading integer first
        id = parcel.readInt();

        eventDateTime = parcel.readString();
        type = parcel.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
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
        this.additionalProperties.put(name, value);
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

}
