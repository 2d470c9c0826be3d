/*
 * Checks whether a package is installed: getPackageInfo throws NameNotFoundException when it is
 * not, and that becomes false.
 */
package com.lanvelia.global.util

import android.content.Context
import android.content.pm.PackageManager

object PackageUtil {
    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
