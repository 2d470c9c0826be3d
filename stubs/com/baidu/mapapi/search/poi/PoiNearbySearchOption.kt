// Stands in for the Baidu Map SDK's PoiNearbySearchOption (the SDK can't be had here).
package com.baidu.mapapi.search.poi

import com.baidu.mapapi.model.LatLng

class PoiNearbySearchOption {
    internal var center: LatLng? = null
    internal var radiusMeters = 1000
    internal var scopeLevel = 1
    internal var searchKeyword = ""
    internal var capacity = 10
    internal var page = 0

    fun location(location: LatLng) = apply { center = location }

    /** Metres around the location. */
    fun radius(radius: Int) = apply { radiusMeters = radius }

    /** 1 basic, 2 detailed information; the local data holds one level. */
    fun scope(scope: Int) = apply { scopeLevel = scope }

    fun keyword(keyword: String) = apply { searchKeyword = keyword }

    fun pageCapacity(capacity: Int) = apply { this.capacity = capacity }

    /** Zero-based page. */
    fun pageNum(pageNum: Int) = apply { page = pageNum }
}
