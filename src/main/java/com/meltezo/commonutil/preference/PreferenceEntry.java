/*
 * Holds one kv_preference row in memory, filled either from a query cursor or from a key and value
 * given by the caller.
 */
package com.meltezo.commonutil.preference;

import android.database.Cursor;

public class PreferenceEntry {
    public long rowId;
    public String key;
    public String value;
    public long createdTime;
    public long updatedTime;

    /**
     * Reads the row the cursor is currently on; getColumnIndexOrThrow throws
     * IllegalArgumentException if the cursor lacks any of the five columns, so a narrowed
     * projection cannot be used here.
     */
    public PreferenceEntry(Cursor c) {
        rowId = c.getLong(c.getColumnIndexOrThrow("id"));
        key = c.getString(c.getColumnIndexOrThrow("key"));
        value = c.getString(c.getColumnIndexOrThrow("value"));
        createdTime = c.getLong(c.getColumnIndexOrThrow("created"));
        updatedTime = c.getLong(c.getColumnIndexOrThrow("updated"));
    }

    /**
     * A null key or value becomes the empty string; rowId and both times stay 0 because only key
     * and value are sent by PreferenceRepository.save.
     */
    public PreferenceEntry(String key, String value) {
        this.key = null == key ? "" : key;
        this.value = null == value ? "" : value;
    }
}
