/*
 * Converts dp to px from the Application's density, either unrounded as a Float or rounded as an
 * Int.
 */
package com.lanvelia.utils

import com.lanvelia.global.AppProvider
import com.module.library.utils.DisplayUtils as LibraryDisplayUtils

/**
 * dp to px with the app's display density.
 */
object DimenUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * AppProvider.get().resources.displayMetrics.density

    /**
     * Rounds through the library helper, e.g. 10 dp at density 2.75 is 27.5, which becomes 28.
     */
    @JvmStatic
    fun dp(dp: Int): Int = LibraryDisplayUtils.dp2px(AppProvider.get(), dp.toFloat())
}
