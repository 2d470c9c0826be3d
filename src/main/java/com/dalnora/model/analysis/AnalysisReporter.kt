/*
 * joinToString wraps the params, so params tag a and price 1.5 under event e log as e {tag=a,
 * price=1.5}; with no params the line is e {}.
 */
package com.dalnora.model.analysis

import android.util.Log

/**
 * Sends analysis events. The analytics server is not part of this app, so every event goes to the
 * log under the tag "AnalysisReporter" as "event {key=value, ...}".
 */
object AnalysisReporter {

    const val TAG = "AnalysisReporter"

    fun report(event: String, vararg params: AnalysisParam) {
        Log.i(TAG, event + params.joinToString(", ", " {", "}") { "${it.key}=${it.value}" })
    }
}
