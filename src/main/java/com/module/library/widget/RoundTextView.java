/*
 * Adds no behaviour to TextView; only the two-argument constructor that layout inflation uses
 * exists.
 */
package com.module.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text entry of the home page shown on the rounded shape set as its background.
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
