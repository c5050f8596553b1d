/*
 * Summarises a spatial vehicle search: a type string, counts of moving, stopped and idle vehicles,
 * a list of VehicleDriverLocation entries, and a map of extra named properties. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The extra-property map is not written, so a copy rebuilt from a
 * Parcel starts with an empty map.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpatialSearchResponse implements Parcelable {

    /**
     * Android uses this object to rebuild instances and arrays of this type from a Parcel, so the
     * field must stay public, static and named CREATOR.
     */
    public static final Creator<SpatialSearchResponse> CREATOR = new Creator<SpatialSearchResponse>() {
        @Override
        public SpatialSearchResponse createFromParcel(Parcel in) {
            return new SpatialSearchResponse(in);
        }

        @Override
        public SpatialSearchResponse[] newArray(int size) {
            return new SpatialSearchResponse[size];
        }
    };

    private String type;
    private int movingVehicles;
    private int stoppedVehicles;
    private int idleVehicles;
    private List<VehicleDriverLocation> vehicleDriverLocation = new ArrayList<>();

    private Map<String, Object> additionalProperties = new HashMap<>();

    public SpatialSearchResponse() {

    }

    /**
     * The reads must follow writeToParcel exactly: a string, then three ints, then the typed list.
     * Reordering either side would shift every later value.
     */
    public SpatialSearchResponse(Parcel in) {
        this.type = in.readString();
        this.movingVehicles = in.readInt();
        this.stoppedVehicles = in.readInt();
        this.idleVehicles = in.readInt();
        // A fresh list is assigned before filling, so the result holds only the elements read from
        // the Parcel; VehicleDriverLocation.CREATOR builds each one.
        in.readTypedList(this.vehicleDriverLocation = new ArrayList<>(), VehicleDriverLocation.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as an empty string, so after a round trip type is "" rather than
        // null. For example, type null with counts 3, 1 and 2 comes back as "", 3, 1 and 2.
        dest.writeString(this.type != null ? this.type : "");
        dest.writeInt(this.movingVehicles != 0 ? this.movingVehicles : 0);
        dest.writeInt(this.stoppedVehicles != 0 ? this.stoppedVehicles : 0);
        dest.writeInt(this.idleVehicles != 0 ? this.idleVehicles : 0);
        dest.writeTypedList(this.vehicleDriverLocation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public int getIdleVehicles() {
        return idleVehicles;
    }

    public int getMovingVehicles() {
        return movingVehicles;
    }

    public int getStoppedVehicles() {
        return stoppedVehicles;
    }

    public String getType() {
        return type;
    }

    public List<VehicleDriverLocation> getVehicleDriverLocation() {
        return vehicleDriverLocation;
    }

    public void setIdleVehicles(int idleVehicles) {
        this.idleVehicles = idleVehicles;
    }

    public void setMovingVehicles(int movingVehicles) {
        this.movingVehicles = movingVehicles;
    }

    public void setStoppedVehicles(int stoppedVehicles) {
        this.stoppedVehicles = stoppedVehicles;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVehicleDriverLocation(List<VehicleDriverLocation> vehicleDriverLocation) {
        this.vehicleDriverLocation = vehicleDriverLocation;
    }
}
