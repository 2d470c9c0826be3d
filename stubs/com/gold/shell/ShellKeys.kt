// Stand-in for the ad shell's task keys (the shell's server is not here): a scene's stage runs the
// ad scene the app's ad config sets up for it; the new-user red packet runs the reward video.
package com.gold.shell

class ShellKeys private constructor() {

    private val keys = mapOf(Pair(ShellScene.XINRENHONGBAO, ShellStage.TANKUANGQIAN) to "preload_rewarded")

    fun getKey(scene: ShellScene, stage: ShellStage): String = keys.getValue(Pair(scene, stage))

    companion object {
        val instance = ShellKeys()
    }
}
