/*
 * Wraps one activity to switch its status bar icon colour, reading the decor view's current system
 * UI flags and changing only the light-status-bar bit.
 */
package com.module.library.manager;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * The status bar of one activity.
 */
public final class StatusBarManager {

    private final Activity activity;

    private StatusBarManager(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarManager with(Activity activity) {
        return new StatusBarManager(activity);
    }

    /**
     * Dark status bar icons for a light page when true, light icons when false.
     */
    public void apply(boolean lightStatusBar) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Starts from the flags already set, so fullscreen or layout flags stay as they were.
        int flags = decor.getSystemUiVisibility();
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clears only this bit; every other flag is written back unchanged.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
