package com.renronor.library.engine.datamodel.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide key/value store over one SharedPreferences file. setup must run before any get or
 * put. A missing key reads as the given default, or as 0, false or null without one.
 */
public class StorageManager {

    private static StorageManager mStorageMngr;
    private SharedPreferences mPreferences;

    private StorageManager() {
    }

    public static void setup(Context context, String name) {
        getInstance().mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static StorageManager getInstance() {
        if (mStorageMngr == null) {
            mStorageMngr = new StorageManager();
        }
        return mStorageMngr;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * An integer never stored reads as -1, the "not loaded" mark the version settings test for.
     */
    public int getInteger(String key) {
        return getInteger(key, -1);
    }

    public int getInteger(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void putInteger(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void removeValue(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
