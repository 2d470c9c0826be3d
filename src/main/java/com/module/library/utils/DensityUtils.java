/*
 * Int dp-to-px conversion that also accepts a null Context.
 */
package com.module.library.utils;

import android.content.Context;

import com.lanvelia.global.AppProvider;

public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * As DisplayUtils.dp2px; a null context (a detached fragment) uses the Application's density.
     */
    public static int dp2px(Context context, int dp) {
        // dp widens to float and DisplayUtils rounds it, e.g. 3 dp at density 1.5 is 4.5, which
        // becomes 5.
        return DisplayUtils.dp2px(context != null ? context : AppProvider.get(), dp);
    }
}
