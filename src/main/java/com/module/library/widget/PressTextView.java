/*
 * Adds no behaviour to TextView; only the two-argument constructor that layout inflation uses
 * exists.
 */
package com.module.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button of the home page; its pressed look comes from the state list set as its background.
 */
public class PressTextView extends TextView {

    public PressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
