/*
 * One dialog reused for each connection attempt. startConnect resets it to the connecting state
 * and shows it; setConnectResult later switches the same views to success or failure and shows it
 * again. The caller makes both calls, since the dialog does not follow the connection itself. An
 * outside tap does not close it; the button or the back key does.
 */
package com.module.wifinear.dialog

import android.app.Dialog
import android.content.Context
import android.net.wifi.WifiManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.module.library.utils.DisplayUtils
import com.module.library.utils.WifiUtils
import com.module.wifinear.R
import com.module.wifinear.data.WifiData

/**
 * 连接wifi进度窗口: startConnect显示正在连接的网络, setConnectResult显示连接结果
 */
class ConnectProgressDialog(context: Context, private val wifiManager: WifiManager) : Dialog(context, R.style.activity_dialog_style) {

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_wifi_connect, null, false))
        setCanceledOnTouchOutside(false)
        // A fixed width of 280 dp, converted to pixels; the height follows the content.
        window?.setLayout(DisplayUtils.dp2px(context, 280f), WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        // The same button reads Cancel while connecting and OK afterwards; either way it only
        // dismisses the dialog.
        findViewById<TextView>(R.id.wifiConnectBtn).setOnClickListener { dismiss() }
    }

    fun startConnect(wifiData: WifiData) {
        // A scanned network shows its SSID; an entry without a scan falls back to its name.
        val name = wifiData.scanResult?.SSID ?: wifiData.name
        findViewById<TextView>(R.id.wifiConnectName).text = name
        findViewById<TextView>(R.id.wifiConnectState).text = "正在连接..."
        // Resets the views a previous result may have left, so a reused dialog always starts in
        // the connecting state.
        findViewById<ProgressBar>(R.id.wifiConnectProgress).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.wifiConnectResult).visibility = View.GONE
        findViewById<TextView>(R.id.wifiConnectBtn).text = "取消"
        show()
    }

    fun setConnectResult(success: Boolean) {
        if (success) {
            // On success the name becomes the SSID actually connected, which may differ from the
            // one tapped; if it cannot be read, the earlier name stays.
            WifiUtils.getWifiName(wifiManager)?.let { findViewById<TextView>(R.id.wifiConnectName).text = it }
        }
        findViewById<TextView>(R.id.wifiConnectState).text = if (success) "连接成功" else "连接失败"
        findViewById<ProgressBar>(R.id.wifiConnectProgress).visibility = View.GONE
        findViewById<ImageView>(R.id.wifiConnectResult).run {
            visibility = View.VISIBLE
            setImageResource(if (success) R.drawable.ic_wifi_connect_state else R.drawable.ic_wifi_near_exception)
        }
        findViewById<TextView>(R.id.wifiConnectBtn).text = "确定"
        // Shows again in case the dialog was dismissed while the connection was running.
        show()
    }
}
