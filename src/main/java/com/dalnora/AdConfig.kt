package com.dalnora

import android.view.ViewGroup
import com.base.custom.AdCallback

/**
 * What the caller of AdLoader.loadRewardedVideo wants for one show: the app's ad info, the preload
 * flag (also sent as auto show and as isOuter when the same type is preloaded again), the container
 * the ad view goes in, animation, and fallback mode (only a cached ad is shown).
 */
class AdConfig(
    var adInfo: AdCallback? = null,
    var preload: Boolean = false,
    var container: ViewGroup? = null,
    var animated: Boolean = false,
    var fallback: Boolean = false
)
