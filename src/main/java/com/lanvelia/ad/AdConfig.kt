/*
 * Reads one ad switch per AdPosition from SpStore. The stored key uses the constant's name, so
 * renaming a constant loses its saved value.
 */
package com.lanvelia.ad

import com.lanvelia.global.sp.SpStore

/**
 * On/off switches per AdPosition, kept in the app's preferences under "key_ad_<POSITION>". A
 * switch never written has the caller's default.
 */
object AdConfig {
    @JvmStatic
    fun isEnabled(position: AdPosition, defValue: Boolean): Boolean =
        SpStore.get().getBoolean("key_ad_${position.name}", defValue)
}
