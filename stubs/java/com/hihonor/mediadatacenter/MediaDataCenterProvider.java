// Stand-in for the provider of the phone maker's media data center (authority com.hihonor.mediadatacenter.provider),
// a system app that this machine lacks: it takes the usage reports that clients send it and keeps them.
package com.hihonor.mediadatacenter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaDataCenterProvider extends ContentProvider {
    /**
     * Each report taken, as "eventId eventMsg".
     */
    public static final List<String> reports = new CopyOnWriteArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"REPORT_DATA".equals(method) || extras == null) {
            return null;
        }
        String report = arg + " " + extras.getString("eventMsg");
        reports.add(report);
        System.out.println("[media data center] report " + report);
        return new Bundle();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
