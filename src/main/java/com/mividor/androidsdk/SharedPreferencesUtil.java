/*
 * Wraps one private preferences file, named by PositionId.PACKAGE_NAME, for string writes and
 * untyped reads.
 */
package com.mividor.androidsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences; getData returns the stored value as Object, and the caller casts it.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context)
    {
        preferences = context.getSharedPreferences(PositionId.PACKAGE_NAME, Context.MODE_PRIVATE);
    }

    public boolean contains(String key)
    {
        return preferences.contains(key);
    }

    public Object getData(String key, Object defaultValue)
    {
        // getAll returns each value with the type it was stored as, so a value saved by saveData
        // comes back as a String and the caller's cast must match.
        Object value = preferences.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public void saveData(String key, String value)
    {
        preferences.edit().putString(key, value).apply();
    }
}
