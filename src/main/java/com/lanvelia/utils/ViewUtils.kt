/*
 * Sets and reads view visibility as a boolean; setShown and updateVisibility are other names for
 * setVisible.
 */
package com.lanvelia.utils

import android.view.View

/**
 * Shown is VISIBLE, not shown is GONE.
 */
object ViewUtils {
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        // A null view is ignored, and INVISIBLE is never set, so a hidden view gives up its space.
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setShown(view: View, shown: Boolean) = setVisible(view, shown)

    @JvmStatic
    fun updateVisibility(view: View, visible: Boolean) = setVisible(view, visible)

    /**
     * INVISIBLE and GONE both read as false.
     */
    @JvmStatic
    fun isShown(view: View): Boolean = view.visibility == View.VISIBLE
}
