/*
 * Shows a short toast for a message.
 */
package com.lanvelia.global.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    /**
     * A null context (a detached fragment) shows nothing.
     */
    @JvmStatic
    fun show(context: Context?, msg: String) {
        context ?: return
        // The application context keeps the toast from holding a reference to the activity.
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
