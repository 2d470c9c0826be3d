package com.lanvelia.data

/**
 * State of an app download the user was offered, posted on EventBus. Status: 1 downloading,
 * 2 not installed, 3 not activated; a reward is due when currentStatus reaches targetStatus.
 */
data class DownloadAppInfo(
    var currentStatus: Int = 0,
    var targetStatus: Int = 0,
    var type: Int = 0,
    var packageName: String? = null,
    var isAppPull: Boolean = false,
    var progress: Int = 0,
    var iconUrl: String? = null
)
