/*
 * Shows a toast through the Application context, so it works from code that holds no Context.
 */
package com.module.library.utils;

import com.lanvelia.global.AppProvider;

/**
 * A short toast where no Context is at hand.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String msg) {
        com.lanvelia.global.util.ToastUtil.show(AppProvider.get(), msg);
    }
}
