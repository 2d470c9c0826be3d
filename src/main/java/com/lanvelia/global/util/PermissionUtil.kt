/*
 * Checks one runtime permission for a context. For example, a granted CAMERA permission gives
 * true, while one that was denied or never requested gives false.
 */
package com.lanvelia.global.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtil {
    /**
     * A null context (a detached fragment) has no permission.
     */
    @JvmStatic
    fun hasPermission(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
