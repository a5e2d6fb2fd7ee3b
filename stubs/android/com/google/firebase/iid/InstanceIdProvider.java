/*
 * Part of the stand-in for the Firebase SDK, which can't be had here. It serves no data: a device
 * creates the app's content providers when the app starts, before any activity or receiver, so
 * onCreate is where FirebaseInstanceId gets the application Context for its token. The manifest
 * declares it:
 * <provider android:name="com.google.firebase.iid.InstanceIdProvider"
 *     android:authorities="com.bellatix.vaangam.instanceid" android:exported="false" />
 * Robolectric creates manifest providers only when asked, so the launcher and the tests do that
 * part of the host: Robolectric.setupContentProvider(InstanceIdProvider.class).
 */
package com.google.firebase.iid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class InstanceIdProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        FirebaseInstanceId.context = getContext().getApplicationContext();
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
