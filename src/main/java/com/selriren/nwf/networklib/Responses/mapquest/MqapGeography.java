/*
 * Wraps a LatLng plus a map of extra named values, and makes the object Parcelable. Only latLng
 * goes into and comes out of a Parcel, so a copy rebuilt through CREATOR starts with an empty
 * additionalProperties map.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class MqapGeography implements Parcelable {

    private LatLng latLng;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public MqapGeography () {

    }

    public MqapGeography(Parcel in) {
        // Passes LatLng's class loader so the nested Parcelable class can be resolved when
        // unparcelling; this single read must match the single write in writeToParcel.
        latLng = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Creator<MqapGeography> CREATOR = new Creator<MqapGeography>() {
        @Override
        public MqapGeography createFromParcel(Parcel in) {
            return new MqapGeography(in);
        }

        @Override
        public MqapGeography[] newArray(int size) {
            return new MqapGeography[size];
        }
    };

    /**
     * @return The additionalProperties
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    /**
     * @return The latLng
     */
    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * @param name
     * @param value
     */
    public void setAdditionalProperty(String name, Object value) {
        // Adds to the existing map; a repeated name replaces the earlier value.
        this.additionalProperties.put(name, value);
    }

    /**
     * @param latLng The latLng
     */
    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(latLng, flags);
    }
}
