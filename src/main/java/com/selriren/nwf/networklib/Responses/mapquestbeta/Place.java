package com.selriren.nwf.networklib.Responses.mapquestbeta;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The place of an address search result: its point and its address parts.
 */
public class Place implements Parcelable {

    private Geometry geometry;
    private Properties properties;

    public Place() {
    }

    /**
     * The order of reads must match writeToParcel exactly; the enclosing class may set the nested
     * classes' private fields directly.
     */
    protected Place(Parcel in) {
        geometry = new Geometry();
        // readList appends into the list that a fresh Geometry already holds, which is why
        // Geometry is created first.
        in.readList(geometry.coordinates, Double.class.getClassLoader());
        properties = new Properties();
        properties.street = in.readString();
        properties.city = in.readString();
        properties.stateCode = in.readString();
        properties.postalCode = in.readString();
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Without these substitutes a Place whose geometry or properties were never set would
        // throw a NullPointerException while being written.
        Geometry g = geometry != null ? geometry : new Geometry();
        Properties p = properties != null ? properties : new Properties();
        dest.writeList(g.coordinates);
        dest.writeString(p.street);
        dest.writeString(p.city);
        dest.writeString(p.stateCode);
        dest.writeString(p.postalCode);
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * The point as [longitude, latitude].
     */
    public static class Geometry {

        /**
         * Starts as an empty list so readList has a list to fill, and an instance whose
         * coordinates are never set returns an empty list, not null.
         */
        private List<Double> coordinates = new ArrayList<Double>();

        public List<Double> getCoordinates() {
            return coordinates;
        }
    }

    public static class Properties {

        private String street;
        private String city;
        private String stateCode;
        private String postalCode;

        public String getStreet() {
            return street;
        }

        public String getCity() {
            return city;
        }

        public String getStateCode() {
            return stateCode;
        }

        public String getPostalCode() {
            return postalCode;
        }
    }
}
