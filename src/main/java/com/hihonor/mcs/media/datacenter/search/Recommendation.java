/*
 * Holds one search hint as a type code and a string value, and carries it across processes as a
 * Parcelable. The two fields travel in a fixed order, type then value.
 */
package com.hihonor.mcs.media.datacenter.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A semantic hint of a search: an AI label, or a portrait group by its tag.
 */
public class Recommendation implements Parcelable {
    /**
     * The type codes a hint can carry; the constructor takes any int without checking it against
     * these.
     */
    public static final int RECOMMEND_TYPE_AI_LABEL = 1;
    public static final int RECOMMEND_TYPE_PORTRAIT_GROUP_ID = 2;

    private final int type;
    private final String value;

    public Recommendation(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(value);
    }

    public static final Creator<Recommendation> CREATOR = new Creator<Recommendation>() {
        @Override
        public Recommendation createFromParcel(Parcel source) {
            // Reads type before value, the order writeToParcel wrote them in; a null value comes
            // back as null.
            return new Recommendation(source.readInt(), source.readString());
        }

        @Override
        public Recommendation[] newArray(int size) {
            return new Recommendation[size];
        }
    };
}
