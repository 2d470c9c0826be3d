/*
 * Returns the Application, which is valid only after GlobalApplication.onCreate has run.
 */
package com.lanvelia.global

import android.app.Application

/**
 * The Application for code that has no Context of its own.
 */
object AppProvider {
    @JvmStatic
    fun get(): Application = GlobalApplication.get()
}
