/*
 * Wraps one named SharedPreferences file. Each put writes to a single cached editor and applies it
 * at once, while reads open the preferences file by name.
 */
package com.meltezo.commonutil.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences包装
 */

public class PrefsEditor{
    Context context;
    private SharedPreferences.Editor editor;
    String prefName;
    private boolean skipApply = false;

    public PrefsEditor(String prefName, Context context) {
        this.prefName = prefName;
        this.context = context;
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public PrefsEditor putLong(String key, long value) {
        applyEditor(getEditor().putLong(key, value));
        return this;
    }

    public PrefsEditor putString(String key, String value) {
        applyEditor(getEditor().putString(key, value));
        return this;
    }

    /**
     * Each put is applied straight away, and apply writes to disk asynchronously.
     */
    private void applyEditor(SharedPreferences.Editor editor) {
        if (!skipApply) {
            editor.apply();
        }
    }

    /**
     * Fetched from the context on every call, using private mode.
     */
    public SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getEditor() {
        // The editor is created once and reused, so all puts from this instance go through it.
        if (editor == null) {
            editor = getPrefs().edit();
        } 
        return editor;
    }
}
