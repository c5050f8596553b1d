/*
 * Moves a list of Stop objects through an Android Parcel with writeTypedList and readTypedList.
 * Each Stop is written and rebuilt by its own Parcel methods through Stop.CREATOR.
 */
package com.selriren.nwf.networklib.Responses.nwf.v3_Schedules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper for the ordered list of stops in a PriteLix.
 */
public class Stops implements Parcelable
{

    public static final Creator<Stops> CREATOR = new Creator<Stops>() {
        @Override
        public Stops createFromParcel(Parcel parcel) {
            return new Stops(parcel);
        }

        @Override
        public Stops[] newArray(int size) {
            return new Stops[size];
        }
    };
    private List<Stop> stops = new ArrayList<Stop>();
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public void writeToParcel(Parcel parcel, int i) {
        // Only the stop list is written, so a Stops rebuilt from a Parcel has an empty
        // additionalProperties map.
        parcel.writeTypedList(stops);
    }

    public Stops() {
    }

    public Stops(Parcel in) {
        // A fresh ArrayList replaces the initial one before reading, and readTypedList fills it in
        // the order the stops were written.
        in.readTypedList(stops = new ArrayList<Stop>(), Stop.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<Stop> getStops() {
        return stops;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setStops(List<Stop> stops) {
        this.stops = stops;
    }

}
