/*
 * Holds one scene's config string and the three ad ids copied onto it. It also decides whether the
 * scene may be stored: isValid needs a non-empty scene key and config string, plus at least one
 * non-null id.
 */
package com.dalnora.manager.config

class SceneConfigEntry {

    private var sceneKey: String? = null
    private var configJson: String? = null
    private var rewardedId: String? = null
    private var videoId: String? = null
    private var insId: String? = null

    /**
     * Empty strings count as missing for the key and config, but an empty id still counts as
     * present.
     */
    fun isValid(): Boolean {
        if (sceneKey.isNullOrEmpty()) {
            return false
        }

        if (configJson.isNullOrEmpty()) {
            return false
        }
        return rewardedId != null || videoId != null || insId != null
    }

    fun setSceneKey(value: String?) {
        sceneKey = value
    }

    fun getConfigJson(): String? = configJson

    fun setConfigJson(value: String?) {
        configJson = value
    }

    fun getRewardedId(): String? = rewardedId

    fun setRewardedId(value: String?) {
        rewardedId = value
    }

    fun getVideoId(): String? = videoId

    fun setVideoId(value: String?) {
        videoId = value
    }

    fun getInsId(): String? = insId

    fun setInsId(value: String?) {
        insId = value
    }
}
