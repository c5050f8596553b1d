/*
 * Holds a list of Stop objects and a map of extra named properties, and implements Parcelable. The
 * list is written with writeTypedList and read back through Stop.CREATOR. Only the list travels in
 * a Parcel, so the extra-property map of a rebuilt copy is empty, though each Stop carries its own
 * extras.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stops implements Parcelable {

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    private List<Stop> stop = new ArrayList<Stop>();

    public static final Creator<Stops> CREATOR = new Creator<Stops>() {
        @Override
        public Stops createFromParcel(Parcel in) {
            return new Stops(in);
        }

        @Override
        public Stops[] newArray(int size) {
            return new Stops[size];
        }
    };

    public Stops() {
    }

    public Stops(Parcel in) {
        // A new list is assigned first, so it holds only the stops read from the Parcel; the Stop
        // Parcel constructor rebuilds each one.
        in.readTypedList(this.stop = new ArrayList<>(), Stop.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.stop);
    }

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public List<Stop> getStop() {
        return stop;
    }

    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public void setStop(List<Stop> stop) {
        this.stop = stop;
    }
}
