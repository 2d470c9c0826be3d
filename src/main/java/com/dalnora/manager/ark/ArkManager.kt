/*
 * Reads JSON text from AdCacheStore, parses it again and wraps the fields in an ArkConfig. The
 * callback runs before getAdConfig returns, never later.
 */
package com.dalnora.manager.ark

import com.dalnora.manager.config.AdCacheStore
import org.json.JSONObject

/**
 * The ad config client. Answers come from AdCacheStore (the shipped config) and are handed to the
 * callback at once; a scene or placement with no config gets null.
 */
object ArkManager {

    fun getAdConfig(sceneId: String?, callback: (ArkConfig?) -> Unit) {
        val json = AdCacheStore.getConfig(sceneId)?.let { JSONObject(it) }
        callback(json?.let {
            ArkConfig(sceneId, it.optString("adUnitId"), it.optString("adType"), it.optBoolean("preload"), it.optBoolean("disabled"))
        })
    }

    /**
     * The config of a preload placement, by its type name.
     */
    fun requestAd(typeName: String, callback: (ArkConfig?) -> Unit) {
        getAdConfig(typeName, callback)
    }

    fun resolveAdUnitId(typeName: String?): String? {
        var adUnitId: String? = null
        // This works only because getAdConfig calls back synchronously: the lambda sets adUnitId
        // before the return reads it, and a missing config leaves it null.
        getAdConfig(typeName) { adUnitId = it?.getAdUnitId() }
        return adUnitId
    }
}
