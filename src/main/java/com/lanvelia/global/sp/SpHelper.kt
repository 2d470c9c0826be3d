/*
 * Reads and writes ints through SpStore's preferences. putInt uses apply(), so reads see the new
 * value at once while the disk write happens later.
 */
package com.lanvelia.global.sp

/**
 * Int values in the same preference file as SpStore.
 */
class SpHelper private constructor() {

    fun getInt(key: String, defValue: Int): Int = SpStore.get().prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) {
        SpStore.get().prefs.edit().putInt(key, value).apply()
    }

    companion object {
        private val INSTANCE = SpHelper()

        @JvmStatic
        fun getInstance(): SpHelper = INSTANCE
    }
}
