// Stand-in for the ad shell's popup manager: the shell's popups come from an ad service that is not
// here, so a popup request is only logged.
package com.gold.shell

import android.util.Log

object ShellManager {
    @JvmStatic
    fun show(feature: ShellFeature, style: ShellStyle) {
        Log.i("ShellManager", "popup $style at $feature")
    }
}
