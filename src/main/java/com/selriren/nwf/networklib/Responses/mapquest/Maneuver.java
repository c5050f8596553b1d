/*
 * Holds one narrative string and can be passed between components in a Parcel that contains only
 * that string, written with writeString so null is kept.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One maneuver of a route.
 */
public class Maneuver implements Parcelable {

    private String narrative;

    public Maneuver() {
    }

    /**
     * Reads the single string writeToParcel wrote; any new field must be written and read at the
     * same position in both methods.
     */
    protected Maneuver(Parcel in) {
        narrative = in.readString();
    }

    public static final Creator<Maneuver> CREATOR = new Creator<Maneuver>() {
        @Override
        public Maneuver createFromParcel(Parcel in) {
            return new Maneuver(in);
        }

        @Override
        public Maneuver[] newArray(int size) {
            return new Maneuver[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(narrative);
    }

    public String getNarrative() {
        return narrative;
    }
}
