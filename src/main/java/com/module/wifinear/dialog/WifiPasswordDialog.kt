/*
 * Asks for the password of a scanned network, then adds it through WifiManager and switches to it.
 * bindWifiData must run before Connect is pressed, because that handler reads scanResult and
 * wifiData with !!. Connect checks the input, dismisses the dialog, adds the configuration,
 * disables the current network, enables the new one, notifies the listener and hides the keyboard.
 * Each show resets the field to empty and masked. The eye icon toggles masking, with its tag
 * holding the state.
 */
package com.module.wifinear.dialog

import android.app.Dialog
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lanvelia.global.util.ToastUtils
import com.module.library.utils.DisplayUtils
import com.module.library.utils.NetworkUtils
import com.module.wifinear.R
import com.module.wifinear.data.WifiData

/**
 * 输入wifi密码窗口
 */
class WifiPasswordDialog(context: Context, wifiManager: WifiManager): Dialog(context, R.style.activity_dialog_style) {
    /**
     * Set only by bindWifiData and handed back to the listener on connect.
     */
    var wifiData: WifiData? = null
        private set
    var scanResult: ScanResult? = null
        private set
    /**
     * Only called after addNetwork returns an id other than -1.
     */
    var callback: WifiConnectListener? = null

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_wifi_input, null, false))
        setCanceledOnTouchOutside(true)

        window?.run {
            // The window is fixed at 280 dp wide, and its height follows the content.
            setLayout(DisplayUtils.dp2px(context, 280f), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        window?.setGravity(Gravity.CENTER)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        findViewById<TextView>(R.id.wifiBtnCancel).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.wifiBtnConnect).setOnClickListener {
            // The empty check comes first so a blank field gets its own message. A three-letter
            // entry such as "abc" passes it and then fails the length check (3 < 8).
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.wifiEdit).text)) {
                ToastUtils.showToast(context, "wifi密码为空")
                return@setOnClickListener
            }

            if (findViewById<EditText>(R.id.wifiEdit).text.length < 8) {
                ToastUtils.showToast(context, "wifi密码至少8位")
                return@setOnClickListener
            }

            // The dialog closes before any network work, so the failure toast below shows with the
            // dialog already gone.
            dismiss()

            // The configuration uses the bound scan result's SSID and the typed password.
            val netId = wifiManager?.addNetwork(
                    NetworkUtils.createWifiConfig(
                            wifiManager,
                            scanResult?.SSID!!, findViewById<EditText>(R.id.wifiEdit).text.toString(),
                            true)
            )
            // A refused configuration (-1) leaves the current network connected.
            if (netId == -1) {
                ToastUtils.showToast(context, "wifi连接失败")
                return@setOnClickListener
            }

            // The current network is disabled once the new configuration is added, then that one
            // is enabled.
            wifiManager?.run {
                disableNetwork(connectionInfo?.networkId!!)
            }

            wifiManager?.enableNetwork(netId!!, true)
            // The listener gets the bound data together with the id of the network just enabled.
            callback?.onConnect(wifiData!!, netId!!)

            // Runs after dismiss, closing the keyboard that the soft input mode forced open.
            val inputManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager?.hideSoftInputFromWindow(findViewById<EditText>(R.id.wifiEdit).windowToken, 0)
        }

        findViewById<ImageView>(R.id.wifiPass).setOnClickListener {
            // Tag "1" means the password is shown as plain text, so a click masks it again and
            // sets "0".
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
     * Clears and masks the field on every show, so a password typed on an earlier opening is not
     * kept.
     */
    override fun show() {
        super.show()

        findViewById<EditText>(R.id.wifiEdit).transformationMethod = PasswordTransformationMethod.getInstance()
        findViewById<EditText>(R.id.wifiEdit).setText("")
        findViewById<ImageView>(R.id.wifiPass).tag = "0"
        findViewById<ImageView>(R.id.wifiPass).setImageResource(R.drawable.ic_disallow_password)
        findViewById<EditText>(R.id.wifiEdit).requestFocus()

        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager?.showSoftInput(findViewById<EditText>(R.id.wifiEdit), 0)
    }

    /**
     * Keeps both the data and its scan result. If the scan result is null, the title keeps its
     * previous text.
     */
    fun bindWifiData(wifiData: WifiData) {
        this.wifiData = wifiData
        scanResult = wifiData.scanResult
        scanResult?.run {
            findViewById<TextView>(R.id.wifiTitle).text = SSID
        }
    }

    /**
     * Receives the bound WifiData and the network id once the new network has been enabled.
     */
    interface WifiConnectListener {

        fun onConnect(wifiData: WifiData, wifiNetId: Int)

    }
}
