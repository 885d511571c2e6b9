package com.lorsabex.silvereasyloan.ui.login;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The phone's SMS inbox, holding one message. */
public class SmsInbox extends ContentProvider {
    static final Uri URI = Uri.parse("content://sms/");
    private static String body;

    static void install(String message) {
        body = message;
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
        cursor.addRow(new Object[]{body});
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
