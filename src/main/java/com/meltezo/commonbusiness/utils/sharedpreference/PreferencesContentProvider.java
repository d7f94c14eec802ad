/*
 * Exposes SharedPreferences files through a content provider, with each request carried in the URI
 * path rather than in ContentValues or the selection. For query and insert the path is
 * file/type/key/value, where type is string, long, int, boolean or float, and value, or the
 * default for a read, is everything after the key segment. delete takes file/clean, or file/remove
 * with the keys in selectionArgs, and openFile opens a preferences file read-only. Reads come back
 * as a one-row SharedPreferencesCursor. Each operation catches its exceptions, logs them, and
 * returns null or 0 instead of throwing. Writes use commit, so they finish before the call
 * returns.
 */
package com.meltezo.commonbusiness.utils.sharedpreference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meltezo.commonutil.log.Logger;

import java.io.File;
import java.util.List;

/**
 * 读写SharedPreferences的ContentProvider
 */
public class PreferencesContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Object object = null;
        try {
            // Needs at least three path segments. Fewer throws inside the try, and the caller gets
            // null.
            List<String> strList = uri.getPathSegments();
            String fileName = strList.get(0);
            String objectType = strList.get(1);
            String key = strList.get(2);
            // Rebuilding the URI up to the key's trailing slash and stripping that from the full
            // string leaves the raw default text, slashes included. For path prefs/int/count/5 the
            // default text is 5, and for prefs/string/path/a/b it is a/b. When nothing follows the
            // slash after the key, it is the empty string.
            String defParentStr = Uri.parse("content://" + uri.getAuthority() + "/" + fileName + "/" + objectType + "/" + key + "/").toString();
            String defStr = uri.toString().replace(defParentStr, "");
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            switch (objectType) {
                case "string":
                    object = sharedPreferences.getString(key, defStr);
                    break;
                case "long":
                    // A default that does not parse as a number throws, and the read returns null.
                    object = sharedPreferences.getLong(key, Long.parseLong(defStr));
                    break;
                case "int":
                    object = sharedPreferences.getInt(key, Integer.parseInt(defStr));
                    break;
                case "boolean":
                    object = sharedPreferences.getBoolean(key, Boolean.parseBoolean(defStr)) ? 1 : 0;//创建cursor时，没有boolean类型的，需要转
                    break;
                case "float":
                    object = sharedPreferences.getFloat(key, Float.parseFloat(defStr));
                    break;
                default:
                    // An unknown type leaves object null, and a cursor holding null is still
                    // returned.
                    Logger.error("ContentProvider", "读取数据类型异常");
                    break;

            }
            // The cursor's single column is named after the key.
            return new SharedPreferencesCursor(key, object);
        } catch (Exception e) {
            Logger.error("Meltezo.com", e.getMessage());
        }
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        try {
            List<String> strList = uri.getPathSegments();
            String fileName = strList.get(0);
            String objectType = strList.get(1);
            String key = strList.get(2);
            String defParentStr = Uri.parse("content://" + uri.getAuthority() + "/" + fileName + "/" + objectType + "/" + key + "/").toString();
            // The value to store travels as the path tail and is extracted the same way as a read
            // default. The ContentValues argument is not read.
            String defStr = uri.toString().replace(defParentStr, "");
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            switch (objectType) {
                case "string":
                    // commit writes synchronously, so a query made after the insert returns sees
                    // the new value.
                    sharedPreferences.edit().putString(key, defStr).commit();
                    break;
                case "long":
                    sharedPreferences.edit().putLong(key, Long.parseLong(defStr)).commit();
                    break;
                case "int":
                    sharedPreferences.edit().putInt(key, Integer.parseInt(defStr)).commit();
                    break;
                case "boolean":
                    sharedPreferences.edit().putBoolean(key, Boolean.parseBoolean(defStr)).commit();
                    break;
                case "float":
                    sharedPreferences.edit().putFloat(key, Float.parseFloat(defStr)).commit();
                    break;
                default:
                    Logger.error("ContentProvider", "写入数据类型异常");
                    break;

            }
        } catch (Exception e) {
            Logger.error("Meltezo.com", e.getMessage());
        }
        // Null whether or not the write happened.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        try {
            List<String> strList = uri.getPathSegments();
            String fileName = strList.get(0);
            // In delete the second segment is an action, not a type.
            String action = strList.get(1);
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            switch (action) {
                case "clean":
                    // clean empties the whole file.
                    sharedPreferences.edit().clear().commit();
                    break;
                case "remove":
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // remove with null selectionArgs still commits an empty edit, which changes
                    // nothing.
                    if (selectionArgs != null) {
                        for (String key : selectionArgs) {
                            editor.remove(key);
                        }
                    }
                    editor.commit();
                    break;
                default:
                    Logger.error("ContentProvider", "action错误");
                    break;
            }
        } catch (Exception e) {
            Logger.error("Meltezo.com", e.getMessage());
        }
        // 0 whatever was removed.
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            List<String> strings = uri.getPathSegments();
            if (strings != null && strings.size() > 0) {
                String fileName = strings.get(0);
                // The file is looked up under shared_prefs beside the app's files directory. The
                // first segment is used exactly as the file name, with no extension added.
                File sharedPrefFile = new File(getContext().getFilesDir().getParentFile().getAbsolutePath() + "/shared_prefs/" + fileName);
                parcelFileDescriptor = ParcelFileDescriptor.open(sharedPrefFile, ParcelFileDescriptor.MODE_READ_ONLY);
            }
        } catch (Exception e) {
            Logger.error("Meltezo.com", e.getMessage());
        }
        // Null when the path has no segments or the file cannot be opened.
        return parcelFileDescriptor;
    }
}
