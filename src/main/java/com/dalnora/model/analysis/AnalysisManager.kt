/*
 * Writes the app's ad request records, ad event records and foreground session times, each as one
 * AnalysisReporter line. Boolean flags become the text true or false. One shared instance serves
 * every caller.
 */
package com.dalnora.model.analysis

/**
 * The app's ad and session analysis: each record goes to AnalysisReporter.
 */
class AnalysisManager private constructor() {

    /**
     * Logged as the request event with every flag, unlike AdTrackManager's SDK events, which keep
     * only from_cache.
     */
    fun showCp2Sdk(tag: String?, platform: String?, adUnitId: String?, adType: String?, errorCode: String?, fromCache: Boolean, preloaded: Boolean, isAsync: Boolean) {
        AnalysisReporter.report(
            "广告_请求", AnalysisParam("tag", tag), AnalysisParam("platform", platform),
            AnalysisParam("ad_unit_id", adUnitId), AnalysisParam(AnalysisKey.TYPE.getKey(), adType), AnalysisParam("error_code", errorCode),
            AnalysisParam("from_cache", fromCache.toString()), AnalysisParam("preloaded", preloaded.toString()), AnalysisParam("async", isAsync.toString())
        )
    }

    /**
     * Same shape as showCp2Sdk, but with a scene parameter where showCp2Sdk has platform.
     */
    fun trackAdEvent(tag: String?, scene: String, adUnitId: String?, adType: String, errorCode: String?, fromCache: Boolean, preloaded: Boolean, isAsync: Boolean) {
        AnalysisReporter.report(
            "广告_事件", AnalysisParam("tag", tag), AnalysisParam("scene", scene), AnalysisParam("ad_unit_id", adUnitId),
            AnalysisParam(AnalysisKey.TYPE.getKey(), adType), AnalysisParam("error_code", errorCode),
            AnalysisParam("from_cache", fromCache.toString()), AnalysisParam("preloaded", preloaded.toString()), AnalysisParam("async", isAsync.toString())
        )
    }

    /**
     * The app came to the foreground at startTime.
     */
    fun recordStartTime(startTime: Long) {
        AnalysisReporter.report("应用_前台", AnalysisParam("start_time", startTime.toString()))
    }

    /**
     * One foreground session, reported with its length in milliseconds.
     */
    fun recordSession(startTime: Long, stopTime: Long) {
        // Duration is stopTime minus startTime, so 1000 and 61000 give 60000; a stop before the
        // start gives a negative value.
        AnalysisReporter.report(
            "应用_时长", AnalysisParam("start_time", startTime.toString()), AnalysisParam("stop_time", stopTime.toString()),
            AnalysisParam("duration", (stopTime - startTime).toString())
        )
    }

    companion object {
        private val instance = AnalysisManager()

        @JvmStatic
        fun getInstance(): AnalysisManager = instance
    }
}
