/*
 * Two entry points to ToastUtil.show; showToast accepts only a non-null context.
 */
package com.lanvelia.global.util

import android.content.Context

object ToastUtils {
    @JvmStatic
    fun show(context: Context?, msg: String) = ToastUtil.show(context, msg)

    @JvmStatic
    fun showToast(context: Context, msg: String) = ToastUtil.show(context, msg)
}
