/*
 * slotId, slotName and slotType are fixed values handed on unchanged. getSplashScene's splash is
 * what SplashActivity passes to SceneConfigManager.resolveScene, and MainActivity is where the
 * launcher goes next.
 */
package com.dalnora.model.ad.formats

import com.dalnora.ui.splash.SplashActivity
import com.elrivel.MainActivity

/**
 * The activities and slot the ad layer works with: the launcher splash, the screen it leads to,
 * the splash scene key and the splash slot handed to the SDK.
 */
object AdActivityRegistry {

    val slotId = "unit_splash"
    val slotName = "splash"
    val slotType = "PS202002240011"

    fun getSplashScene(): String = "splash"

    fun getTargetActivityClass(): Class<*>? = MainActivity::class.java

    fun getSplashActivityClass(): Class<*>? = SplashActivity::class.java
}
