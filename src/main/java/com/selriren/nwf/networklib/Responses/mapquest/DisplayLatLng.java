/*
 * Carries a display coordinate pair that Android components can pass to each other in a Parcel.
 * The parcel holds lat, then lng, each written with writeValue, so a null coordinate comes back as
 * null and not as 0.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The latitude and longitude at which a location is shown.
 */
public class DisplayLatLng implements Parcelable {

    private Double lat;
    private Double lng;

    public DisplayLatLng() {
    }

    /**
     * Must read in the order writeToParcel writes; reversing the two reads would swap latitude and
     * longitude silently.
     */
    protected DisplayLatLng(Parcel in) {
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<DisplayLatLng> CREATOR = new Creator<DisplayLatLng>() {
        @Override
        public DisplayLatLng createFromParcel(Parcel in) {
            return new DisplayLatLng(in);
        }

        @Override
        public DisplayLatLng[] newArray(int size) {
            return new DisplayLatLng[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(lat);
        dest.writeValue(lng);
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
