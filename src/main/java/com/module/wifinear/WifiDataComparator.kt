/*
 * Orders WifiData by ascending distance, and treats any pair with a null side as equal.
 */
package com.module.wifinear

import com.module.wifinear.data.WifiData
import java.util.Comparator

class WifiDataComparator : Comparator<WifiData> {
    override fun compare(first: WifiData?, second: WifiData?): Int {
        return if (first != null && second != null) {
            first.distance - second.distance
        } else 0
    }
}
