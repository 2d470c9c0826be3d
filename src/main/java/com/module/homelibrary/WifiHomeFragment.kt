/*
 * Sets everything up in initView: it takes the WifiManager from the application context, binds the
 * RecyclerView to one adapter, and fills it once from the scan results the system already holds,
 * without starting a scan. Taps open one password dialog, created on the first tap and reused for
 * the fragment's life.
 */
package com.module.homelibrary

import android.content.Context
import android.net.wifi.WifiManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.global.basic.BasicFragment
import com.module.homelibrary.dialog.WifiPasswordDialog
import com.module.homelibrary.recyclerview.adapter.WifiListAdapter
import com.module.library.utils.NetworkUtils

/**
 * The home module's Wi-Fi list: the last scan results with the connected network marked. A tapped
 * network opens the password dialog.
 */
@Route(path = "/homeLibrary/WifiHomeFragment")
class WifiHomeFragment : BasicFragment() {

    /**
     * Set in initView; the click listener works from the local copy captured there.
     */
    private var wifiManager: WifiManager? = null
    private val wifiListAdapter = WifiListAdapter()
    private var passwordDialog: WifiPasswordDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_wifi_home
    }

    override fun initView() {
        super.initView()
        // The application context keeps the system service from holding on to the fragment's
        // activity.
        val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        this.wifiManager = wifiManager
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.wifi_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = wifiListAdapter
        wifiListAdapter.setItemClickListener { _, scanResult ->
            // One dialog is kept and reused; show() clears the last password.
            val dialog = passwordDialog ?: WifiPasswordDialog(requireContext(), wifiManager)
            passwordDialog = dialog
            // The tapped network is set before show, so the dialog opens on it.
            dialog.setScanResult(scanResult)
            dialog.show()
        }
        // Set before the list, so the first bind already marks the connected network.
        wifiListAdapter.setConnectedSsid(NetworkUtils.getWifiName(wifiManager))
        // The system's last cached scan; an empty list just leaves the page blank.
        wifiListAdapter.setWifiList(wifiManager.scanResults)
    }
}
