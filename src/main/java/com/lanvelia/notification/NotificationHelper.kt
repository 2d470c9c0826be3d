/*
 * Builds and posts one ongoing notification whose title names the current connection. Each refresh
 * reads the network state again and replaces the same notification, so calling it again updates
 * the text in place.
 */
package com.lanvelia.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.lanvelia.global.AppProvider
import com.module.library.utils.NetworkUtils

/**
 * The app's ongoing notification, which shows the current connection.
 */
object NotificationHelper {
    private const val CHANNEL_ID = "wifi_state"
    private const val NOTIFICATION_ID = 1001

    fun refresh() {
        val context = AppProvider.get()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every refresh; creating a channel that already exists with the same values
            // has no effect, and IMPORTANCE_LOW makes no sound.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "WiFi状态", NotificationManager.IMPORTANCE_LOW))
        }
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Wi-Fi is checked first, so the mobile text appears only when Wi-Fi is not connected but
        // a network is.
        val text = when {
            NetworkUtils.isWifiConnected(context) -> "WiFi(${NetworkUtils.getWifiName(wifiManager)})已连接"
            NetworkUtils.isNetworkAvailable(context) -> "移动网络已连接"
            else -> "网络未连接"
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(text)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        // The fixed id 1001 makes each refresh replace the earlier notification instead of adding
        // another one.
        manager.notify(NOTIFICATION_ID, notification)
    }
}
