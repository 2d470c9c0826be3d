// Stands in for the Baidu Map SDK's OnGetPoiSearchResultListener (the SDK can't be had here).
package com.baidu.mapapi.search.poi

interface OnGetPoiSearchResultListener {
    fun onGetPoiResult(poiResult: PoiResult?)

    fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult?)

    fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?)

    fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?)
}
