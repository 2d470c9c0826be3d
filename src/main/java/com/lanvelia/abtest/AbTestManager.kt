/*
 * Reads one A/B flag per AbTestKey from SpStore, so renaming an enum constant changes the stored
 * key.
 */
package com.lanvelia.abtest

import com.lanvelia.global.sp.SpStore

/**
 * The A/B groups this install is in, kept in the app's preferences under "key_abtest_<KEY>";
 * a group never written is off.
 */
object AbTestManager {
    @JvmStatic
    fun isEnabled(key: AbTestKey): Boolean = SpStore.get().getBoolean("key_abtest_${key.name}", false)
}
