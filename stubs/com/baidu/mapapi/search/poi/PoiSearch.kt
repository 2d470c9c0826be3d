// Stands in for the Baidu Map SDK's PoiSearch (the SDK and its server can't be had here): a nearby
// search answered from the POI table pois.json beside this file. It gives the POIs within the
// radius of the location whose name or tag holds the keyword, nearest first, one page of at most
// pageCapacity, delivered on the main thread like the SDK's answers.
package com.baidu.mapapi.search.poi

import android.os.Handler
import android.os.Looper
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import org.json.JSONArray
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class PoiSearch private constructor() {

    private var listener: OnGetPoiSearchResultListener? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setOnGetPoiSearchResultListener(listener: OnGetPoiSearchResultListener) {
        this.listener = listener
    }

    /** False when the option has no location; otherwise the answer is posted to the listener. */
    fun searchNearby(option: PoiNearbySearchOption): Boolean {
        val center = option.center ?: return false
        handler.post {
            // The table is read and filtered on the main thread inside this posted block, so a
            // pois.json that cannot be found throws here rather than from searchNearby; the Baidu
            // SDK instead asks its network service and answers later.
            val found = loadPois()
                .map { it to distance(center, it.location) }
                .filter { (poi, meters) ->
                    meters <= option.radiusMeters &&
                        (poi.name.contains(option.searchKeyword) || poi.tag.contains(option.searchKeyword))
                }
                .sortedBy { it.second }
                .drop(option.page * option.capacity)
                .take(option.capacity)
                .map { it.first }
            listener?.onGetPoiResult(
                if (found.isEmpty()) PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                else PoiResult(SearchResult.ERRORNO.NO_ERROR, found))
        }
        return true
    }

    /** Drops the listener and any answer not yet delivered. */
    fun destroy() {
        listener = null
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val DATA_FILE = "pois.json"
        private const val EARTH_RADIUS = 6371000.0
        private var pois: List<PoiInfo>? = null

        fun newInstance() = PoiSearch()

        private fun loadPois(): List<PoiInfo> {
            pois?.let { return it }
            val array = JSONArray(readData())
            val list = (0 until array.length()).map {
                val item = array.getJSONObject(it)
                PoiInfo(item.getString("name"), LatLng(item.getDouble("lat"), item.getDouble("lng")),
                    item.optString("tag"))
            }
            pois = list
            return list
        }

        /** The table, a class-path resource beside this class. */
        private fun readData(): String =
            PoiSearch::class.java.getResourceAsStream(DATA_FILE)?.use { it.readBytes().toString(Charsets.UTF_8) }
                ?: throw IllegalStateException("$DATA_FILE not found")

        private fun distance(a: LatLng, b: LatLng): Double {
            val lat1 = Math.toRadians(a.latitude)
            val lat2 = Math.toRadians(b.latitude)
            val h = sin((lat2 - lat1) / 2).pow(2) +
                cos(lat1) * cos(lat2) * sin(Math.toRadians(b.longitude - a.longitude) / 2).pow(2)
            return 2 * EARTH_RADIUS * asin(sqrt(h))
        }
    }
}
