/*
 * Gives other code the single AppStateManager that GlobalApplication owns.
 */
package com.lanvelia.ad

import com.lanvelia.global.GlobalApplication

object SDKLib {
    @JvmStatic
    fun getAppStateManager(): AppStateManager = GlobalApplication.get().appStateManager
}
