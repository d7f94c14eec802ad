/*
 * Tests preference access in two ways, both against the file "f". One is SharedPreferencesHelper's
 * static put/get calls. The other is PreferencesContentProvider URIs sent directly through the
 * ContentResolver. Query paths have the form type/key/default and return a cursor whose first
 * column holds the value. Delete takes "remove" with keys in selectionArgs, or "clean". A path
 * ending in the file name plus ".xml" opens the XML file itself. Values written through either
 * route are read back through the other, showing that both share one file.
 */
package com.meltezo.commonbusiness.utils.sharedpreference;

import android.app.Application;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SharedPreferencesHelper and PreferencesContentProvider put, get, delete and open a preference file. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * Mode 0 is Context.MODE_PRIVATE. Tests write here directly to check what the helper and
     * provider see.
     */
    private final SharedPreferences file = app.getSharedPreferences("f", 0);
    /**
     * The trailing "/f/" means a path such as "int/i/0" completes type, key and default.
     */
    private final String base = "content://" + app.getPackageName() + ".PreferencesContentProvider/f/";

    /**
     * The cursor is moved to its first row so column 0 can be read at once. A null cursor, when
     * the provider rejects the path, is passed back unchanged.
     */
    private Cursor query(String path) {
        Cursor cursor = resolver.query(Uri.parse(base + path), null, null, null, null);
        if (cursor != null) cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void putsAndGetsThroughTheProvider() {
        SharedPreferencesHelper.putString("f", "s", "http://a.b/c?d=1#e");
        SharedPreferencesHelper.putInt("f", "i", -7);
        SharedPreferencesHelper.putBoolean("f", "b", true);
        // The long is written straight to the file but read back through the helper, so both must
        // use the same storage.
        file.edit().putLong("l", 1L << 40).commit();

        assertEquals("http://a.b/c?d=1#e", file.getString("s", null));
        assertEquals("http://a.b/c?d=1#e", SharedPreferencesHelper.getString("f", "s", "x"));
        assertEquals(1L << 40, SharedPreferencesHelper.getLong("f", "l", 3));
        assertEquals(-7, query("int/i/0").getInt(0));
        // Booleans come back as int, 1 for true.
        assertEquals(1, query("boolean/b/false").getInt(0));
    }

    @Test
    public void missingKeysGetTheProvidersDefaults() {
        assertEquals("x/y", SharedPreferencesHelper.getString("f", "s", "x/y"));
        // A null string default comes back as "", not null.
        assertEquals("", SharedPreferencesHelper.getString("f", "s", null));
        assertEquals(3, SharedPreferencesHelper.getLong("f", "l", 3));
        // Missing keys return the default from the path: 5 for "int/i/5", 0 for false, 1.5 for the
        // float.
        assertEquals(5, query("int/i/5").getInt(0));
        assertEquals(0, query("boolean/b/false").getInt(0));
        assertEquals(1.5f, query("float/g/1.5").getFloat(0), 0);
        // A default that cannot be parsed as a long, or a path without key and default, gives no
        // cursor at all.
        assertNull(query("long/l/abc"));
        assertNull(query("string"));
    }

    @Test
    public void deleteCleansTheFileOrRemovesTheGivenKeys() {
        file.edit().putString("a", "1").putString("b", "2").putString("c", "3").commit();
        // "remove" deletes only the keys listed in selectionArgs, so "c" must survive.
        resolver.delete(Uri.parse(base + "remove"), null, new String[]{"a", "b"});
        assertFalse(file.contains("a") || file.contains("b"));
        assertTrue(file.contains("c"));
        // "clean" ignores arguments and empties the whole file.
        resolver.delete(Uri.parse(base + "clean"), null, null);
        assertTrue(file.getAll().isEmpty());
    }

    @Test
    public void openFileOpensThePreferenceFileReadOnly() throws Exception {
        SharedPreferencesHelper.putString("f", "k", "v");
        // A single path segment ending in ".xml" names the file "f.xml" rather than a key path.
        Uri uri = Uri.parse("content://" + app.getPackageName() + ".PreferencesContentProvider/f.xml");
        ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r");
        // The "\A" delimiter makes Scanner return the whole stream as one token.
        String xml = new Scanner(new FileInputStream(fd.getFileDescriptor())).useDelimiter("\\A").next();
        assertTrue(xml.contains("<string name=\"k\">v</string>"));
        // Asking for a file that does not exist returns null rather than throwing.
        assertNull(resolver.openFileDescriptor(Uri.parse(base.replace("/f/", "/none.xml")), "r"));
    }
}
