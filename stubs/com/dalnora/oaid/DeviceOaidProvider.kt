// Stand-in for the device's OAID provider (the phone maker's advertising-id service), which is not
// here. It answers with an id made once for this install and kept in its own preferences, so the
// id stays the same across calls and restarts as a device's OAID does.
package com.dalnora.oaid

import android.content.Context
import java.util.UUID

object DeviceOaidProvider {

    fun requestOaid(context: Context, listener: (String?) -> Unit) {
        val prefs = context.getSharedPreferences("device_oaid_stand_in", Context.MODE_PRIVATE)
        var oaid = prefs.getString("oaid", null)
        if (oaid == null) {
            oaid = UUID.randomUUID().toString()
            prefs.edit().putString("oaid", oaid).apply()
        }
        listener(oaid)
    }
}
