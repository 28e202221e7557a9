// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.security.SecureSharedPreferences.
package com.snapchat.kit.sdk.core.security;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Preferences whose values are stored as encrypted JSON.
 */
public class SecureSharedPreferences {

    private final SharedPreferences preferences;
    private final EncryptDecryptAlgorithm algorithm;
    private final Gson gson;

    public SecureSharedPreferences(SharedPreferences preferences, EncryptDecryptAlgorithm algorithm, Gson gson) {
        this.preferences = preferences;
        this.algorithm = algorithm;
        this.gson = gson;
    }

    /** The value stored under key, or null when there is none or it cannot be read. */
    public <T> T get(String key, Class<T> type) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        String json = algorithm.decrypt(stored);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public void put(String key, Object value) {
        preferences.edit().putString(key, algorithm.encrypt(gson.toJson(value))).apply();
    }

    public void clearEntry(String key) {
        preferences.edit().remove(key).apply();
    }
}
