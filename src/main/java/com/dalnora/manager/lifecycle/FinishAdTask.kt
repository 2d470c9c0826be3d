/*
 * Ends the app's own tasks from ActivityManager.appTasks that match, skipping the task that holds
 * the given activity.
 */
package com.dalnora.manager.lifecycle

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.base.utils.AdLog

/**
 * Posted when a reward video activity is created: finishes the app's other tasks that an earlier
 * ad left behind (a task whose base is an ad activity), keeping the reward video's own task.
 */
class FinishAdTask(private val activity: Activity) : Runnable {

    override fun run() {
        // One try wraps the whole loop, so an exception stops the scan and leaves any later tasks
        // running.
        try {
            val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (task in activityManager.appTasks) {
                val taskInfo = task.taskInfo ?: continue
                val baseClassName = taskInfo.baseActivity?.className ?: continue
                // persistentId is compared with the activity's taskId to skip its own task. A base
                // class matches if its name contains IActivity anywhere, or if
                // ActivityLifecycleTracker.isRewardVideoActivity accepts it.
                if (taskInfo.persistentId != activity.taskId &&
                    (baseClassName.contains("IActivity") || ActivityLifecycleTracker.isRewardVideoActivity(baseClassName))) {
                    AdLog.logDebug("task finishAndRemoveTask: $baseClassName")
                    task.finishAndRemoveTask()
                }
            }
        } catch (ex: Exception) {
            AdLog.exception(ex)
        }
    }
}
