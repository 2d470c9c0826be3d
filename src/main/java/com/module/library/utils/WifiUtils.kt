/*
 * Wraps WifiManager lookups and builds WifiConfiguration objects. Saved networks are matched by
 * the SSID wrapped in double quotes, the form WifiManager stores. getConfiguration only looks a
 * network up; createWifiConfig removes a saved network of the same name, then returns a new config
 * that is not saved, so adding it and connecting are up to the caller.
 */
package com.module.library.utils

import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

/**
 * WiFi相关工具
 */
object WifiUtils {

    /**
     * The security codes that getEncryptType and getSecurityType return.
     */
    private const val SECURITY_NONE = 0
    private const val SECURITY_WEP = 1
    private const val SECURITY_PSK = 2
    private const val SECURITY_EAP = 3

    fun isWifiEnabled(wifiManager: WifiManager?): Boolean {
        return wifiManager?.isWifiEnabled == true
    }

    /**
     * 当前连接的WiFi名称(去掉引号), 未连接时为null
     */
    fun getWifiName(wifiManager: WifiManager?): String? {
        // connectionInfo reports the SSID in quotes, or UNKNOWN_SSID when no name can be read.
        val ssid = wifiManager?.connectionInfo?.ssid ?: return null
        if (ssid == WifiManager.UNKNOWN_SSID || ssid.isEmpty()) {
            return null
        }
        // Strips one pair of quotes only when both ends have one, e.g. "Home" in quotes becomes
        // Home; an unquoted SSID stays as it is.
        return ssid.removeSurrounding("\"")
    }

    fun getConnectedSsid(wifiManager: WifiManager): String? = getWifiName(wifiManager)

    /**
     * 加密方式: 0无密码, 1 WEP, 2 WPA/WPA2/WPA3个人, 3 企业(EAP)
     */
    fun getEncryptType(scanResult: ScanResult): Int {
        // capabilities is the scan's bracketed list, e.g. [WPA2-PSK-CCMP][ESS]; a null list counts
        // as open.
        val capabilities = scanResult.capabilities ?: return SECURITY_NONE
        // The order decides mixed lists: WEP first, then EAP before PSK, so [WPA2-EAP-CCMP] gives
        // 3; SAE alone also gives 2.
        return when {
            capabilities.contains("WEP") -> SECURITY_WEP
            capabilities.contains("EAP") -> SECURITY_EAP
            capabilities.contains("PSK") || capabilities.contains("SAE") -> SECURITY_PSK
            else -> SECURITY_NONE
        }
    }

    fun getSecurityType(scanResult: ScanResult): Int = getEncryptType(scanResult)

    /**
     * 已保存的与扫描结果同名的配置
     */
    fun getConfiguration(wifiManager: WifiManager?, scanResult: ScanResult?): WifiConfiguration? {
        if (wifiManager == null || scanResult == null) {
            return null
        }
        // Matches by SSID only, so two networks of the same name share one saved config.
        return findConfiguration(wifiManager, scanResult.SSID)
    }

    fun removeNetwork(wifiManager: WifiManager?, netId: Int): Boolean {
        // False for a null manager or when the system refuses the removal.
        return wifiManager?.removeNetwork(netId) == true
    }

    /**
     * 新建WiFi配置, 先移除同名的旧配置。encrypted为true时按WPA密码连接, 否则为开放网络
     */
    fun createWifiConfig(wifiManager: WifiManager?, ssid: String, password: String, encrypted: Boolean): WifiConfiguration {
        if (wifiManager != null) {
            // Removing the old entry first keeps two saved configs of one SSID from existing
            // together; a null manager skips this step.
            findConfiguration(wifiManager, ssid)?.let { wifiManager.removeNetwork(it.networkId) }
        }
        val config = WifiConfiguration()
        config.SSID = "\"" + ssid + "\""
        if (encrypted) {
            // SSID and passphrase are both wrapped in quotes, the form WifiConfiguration uses for
            // text values.
            config.preSharedKey = "\"" + password + "\""
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        } else {
            // Open network: the password is not used.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        return config
    }

    fun createWifiConfiguration(wifiManager: WifiManager, ssid: String, password: String, encrypted: Boolean): WifiConfiguration =
        createWifiConfig(wifiManager, ssid, password, encrypted)

    private fun findConfiguration(wifiManager: WifiManager, ssid: String?): WifiConfiguration? {
        // Quotes the name the same way saved configs hold it.
        val quoted = "\"" + ssid + "\""
        // A null list of saved networks counts as no match.
        return wifiManager.configuredNetworks?.firstOrNull { it.SSID == quoted }
    }
}
