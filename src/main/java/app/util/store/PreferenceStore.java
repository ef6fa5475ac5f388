/*
 * Wraps one app-private SharedPreferences file held in static state shared by every instance.
 * getInstance creates the store while that state is unset, and each getter and setter then reads
 * or writes the shared file. Writes are committed through apply, and lists are stored as Gson JSON
 * strings.
 */
package app.util.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

public class PreferenceStore {
    /**
     * Static, so building any PreferenceStore replaces the file used by all instances.
     */
    public static SharedPreferences preferences;
    public static PreferenceStore instance;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("com.eltator.vanilla", Context.MODE_PRIVATE);
    }

    /**
     * Builds a store only while preferences is null; later calls return the cached instance
     * whatever context is passed.
     */
    public static PreferenceStore getInstance(Context context) {
        if (preferences == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // apply updates memory at once and disk in the background, so a following read sees the
        // new value even before it is saved.
        editor.apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean bool) {
        return preferences.getBoolean(key, bool);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public long getLong(String key, long defaults) {
        return preferences.getLong(key, defaults);
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null.
        return preferences.getString(key, "");
    }

    public String getStringWithDefault(String key, String name) {
        return preferences.getString(key, name);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public <T> void putList(String key,List<T> list) {
        // A null list is ignored, leaving any earlier value under key unchanged.
        if (list == null) {
            return;
        }
        // Stored as JSON text, so reading it back needs a Gson parse with the element type.
        String str = new Gson().toJson(list);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, str);
        editor.apply();
    }
}
