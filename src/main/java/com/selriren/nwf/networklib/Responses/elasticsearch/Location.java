/*
 * Holds a latitude and longitude that can be parcelled into an Intent or a Bundle; both are boxed
 * Doubles, so either may be null.
 */
package com.selriren.nwf.networklib.Responses.elasticsearch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position in the search index.
 */
public class Location implements Parcelable {

    private Double lat;
    private Double lon;

    public Location() {
    }

    protected Location(Parcel in) {
        // readValue matches the writeValue calls, which record each value's type and so carry null
        // as well as numbers; lat must be read before lon because that is the order they are
        // written.
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lon = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(lat);
        dest.writeValue(lon);
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    /**
     * Takes a primitive double, so once a value is set these setters cannot make it null again.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
