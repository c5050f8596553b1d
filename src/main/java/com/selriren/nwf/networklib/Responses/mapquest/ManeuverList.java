/*
 * Holds an ordered list of Maneuver objects and lets it pass between Android components as a
 * Parcelable: writeToParcel flattens the list with writeTypedList, and CREATOR rebuilds it through
 * the Parcel constructor, which reads the entries back using Maneuver.CREATOR.
 */
package com.selriren.nwf.networklib.Responses.mapquest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ManeuverList implements Parcelable {

    private List<Maneuver> maneuver = new ArrayList<Maneuver>();

    public ManeuverList () {

    }

    public ManeuverList(Parcel in) {
        // The read must mirror writeToParcel exactly, and a fresh list replaces the default one
        // before the typed entries are added to it.
        in.readTypedList(this.maneuver = new ArrayList<>(), Maneuver.CREATOR);
    }

    public static final Creator<ManeuverList> CREATOR = new Creator<ManeuverList>() {
        @Override
        public ManeuverList createFromParcel(Parcel in) {
            return new ManeuverList(in);
        }

        @Override
        public ManeuverList[] newArray(int size) {
            return new ManeuverList[size];
        }
    };

    /**
     * @return The maneuver
     */
    public List<Maneuver> getManeuver() {
        return maneuver;
    }

    /**
     * @param maneuver The maneuver
     */
    public void setManeuver(List<Maneuver> maneuver) {
        this.maneuver = maneuver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(maneuver);
    }
}
