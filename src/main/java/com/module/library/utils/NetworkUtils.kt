/*
 * Answers connectivity questions from ConnectivityManager's active network, and hands the Wi-Fi
 * name and configuration work to WifiUtils.
 */
package com.module.library.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

/**
 * 网络状态工具
 */
object NetworkUtils {

    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context or a missing service gives false rather than throwing.
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = connectivityManager?.activeNetworkInfo
        // True only when the active network is connected and is the Wi-Fi one; any other active
        // network gives false.
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * The SSID without quotes, or null, as WifiUtils.getWifiName returns it.
     */
    fun getWifiName(wifiManager: WifiManager?): String? = WifiUtils.getWifiName(wifiManager)

    /**
     * Also removes any saved network of the same SSID first, through WifiUtils.
     */
    fun createWifiConfig(wifiManager: WifiManager, ssid: String, password: String, encrypted: Boolean): WifiConfiguration =
        WifiUtils.createWifiConfig(wifiManager, ssid, password, encrypted)
}
