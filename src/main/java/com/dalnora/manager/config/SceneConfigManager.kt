/*
 * Loads scene_config.json from the app assets into two process-wide lookups, then maps a caller's
 * scene to the name or ad id to use. loadConfig fills sceneNames from plain array sections and
 * fills sceneConfigs through parseSceneConfig from the in and side sections. resolveScene then
 * reads both maps, so loadConfig must run before it or only placement names resolve.
 */
package com.dalnora.manager.config

import android.content.Context
import com.base.utils.AdLog
import com.dalnora.AdPlacement
import com.dalnora.model.ad.AdShowCounter
import org.json.JSONObject
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader

object SceneConfigManager {

    /**
     * Maps a scene key to the root section name that listed it; a key listed under two names keeps
     * whichever is visited last.
     */
    val sceneNames = HashMap<String, String>()
    /**
     * Maps a scene key to its entry; keys from "side" are parsed after "in" and replace any entry
     * with the same key.
     */
    val sceneConfigs = HashMap<String, SceneConfigEntry>()

    /**
     * Joins the lines without separators, so line breaks vanish. A missing file returns an empty
     * string, which loadConfig turns into an empty object; other read errors are not caught here.
     */
    fun readSceneConfigJson(context: Context): String {
        val content = StringBuffer()
        try {
            BufferedReader(InputStreamReader(context.assets.open("scene_config.json"))).use { bufferedReader ->
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    content.append(line)
                }
            }
        } catch (e: FileNotFoundException) {
            AdLog.logException(e)
            content.delete(0, content.length)
        }

        return content.toString()
    }

    fun buildPreloadTip(sceneKey: String): String {
        return "产品主动禁止了【$sceneKey】的预加载，如果不再用【$sceneKey】的预加载，可以忽略该提示"
    }

    fun buildAdConfigNotice(sceneName: String, sceneKey: String): String {
        return "【" + sceneKey + "】->【" + sceneName + "】，方舟需要配置【" + sceneName + "】"
    }

    /**
     * Every key under sceneConfig becomes an entry sharing the same three ids from sceneId.
     * optString yields an empty string for an absent id, so the ids are null only when sceneId
     * itself is missing; then every entry fails isValid and is logged instead of stored.
     */
    fun parseSceneConfig(jsonConfig: JSONObject) {
        val info = jsonConfig.optJSONObject("sceneId")
        val rewardedId = info?.optString("rewarded")
        val videoId = info?.optString("video")
        val insId = info?.optString("ins")

        val scenes = jsonConfig.optJSONObject("sceneConfig")
        if (scenes != null) {
            val keys = scenes.keys()
            while (keys.hasNext()) {
                val entry = SceneConfigEntry()
                val sceneKey = keys.next()
                entry.setSceneKey(sceneKey)
                entry.setConfigJson(scenes.optString(sceneKey))
                entry.setRewardedId(rewardedId)
                entry.setVideoId(videoId)
                entry.setInsId(insId)

                if (entry.isValid()) {
                    sceneConfigs[sceneKey] = entry
                } else {
                    AdLog.logError("scene_config.json--广告混用配置--AD-Config--配置错误")
                }
            }
        }
    }

    fun buildSceneConfigMissingMessage(sceneKey: String?): String {
        return if (sceneKey == null || sceneKey.isEmpty()) {
            "场景为空，请检查产品传入是否正确"
        } else {
            "scene_config.json文件需要增加【$sceneKey】的配置"
        }
    }

    /**
     * The "广告混用配置" root key holds AD-Config with "in" and "side" sections. Every other root key
     * names a scene and maps to an array of scene keys. A missing file adds nothing to the lookups.
     */
    fun loadConfig(context: Context) {
        val root = JSONObject(readSceneConfigJson(context).ifEmpty { "{}" })
        val rootKeys = root.keys()
        while (rootKeys.hasNext()) {
            val sceneName = rootKeys.next()
            if ("广告混用配置" == sceneName) {
                val data = root.optJSONObject("广告混用配置")
                if (data != null) {
                    val adConfig = data.optJSONObject("AD-Config")
                    if (adConfig != null) {
                        val inConfig = adConfig.optJSONObject("in")
                        if (inConfig != null) {
                            parseSceneConfig(inConfig)
                        }

                        val sideConfig = adConfig.optJSONObject("side")
                        if (sideConfig != null) {
                            parseSceneConfig(sideConfig)
                        }
                    }
                }
            } else {
                val sceneKeyArray = root.optJSONArray(sceneName)
                if (sceneKeyArray != null) {
                    for (i in 0 until sceneKeyArray.length()) {
                        sceneNames[sceneKeyArray.getString(i)] = sceneName
                    }
                }
            }
        }
    }

    /**
     * Tries three lookups in order: an AdPlacement name is returned as is, then a name from
     * sceneNames, then a weighted pick from sceneConfigs; null input or an unknown scene gives
     * null.
     */
    fun resolveScene(scene: String?): String? {
        scene?.let {
            for (item in AdPlacement.values()) {
                if (item.getPlacementName() == scene) {
                    return item.getPlacementName()
                }
            }

            val sceneName = this.sceneNames[scene]
            if (sceneName != null && sceneName.isNotEmpty()) {
                return sceneName
            }

            val sceneConfig = this.sceneConfigs[scene]
            if (sceneConfig != null) {
                var newScene: String? = sceneConfig.getRewardedId()
                val videoId = sceneConfig.getVideoId()
                val insId = sceneConfig.getInsId()
                // With no config string for the entry, the else branch returns the first non-null
                // of the rewarded, video and ins ids.
                val sceneKeyConfig = AdCacheStore.getConfig(sceneConfig.getConfigJson())
                if (sceneKeyConfig != null) {
                    val config = JSONObject(sceneKeyConfig)
                    var rewardedRate = config.optInt("rewarded")
                    var videoRate = config.optInt("video")
                    var insRate = config.optInt("ins")
                    var currentTime = AdShowCounter.getShowTimes(scene)
                    val newTime: Int
                    // The show count is folded into one cycle of total weight. Example: rates 2,
                    // 1, 1 give a cycle of 4; counts 4 and 5 give 0 and 1, below 2, so the
                    // rewarded id; count 6 gives 2, the video id; count 7 gives 3, the ins id.
                    if (rewardedRate + videoRate + insRate > 0) {
                        newTime = currentTime % (rewardedRate + videoRate + insRate)
                    } else {
                        newTime = 0
                    }
                    // Logged values are one-based for reading, while newTime stays zero-based for
                    // the range checks.
                    AdLog.logDebug("currentTime = ${currentTime + 1}")
                    if (rewardedRate > 0) {
                        AdLog.logDebug("rewarded = $rewardedRate")
                    }
                    if (videoRate > 0) {
                        AdLog.logDebug("video = $videoRate")
                    }
                    if (insRate > 0) {
                        AdLog.logDebug("ins = $insRate")
                    }
                    AdLog.logDebug("time = ${newTime + 1}")
                    // rotate through the rewarded / video / ins weights by show count
                    newScene =
                        if (newTime in 0..< rewardedRate) {
                            newScene
                        } else if (rewardedRate <= newTime && newTime < rewardedRate + videoRate) {
                            videoId
                        } else if (rewardedRate + videoRate <= newTime && newTime < rewardedRate + videoRate + insRate) {
                            insId
                        } else if (newScene == null) {
                            videoId ?: insId
                        } else {
                            newScene
                        }

                    return newScene
                } else {
                    AdLog.logDebug("拿不到方舟策略")
                    return newScene ?: videoId ?: insId
                }

            } else {
                return null
            }

        } ?: run {
            return null
        }

    }

}
