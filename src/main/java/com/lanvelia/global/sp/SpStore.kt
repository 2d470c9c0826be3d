/*
 * Wraps the app's single SharedPreferences file, global_sp, opened in MODE_PRIVATE, with boolean
 * access.
 */
package com.lanvelia.global.sp

import android.content.Context
import android.content.SharedPreferences
import com.lanvelia.global.AppProvider

/**
 * The app's one preference file. SpHelper and PreferenceUtils read and write through it.
 */
class SpStore private constructor(val prefs: SharedPreferences) {

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        // apply() changes the in-memory value at once and writes to disk in the background without
        // reporting failure.
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        private const val SP_NAME = "global_sp"

        // The Context keeps the SharedPreferences instance, so nothing is cached here.
        @JvmStatic
        fun get(): SpStore = SpStore(AppProvider.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE))
    }
}
