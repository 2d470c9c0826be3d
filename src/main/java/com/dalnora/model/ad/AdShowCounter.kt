/*
 * A first call for splash returns 0 and stores 1; the next call returns 1. The method is
 * synchronized, so two shows never get the same count.
 */
package com.dalnora.model.ad

/**
 * Counts the shows of each scene. SceneConfigManager.resolveScene asks once per show, so each
 * call counts the show it is asked for and returns how many came before it.
 */
object AdShowCounter {

    private val showTimes = HashMap<String, Int>()

    @Synchronized
    fun getShowTimes(scene: String): Int {
        val times = showTimes[scene] ?: 0
        showTimes[scene] = times + 1
        return times
    }
}
