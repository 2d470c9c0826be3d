// Stands in for the Baidu Location SDK's LocationClient (the SDK can't be had here): fixes come
// from Android's own LocationManager (GPS when the option opens it and it is on, else the network
// provider) every scan span, and go to the registered listeners on the main thread.
package com.baidu.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper

class LocationClient(context: Context) {

    private val appContext = context.applicationContext
    private val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = ArrayList<BDAbstractLocationListener>()
    private var started = false

    var locOption = LocationClientOption()

    private val androidListener = LocationListener { location ->
        val bdLocation = BDLocation(location.latitude, location.longitude)
        for (listener in ArrayList(listeners)) {
            listener.onReceiveLocation(bdLocation)
        }
    }

    fun registerLocationListener(listener: BDAbstractLocationListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unRegisterLocationListener(listener: BDAbstractLocationListener) {
        listeners.remove(listener)
    }

    /** Starts updates once; without the location permission or an enabled provider it stays idle. */
    fun start() {
        if (started || appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val provider = when {
            locOption.gpsOpen && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            else -> return
        }
        // A scan span under 1000 ms, including the default 0, goes to Android as it is and brings
        // repeated updates, whereas the Baidu SDK then locates only once.
        locationManager.requestLocationUpdates(provider, locOption.scanSpanMs.toLong(), 0f,
            androidListener, Looper.getMainLooper())
        started = true
    }

    /** Stops the updates that start began. */
    fun stop() {
        locationManager.removeUpdates(androidListener)
        started = false
    }
}
