package com.obdeno.common.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdeno.common.util.AppInitializer;

/**
 * The app's key-value store on one SharedPreferences file. Values keep the type they were put
 * with; reads convert, so a number put as an int can be read back with getString and "12" with
 * getInt.
 */
public class DataStore {

    private static final String NAME = "data_store";

    private static DataStore instance;

    private Context context;

    public static DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    public static DataStore instance() {
        return getInstance();
    }

    protected SharedPreferences prefs() {
        Context c = context != null ? context : AppInitializer.getContext();
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    protected void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** null removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    /** null when the key is absent. */
    public String getString(String key) {
        Object value = prefs().getAll().get(key);
        return value == null ? null : value.toString();
    }

    public String get(String key) {
        return getString(key);
    }

    /** 0 when absent or not a number. */
    public int getInt(String key) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /** A stored "true" or "1" text also reads as true. */
    public boolean getBoolean(String key, boolean defValue) {
        Object value = prefs().getAll().get(key);
        if (value == null) {
            return defValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return "true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString());
    }
}
