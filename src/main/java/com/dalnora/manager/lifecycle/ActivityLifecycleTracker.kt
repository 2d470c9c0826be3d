/*
 * Watches every activity in the app to keep a stack of started activities, detect moves between
 * foreground and background, and handle ad activities. Each lifecycle event is first forwarded to
 * the callbacks added with registerCallback, then handled here. A start on an empty stack counts
 * as coming to the front and may show a splash ad. A stop that empties the stack records the
 * session and preloads the splash. Activities whose task affinity matches an ignored name never
 * enter the stack, and none of this runs until register is called with the Application.
 */
package com.dalnora.manager.lifecycle

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.base.thread.ThreadUtils
import com.base.utils.AdLog
import com.dalnora.model.ad.PreloadManager
import com.dalnora.model.ad.formats.AdActivityRegistry
import com.dalnora.model.ad.formats.SplashAdManager
import com.dalnora.model.analysis.AnalysisManager
import com.dalnora.ui.splash.SplashActivity

object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Time of the last pause of an activity whose class contains TTFullScreenExpressVideoActivity,
     * zero until one pauses; onActivityStarted skips the splash within 3000 ms of it.
     */
    var lastAdPauseTime = 0L
    /**
     * Set when the stack goes from empty to one; onActivityStopped uses it as the start of the
     * session it records.
     */
    var lastStartTime: Long = 0
    /**
     * True until the first foreground start, so the cold launch never shows the returning splash.
     */
    var isFirstStart: Boolean = true
    /**
     * Class names in start order, one for each started activity.
     */
    val activityStack = mutableListOf<String>()
    /**
     * Listeners that receive every event before this tracker acts; a listener added twice is
     * called twice.
     */
    val callbacks: MutableList<Application.ActivityLifecycleCallbacks> = mutableListOf()
    /**
     * Compared with each activity's task affinity, not its class name.
     */
    val ignoredActivities: MutableList<String> = mutableListOf()

    /**
     * Returns the most recently started class name still in the stack, or an empty string when
     * there is none.
     */
    fun getTopActivityName(): String {
        return if (activityStack.size > 0) {
            activityStack[activityStack.size - 1]
        } else {
            ""
        }
    }

    /**
     * Runs only for activities whose class contains TTFullScreenExpressVideoActivity. It walks the
     * app's tasks and finishes and removes each one whose root activity class contains IActivity
     * or TTFullScreenExpressVideoActivity. API 21 and 22 read the root from the task's base
     * intent; other levels read taskInfo.baseActivity.
     */
    fun finishAdTasks(activity: Activity) {
        try {
            val className = activity.componentName.className
            if (!className.contains("TTFullScreenExpressVideoActivity")) {
                return
            }
            val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = activityManager.appTasks
            if (tasks.size > 0) {
                for (task in tasks) {
                    var isTTSplashTask = false
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                        val taskInfo = task.taskInfo
                        if (taskInfo != null) {
                            val baseIntent = taskInfo.baseIntent
                            if (baseIntent != null) {
                                val component = baseIntent.component
                                if (component != null) {
                                    val baseClassName = component.className
                                    if (baseClassName != null) {
                                        if (baseClassName.contains("IActivity") || baseClassName.contains("TTFullScreenExpressVideoActivity")) {
                                            isTTSplashTask = true
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        val taskInfo = task.taskInfo
                        if (taskInfo != null) {
                            val baseActivity = taskInfo.baseActivity
                            if (baseActivity != null) {
                                val baseClassName = baseActivity.className
                                if (baseClassName != null) {
                                    if (baseClassName.contains("IActivity") || baseClassName.contains("TTFullScreenExpressVideoActivity")) {
                                        isTTSplashTask = true
                                    }
                                }
                            }
                        }
                    }
                    if (isTTSplashTask) {
                        AdLog.logDebug("task finishAndRemoveTask")
                        task.finishAndRemoveTask()
                    }
                }
            }
        } catch (ex: Exception) {

        }
    }

    fun registerCallback(callback: Application.ActivityLifecycleCallbacks?) {
        callback?.run {
            callbacks.add(callback)
        }
    }

    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    fun addIgnoredActivity(activity: String) {
        ignoredActivities.add(activity)
    }

    /**
     * Reads the activity's manifest entry to return its taskAffinity, or null when the component
     * is not found; isIgnoredActivity matches this value against ignoredActivities.
     */
    fun getOriginalTaskAffinity(activity: Activity): String? {
        val pm: PackageManager = activity.packageManager
        return try {
            val info =
                pm.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
            val originalTaskAffinity: String? = info.taskAffinity
            info.taskAffinity = activity.packageName
            originalTaskAffinity
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    fun unregister(app: Application) {
        app.unregisterActivityLifecycleCallbacks(this)
    }

    fun isStackEmpty(): Boolean {
        return activityStack.size == 0
    }

    fun isRewardVideoActivity(actName: String?): Boolean {
        return (actName == "com.bytedance.sdk.openadsdk.activity.base.TTRewardVideoActivity" ||
                actName == "com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity" ||
                actName == "com.kwad.sdk.api.proxy.app.KsRewardVideoActivity" ||
                actName == "com.qq.e.ads.PortraitADActivity" ||
                actName == "com.qq.e.ads.LandscapeADActivity" ||
                actName == "com.qq.e.ads.RewardvideoPortraitADActivity" ||
                actName == "com.qq.e.ads.RewardvideoLandscapeADActivity")
    }

    /**
     * Looks up the affinity once per ignored name; an empty list or a null affinity gives false.
     */
    fun isIgnoredActivity(activity: Activity): Boolean {
        for (activityName in ignoredActivities) {
            if (getOriginalTaskAffinity(activity) == activityName) {
                return true
            }
        }
        return false
    }

    override
    /**
     * Reward video activities of the listed classes get FinishAdTask posted one second later, and
     * the splash activity starts ad preloading by type.
     */
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        for (callback in callbacks) {
            callback.onActivityCreated(activity, savedInstanceState)
        }
        val className = activity.componentName.className
        if (isRewardVideoActivity(className)) {
            ThreadUtils.postDelayed(FinishAdTask(activity), 1000)
        }

        if (activity is SplashActivity) {
            PreloadManager.preloadByType(activity)
        }
    }

    override
    fun onActivityDestroyed(activity: Activity) {
        for (callback in callbacks) {
            callback.onActivityDestroyed(activity)
        }
    }

    override
    fun onActivityPaused(activity: Activity) {
        for (callback in callbacks) {
            callback.onActivityPaused(activity)
        }
        val className = activity.componentName.className
        if (className.contains("TTFullScreenExpressVideoActivity")) {
            lastAdPauseTime = System.currentTimeMillis()
        }
    }

    override
    fun onActivityResumed(activity: Activity) {
        for (callback in callbacks) {
            callback.onActivityResumed(activity)
        }
    }

    override
    fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        for (callback in callbacks) {
            callback.onActivitySaveInstanceState(activity, outState)
        }
    }

    override
    fun onActivityStarted(activity: Activity) {
        for (callback in callbacks) {
            callback.onActivityStarted(activity)
        }
        if (isIgnoredActivity(activity)) {
            return
        }
        // An empty stack here means no counted activity is started, so the app is coming to the
        // front.
        if (isStackEmpty()) {
            lastStartTime = System.currentTimeMillis()
            AnalysisManager.getInstance().recordStartTime(lastStartTime)

            // The side extra marks a start that must not trigger the splash; a missing intent
            // reads as false.
            val isSideScene =  activity.intent?.getBooleanExtra("side", false) ?: false
            val closedAdJustNow =
                lastAdPauseTime != 0L &&
                        System.currentTimeMillis() - lastAdPauseTime < 3000

            if (closedAdJustNow) {
                AdLog.logDebug("TTFullScreenExpressVideoActivity is in ad")
            }
            // All four conditions must hold. Example: an ad pauses at t and the app returns at t +
            // 2500 ms, so closedAdJustNow is true and no splash shows; at t + 3500 ms, a
            // non-splash activity with no side extra shows it.
            if (!isFirstStart &&
                activity.componentName.className !=
                        AdActivityRegistry.getSplashActivityClass()?.name &&
                !isSideScene &&
                !closedAdJustNow) {
                AdLog.logDebug("to Front: " + activity.componentName.className)
                SplashAdManager.showSplash(activity)
            }
            isFirstStart = false
        }
        val className = activity.componentName.className
        // The push comes after the empty-stack check so that check sees the state before this
        // activity. Every start is pushed, so each stop, which removes one name, is matched.
        activityStack.add(className)
    }

    override
    fun onActivityStopped(activity: Activity) {
        for (callback in callbacks) {
            callback.onActivityStopped(activity)
        }
        // Ignored activities never entered the stack, so they skip removal and session logic and
        // only get the ad-task cleanup.
        if (isIgnoredActivity(activity)) {
            finishAdTasks(activity)
            return
        }
        // Removes the first matching name, so two started instances of one class leave one entry
        // after one stop.
        activityStack.remove(activity.componentName.className)
        val stopTime = System.currentTimeMillis()
        if (isStackEmpty()) {
            // Records the session only when a start time was set and the stop comes after it.
            if (1L <= lastStartTime && stopTime > lastStartTime) {
                AnalysisManager.getInstance().recordSession(lastStartTime, stopTime)
            }
            AdLog.logDebug("to Back: " + activity.componentName.className)
            // Preloads so a splash is ready when a later start finds the stack empty.
            SplashAdManager.preloadSplash(activity)
        }
    }
}
