/*
 * @JvmStatic lets Java call these directly on PreferenceUtils; both forward to SpStore.get() with
 * the same key and default.
 */
package com.cashwallking.cashrewards.utils

import com.lanvelia.global.sp.SpStore

/**
 * Static access to the app's preference file (SpStore).
 */
object PreferenceUtils {
    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = SpStore.get().getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = SpStore.get().putBoolean(key, value)
}
