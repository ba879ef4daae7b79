/*
 * Carries a search answer across processes as a Parcelable: an error code, a match count and a
 * list of content Uris. count and items are separate fields, and nothing here checks count against
 * items.size.
 */
package com.hihonor.mcs.media.datacenter.search;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a search: an error code (0 when it went well), how many media match, and the matching media
 * asked for, by their content Uri.
 */
public class SearchResult implements Parcelable {
    private final int errorCode;
    private final int count;
    private final List<Uri> items;

    /**
     * A failure-only result with count 0 and an empty, mutable list, so getItems never returns
     * null for it.
     */
    public SearchResult(int errorCode) {
        this(errorCode, 0, new ArrayList<>());
    }

    public SearchResult(int errorCode, int count, List<Uri> items) {
        this.errorCode = errorCode;
        this.count = count;
        this.items = items;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCount() {
        return count;
    }

    public List<Uri> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeInt(count);
        // writeTypedList writes the list's size before the Uris. createTypedArrayList reads that
        // size back and fills a new ArrayList. A null list reads back as null.
        dest.writeTypedList(items);
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source.readInt(), source.readInt(), source.createTypedArrayList(Uri.CREATOR));
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
