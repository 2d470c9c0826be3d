/*
 * Tracks the foreground activity: onActivityResumed stores it and onActivityPaused clears it,
 * while the other lifecycle callbacks do nothing. Other code reads the held activity through
 * SDKLib.getAppStateManager().
 */
package com.lanvelia.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows the activity lifecycle of the app (registered by GlobalApplication) and keeps the
 * activity that is resumed now, or null while none is.
 */
class AppStateManager : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null
        private set

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Only the held activity may clear it, so a pause that arrives after another activity has
        // resumed leaves the newer one in place.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
