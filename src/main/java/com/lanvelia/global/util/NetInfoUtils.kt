/*
 * Network helpers: one maps a mobile subtype to a generation label, and the other times a TCP
 * connect to a configured host. getPing blocks for up to the connect timeout, plus the time of the
 * name lookup.
 */
package com.lanvelia.global.util

import android.telephony.TelephonyManager
import com.lanvelia.R
import com.lanvelia.global.AppProvider
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

object NetInfoUtils {
    /**
     * The connect timeout: a host that never answers makes getPing return -1 after about 3 s.
     */
    private const val PING_TIMEOUT_MS = 3000

    /**
     * Generation name of a mobile network subtype (NetworkInfo.getSubtype()).
     */
    @JvmStatic
    fun getNetworkTypeName(networkType: Int): String = when (networkType) {
        // Each group maps its constants to one label; for example, NETWORK_TYPE_LTE gives "4G" and
        // NETWORK_TYPE_HSPAP gives "3G".
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2G"
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4G"
        TelephonyManager.NETWORK_TYPE_NR -> "5G"
        else -> "未知"
    }

    /**
     * Milliseconds one TCP connect to the ping host takes, or -1 when it fails. Host and port
     * come from the system properties ping.host / ping.port, else from the resources ping_host /
     * ping_port. Blocks, so it runs off the UI thread.
     */
    @JvmStatic
    fun getPing(): Long {
        val app = AppProvider.get()
        // A ping.host system property set in the process takes precedence over the string
        // resource.
        val host = System.getProperty("ping.host") ?: app.getString(R.string.ping_host)
        // A port property that is not a number falls back to the integer resource.
        val port = System.getProperty("ping.port")?.toIntOrNull() ?: app.resources.getInteger(R.integer.ping_port)
        // The clock starts before InetSocketAddress resolves the host name, so lookup time is part
        // of the result.
        val start = System.nanoTime()
        return try {
            // Unknown hosts, timeouts and refused connections all raise IOExceptions and give -1,
            // and use closes the socket either way. For example, 45,000,000 ns elapsed gives 45.
            Socket().use { it.connect(InetSocketAddress(host, port), PING_TIMEOUT_MS) }
            (System.nanoTime() - start) / 1_000_000
        } catch (e: IOException) {
            -1
        }
    }
}
