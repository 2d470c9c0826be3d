/*
 * One shared instance holds the flag, and isAdsDisabled reads that same var. A check made before
 * the flag is set still sees ads on.
 */
package com.dalnora

/**
 * The app-wide ad switch. Ads are on until isDisabled is set; while it is set no placement is
 * preloaded and no splash is loaded or shown.
 */
class DomesticCode private constructor() {

    var isDisabled = false

    fun isAdsDisabled(): Boolean = isDisabled

    companion object {
        private val instance = DomesticCode()

        @JvmStatic
        fun getInstance(): DomesticCode = instance
    }
}
