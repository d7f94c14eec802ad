/*
 * Checks the multi-process string store against the content provider's table. A put inserts a row,
 * later puts to the same key update that row, and reads fall back to a default. Empty or null keys
 * are refused before anything is written. Each test queries the provider directly to count rows,
 * so the counts show what the store actually wrote.
 */
package com.meltezo.commonutil.multiprocess;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.meltezo.commonutil.preference.PreferenceEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** MultiProcessPrefs and PrefsStore keep strings in the key-value provider's SQLite table. */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessPrefsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Provider URI for the whole preference table. The authority is the package name plus
     * .KeyValueProvider, so it follows the package the test application runs under.
     */
    private final Uri all = Uri.parse("content://" + app.getPackageName() + ".KeyValueProvider/preference");

    @Test
    public void putInsertsThenUpdatesAndGetReturnsValueOrDefault() throws Exception {
        MultiProcessPrefs prefs = new MultiProcessPrefs();
        // Before any put the key has no row, so the default comes back.
        assertEquals("def", prefs.getString("k", "def"));
        prefs.putItem("k", "v1");
        PreferenceEntry first = prefs.store.getItem("k");
        // The pause lets the clock move, so the second put's updatedTime must be strictly greater
        // than the first one's.
        Thread.sleep(5);
        prefs.putItem("k", "v2");
        // A null value is still stored, and it reads back below as the empty string rather than
        // the default.
        prefs.putItem("other", null);

        // A fresh instance reads the same value, so the value is visible beyond the instance that
        // wrote it.
        assertEquals("v2", new MultiProcessPrefs().getString("k", "def"));
        assertEquals("", prefs.getString("other", "def"));
        PreferenceEntry second = prefs.store.getItem("k");
        // The same row id and creation time prove that the second put updated the existing row
        // instead of inserting a new one.
        assertEquals(first.rowId, second.rowId);
        assertEquals(first.createdTime, second.createdTime);
        assertTrue(second.updatedTime > first.updatedTime);
        Cursor rows = app.getContentResolver().query(all, null, null, null, null);
        // Two rows: one for k after both puts, and one for other.
        assertEquals(2, rows.getCount());
        rows.close();
    }

    @Test
    public void emptyOrNullKeysAreRefused() {
        MultiProcessPrefs prefs = new MultiProcessPrefs();
        // Both the empty string and null must fail, for writes and for reads alike.
        for (String key : new String[]{"", null}) {
            try {
                prefs.putItem(key, "v");
                fail();
            } catch (IllegalArgumentException expected) {
            }
            try {
                prefs.getString(key, "d");
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        Cursor rows = app.getContentResolver().query(all, null, null, null, null);
        // None of the refused puts wrote a row.
        assertEquals(0, rows.getCount());
        rows.close();
    }

    @Test(expected = IllegalArgumentException.class)
    public void providerRefusesUnknownUris() {
        // A path two segments deeper than the preference table matches no URI the provider knows.
        app.getContentResolver().query(Uri.withAppendedPath(all, "a/b"), null, null, null, null);
    }
}
