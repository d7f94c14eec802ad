package com.meltezo.commonutil.multiprocess;

import com.meltezo.commonutil.CommonUtils;
import com.meltezo.commonutil.preference.PreferenceEntry;
import com.meltezo.commonutil.preference.PreferenceRepository;

/**
 * 容器
 */
class PrefsStore {
    private PreferenceRepository items;
    /**
     * The lock is static, so writes through every PrefsStore instance run one at a time.
     */
    private static final Object LOCK = new Object();

    protected PrefsStore() {
        items = new PreferenceRepository();
    }

    /**
     * Saves the given string value under the given key.
     *
     * <p>The entry can be retrieved later using getItem(String key)
     *
     * @param key the name/key of the preference
     * @param value the string value of the preference
     */
    protected void putItem(String key, String value) {

        // The key is checked inside the lock, so a rejected put never touches the repository.
        synchronized (LOCK) {
            // Items are not allowed to have null or empty keys.
            if (CommonUtils.isEmpty(key)) {
                throw new IllegalArgumentException("MultiProcessPreferences key must not be null or empty");
            }
            PreferenceEntry pref = new PreferenceEntry(key, value);
            items.save(pref);
        }
    }

    /**
     * Same key rule as putItem: null or empty throws before the repository is read.
     */
    protected PreferenceEntry getItem(String key) {
        // a null or empty key is rejected at once
        if (CommonUtils.isEmpty(key)) {
            throw new IllegalArgumentException("MultiProcessPreferences key must not be null or empty");
        }

        return items.load(key);
    }

}
