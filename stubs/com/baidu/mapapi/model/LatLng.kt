// Stands in for the Baidu Map SDK's LatLng (the SDK can't be had here).
package com.baidu.mapapi.model

class LatLng(val latitude: Double, val longitude: Double)
