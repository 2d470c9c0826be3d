/*
 * Both paths first log under StatUtil. The stat event carries the OAID under the key oaid, and the
 * finished flag is written only after track is called.
 */
package com.elrivel

import android.util.Log
import com.lanvelia.global.sp.SpStore
import com.lanvelia.stat.StatEvent
import com.lanvelia.stat.StatTracker

/**
 * Reports the OAID fetched on the main page show. Once it has been reported the flag is written, and
 * MainActivity stops fetching it; without an OAID nothing is written and the next show tries again.
 */
class OaidCallback {

    fun onOaid(oaid: String?) {
        if (oaid.isNullOrEmpty()) {
            Log.d("StatUtil", "主页展示->未获取到oaid")
            return
        }
        Log.d("StatUtil", "主页展示->获取到oaid->上传")
        StatTracker.instance().track("main_oaid_pageshow", StatEvent("oaid", oaid))
        SpStore.get().putBoolean("key_main_oaid_pageshow_finished_2", true)
    }
}
