/*
 * fetchOaid passes the application context from GlobalApplication to the provider and forwards its
 * answer unchanged, null or empty included; OaidCallback decides what to do with it. One shared
 * instance serves every caller.
 */
package com.dalnora

import com.dalnora.oaid.DeviceOaidProvider
import com.elrivel.OaidCallback
import com.lanvelia.global.GlobalApplication

/**
 * Gets the device's OAID (advertising id) from the device's provider and hands it to the callback.
 */
class OaidHelper private constructor() {

    fun fetchOaid(callback: OaidCallback) {
        DeviceOaidProvider.requestOaid(GlobalApplication.get()) { oaid -> callback.onOaid(oaid) }
    }

    companion object {
        private val instance = OaidHelper()

        @JvmStatic
        fun getInstance(): OaidHelper = instance
    }
}
