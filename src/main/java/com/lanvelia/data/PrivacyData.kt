/*
 * Reads the privacy switch from SpStore again on each call.
 */
package com.lanvelia.data

import com.lanvelia.global.sp.SpStore

/**
 * The privacy switch, kept in the app's preferences under "key_privacy_switch"; off until written.
 */
object PrivacyData {
    @JvmStatic
    fun switch_(): Boolean = SpStore.get().getBoolean("key_privacy_switch", false)
}
