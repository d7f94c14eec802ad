/*
 * Checks the app and user preference accessors. The last page URL round-trips unchanged, and the
 * server time offset and user values are read straight from their preference files. Device id and
 * ticket are read from the multi-process store first, then fall back to the common file and copy
 * what they find into the store. Values are seeded by writing the files directly, so reads are
 * checked independently of the setters.
 */
package com.meltezo.model.prefs;

import android.content.SharedPreferences;

import com.meltezo.commonutil.multiprocess.MultiProcessPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** AppPrefs and UserPrefs over the preference files, device id and ticket over the store first. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    /**
     * The common preference file, written directly to seed values that the accessors read.
     */
    private final SharedPreferences common = RuntimeEnvironment.getApplication().getSharedPreferences("com.chbrowser.common", 0);

    @Test
    public void keepsLastPageUrlAndReadsServerTimeIntervalAndUserValues() {
        // Unset values read as empty strings and zero.
        assertEquals("", AppPrefs.getLastPageUrl());
        assertEquals(0, AppPrefs.getServerTimeInterval());
        assertEquals("", UserPrefs.getAccountId());
        // A URL containing a space, a query, an escape and a fragment is stored and returned
        // verbatim.
        AppPrefs.setLastPageUrl("https://m.example.org/a b?q=1&r=%20#top");
        assertEquals("https://m.example.org/a b?q=1&r=%20#top", AppPrefs.getLastPageUrl());
        AppPrefs.setLastPageUrl("");
        assertEquals("", AppPrefs.getLastPageUrl());

        // A negative offset is kept as it is.
        common.edit().putLong("server_time_interval", -1500).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.chbrowser.user", 0).edit()
                .putString("meltezo_account_id", "acc").putString("device_uuid", "uu").commit();
        assertEquals(-1500, AppPrefs.getServerTimeInterval());
        assertEquals("acc", UserPrefs.getAccountId());
        assertEquals("uu", UserPrefs.getDeviceUuid());
    }

    @Test
    public void deviceIdAndTicketReadTheStoreFirstThenTheFileAndCopyIt() {
        assertEquals("", AppPrefs.getDeviceId());
        common.edit().putString("key_device_id", "file-id").putString("meltezo_ticket", "file-t").commit();
        assertEquals("file-id", AppPrefs.getDeviceId());
        assertEquals("file-t", AppPrefs.getTicket());
        MultiProcessPrefs store = new MultiProcessPrefs();
        // After the fallback reads, the store holds copies of the file values.
        assertEquals("file-id", store.getString("key_device_id", null));
        assertEquals("file-t", store.getString("meltezo_ticket", null));

        AppPrefs.setDeviceId("store-id");
        AppPrefs.setTicket("store-t");
        assertEquals("store-id", AppPrefs.getDeviceId());
        assertEquals("store-t", AppPrefs.getTicket());
        // Setters write only to the store. The file keeps its old value, which the getters no
        // longer return.
        assertEquals("file-id", common.getString("key_device_id", null));
    }
}
