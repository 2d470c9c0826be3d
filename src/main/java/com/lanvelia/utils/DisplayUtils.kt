/*
 * Float dp-to-px conversion, handed on to DimenUtil without rounding.
 */
package com.lanvelia.utils

object DisplayUtils {
    @JvmStatic
    fun dp2px(dp: Float): Float = DimenUtil.dpToPx(dp)
}
