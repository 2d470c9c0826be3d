/*
 * Writes stat events to the log at info level, with or without one StatEvent parameter.
 */
package com.lanvelia.stat

import android.util.Log

/**
 * Named stat events with an event id. The analytics server is not here, so each event goes to the
 * log under the tag "StatReporter". report/reportWithParam are the same calls as onEvent.
 */
class StatReporter private constructor() {

    fun onEvent(name: String, eventId: String) {
        Log.i(TAG, "$name id=$eventId")
    }

    fun onEvent(name: String, eventId: String, param: StatEvent) {
        // Appends the parameter's toString; with an empty event id this gives "name id= type=1_3".
        Log.i(TAG, "$name id=$eventId $param")
    }

    fun report(name: String, eventId: String) = onEvent(name, eventId)

    fun reportWithParam(name: String, eventId: String, param: StatEvent) = onEvent(name, eventId, param)

    companion object {
        private const val TAG = "StatReporter"
        private val INSTANCE = StatReporter()

        @JvmStatic
        fun getInstance(): StatReporter = INSTANCE

        // Returns the same object as getInstance().
        @JvmStatic
        fun instance(): StatReporter = INSTANCE
    }
}
