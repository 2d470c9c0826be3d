/*
 * Asks for the password of one scanned Wi-Fi network and, on connect, adds a configuration through
 * WifiManager and switches to it. Callers need to call setScanResult before the user taps connect,
 * because the connect path reads the stored result's SSID. Each show() clears the field, masks it,
 * resets the eye icon and asks for the soft keyboard, so every showing starts fresh. The eye icon
 * toggles masking and keeps its state in the view's tag as "0" (hidden) or "1" (visible).
 */
package com.module.homelibrary.dialog

import android.app.Dialog
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lanvelia.global.util.ToastUtils
import com.module.homelibrary.R
import com.module.library.utils.DisplayUtils
import com.module.library.utils.WifiUtils

class WifiPasswordDialog(context: Context, wifiManager: WifiManager) : Dialog(context, R.style.activity_dialog_style) {

    /**
     * Stays null until setScanResult is called; the connect click throws if it is still null.
     */
    private var scanResult: ScanResult? = null

    init {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_wifi_input, null, false)
        setContentView(view)
        setCanceledOnTouchOutside(true)
        // Sets a fixed width of 280dp, converted to pixels for the current screen, while the
        // height follows the content.
        window?.setLayout(DisplayUtils.dp2px(context, 280.0f), ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        findViewById<TextView>(R.id.wifiBtnCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.wifiBtnConnect).setOnClickListener {
            //密码不存在
            val edit = findViewById<EditText>(R.id.wifiEdit)
            // An empty password only shows a toast; the dialog stays open so the user can type
            // one.
            if (TextUtils.isEmpty(edit.text)) {
                ToastUtils.showToast(context, "wifi密码为空")
                return@setOnClickListener
            }
            // The dialog closes before any network call, so the failure toast below appears after
            // it is gone.
            dismiss()
            // Holds the id that addNetwork returns; the -1 check and enableNetwork both read it.
            var netId: Int? = null
            wifiManager?.apply {
                // Builds a configuration from the manager, the stored SSID, the typed password and
                // the flag true. The SSID lookup throws NullPointerException when no ScanResult
                // was set.
                netId = addNetwork(WifiUtils.createWifiConfiguration(wifiManager,
                        scanResult?.SSID ?: throw NullPointerException(),
                        findViewById<EditText>(R.id.wifiEdit).text.toString(), true))
            }
            // A refused configuration (-1) leaves the current network connected.
            if (netId == -1) {
                ToastUtils.showToast(context, "wifi连接失败")
                return@setOnClickListener
            }
            // Drops the current network before enabling the new one. Throws when connectionInfo is
            // null.
            wifiManager?.disableNetwork(wifiManager.connectionInfo
                    ?.networkId ?: throw NullPointerException())
            wifiManager?.apply {
                // By this point addNetwork has assigned netId and it is not -1. The true flag asks
                // the framework to try connecting to this network.
                enableNetwork(netId!!, true)
            }
            (this@WifiPasswordDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(findViewById<EditText>(R.id.wifiEdit).windowToken, 0)
        }
        findViewById<ImageView>(R.id.wifiPass).setOnClickListener {
            // A tag of "1" means the password is visible, so this branch masks it again and sets
            // the tag to "0"; any other tag value reveals it.
            if (findViewById<ImageView>(R.id.wifiPass).tag == "1") {
                findViewById<ImageView>(R.id.wifiPass).tag = "0"
                findViewById<ImageView>(R.id.wifiPass).setImageResource(R.drawable.ic_disallow_password)
                findViewById<EditText>(R.id.wifiEdit).transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                findViewById<ImageView>(R.id.wifiPass).tag = "1"
                findViewById<ImageView>(R.id.wifiPass).setImageResource(R.drawable.ic_allow_password)
                findViewById<EditText>(R.id.wifiEdit).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }
    }

    /**
     * Also writes the SSID into the title view. The content view is set in init, so this works on
     * any constructed dialog.
     */
    fun setScanResult(scanResult: ScanResult) {
        this.scanResult = scanResult
        findViewById<TextView>(R.id.wifiTitle).text = scanResult.SSID
    }

    fun getScanResult(): ScanResult? {
        return this.scanResult
    }

    /**
     * Calls super.show() first so the window is showing before the field is reset and the keyboard
     * is requested for it.
     */
    override fun show() {
        super.show()
        findViewById<EditText>(R.id.wifiEdit).transformationMethod = PasswordTransformationMethod.getInstance()
        findViewById<EditText>(R.id.wifiEdit).setText("")
        findViewById<ImageView>(R.id.wifiPass).tag = "0"
        findViewById<ImageView>(R.id.wifiPass).setImageResource(R.drawable.ic_disallow_password)
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(findViewById<EditText>(R.id.wifiEdit), 0)
    }
}
