/*
 * Test ContentProvider that answers every query, whatever the URI, projection, selection or sort,
 * with a fresh one-row MatrixCursor built from the columns and values given to install. getType
 * and insert return null, and delete and update change nothing and return 0.
 */
package com.lorsabex.silvereasyloan.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** A content provider of the phone's (the SMS inbox, the contacts) answering every query with one row. */
public class OneRowProvider extends ContentProvider {
    private String[] columns;
    private Object[] row;

    /**
     * Registers a new instance under authority; row values go in column order and must match
     * columns in number, or addRow throws IllegalArgumentException on the first query.
     */
    public static void install(String authority, String[] columns, Object... row) {
        OneRowProvider provider = Robolectric.setupContentProvider(OneRowProvider.class, authority);
        provider.columns = columns;
        provider.row = row;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // A new cursor for each query, so callers can close theirs without affecting the next.
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        return cursor;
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
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
