// Stands in for the Baidu Location SDK's BDLocation (the SDK can't be had here): one fix from
// Android's own LocationManager, in the frame that service reports.
package com.baidu.location

class BDLocation(val latitude: Double, val longitude: Double)
