/*
 * Carries a media query across processes as a Parcelable: a media type code and an optional MIME
 * type, written and read as an int followed by a string.
 */
package com.hihonor.mcs.media.datacenter.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A detailed query of the media library: the media of a type, of one MIME type when it is given.
 */
public class SearchRequest implements Parcelable {
    private final int mediaType;
    private final String mimeType;

    public SearchRequest(int mediaType, String mimeType) {
        this.mediaType = mediaType;
        this.mimeType = mimeType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeString(mimeType);
    }

    public static final Creator<SearchRequest> CREATOR = new Creator<SearchRequest>() {
        @Override
        public SearchRequest createFromParcel(Parcel source) {
            // The int is read before the string to match writeToParcel. A MIME type left null on
            // the sending side comes back null, so receivers must allow for it.
            return new SearchRequest(source.readInt(), source.readString());
        }

        @Override
        public SearchRequest[] newArray(int size) {
            return new SearchRequest[size];
        }
    };
}
