/*
 * Keeps one process-wide record of the guidance steps already handed out, and posts each new step
 * on the default EventBus the first time it is asked for; isGuidanceShowing reads the same record.
 */
package com.lanvelia.task

import com.module.library.utils.EventBusHelper

/**
 * Hands out the new-user guidance. Each step is posted once, the first time it is asked for, so
 * the screen that shows a step can report it again (shown, tapped, dismissed) without showing it
 * anew. The guidance runs until DAILY_TASK_COMPLETE has been handed out.
 */
class TaskManager private constructor() {

    /**
     * Insertion-ordered, and nothing ever removes a step, so a step is posted at most once per
     * process.
     */
    private val shownSteps = LinkedHashSet<GuidanceStep>()

    fun isGuidanceShowing(): Boolean {
        // False before any step is recorded, and false from then on once DAILY_TASK_COMPLETE is
        // recorded.
        return shownSteps.isNotEmpty() && !shownSteps.contains(GuidanceStep.DAILY_TASK_COMPLETE)
    }

    fun showGuidance(step: GuidanceStep) {
        if (shownSteps.add(step)) {
            EventBusHelper.post(step)
        }
    }

    companion object {
        /**
         * Built on first access under a lock, so every caller shares one set of recorded steps.
         */
        val instance: TaskManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TaskManager() }
    }
}
