/*
 * Static front for the preferences provider. Each call builds a content URI of the form
 * file/type/key/value and sends it through a ContentResolver, so the value, or the default for a
 * read, rides in the path. Writes go through insert. Reads go through query and take column 0 of
 * the returned one-row cursor. The resolver is fetched from AppContext on first use and then
 * shared by every method.
 */
package com.meltezo.commonbusiness.utils.sharedpreference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.log.Logger;

/**
 * sharedpreference
 */
public class SharedPreferencesHelper {
    /**
     * Computed when the class loads, so AppContext must already hold a context at that point.
     */
    private static final String authority = AppContext.getContext().getPackageName() + ".PreferencesContentProvider";
    private static ContentResolver resolver = null;

    private SharedPreferencesHelper() {
    }

    public static void putString(String fileName, String key, String value) {
        if (resolver == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (resolver == null) {
                    resolver = AppContext.getContext().getContentResolver();
                }
            }
        }
        // The value is appended raw. putString(f, k, "a/b") stores "a/b", because the provider
        // takes everything after the key segment.
        Uri uri = Uri.parse("content://" + authority + "/" + fileName + "/" + "string" + "/" + key + "/" + value);
        resolver.insert(uri, new ContentValues());
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        if (resolver == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (resolver == null) {
                    resolver = AppContext.getContext().getContentResolver();
                }
            }
        }
        // The boolean becomes the text true or false, which the provider reads back with
        // Boolean.parseBoolean.
        Uri uri = Uri.parse("content://" + authority + "/" + fileName + "/" + "boolean" + "/" + key + "/" + value);
        resolver.insert(uri, new ContentValues());
    }

    public static void putInt(String fileName, String key, int value) {
        if (resolver == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (resolver == null) {
                    resolver = AppContext.getContext().getContentResolver();
                }
            }
        }
        Uri uri = Uri.parse("content://" + authority + "/" + fileName + "/" + "int" + "/" + key + "/" + value);
        resolver.insert(uri, new ContentValues());
    }


    public static String getString(String fileName, String key, String defaultValue) {
        if (resolver == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (resolver == null) {
                    resolver = AppContext.getContext().getContentResolver();
                }
            }
        }
        // A null defaultValue becomes the text null in the path, so for a missing key the provider
        // returns "null". The checks after the query map that, and a null string, back to "".
        Uri uri = Uri.parse("content://" + authority + "/" + fileName + "/" + "string" + "/" + key + "/" + defaultValue);
        Cursor cursor = null;
        // Starts empty, so a null cursor or a failed query returns "" rather than defaultValue.
        String data = "";
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                // The cursor has exactly one row, so moving to the first is all the positioning it
                // needs.
                cursor.moveToFirst();
                data = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (data == null) {
            data = "";
        } else if ("null".equals(data)) {
            data = "";
        }
        return data;
    }

    public static long getLong(String fileName, String key, long defaultValue) {
        if (resolver == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (resolver == null) {
                    resolver = AppContext.getContext().getContentResolver();
                }
            }
        }
        Uri uri = Uri.parse("content://" + authority + "/" + fileName + "/" + "long" + "/" + key + "/" + defaultValue);
        // Here the query runs outside the try, so resolver exceptions reach the caller. A null
        // cursor or an unreadable value returns defaultValue.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        long data = defaultValue;
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                data = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.error("ContentResolver", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }
}
