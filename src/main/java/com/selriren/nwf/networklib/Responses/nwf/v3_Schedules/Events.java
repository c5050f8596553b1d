/*
 * Holds the list of stop events for a Stop and moves it through an Android Parcel. writeToParcel
 * and the Parcel constructor are a pair: the list is written with writeTypedList and read back
 * with readTypedList through StopEvent.CREATOR, so StopEvent's own Parcel constructor rebuilds
 * each element.
 */
package com.selriren.nwf.networklib.Responses.nwf.v3_Schedules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Events implements Parcelable
{

    private List<StopEvent> stopEvents = new ArrayList<StopEvent>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public static final Creator<Events> CREATOR = new Creator<Events>() {
        @Override
        public Events createFromParcel(Parcel parcel) {
            return new Events(parcel);
        }

        @Override
        public Events[] newArray(int size) {
            return new Events[size];
        }
    };




    public void writeToParcel(Parcel parcel, int flags) {
        // Only the event list is written, so an Events rebuilt from a Parcel starts with an empty
        // additionalProperties map.
        parcel.writeTypedList(stopEvents);
    }

    public Events() {
    }

    public Events(Parcel parcel) {
        // A fresh ArrayList is assigned before reading, and readTypedList fills it in the order
        // the events were written.
        parcel.readTypedList(stopEvents = new ArrayList<StopEvent>(), StopEvent.CREATOR);
    }

    public Events(List<StopEvent> stopEvents) {
        this.stopEvents = stopEvents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<StopEvent> getStopEvents() {
        return stopEvents;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setStopEvents(List<StopEvent> stopEvents) {
        this.stopEvents = stopEvents;
    }

}
