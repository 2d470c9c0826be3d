/*
 * Values in the private ad_sp file are all booleans. get and put cast their Object argument to
 * Boolean, so it must be a non-null Boolean. put applies the change in memory at once and writes
 * it to disk later.
 */
package com.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean switches in one preferences file.
 */
public final class SpUtils {
    private static final String NAME = "ad_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return sp(context).getBoolean(key, (Boolean) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        sp(context).edit().putBoolean(key, (Boolean) value).apply();
    }
}
