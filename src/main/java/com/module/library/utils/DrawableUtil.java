/*
 * Makes a new GradientDrawable on every call, so a caller can change its copy without touching
 * other views.
 */
package com.module.library.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * A solid rectangle of the color with corners of the radius in pixels.
     */
    public static Drawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // One radius for all four corners, in pixels, so callers convert from dp first, e.g. with
        // DensityUtils.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
