// Stand-in for the Getui push SDK's PushManager (the push service is not here): initialising only
// logs the application it was handed.
package com.igexin.sdk

import android.content.Context
import android.util.Log

class PushManager private constructor() {

    fun initialize(context: Context) {
        Log.i("PushManager", "push initialised for ${context.packageName}")
    }

    companion object {
        private val INSTANCE = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = INSTANCE
    }
}
