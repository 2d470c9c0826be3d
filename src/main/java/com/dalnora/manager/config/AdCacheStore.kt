/*
 * The asset is parsed lazily on the first lookup and kept for the life of the process. Each lookup
 * returns new JSON text, so callers can't change the stored configs.
 */
package com.dalnora.manager.config

import com.base.utils.AdLog
import com.dalnora.model.ad.AdManager
import org.json.JSONObject

/**
 * The ad configs by key: scene configs (unit id, ad type...) and the rate configs of the mixed-use
 * scenes. The app ships them in the asset ad_config.json, read once after AdManager.initialize.
 */
object AdCacheStore {

    private var configs: JSONObject? = null

    /**
     * The config stored under key as JSON text, or null when the key has none or the store can't
     * be read yet.
     */
    fun getConfig(key: String?): String? {
        if (key.isNullOrEmpty()) return null
        return load()?.optJSONObject(key)?.toString()
    }

    @Synchronized
    private fun load(): JSONObject? {
        if (configs == null) {
            // Before AdManager has an application, load returns null without caching anything, so
            // a later call reads the asset then.
            val app = AdManager.application ?: return null
            try {
                configs = JSONObject(app.assets.open("ad_config.json").bufferedReader().use { it.readText() })
            } catch (e: Exception) {
                AdLog.exception(e)
            }
        }
        return configs
    }
}
