/*
 * Rounded dp-to-px conversion with a Context the caller supplies.
 */
package com.module.library.utils;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp to whole pixels, rounded, with the context's display density.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 and then truncating rounds halves up for positive values, e.g. 1 dp at
        // density 2.75 is 3.25, giving 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
