/*
 * Holds a weak reference to the last resumed activity, so an ad can find a screen without keeping
 * that screen alive. getCurrentActivity stays null until getCallbacks() is registered with the
 * Application and some activity resumes. Pausing or stopping changes nothing, so an app in the
 * background still reports its last resumed activity.
 */
package ads.preload.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The SDK's own lifecycle callbacks: they keep the resumed activity, where an ad is shown when its
 * caller names none.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleTracker callbacks = new ActivityLifecycleTracker();
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static Application.ActivityLifecycleCallbacks getCallbacks() {
        return callbacks;
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the current activity clears the slot; destroying an older activity leaves the
        // resumed one in place.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
