// Stands in for the Baidu Location SDK's BDAbstractLocationListener (the SDK can't be had here).
package com.baidu.location

abstract class BDAbstractLocationListener {
    abstract fun onReceiveLocation(location: BDLocation)
}
