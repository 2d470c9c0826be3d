/*
 * Tests how SceneConfigManager.resolveScene maps scene names to preload ids from the
 * scene_config.json asset, and that loadConfig leaves those mappings in place for a context
 * without that asset.
 */
package com.dalnora.manager.config

import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Resources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SceneConfigManagerTest {

    @Test
    fun resolveSceneRotatesIdsByShowCountAndWeights() {
        // scene_config.json: wifi_test mixes rewarded, video and ins ids at weights 2, 1, 1.
        val ids = List(8) { SceneConfigManager.resolveScene("wifi_test") }
        val pattern = listOf("preload_rewarded", "preload_rewarded", "preload_full_video_inside", "preload_ins")
        // The count may have moved on in other tests: the ids follow the pattern from some point of it.
        assertTrue(ids.toString(), (0 until 4).any { s -> ids.indices.all { ids[it] == pattern[(it + s) % 4] } })
    }

    @Test
    fun resolveSceneLookupOrder() {
        // A preload id resolves to itself, a scene name such as splash to its id, and an unknown
        // or null name to null.
        assertEquals("preload_native", SceneConfigManager.resolveScene("preload_native"))
        assertEquals("preload_splash", SceneConfigManager.resolveScene("splash"))
        assertNull(SceneConfigManager.resolveScene("no_such_scene"))
        assertNull(SceneConfigManager.resolveScene(null))
    }

    @Test
    fun aMissingConfigFileLeavesTheLookupsAsTheyAre() {
        val noConfig = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            // The system assets hold no scene_config.json, so loadConfig finds no file and the
            // splash lookup still answers as before.
            override fun getAssets(): AssetManager = Resources.getSystem().assets
        }
        SceneConfigManager.loadConfig(noConfig)
        assertEquals("preload_splash", SceneConfigManager.resolveScene("splash"))
    }
}
