/*
 * Holds a vehicle label and a position and can be passed between components in a Parcel holding
 * the label string followed by the two boxed coordinates.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a vehicle and its driver are.
 */
public class VehicleDriverLocation implements Parcelable {

    private String vehicleLabel;
    private Double latitude;
    private Double longitude;

    public VehicleDriverLocation() {
    }

    /**
     * Reads the label, then latitude, then longitude, matching writeToParcel; a new field must go
     * at the same position in both methods.
     */
    protected VehicleDriverLocation(Parcel in) {
        vehicleLabel = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<VehicleDriverLocation> CREATOR = new Creator<VehicleDriverLocation>() {
        @Override
        public VehicleDriverLocation createFromParcel(Parcel in) {
            return new VehicleDriverLocation(in);
        }

        @Override
        public VehicleDriverLocation[] newArray(int size) {
            return new VehicleDriverLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vehicleLabel);
        // writeValue records the value's type with it, so a null coordinate is read back as null
        // instead of failing or turning into 0.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }

    public String getVehicleLabel() {
        return vehicleLabel;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
