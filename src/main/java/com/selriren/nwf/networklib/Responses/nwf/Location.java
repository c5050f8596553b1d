/*
 * A position as two boxed doubles that can travel in a Parcel, written as latitude then longitude
 * with writeValue so that missing values come back as null.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position of a stop or schedule.
 */
public class Location implements Parcelable {

    private Double latitude;
    private Double longitude;

    public Location() {
    }

    /**
     * Reads latitude then longitude, the order writeToParcel uses; reading them the other way
     * round would swap the position's axes.
     */
    protected Location(Parcel in) {
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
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
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
