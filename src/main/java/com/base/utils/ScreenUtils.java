/*
 * dp2px multiplies by the display density without rounding: 16dp at density 2.5 gives 40.0px.
 */
package com.base.utils;

import android.content.Context;

public final class ScreenUtils {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
