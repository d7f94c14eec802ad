/*
 * Checks device helpers against Robolectric shadows. NetworkUtils' type, label, name and
 * availability all come from the active NetworkInfo set on the shared ShadowConnectivityManager.
 * PhoneUtils reads the shadow TelephonyManager and returns "" when values or permission are
 * missing. ScreenUtils follows the qualifiers set at runtime. PackageUtils and DigestUtils are
 * checked for single known values.
 */
package com.meltezo.commonutil;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import static android.net.NetworkInfo.DetailedState.CONNECTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Network type, labels, name and availability; version name, phone ids, screen and SHA-1. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every test; replacing its active NetworkInfo changes what every NetworkUtils call
     * sees.
     */
    private final ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));

    @Test
    public void networkTypesMapToTypesAndLabels() {
        // Each row holds the connectivity type, subtype, connected flag, expected NetworkType and
        // expected label. NR maps to ThirdG. EDGE is TwoG but labelled "mobile". Ethernet, or any
        // disconnected network, is UNUSE with label "unknow".
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, true, NetworkUtils.NetworkType.WIFI, "wifi"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkUtils.NetworkType.FourG, "4g"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkUtils.NetworkType.ThirdG, "3g"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true, NetworkUtils.NetworkType.ThirdG, "3g"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkUtils.NetworkType.TwoG, "mobile"},
                {ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkUtils.NetworkType.UNUSE, "unknow"},
                {ConnectivityManager.TYPE_WIFI, 0, false, NetworkUtils.NetworkType.UNUSE, "unknow"},
        };
        for (Object[] c : cases) {
            // The last argument marks the network available; only the connected flag varies
            // between rows.
            cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(CONNECTED, (int) c[0], (int) c[1], (boolean) c[2], true));
            // Passing null as the context still gives the right type, so this path does not use
            // its argument.
            assertEquals(c[3], NetworkUtils.getNetworkType(null));
            assertEquals(c[4], com.meltezo.commonbusiness.utils.NetworkUtils.getNetworkType());
            assertEquals(c[2], NetworkUtils.isNetworkAvailable(app));
        }
        // With no active network the type is UNUSE, nothing is available, and the name is "".
        cm.setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NetworkType.UNUSE, NetworkUtils.getNetworkType(app));
        assertFalse(NetworkUtils.isNetworkAvailable(app));
        assertEquals("", NetworkUtils.getNetworkName());
    }

    @Test
    public void networkNameIsTypeNameAndExtraInfo() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        // The type name is set by reflection on the NetworkInfo. The expected name joins it to the
        // extra info with "_", keeping the quotes.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        info.setExtraInfo("\"home\"");
        cm.setActiveNetworkInfo(info);
        assertEquals("WIFI_\"home\"", NetworkUtils.getNetworkName());
    }

    @Test
    public void phoneIdsAreEmptyWhenMissingOrRefused() {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The subscriber id is still unset here, and both getDeviceId() and getSubscriberId()
        // return "", so the device id is reported only once a subscriber id exists.
        tm.setDeviceId("imei");
        tm.setLine1Number("555");
        assertEquals("", PhoneUtils.getDeviceId());
        assertEquals("", PhoneUtils.getSubscriberId());
        tm.setSubscriberId("imsi");
        assertEquals("imei", PhoneUtils.getDeviceId());
        assertEquals("imsi", PhoneUtils.getSubscriberId());
        assertEquals("555", PhoneUtils.getLine1Number());
        // Without the phone-state permission every id comes back as "".
        tm.setReadPhoneStatePermission(false);
        assertEquals("", PhoneUtils.getDeviceId());
        assertEquals("", PhoneUtils.getSubscriberId());
        assertEquals("", PhoneUtils.getLine1Number());
    }

    @Test
    public void versionNameScreenAndSha1() {
        assertEquals("1.0.0.0", PackageUtils.getVersionName());
        // xxhdpi gives density 3. dp2px rounds half up: 10.4 becomes 31.2, then 31, and 10.5
        // becomes 31.5, then 32. The screen is 400 and 600 dp times 3, giving 1200 by 1800 px.
        RuntimeEnvironment.setQualifiers("w400dp-h600dp-xxhdpi");
        assertEquals(3f, ScreenUtils.getDensity(), 0);
        assertEquals(31, ScreenUtils.dp2px(10.4f));
        assertEquals(32, ScreenUtils.dp2px(10.5f));
        assertEquals(1200, ScreenUtils.getScreenWidth());
        assertEquals(1800, ScreenUtils.getScreenHeight());
        // The digest is upper-case hex. Empty input gives null, not the hash of no bytes.
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", DigestUtils.sha1Hex("abc"));
        assertNull(DigestUtils.sha1Hex(""));
    }
}
