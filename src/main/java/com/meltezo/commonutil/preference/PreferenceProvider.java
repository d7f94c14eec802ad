/*
 * Exposes the kv_preference table through a ContentProvider whose authority is the package name
 * plus ".KeyValueProvider". onCreate builds the URI matcher and the database helper, and every
 * later call first matches its URI to either the whole "preference" collection or a single
 * "preference/<key>" item. Item calls take the key from the second path segment and select rows
 * with "key=?"; insert and update stamp the created and updated columns with the current time. A
 * URI that matches neither pattern throws IllegalArgumentException, and the selection arguments
 * passed in by callers are not used.
 */
package com.meltezo.commonutil.preference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class PreferenceProvider extends ContentProvider {
    // urimatcher const code
    private static final int MATCH_PREFERENCE_ALL = 20;
    /**
     * These codes are only compared against UriMatcher results, so any two distinct values other
     * than UriMatcher.NO_MATCH work.
     */
    private static final int MATCH_PREFERENCE_SIGN = 10;

    // config
    private static final String PATH_PREFERENCE = "preference";
    private static final String SUFFIX = ".KeyValueProvider";

    /**
     * Both the matcher here and PreferenceUri.build derive the authority from this method, so the
     * URIs they use agree; for a package "a.b" it is "a.b.KeyValueProvider".
     */
    public static String authority(Context context) {
        return context.getPackageName() + SUFFIX;
    }

    /**
     * Created in onCreate and closed in shutdown; every query and write opens its database through
     * this helper.
     */
    PreferenceDbHelper dbHelper;
    /**
     * Static, so it is shared by every instance and replaced each time onCreate runs initMatcher.
     */
    private static UriMatcher matcher;


    @Override
    public boolean onCreate() {
        // Must run before any query, insert, update, delete or getType call, since they all
        // dereference the matcher.
        initMatcher();
        dbHelper = new PreferenceDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (matcher.match(uri)) {
            case MATCH_PREFERENCE_SIGN:
                List<String> segs = uri.getPathSegments();
                String[] condition = new String[]{segs.get(1)};
                SQLiteDatabase db = dbHelper.openReadable();
                // The projection, sort order and caller's selection are ignored; all columns come
                // back, and more than one row can match because keys are not unique in the table.
                cursor = db.query("kv_preference", null, "key=?", condition, null, null, null);
                break;
            case MATCH_PREFERENCE_ALL:
                SQLiteDatabase db2 = dbHelper.openReadable();
                cursor = db2.query("kv_preference", null, null, null, null, null, null);
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
        // The cursor is handed to the caller open, and the caller is responsible for closing it,
        // as PreferenceRepository.load does.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case MATCH_PREFERENCE_SIGN:
                return "vnd.android.cursor.item/kv.preference";
            case MATCH_PREFERENCE_ALL:
                return "vnd.android.cursor.dir/kv.preference";
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (matcher.match(uri)) {
            // Insert accepts both URI forms; the stored key comes from values, not from the URI
            // path.
            case MATCH_PREFERENCE_ALL:
            case MATCH_PREFERENCE_SIGN:
                // Both stamps get the same time and overwrite any created or updated entries
                // already in values, which the caller's ContentValues object then also carries.
                long currentTime = System.currentTimeMillis();
                values.put("created", currentTime);
                values.put("updated", currentTime);
                SQLiteDatabase db = dbHelper.openWritable();
                long rid = db.insert("kv_preference", null, values);
                // SQLiteDatabase.insert returns -1 on failure, which yields null; on success the
                // returned URI is rebuilt from the "key" value, for example key "theme" gives
                // .../preference/theme.
                return rid > 0 ? PreferenceUri.build(values.getAsString("key")) : null;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (matcher.match(uri)) {
            case MATCH_PREFERENCE_SIGN:
                String[] condition = new String[]{uri.getPathSegments().get(1)};
                SQLiteDatabase db = dbHelper.openWritable();
                // Returns the number of rows removed, which is 0 when no row has that key and can
                // exceed 1 if duplicates exist.
                return db.delete("kv_preference", "key=?", condition);
            case MATCH_PREFERENCE_ALL:
                SQLiteDatabase db2 = dbHelper.openWritable();
                // 删除所有
                return db2.delete("kv_preference", null, null);
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int effect = 0;
        switch (matcher.match(uri)) {
            // An update on the whole collection changes nothing and returns 0.
            case MATCH_PREFERENCE_ALL:
                break;
            case MATCH_PREFERENCE_SIGN:
                List<String> paths = uri.getPathSegments();
                String[] condition = new String[]{paths.get(1)};
                // Only updated is refreshed, so created keeps its original insert time; the
                // caller's values object gains this entry.
                values.put("updated", System.currentTimeMillis());
                SQLiteDatabase db = dbHelper.openWritable();
                effect = db.update("kv_preference", values, "key=?", condition);
                break;
            default:
                throw new IllegalArgumentException("Unknow URI: " + uri);
        }

        return effect;
    }

    @Override
    public void shutdown() {
        // Closes the helper's database connection.
        dbHelper.close();
    }

    /**
     * The "*" pattern matches exactly one path segment of any text, so a URI such as
     * preference/a/b matches neither pattern and is rejected.
     */
    private void initMatcher() {
        String authority = authority(getContext());
        // Unknown URIs match NO_MATCH and fall to the default branches, which throw.
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, PATH_PREFERENCE, MATCH_PREFERENCE_ALL);
        matcher.addURI(authority, PATH_PREFERENCE + "/*", MATCH_PREFERENCE_SIGN);
    }
}
