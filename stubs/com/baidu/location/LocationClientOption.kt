// Stands in for the Baidu Location SDK's LocationClientOption (the SDK can't be had here).
// The coordinate type is kept as given; fixes come in the frame Android's LocationManager reports.
package com.baidu.location

class LocationClientOption {
    internal var gpsOpen = false
    internal var coordinateType = ""
    internal var scanSpanMs = 0

    fun setOpenGps(open: Boolean) {
        gpsOpen = open
    }

    fun setCoorType(type: String) {
        coordinateType = type
    }

    /** Milliseconds between location updates. */
    fun setScanSpan(span: Int) {
        scanSpanMs = span
    }
}
