/*
 * Rounded backgrounds: a solid one built through DrawableUtil, or a vertical gradient built here.
 */
package com.module.library.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    public static Drawable createRoundRect(int color, float radius) {
        // The same drawable as DrawableUtil.roundRect, under another name.
        return DrawableUtil.roundRect(color, radius);
    }

    /**
     * A top-to-bottom gradient through the colors, with corners of the radius in pixels.
     */
    public static Drawable createGradientDrawable(int[] colors, float radius) {
        // Colors are spread evenly from top to bottom in array order; a new drawable is made on
        // every call.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // The same radius on every corner, in pixels.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
