/*
 * Calls are synchronized, and a later setShown for the same key replaces the earlier value.
 */
package com.dalnora.model.ad

/**
 * Whether an ad was shown, by key. An unknown key was not shown.
 */
object AdShownTracker {

    private val shown = HashMap<String?, Boolean>()

    @Synchronized
    fun setShown(key: String?, isShown: Boolean) {
        shown[key] = isShown
    }

    @Synchronized
    fun isShown(key: String): Boolean = shown[key] ?: false
}
