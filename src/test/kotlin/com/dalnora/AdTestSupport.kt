/*
 * Helpers for the com.dalnora tests. reset empties the result and request caches, turns ads back
 * on through DomesticCode and clears the log. idle alternates short sleeps with draining the main
 * looper. reports keeps the analysis log messages that start with an event name. findText searches
 * a view tree depth first for a TextView with exactly the given text.
 */
package com.dalnora

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnora.model.analysis.AnalysisReporter
import com.synovan.cache.RequestInfoCache
import com.synovan.cache.TimedResultCache
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Shared by the com.dalnora tests: a clean ad state, running the loopers, and the report log. */
object AdTestSupport {
    fun reset() {
        TimedResultCache.getInstance().entries.clear()
        RequestInfoCache.requestInfos.clear()
        DomesticCode.getInstance().isDisabled = false
        ShadowLog.clear()
    }

    /** Lets background work and the main looper run (ads load on the main looper). */
    fun idle() = repeat(10) {
        // Sleeping before each drain gives other threads time to post; ten rounds also cover work
        // that posts further work.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun reports(event: String) = ShadowLog.getLogsForTag(AnalysisReporter.TAG).map { it.msg }.filter { it.startsWith(event) }

    fun findText(view: View, text: String): View? = when {
        view is TextView && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
