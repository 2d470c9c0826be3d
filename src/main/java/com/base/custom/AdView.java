/*
 * With only the Context constructor, this view is made in code; layout inflation needs an
 * AttributeSet constructor.
 */
package com.base.custom;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A host view for an ad; a banner request that names one gets its ad shown inside it.
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
