/*
 * Wraps one private SharedPreferences file in a process-wide singleton tied to the application
 * context. The typed put overloads write in the background with apply, and the get overloads
 * return the default when a key is missing.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
public class SharedPreferenceService {

    private static final String PREFERENCE_NAME = "app_settings";

    private static SharedPreferenceService instance;

    /**
     * Kept so that getInstance can tell whether the cached instance belongs to the same context.
     */
    private final Context appContext;
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The service of the application the context belongs to.
     */
    public static synchronized SharedPreferenceService getInstance(Context context) {
        // The application context keeps the singleton from holding an Activity; when
        // getApplicationContext returns null, the given context is used instead.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different context replaces the singleton, so contexts used in turn rebuild it on each
        // call; the preferences file it opens is the same.
        if (instance == null || instance.appContext != appContext) {
            instance = new SharedPreferenceService(appContext);
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply returns at once and writes to disk later; a get right after it already sees the
        // new value.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException, so each key must
     * keep one type.
     */
    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
