// Stands in for the Baidu Map SDK's POI search results (the SDK can't be had here): PoiInfo,
// PoiResult and the detail/indoor result types the listener names.
package com.baidu.mapapi.search.poi

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult

class PoiInfo(val name: String, val location: LatLng, val tag: String)

/** allPoi is null when nothing was found. */
class PoiResult(error: ERRORNO, val allPoi: List<PoiInfo>?) : SearchResult(error)

class PoiDetailResult(error: ERRORNO) : SearchResult(error)

class PoiDetailSearchResult(error: ERRORNO) : SearchResult(error)

class PoiIndoorResult(error: ERRORNO) : SearchResult(error)
