/*
 * Reads and writes single preference entries by key through the app's ContentResolver, addressing
 * them with PreferenceUri so every access goes through PreferenceProvider. save decides between
 * insert and update by first calling load for the same key.
 */
package com.meltezo.commonutil.preference;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltezo.commonutil.AppContext;

public class PreferenceRepository {
    /**
     * Returns an entry built from the first row for the key, or null when the resolver returns no
     * cursor or the cursor is empty; the cursor is closed in every case, including when building
     * the entry throws.
     */
    public PreferenceEntry load(String key) {
        Cursor cursor = null;
        try {
            Uri uri = PreferenceUri.build(key);
            cursor = AppContext.getContext()
                    .getContentResolver()
                    .query(uri, null, null, null, null);
            if (cursor == null)
                return null;
            if (cursor.moveToFirst())
                return new PreferenceEntry(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    public void save(PreferenceEntry kv) {
        Uri uri = PreferenceUri.build(kv.key);
        ContentValues values = new ContentValues();
        values.put("key", kv.key);
        values.put("value", kv.value);
        // The existence check and the following insert or update are two separate resolver calls,
        // and update leaves the created time of the existing row unchanged.
        if (load(kv.key) == null) {
            AppContext.getContext().getContentResolver()
                    .insert(uri, values);
        } else {
            AppContext.getContext().getContentResolver()
                    .update(uri, values, null, null);
        }
    }
}
