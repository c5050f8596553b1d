/*
 * Holds one schedule entry: an id, a name, start and end Location objects, start and end dates and
 * a status as strings, a Stops object and a map of extra named values, and moves through an
 * Android Parcel. writeToParcel writes the fields in a fixed order and the Parcel constructor
 * reads them back in exactly that order; changing one side alone shifts every later read. Null ids
 * and strings are written as 0 and "", so they come back as 0 and "" rather than null.
 */
package com.selriren.nwf.networklib.Responses.nwf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class PriteLix implements Parcelable {

    private Integer id;
    private String scheduleName;
    private Location endLocation;
    private Location startLocation;
    private String startDate;
    private String endDate;
    private String status;
    private Stops stops;
    /**
     * Crosses the parcel as a count followed by key and value pairs, and is rebuilt entry by entry
     * in the Parcel constructor.
     */
    private Map<String, Object> mAdditionalProperties = new HashMap<String, Object>();

    public static final Creator<PriteLix> CREATOR = new Creator<PriteLix>() {
        @Override
        public PriteLix createFromParcel(Parcel in) {
            return new PriteLix(in);
        }

        @Override
        public PriteLix[] newArray(int size) {
            return new PriteLix[size];
        }
    };

    public PriteLix(Parcel in) {
        id = in.readInt();
        scheduleName = in.readString();
        // Start is read before end to match the write order, even though the fields are declared
        // with end first.
        startLocation = in.readParcelable(Location.class.getClassLoader());
        endLocation = in.readParcelable(Location.class.getClassLoader());
        startDate = in.readString();
        endDate = in.readString();
        status = in.readString();
        stops = in.readParcelable(Stops.class.getClassLoader());
        // The count written by writeToParcel says how many pairs follow; with zero the loop is
        // skipped and the map stays empty.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // readValue relies on the type tag that writeValue stored, so each map value must be
            // of a type Parcel.writeValue accepts.
            Object value = in.readValue(Object.class.getClassLoader());
            mAdditionalProperties.put(key, value);
        }
    }

    public PriteLix() {
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.mAdditionalProperties;
    }

    public String getEndDate() {
        return endDate;
    }

    public Location getEndLocation() {
        return endLocation;
    }

    public Integer getId() {
        return id;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public String getStartDate() {
        return startDate;
    }

    public Location getStartLocation() {
        return startLocation;
    }

    public String getStatus() {
        return status;
    }

    public Stops getStops() {
        return stops;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.mAdditionalProperties.put(name, value);
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndLocation(Location endLocation) {
        this.endLocation = endLocation;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartLocation(Location startLocation) {
        this.startLocation = startLocation;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStops(Stops stops) {
        this.stops = stops;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written as 0 because writeInt needs a primitive; the reader cannot tell it
        // apart from a real id of 0.
        dest.writeInt(id != null ? id : 0);
        dest.writeString(scheduleName != null ? scheduleName : "");
        // writeParcelable accepts null and readParcelable then returns null, so missing Location
        // and Stops objects come back as null.
        dest.writeParcelable(startLocation, flags);
        dest.writeParcelable(endLocation, flags);
        dest.writeString(startDate != null ? startDate : "");
        dest.writeString(endDate != null ? endDate : "");
        dest.writeString(status != null ? status : "");
        dest.writeParcelable(stops, flags);
        // The size goes first so the reader knows how many pairs to expect; each key is written
        // with writeString and each value with writeValue. HashMap order varies, but the reader
        // puts pairs back into a map, so order does not matter.
        dest.writeInt(mAdditionalProperties != null ? mAdditionalProperties.size() : 0);
        if (mAdditionalProperties != null) {
            for (Map.Entry<String, Object> entry : mAdditionalProperties.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeValue(entry.getValue());
            }
        }
    }
}
