/*
 * Turns each SDK event into one AnalysisReporter line. Each line carries the event's own name,
 * then tag, platform, ad unit id and type, then any extras that event adds. No other SDK arguments
 * are reported: format, info strings, adapter data, ad details and most flags stay out. The
 * listener is a property of the single shared instance and is what gets handed to the SDK's
 * AdManager.
 */
package com.dalnora.model.analysis

import ads.preload.AdManager
import ads.preload.report.model.AdDetail

/**
 * Receives the SDK's ad events (click, close, error, price, reward, show...) and reports each one
 * through AnalysisReporter.
 */
class AdTrackManager private constructor() {

    /**
     * Reward and simple reward share one event name, as do price and price detail, so the event
     * name alone doesn't tell which callback fired.
     */
    val adEventListener: AdManager.AdEventListener = object : AdManager.AdEventListener {
        override fun reportAdClick(tag: String?, platform: String?, id: String?, adType: String?, format: String?, adInfo: String?, adapterInfo: String?, errorCode: String?, fromCache: Boolean, preloaded: Boolean, isAsync: Boolean) {
            report("广告_点击", tag, platform, id, adType, AnalysisParam("from_cache", fromCache.toString()))
        }

        override fun reportAdClose(tag: String?, platform: String?, id: String?, adType: String?, format: String?, adInfo: String?, adapterInfo: String?, errorCode: String?, errorMsg: String?, fromCache: Boolean, preloaded: Boolean, isAsync: Boolean) {
            report("广告_关闭", tag, platform, id, adType, AnalysisParam("from_cache", fromCache.toString()))
        }

        override fun reportAdError(tag: String?, platform: String?, id: String?, adType: String?, errorCode: String?, errorMsg: String?, isAsync: Boolean, fromCache: Boolean, preloaded: Boolean, retried: Boolean) {
            // Error reports add error_code and error_msg instead of from_cache, so retried and the
            // other flags are not reported.
            report("广告_失败", tag, platform, id, adType, AnalysisParam("error_code", errorCode), AnalysisParam("error_msg", errorMsg))
        }

        override fun reportAdPrice(tag: String?, platform: String?, id: String?, adType: String?, format: String?, clientBidding: Boolean, origPrice: Float) {
            report("广告_价格", tag, platform, id, adType, AnalysisParam("price", origPrice.toString()))
        }

        override fun reportAdPriceDetail(tag: String?, platform: String?, id: String?, adType: String?, format: String?, clientBidding: Boolean, origPrice: Float, origPriceUnit: String?) {
            // Uses the same event name as reportAdPrice; only the added unit parameter sets this
            // report apart.
            report("广告_价格", tag, platform, id, adType, AnalysisParam("price", origPrice.toString()), AnalysisParam("unit", origPriceUnit))
        }

        override fun reportAdReward(tag: String?, platform: String?, id: String?, adType: String?, format: String?, adInfo: String?, adapterInfo: String?, errorCode: String?, adDetail: AdDetail?, fromCache: Boolean, preloaded: Boolean, isAsync: Boolean) {
            report("广告_奖励", tag, platform, id, adType, AnalysisParam("from_cache", fromCache.toString()))
        }

        override fun reportAdRewardSimple(tag: String?, platform: String?, id: String?, adType: String?, format: String?, adInfo: String?, adapterInfo: String?, errorCode: String?, fromCache: Boolean, preloaded: Boolean, isAsync: Boolean) {
            report("广告_奖励", tag, platform, id, adType, AnalysisParam("from_cache", fromCache.toString()))
        }

        override fun reportAdShow(tag: String?, platform: String?, id: String?, adType: String?, format: String?, adInfo: String?, adapterInfo: String?, errorCode: String?, adDetail: AdDetail?, fromCache: Boolean, preloaded: Boolean, isAsync: Boolean) {
            report("广告_展示", tag, platform, id, adType, AnalysisParam("from_cache", fromCache.toString()))
        }

        override fun reportAdEvent(tag: String?, platform: String?, id: String?, adType: String?, eventName: String?) {
            // eventName is appended to the fixed prefix, so load ends the event name with _load,
            // and a null name becomes the text null.
            report("广告_$eventName", tag, platform, id, adType)
        }
    }

    /**
     * The four base parameters always come first, and the extras follow in the order given; a null
     * value prints as null in the log line.
     */
    private fun report(event: String, tag: String?, platform: String?, id: String?, adType: String?, vararg extra: AnalysisParam) {
        AnalysisReporter.report(
            event, AnalysisParam("tag", tag), AnalysisParam("platform", platform), AnalysisParam("ad_unit_id", id),
            AnalysisParam(AnalysisKey.TYPE.getKey(), adType), *extra
        )
    }

    companion object {
        private val instance = AdTrackManager()

        @JvmStatic
        fun getInstance(): AdTrackManager = instance
    }
}
