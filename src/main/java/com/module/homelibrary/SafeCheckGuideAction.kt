/*
 * Finishes guide step 1: stores guide state 2, which ends the guide, reports the safe check click
 * and opens the safe check route.
 */
package com.module.homelibrary

import com.lanvelia.global.sp.SpHelper
import com.lanvelia.stat.StatReporter
import com.module.library.arounter.RouteNavigator

object SafeCheckGuideAction : () -> Unit {
    override fun invoke() {
        SpHelper.getInstance().putInt("key_wifi_guide", 2)
        StatReporter.getInstance().onEvent("首页_安全检测_点击", "")
        RouteNavigator.navigate("/wifiLibrary/WifiSafeCheckActivity")
    }
}
