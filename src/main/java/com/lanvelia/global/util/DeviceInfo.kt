/*
 * Reads the application's display metrics on every call. Pixels divided by density give dp; for
 * example, 1080 px at 3.0 is 360 dp.
 */
package com.lanvelia.global.util

import com.lanvelia.global.AppProvider

/**
 * Screen figures of the default display, in pixels and the density factor.
 */
object DeviceInfo {
    @JvmStatic
    fun width(): Int = AppProvider.get().resources.displayMetrics.widthPixels

    @JvmStatic
    fun height(): Int = AppProvider.get().resources.displayMetrics.heightPixels

    @JvmStatic
    fun density(): Float = AppProvider.get().resources.displayMetrics.density
}
