/*
 * Carries a list of StopEvent objects and a map of extra named values, and can travel through an
 * Android Parcel. writeToParcel writes the list with writeTypedList and the Parcel constructor
 * reads it back with readTypedList through StopEvent.CREATOR, so both sides must stay in step.
 * Only the list goes into the parcel, so an Events rebuilt from one starts with an empty
 * additional-properties map.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Events implements Parcelable {

    private List<StopEvent> stopEvent = new ArrayList<StopEvent>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * Android looks up this static CREATOR to rebuild Events from a parcel and to allocate arrays
     * of them.
     */
    public static final Creator<Events> CREATOR = new Creator<Events>() {
        @Override
        public Events createFromParcel(Parcel in) {
            return new Events(in);
        }

        @Override
        public Events[] newArray(int size) {
            return new Events[size];
        }
    };

    public Events(Parcel in) {
        // The list is created and assigned inside the call, so the field holds the very list that
        // readTypedList fills.
        in.readTypedList(stopEvent = new ArrayList<>(), StopEvent.CREATOR);
    }

    public Events() {
    }

    public Events(List<StopEvent> stopEvent) {
        this.stopEvent = stopEvent;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<StopEvent> getStopEvent() {
        return stopEvent;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setStopEvent(List<StopEvent> stopEvent) {
        this.stopEvent = stopEvent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(stopEvent);
    }
}
