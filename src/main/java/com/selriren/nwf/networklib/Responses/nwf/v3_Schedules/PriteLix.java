/*
 * Carries one driver schedule (ids, driver, start and end locations, dates, status and its Stops)
 * and flattens it into an Android Parcel field by field. The Parcel has no field names, so
 * writeToParcel and the Parcel constructor must keep the same order and types; changing the order
 * shifts every later read. Nested Location and Stops values are written as Parcelables and rebuilt
 * with their own class loaders. The extra properties map goes last, as a count followed by key and
 * value pairs.
 */
package com.selriren.nwf.networklib.Responses.nwf.v3_Schedules;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class PriteLix implements Parcelable
{

    public static final Creator<PriteLix> CREATOR = new Creator<PriteLix>() {
        @Override
        public PriteLix createFromParcel(Parcel parcel) {
            return new PriteLix(parcel);
        }

        @Override
        public PriteLix[] newArray(int size) {
            return new PriteLix[size];
        }
    };
    private Integer id;
    private String scheduleName;
    private Integer driverId;
    private String driverName;
    private Location startLocation;
    private Location endLocation;
    private String startDate;
    private String endDate;
    private String status;
    private Stops stops;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * driverId and driverName are written as they are, so a null comes back null after a round
     * trip through a Parcel.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // Write the int first
        parcel.writeInt(id != null ? id : 0);

        // Enforce not null String
        parcel.writeString(scheduleName == null ? "" : scheduleName);
        parcel.writeValue(driverId);
        parcel.writeString(driverName);

        // writeParcelable stores the class name before the data so readParcelable can find its
        // CREATOR, and a null location is written as a null marker that reads back as null.
        parcel.writeParcelable(startLocation, flags);
        parcel.writeParcelable(endLocation, flags);

        // Enforce not null String
        parcel.writeString(startDate == null ? "" : startDate);

        // Enforce not null String
        parcel.writeString(endDate == null ? "" : endDate);

        // Enforce not null String
        parcel.writeString(status == null ? "" : status);

        // Stops holds the whole stop list, so every Stop and its Events are nested inside this
        // same Parcel.
        parcel.writeParcelable(stops, flags);

        // Serialize the map
        parcel.writeInt(additionalProperties != null ? additionalProperties.size() : 0);
        // Example: a map with one entry "note" to 5 is written as 1, then "note", then 5 with its
        // type tag. The constructor reads the count and loops that many times.
        for (Map.Entry<String, Object> entry : additionalProperties.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeValue(entry.getValue());
        }

    }

    public PriteLix() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. A null id was written as 0 and
     * comes back as Integer 0. Null scheduleName, startDate, endDate and status were written as ""
     * and come back as "".
     */
    public PriteLix(Parcel parcel) {
        // Read the int first
        id = parcel.readInt();

        scheduleName = parcel.readString();
        // The cast holds because readValue returns either null or the Integer that writeValue
        // stored.
        driverId = (Integer) parcel.readValue(Integer.class.getClassLoader());
        driverName = parcel.readString();
        startLocation = parcel.readParcelable(Location.class.getClassLoader());
        endLocation = parcel.readParcelable(Location.class.getClassLoader());
        startDate = parcel.readString();
        endDate = parcel.readString();
        status = parcel.readString();
        stops = parcel.readParcelable(Stops.class.getClassLoader());

        // The count written first sets how many pairs follow. With 0, no entries are read and the
        // map stays empty.
        int size = parcel.readInt();

        for (int i = 0; i < size; i++) {
            String key = parcel.readString();
            Object value = parcel.readValue(Object.class.getClassLoader());
            additionalProperties.put(key, value);
        }
    }

    public int describeContents() {
        return 0;
    }


    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Integer getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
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
        this.additionalProperties.put(name, value);
    }

    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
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

}
