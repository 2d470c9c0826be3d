/*
 * Finishes guide step 0: stores guide state 1, reports the boost click statistic and opens the
 * WiFi boost list route.
 */
package com.module.homelibrary

import com.lanvelia.global.sp.SpHelper
import com.lanvelia.stat.StatReporter
import com.module.library.arounter.RouteNavigator

object BoostGuideAction : () -> Unit {
    override fun invoke() {
        SpHelper.getInstance().putInt("key_wifi_guide", 1)
        StatReporter.getInstance().onEvent("首页_一键加速_点击", "")
        RouteNavigator.navigate("/wifiLibrary/WifiBoostListActivity")
    }

}
