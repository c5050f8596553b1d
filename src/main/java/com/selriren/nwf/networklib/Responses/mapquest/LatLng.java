/*
 * A parcelable latitude and longitude pair. writeToParcel writes lat then lng with writeValue and
 * the Parcel constructor reads them back in that order, so null values survive the round trip.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude and longitude.
 */
public class LatLng implements Parcelable {

    private Double lat;
    private Double lng;

    public LatLng() {
    }

    /**
     * Read order mirrors writeToParcel; adding a field means adding it at the same position in
     * both methods.
     */
    protected LatLng(Parcel in) {
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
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
