/*
 * Builds the content URI that addresses one preference entry in PreferenceProvider, using the
 * authority from PreferenceProvider.authority.
 */
package com.meltezo.commonutil.preference;

import android.net.Uri;

import com.meltezo.commonutil.AppContext;

import java.io.Serializable;

public class PreferenceUri implements Serializable {

    public static Uri build(String key) {
        StringBuilder builder = new StringBuilder();
        builder.append("content://");
        builder.append(PreferenceProvider.authority(AppContext.getContext()));
        builder.append("/");
        builder.append("preference");
        builder.append("/");
        builder.append(key);
        return Uri.parse(builder.toString());
    }
}
