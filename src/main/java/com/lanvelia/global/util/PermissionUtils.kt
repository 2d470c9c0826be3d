/*
 * Delegates to PermissionUtil.hasPermission; a null context also gives false.
 */
package com.lanvelia.global.util

import android.content.Context

object PermissionUtils {
    @JvmStatic
    fun hasPermission(context: Context?, permission: String): Boolean = PermissionUtil.hasPermission(context, permission)
}
