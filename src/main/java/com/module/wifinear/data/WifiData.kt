/*
 * One row of the nearby Wi-Fi list: a scanned network, or a named place without a scan when
 * scanResult is null, with a distance defaulting to 0 and a connected flag that can change later.
 */
package com.module.wifinear.data

import android.net.wifi.ScanResult

/**
 * 附近WiFi列表的一项: 扫描到的网络(scanResult)或推荐/周边网点(name)。
 * type 与 category 是同一个值, 列表按它排序(小的在前)。
 */
class WifiData(val name: String, val type: Int, val scanResult: ScanResult?, val distance: Int = 0) {

    /**
     * Always equal to type, because it reads type on every access.
     */
    val category: Int
        get() = type

    /**
     * The only field that can change after construction; starts false.
     */
    var connected: Boolean = false

    companion object {
        const val TYPE_OPEN = 1
        const val TYPE_RECOMMEND = 2
        const val TYPE_POI = 3
        const val TYPE_LOCKED = 4
    }

    /**
     * Maps names to the type constants: near is TYPE_POI, open is TYPE_OPEN, free is
     * TYPE_RECOMMEND; TYPE_LOCKED has no name here.
     */
    object Category {
        fun near() = TYPE_POI
        fun open() = TYPE_OPEN
        fun free() = TYPE_RECOMMEND
    }
}
