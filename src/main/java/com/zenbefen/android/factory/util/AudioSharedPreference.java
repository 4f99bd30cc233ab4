/*
 * Wraps one preferences file for saving and reading audio playback values by key. One shared
 * instance is created on first use and reused afterwards.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the audio that plays in pages (state, progress, positions of audio in pages), kept in
 * its own preferences file.
 */
public class AudioSharedPreference {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AudioSharedPreference instance;
    private final SharedPreferences preferences;

    private AudioSharedPreference(Context context) {
        // The application context is stored, so the shared instance never holds on to the activity
        // that created it.
        preferences = context.getApplicationContext().getSharedPreferences("audio_play", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at once can't each build an instance; the context
     * matters only on the first call.
     */
    public static synchronized AudioSharedPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AudioSharedPreference(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
