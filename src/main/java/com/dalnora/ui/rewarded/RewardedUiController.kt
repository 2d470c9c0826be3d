/*
 * One flag is shared across shows: onRewarded sets it, onDismissed logs and clears it, and only
 * this object can change it.
 */
package com.dalnora.ui.rewarded

import com.base.utils.AdLog

/**
 * Follows the reward video on screen: whether its reward came before it closed.
 */
object RewardedUiController {

    var isRewarded = false
        private set

    fun onRewarded() {
        isRewarded = true
    }

    /**
     * The ad closed: logs whether it was rewarded and starts over for the next one.
     */
    fun onDismissed() {
        AdLog.debug("广告关闭，已获得奖励：$isRewarded")
        isRewarded = false
    }
}
