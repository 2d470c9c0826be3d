/*
 * Two static entry points build an ARouter postcard for a path, optionally carrying a Bundle of
 * extras, and navigate it with a context chosen at the moment of the call.
 */
package com.module.library.arounter;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvelia.ad.SDKLib;
import com.lanvelia.global.AppProvider;

/**
 * Opens a route through ARouter and returns what ARouter returns: a new fragment for a fragment
 * route, null once an activity route is started, and null after ARouter's own handling of a path
 * that has no route. The green channel skips ARouter's interceptor step (the app has no
 * interceptors); activities start from the resumed activity, else from the Application.
 */
public final class RouteNavigator {

    private RouteNavigator() {
    }

    public static Object navigate(String path) {
        return ARouter.getInstance().build(path).greenChannel().navigation(context());
    }

    public static Object navigateWithExtras(String path, Bundle extras) {
        // with puts the whole Bundle on the postcard, as the started activity's extras or the
        // created fragment's arguments.
        return ARouter.getInstance().build(path).with(extras).greenChannel().navigation(context());
    }

    /**
     * Looked up on every call, so each navigation uses whatever activity is current then; the
     * Application covers calls made with no activity in front.
     */
    private static Context context() {
        Context current = SDKLib.getAppStateManager().getCurrentActivity();
        return current != null ? current : AppProvider.get();
    }
}
