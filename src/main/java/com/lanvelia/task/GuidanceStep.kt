/*
 * The guidance steps, in the declaration order that gives each one its ordinal.
 */
package com.lanvelia.task

/**
 * The new-user guidance steps. A step is also posted as an EventBus event to show it.
 */
enum class GuidanceStep {
    HOME, IDIOM, SCRATCH, TURNTABLE, EXCHANGE, IDIOM_PLAY, DAILY_TASK_COMPLETE
}
