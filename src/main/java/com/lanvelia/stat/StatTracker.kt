/*
 * Writes tracking events to the log at info level, either by key alone or with one StatEvent.
 */
package com.lanvelia.stat

import android.util.Log

/**
 * Tracking events by key. The analytics server is not here, so each event goes to the log under
 * the tag "StatTracker". trackEvent is the same call as onEvent.
 */
class StatTracker private constructor() {

    fun onEvent(key: String) {
        Log.i(TAG, key)
    }

    fun trackEvent(key: String) = onEvent(key)

    fun track(key: String, param: StatEvent) {
        // Unlike StatReporter, there is no event id; the line is the key followed by key=value.
        Log.i(TAG, "$key $param")
    }

    companion object {
        private const val TAG = "StatTracker"
        private val INSTANCE = StatTracker()

        @JvmStatic
        fun getInstance(): StatTracker = INSTANCE

        /**
         * Returns the same object as getInstance().
         */
        @JvmStatic
        fun instance(): StatTracker = INSTANCE
    }
}
