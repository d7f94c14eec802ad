/*
 * Reads and writes string values through a PrefsStore, with a caller-supplied default when a key
 * has no entry.
 */
package com.meltezo.commonutil.multiprocess;

import com.meltezo.commonutil.preference.PreferenceEntry;

public class MultiProcessPrefs {
    PrefsStore store = new PrefsStore();

    private String getItemValue(String key){
        PreferenceEntry holder = store.getItem(key);
        // A missing entry yields null here, which getString then replaces with the default.
        return holder != null ? holder.value : null;
    }

    public void putItem(String key, String value){
        store.putItem(key, value);
    }
    public String getString(String key, String defaultValue){
        String result = getItemValue(key);
        return result != null ? result : defaultValue;
    }
}
