/*
 * Opens the SQLite database file "kv_preference.db" at schema version 1 and creates the single
 * kv_preference table that PreferenceProvider reads and writes.
 */
package com.meltezo.commonutil.preference;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PreferenceDbHelper extends SQLiteOpenHelper {

    public PreferenceDbHelper(Context context) {
        super(context, "kv_preference.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key column has no UNIQUE constraint, so one row per key holds only as long as
        // writers check for an existing row first, as PreferenceRepository.save does; created and
        // updated default to 0 when an insert omits them.
        db.execSQL("CREATE TABLE kv_preference ( id INTEGER PRIMARY KEY, key TEXT NOT NULL, value TEXT, updated BIGINT DEFAULT 0, created BIGINT DEFAULT 0 );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public SQLiteDatabase openWritable() {
        return getWritableDatabase();
    }

    public SQLiteDatabase openReadable() {
        return getReadableDatabase();
    }
}
