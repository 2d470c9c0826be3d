// Stands in for the Baidu Map SDK's SearchResult (the SDK can't be had here).
package com.baidu.mapapi.search.core

open class SearchResult(val error: ERRORNO) {

    /**
     * This stub has only two codes; the Baidu SDK's ERRORNO has many more, such as NETWORK_ERROR.
     */
    enum class ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
