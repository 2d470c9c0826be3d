package com.module.wifinear

import com.module.wifinear.data.WifiData
import java.util.Comparator

class WifiDataComparator : Comparator<WifiData> {
    /**
     * Nulls compare equal; otherwise sorted by ascending distance.
     */
    override fun compare(WifiData1: WifiData?, WifiData2: WifiData?): Int {
        return if (WifiData1 != null && WifiData2 != null) {
            WifiData1.distance - WifiData2.distance
        } else 0
    }
}
