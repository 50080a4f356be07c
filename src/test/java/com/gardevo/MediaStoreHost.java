package com.gardevo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The host's part for the pickers: the system's media provider (authority "media"), which
 * Robolectric lacks. A test inserts pictures and videos through MediaStore's content URIs; the
 * app's queries (columns, selection, order) run on an SQLite table per kind.
 */
public class MediaStoreHost extends ContentProvider {
    static final String COLUMNS = "(_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, bucket_id INTEGER,"
            + " bucket_display_name TEXT, _size INTEGER, duration INTEGER, datetaken INTEGER, width INTEGER, height INTEGER)";
    SQLiteDatabase db;

    /** Registers the provider for this test. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        return true;
    }

    static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }
}
