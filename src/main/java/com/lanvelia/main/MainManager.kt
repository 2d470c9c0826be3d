/*
 * Keeps one MainManager per process, created on first use under a lock; layerVisible is false
 * until setLayerVisible is called.
 */
package com.lanvelia.main

/**
 * Holds whether the main screen's cover layer is meant to be shown.
 */
class MainManager private constructor() {

    private var layerVisible = false

    fun setLayerVisible(visible: Boolean) {
        layerVisible = visible
    }

    companion object {
        val instance: MainManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MainManager() }
    }
}
