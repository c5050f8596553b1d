/*
 * Carries one predictive-search match and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the display string, record type, collection list, slug, language and Place
 * in that order, and the Parcel constructor reads them back in the same order, so the two must
 * change together. Null strings are written as empty strings, so a round trip turns null into "".
 */
package com.selriren.nwf.networklib.Responses.mapquestbeta;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Result implements Parcelable {

    private List<String> collection = new ArrayList<>();
    private String displayString;
    /**
     * This map is not written to the parcel, so extra properties are lost when a Result is
     * unparceled.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();
    private String language;
    private Place place;
    private String recordType;
    private String slug;

    /**
     * Reads fields strictly in the order writeToParcel wrote them; reading out of order would put
     * values into the wrong fields.
     */
    public Result(Parcel in) {
        this.displayString = in.readString();
        this.recordType = in.readString();
        this.collection = (ArrayList) in.readSerializable();
        this.slug = in.readString();
        this.language = in.readString();
        // Uses Place's class loader so the nested Parcelable can be instantiated.
        this.place = in.readParcelable(Place.class.getClassLoader());
    }

    /**
     * The Parcelable factory; newArray only allocates an array of nulls, so size 3 gives three
     * null slots.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<String> getCollection() {
        return this.collection;
    }

    public String getDisplayString() {
        return this.displayString;
    }

    public String getLanguage() {
        return this.language;
    }

    public Place getPlace() {
        return this.place;
    }

    public String getRecordType() {
        return this.recordType;
    }

    public String getSlug() {
        return this.slug;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setCollection(List<String> collection) {
        this.collection = collection;
    }

    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.displayString == null ? "" : this.displayString);
        dest.writeString(this.recordType == null ? "" : this.recordType);
        dest.writeSerializable((Serializable) this.collection);
        dest.writeString(this.slug == null ? "" : this.slug);
        dest.writeString(this.language == null ? "" : this.language);
        dest.writeParcelable(this.place, flags);
    }
}
