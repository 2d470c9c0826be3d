/*
 * Shows nearby Wi-Fi as one list that mixes real scan results with placeholder entries and nearby
 * points of interest presented as networks, and starts a connection when a row is tapped.
 * loadScanResults reads scan results from the WifiManager, fills wifiList and securedCount, and
 * then calls refreshWifiList or showDefaultList. Each location fix can start a nearby POI search,
 * and its results fill poiList and reload the list. A single broadcast receiver is registered in
 * onInitView and removed in onDestroy. It reloads the list on scan or connectivity changes,
 * schedules a delayed header refresh, and tracks connection progress through connectState, which
 * item clicks and the password dialog callback set to 0 along with connectingSSID and netId.
 */
package com.module.wifinear

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.cashwallking.cashrewards.utils.PreferenceUtils
import com.lanvelia.dialog.PermissionDialog
import com.lanvelia.global.basic.BasicFragment
import com.lanvelia.global.util.ActivityUtil
import com.lanvelia.global.util.PermissionUtil
import com.lanvelia.global.util.ToastUtil
import com.lanvelia.notification.NotificationHelper
import com.lanvelia.stat.StatEvent
import com.lanvelia.stat.StatReporter
import com.lanvelia.utils.ClickUtils
import com.lanvelia.utils.HandlerUtils
import com.lanvelia.utils.ViewUtils
import com.module.library.utils.DensityUtils
import com.module.library.utils.DrawableUtils
import com.module.library.utils.WifiUtils
import com.module.wifinear.adapter.WifiListAdapter
import com.module.wifinear.data.WifiData
import com.module.wifinear.dialog.ConnectProgressDialog
import com.module.wifinear.dialog.WifiPasswordDialog
import com.module.wifinear.util.TextPinyinUtil
import java.util.Collections
import java.util.Locale
import java.util.Random

/**
 * 附近WiFi列表页
 */
@Route(path = "/wifiNearLibrary/WifiNearListFragment")
class WifiNearListFragment : BasicFragment(), View.OnClickListener {


    private var poiSearch: PoiSearch? = null
    private var locationClient: LocationClient? = null
    private var currentLocation: BDLocation? = null
    /**
     * Number of encrypted networks in the last non-empty scan. At 5 or more, refreshWifiList
     * leaves out the recommended and POI entries.
     */
    private var securedCount: Int = 0
    private var wifiManager: WifiManager? = null
    private var connectivityManager: ConnectivityManager? = null
    private var locationManager: LocationManager? = null
    private var wifiListAdapter: WifiListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var passwordDialog: WifiPasswordDialog? = null
    private var connectDialog: ConnectProgressDialog? = null
    private var permissionDialog: PermissionDialog? = null
    private var activeNetwork: NetworkInfo? = null
    /**
     * Deduplicated real networks from the last non-empty scan. An empty scan leaves it unchanged,
     * so the defaults replace it only while it is empty.
     */
    private var wifiList = ArrayList<WifiData>()
    /**
     * Holds up to six POI entries from the latest nearby search, sorted by their random distance.
     */
    private var poiList = ArrayList<WifiData>()
    /**
     * Shared source for the fake POI distances and the banner count.
     */
    private val random = Random()

    /**
     * Makes the first visible moment run the initial load and the header check once. Later
     * visibility changes only restart location.
     */
    private var firstLoad: Boolean = true
    /**
     * True until the first location fix starts a POI search. After that, a fix starts a new search
     * only while poiList is empty.
     */
    private var needRefresh: Boolean = true
    /**
     * Set while a nearby search is outstanding so repeated location updates do not start
     * overlapping searches. It is cleared when any POI result arrives, including a failed one.
     */
    private var searching: Boolean = false

    // 0准备连接wifi，1正在连接wifi,2空闲
    private var connectState: Int = 2

    // 准备连接的wifi
    private var connectingSSID: String = ""
    /**
     * Configuration id added by this fragment for the pending attempt, so that a failed connection
     * can remove it. It is -1 when the attempt reuses a saved configuration, which is then never
     * removed.
     */
    private var netId = -1

    private val textPinyinUtil = TextPinyinUtil()

    /**
     * Each fix may start a nearby POI search around that point with radius 200, page 0 and up to
     * 20 results. A fix is ignored while a search is running, or once POIs are loaded and
     * needRefresh is false.
     */
    val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            currentLocation = location
            if (currentLocation != null) {
                if (!searching) {
                    if (needRefresh || poiList.isEmpty()) {
                        needRefresh = false
                        searching = true
                        poiSearch?.searchNearby(PoiNearbySearchOption()
                            .location(LatLng(location.latitude, location.longitude))
                            .radius(200)
                            .scope(2)
                            .keyword("美食")
                            .pageCapacity(20)
                            .pageNum(0))
                    }
                }
            }
        }
    }

    /**
     * Turns a successful search into list entries. Each name is cut before its first '(',
     * converted through textPinyinUtil, lower-cased and given a random distance. A null result, an
     * error or a null POI list leaves poiList untouched.
     */
    val poiSearchListener = object : OnGetPoiSearchResultListener {
        override fun onGetPoiResult(poiResult: PoiResult?) {
            // Cleared before any check, so a failed or empty search lets the next location fix try
            // again.
            searching = false
            if (poiResult != null) {
                if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (poiResult.allPoi != null) {
                        poiList.clear()
                        var count = 0
                        for (poiInfo in poiResult.allPoi) {
                            // count starts at 0, so indices 0 through 5 pass and at most six of
                            // the up to 20 POIs are kept.
                            if (count <= 5) {
                                var name = poiInfo.name
                                val index = name.indexOf("(")
                                // index > 0 keeps a name that starts with '(' whole. For example,
                                // 'Cafe(North)' becomes 'Cafe'.
                                if (index > 0) {
                                    name = name.substring(0, index)
                                }
                                var pinyin = if (name.length > 3) {
                                    textPinyinUtil.getPinyinFirst(name)
                                } else {
                                    textPinyinUtil.getPinyin(name)
                                }
                                pinyin = pinyin.lowercase(Locale.getDefault())
                                // Distance is 20 plus nextInt(80), so it ranges from 20 to 99 and
                                // the order after sorting changes with each search.
                                val data = WifiData(pinyin, WifiData.TYPE_POI, null, 20 + random.nextInt(80))
                                poiList.add(data)
                            }
                            count++
                        }
                        if (poiList.isNotEmpty()) {
                            // Puts the smallest distance first. For example, distances 87, 23 and
                            // 55 become 23, 55 and 87.
                            Collections.sort(poiList, WifiDataComparator())
                        }
                        // Reloads scan results so refreshWifiList appends the new POIs. With Wi-Fi
                        // or location off, this shows the default list instead.
                        loadScanResults()
                    }
                }
            }
        }

        // The detail and indoor callbacks exist to satisfy the listener interface and ignore their
        // results.
        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailResult?) {}

        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult?) {}

        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult?) {}
    }

    /**
     * Runs on HandlerUtils after the 500 ms delay set by checkNetworkState. It fills the header
     * title, tip and icon for one of three cases: no connection or an unknown type, mobile data,
     * or Wi-Fi together with the current network name.
     */
    private val networkCheckTask = object : Runnable {
        override fun run() {
            // A delayed run can fire after the fragment has lost its activity, and in that case it
            // does nothing.
            if (activity == null) {
                return
            }
            val networkInfo = connectivityManager?.activeNetworkInfo
            if (networkInfo == null || !networkInfo.isConnected) {
                val titleTextView = getView()?.findViewById<TextView>(R.id.wifi_top_wifi_title)
                titleTextView?.text = "当前未连接网络"
                val tipTextView = requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip)
                tipTextView.text = "正在为你搜索免费Wi-Fi～"
                val imageView = requireView().findViewById<ImageView>(R.id.wifi_near_state)
                imageView.setImageResource(R.drawable.ic_wifi_near_exception)
            } else {
                // Keeps the last connected network seen by this task.
                activeNetwork = networkInfo
                when (networkInfo.type) {
                    ConnectivityManager.TYPE_MOBILE -> {
                        val title = requireView().findViewById<TextView>(R.id.wifi_top_wifi_title)
                        title.text = "当前使用移动数据"
                        val tip = requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip)
                        tip.text = "请注意流量消耗～"
                        val imageView = requireView().findViewById<ImageView>(R.id.wifi_near_state)
                        imageView.setImageResource(R.drawable.ic_wifi_near_mobile)
                    }
                    ConnectivityManager.TYPE_WIFI -> {
                        val title = requireView().findViewById<TextView>(R.id.wifi_top_wifi_title)
                        title.text = "Wi-Fi已连接"
                        val tip = requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip)
                        // The string template turns a null name into the text "null" instead of
                        // throwing.
                        tip.text = "${WifiUtils.getWifiName(wifiManager)}"
                        val imageView = requireView().findViewById<ImageView>(R.id.wifi_near_state)
                        imageView.setImageResource(R.drawable.ic_wifi_near_wifi)
                    }
                    else -> {
                        val title = requireView().findViewById<TextView>(R.id.wifi_top_wifi_title)
                        title.text = "当前未连接网络"
                        val tip = requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip)
                        tip.text = "正在为你搜索免费Wi-Fi～"
                        val imageView = requireView().findViewById<ImageView>(R.id.wifi_near_state)
                        imageView.setImageResource(R.drawable.ic_wifi_near_exception)
                    }
                }
            }
        }

    }

    /**
     * Registered for Wi-Fi state, network state, connectivity and scan-result broadcasts.
     */
    private val networkReceiver = object : BroadcastReceiver() {

        // The action checks are independent, so one connectivity broadcast both reloads the list
        // and refreshes the header. Because intent?.action.equals is Kotlin's null-safe equals, a
        // null intent or action simply fails each check.
        override fun onReceive(context: Context?, intent: Intent?) {
            //扫描wifi热点,刷新列表
            if (intent?.action.equals(ConnectivityManager.CONNECTIVITY_ACTION) ||
                intent?.action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                loadScanResults()
            }
            //网络状态改变,刷新顶部
            if (intent?.action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetworkState()
            }
            //视wifi连接结果,刷新UI
            if (intent?.action == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                Log.i("WifiNearLog", "mWifiConnectState:$connectState state:${networkInfo?.state}" +
                        " mConnectingSSID:$connectingSSID currentSSID:${WifiUtils.getWifiName(wifiManager)}")
                if (networkInfo != null) {
                    // Only a pending attempt (0) or one in progress (1) is tracked. In the idle
                    // state 2, these broadcasts are only logged.
                    if (connectState == 0 || connectState == 1) {
                        when (networkInfo.state) {
                            // CONNECTED during state 1 reports success in the dialog. Reaching
                            // CONNECTED straight from state 0 just returns to idle without showing
                            // a result.
                            NetworkInfo.State.CONNECTED -> {
                                //wifi连接成功
                                if (connectState == 1) {
                                    createConnectDialog()
                                    connectDialog?.setConnectResult(true)
                                    connectState = 2
                                }
                                Log.e("WifiNearLog", "CONNECTED mConnectingSSID:$connectingSSID currentSSID:${WifiUtils.getWifiName(wifiManager)}")
                                connectState = 2
                            }
                            // Only CONNECTING moves the state from 0 to 1, so success or failure
                            // is shown only for attempts the system actually started.
                            NetworkInfo.State.CONNECTING -> {
                                connectState = 1
                                Log.e("WifiNearLog", "CONNECTING mConnectingSSID:$connectingSSID currentSSID:${WifiUtils.getWifiName(wifiManager)}")
                            }
                            // A DISCONNECTED broadcast while still in state 0, for example after
                            // the previous network is disabled, leaves the attempt pending. Only a
                            // drop after CONNECTING counts as a failure.
                            NetworkInfo.State.DISCONNECTED -> {
                                if (connectState == 1) {
                                    createConnectDialog()
                                    connectDialog?.setConnectResult(false)
                                    connectState = 2
                                    //连接失败时移除网络配置
                                    if (netId >= 0) {
                                        Log.e("WifiNearLog", "removeNetwork mNetId:$netId")
                                        // Only configurations added by this fragment have netId >=
                                        // 0. Reused saved configurations carry -1 and are kept.
                                        WifiUtils.removeNetwork(wifiManager, netId)
                                    }
                                }
                                Log.e("WifiNearLog", "DISCONNECTED mConnectingSSID:$connectingSSID currentSSID:${WifiUtils.getWifiName(wifiManager)}")
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the list in this order: real networks first, then, while fewer than five are
     * encrypted, the two recommended entries (if the preference allows) and the POIs. Example: 3
     * networks with 1 encrypted and 6 POIs give 11 rows.
     */
    private fun refreshWifiList() {
        val list = ArrayList<WifiData>()
        list.addAll(wifiList)
        if (securedCount < 5) {
            // The flag defaults to true, and onDestroy sets it to true again whenever real
            // networks were found.
            if (PreferenceUtils.getBoolean("key_near_wifi", true)) {
                list.add(WifiData("shop", WifiData.TYPE_RECOMMEND, null))
                list.add(WifiData("coffee", WifiData.TYPE_RECOMMEND, null))
            }
            list.addAll(poiList)
        }
        wifiListAdapter?.setItems(list)
        // The container height is set to 60 dp per adapter row and laid out again. For example, 11
        // rows give dp2px of 660.
        if (view?.findViewById<FrameLayout>(R.id.home_wifi_list_layout) != null &&
            requireView().findViewById<FrameLayout>(R.id.home_wifi_list_layout)?.layoutParams != null) {
            requireView().findViewById<FrameLayout>(R.id.home_wifi_list_layout)
                .layoutParams?.height = DensityUtils.dp2px(context, 60 * wifiListAdapter?.itemCount!!)
            requireView().findViewById<FrameLayout>(R.id.home_wifi_list_layout).requestLayout()
        }
        val foreView = requireView().findViewById<View>(R.id.wifi_recycler_view_foreground)
        // Real results hide the faded foreground overlay that showDefaultList shows over the
        // placeholders.
        ViewUtils.setVisible(foreView,false)
    }

    /**
     * Only the search button is handled. v is matched with equals against the button looked up
     * from the current view.
     */
    override fun onClick(v: View?) {
        when (v) {
            view?.findViewById<Button>(R.id.wifi_near_search) -> {
                if (!ActivityUtil.isAlive(activity)) {
                    return
                }
                val wifiEnable = isWifiEnabled()
                val locationEnable = isLocationEnabled()
                // If Wi-Fi and location are both on, it starts locating and a scan. If Wi-Fi is on
                // but location is off, it asks for location. If Wi-Fi is off, it shows one dialog
                // that leads to Wi-Fi settings, with a message that depends on whether location is
                // also off.
                val showDialog = !wifiEnable && !locationEnable
                // When wifiEnable is true, showDialog is always false, so this test reduces to
                // wifiEnable.
                if (wifiEnable && !showDialog) {
                    if (locationEnable) {
                        StatReporter.getInstance().onEvent("WiFi地图_自动搜素_点击", "")
                        // startLocation registers the listener and starts updates again. The scan
                        // results arrive later through networkReceiver.
                        startLocation()
                        wifiManager?.startScan()
                        ToastUtil.show(activity, "正在搜索附近免费WiFi")
                    } else {
                        // Each click creates a new dialog that replaces the stored one.
                        permissionDialog = PermissionDialog(requireActivity())
                        permissionDialog?.setMessage("连接免费WiFi\n需开启位置权限喔~")
                        permissionDialog?.setActionListener(object : PermissionDialog.ActionListener {
                            override fun onCancel() {
                                StatReporter.getInstance().onEvent("WiFi地图_授权窗口_点击", "", StatEvent("status", "取消"))
                            }

                            override fun onClick() {
                                StatReporter.getInstance().onEvent("WiFi地图_授权窗口_点击", "", StatEvent("status", "确认"))
                                openLocationSettings()
                            }
                        })
                        permissionDialog?.show()
                    }
                } else {
                    permissionDialog = PermissionDialog(requireActivity())
                    permissionDialog?.setMessage(if (showDialog) "连接免费WiFi\n需开启WiFi和位置权限喔~" else "连接免费WiFi\n需开启无线网络权限喔~")
                    permissionDialog?.setActionListener(object : PermissionDialog.ActionListener {
                        override fun onCancel() {
                            StatReporter.getInstance().onEvent("WiFi地图_授权窗口_点击", "", StatEvent("status", "取消"))
                        }

                        override fun onClick() {
                            StatReporter.getInstance().onEvent("WiFi地图_授权窗口_点击", "", StatEvent("status", "确认"))
                            openWifiSettings()
                        }

                    })
                    permissionDialog?.show()
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    override fun getLayoutId(): Int? = R.layout.fragment_wifi_nearlist

    /**
     * The system managers are fetched first because setupListView and loadScanResults dereference
     * them with !!. The receiver is registered after the initial load.
     */
    override fun onInitView() {
        super.onInitView()
        // Requires an attached context. Without one, the null from the safe call fails the cast to
        // a non-null type.
        wifiManager = context
            ?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        locationManager = context
            ?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        connectivityManager = context
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        poiSearch = PoiSearch.newInstance()
        poiSearch?.setOnGetPoiSearchResultListener(poiSearchListener)
        requireView().findViewById<Button>(R.id.wifi_near_search)
            .setOnClickListener(this)
        val foreView = requireView().findViewById<View>(R.id.wifi_recycler_view_foreground)
        // The overlay fades from translucent white to solid white. It is shown over placeholder
        // rows and hidden for real results.
        foreView.background = DrawableUtils.createGradientDrawable(intArrayOf(Color.parseColor("#77ffffff"), Color.WHITE), 0f)
        setupListView()
        // Fills the list once before any broadcast arrives. The receiver registered next keeps it
        // current.
        loadScanResults()
        registerNetworkReceiver()
    }

    override fun onPageShown() {
        super.onPageShown()
        StatReporter.getInstance().onEvent("WiFi地图_展示", "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Re-enables the recommended entries for the next instance whenever real networks were
        // found.
        if (wifiList.isNotEmpty()) {
            PreferenceUtils.putBoolean("key_near_wifi", true)
        }
        // The receiver registered in onInitView and the location listener are detached here, the
        // location client and the POI search are stopped, and any pending header refresh is removed.
        unregisterNetworkReceiver()
        HandlerUtils.removeTask(networkCheckTask)
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        poiSearch?.destroy()
    }

    /**
     * Creates the connection dialog at most once and reuses it for every attempt. It needs a
     * context and a non-null wifiManager.
     */
    private fun createConnectDialog() {
        if (connectDialog == null && context != null) {
            connectDialog = ConnectProgressDialog(context!!, wifiManager!!)
        }
    }

    /**
     * Creates the password dialog once. Its callback reports the configuration the dialog added
     * and its netId, then marks the attempt pending (0) so networkReceiver can show the outcome
     * and remove that configuration on failure.
     */
    private fun createPasswordDialog() {
        if (passwordDialog == null && context != null) {
            passwordDialog = WifiPasswordDialog(context!!, wifiManager!!)
            passwordDialog?.callback = object : WifiPasswordDialog.WifiConnectListener {
                override fun onConnect(wifiData: WifiData, netId: Int) {
                    connectState = 0
                    val result = wifiData.scanResult
                    connectingSSID = result!!.SSID
                    // Qualified so that it writes the fragment's field, because the callback
                    // parameter has the same name.
                    this@WifiNearListFragment.netId = netId
                    createConnectDialog()
                    connectDialog?.startConnect(wifiData)
                }
            }
        }
    }

    /**
     * Scan-result and connectivity broadcasts reload the list, and network-state broadcasts drive
     * connectState.
     */
    private fun registerNetworkReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        context?.registerReceiver(networkReceiver, intentFilter)
    }

    /**
     * Creates the client once, but sets its options, registers the listener and starts it on every
     * call, with GPS allowed and updates every 3000 ms.
     */
    private fun startLocation() {
        if (context == null) {
            return
        }
        if (locationClient == null) {
            locationClient = LocationClient(requireContext())
        }
        val option = LocationClientOption()
        option.setOpenGps(true)
        option.setCoorType("bd09ll")
        option.setScanSpan(3000)
        locationClient?.locOption = option
        locationClient?.registerLocationListener(locationListener)
        locationClient?.start()
    }

    /**
     * 跳转到位置设置
     */
    private fun openLocationSettings() {
        // Fragment.startActivity needs the fragment attached. The permission dialog's confirm
        // callback calls this while the fragment is shown.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * 跳转到WiFi页面
     */
    private fun openWifiSettings() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    private fun unregisterNetworkReceiver() {
        // Pairs with registerNetworkReceiver and runs only from onDestroy.
        context?.unregisterReceiver(networkReceiver)
    }

    /**
     * Each time the page becomes visible, location starts again, which can start a new POI search
     * while none is loaded.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            if (firstLoad) {
                firstLoad = false
                loadScanResults()
                checkNetworkState()
            }
            startLocation()
        }
    }

    /**
     * Refreshes the notification first. It then schedules networkCheckTask, or, without
     * network-state permission, shows a fixed no-connection header at once.
     */
    private fun checkNetworkState() {
        NotificationHelper.refresh()
        if (PermissionUtil.hasPermission(requireContext(), android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            // Removing the task before posting it collapses a burst of connectivity broadcasts
            // into one header update, 500 ms after the last broadcast.
            HandlerUtils.removeTask(networkCheckTask)
            HandlerUtils.postDelayed(500L, networkCheckTask)
        } else {
            val titleTextView = requireView().findViewById<TextView>(R.id.wifi_top_wifi_title)
            titleTextView.text = "未检查到wifi连接"
            val tipTextView = requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip)
            tipTextView.text = ""
            val imageView = requireView().findViewById<ImageView>(R.id.wifi_near_state)
            imageView.setImageResource(R.drawable.ic_wifi_near_exception)
        }
    }

    /**
     * Needs both location and Wi-Fi on. Otherwise, or when no usable network was found, the
     * placeholder list is shown.
     */
    private fun loadScanResults() {
        if (isLocationEnabled() && isWifiEnabled()) {
            val listLayout = requireView().findViewById<FrameLayout>(R.id.home_wifi_list_layout)
            listLayout.visibility = View.VISIBLE
            // An empty scanResults list keeps the previous wifiList and skips the refresh.
            val scanResults = wifiManager!!.scanResults
            if (scanResults.isNotEmpty()) {
                wifiList.clear()
                securedCount = 0
                // A result is kept only if its SSID is non-empty and not already in wifiList. For
                // example, results 'home', 'home' and '' give one row.
                for (data in scanResults) {
                    var alreadyExist = false
                    for (item in wifiList) {
                        val result = item.scanResult
                        if (result != null && TextUtils.equals(result.SSID, data.SSID)) {
                            alreadyExist = true
                        }
                    }
                    if (!alreadyExist && !TextUtils.equals(data.SSID, "")) {
                        var category = WifiData.TYPE_OPEN
                        // Any encrypt type other than 0 counts as locked and raises securedCount,
                        // which controls the extra entries in refreshWifiList.
                        if (WifiUtils.getEncryptType(data) != 0) {
                            // WiFi加密
                            category = WifiData.TYPE_LOCKED
                            securedCount++
                        }
                        val wifiData = WifiData("", category, data)
                        wifiList.add(wifiData)
                    }
                }
                // Runs even when every result was filtered out. The check below then replaces that
                // list with the defaults.
                refreshWifiList()
            }
            if (wifiList.isEmpty()) {
                showDefaultList()
            }
        } else {
            showDefaultList()
        }
    }

    /**
     * Shows seven fixed placeholder rows with no scan results, so the container becomes 420 dp and
     * the faded overlay is shown over them.
     */
    private fun showDefaultList() {
        val list = ArrayList<WifiData>()
        list.add(WifiData("shop", WifiData.TYPE_RECOMMEND, null))
        list.add(WifiData("coffee", WifiData.TYPE_RECOMMEND, null))
        list.add(WifiData("stuck", WifiData.TYPE_LOCKED, null))
        list.add(WifiData("office", WifiData.TYPE_LOCKED, null))
        list.add(WifiData("food", WifiData.TYPE_LOCKED, null))
        list.add(WifiData("wifi_2011", WifiData.TYPE_LOCKED, null))
        list.add(WifiData("fish_food", WifiData.TYPE_LOCKED, null))
        wifiListAdapter?.setItems(list)
        if (view?.findViewById<FrameLayout>(R.id.home_wifi_list_layout) != null &&
            requireView().findViewById<FrameLayout>(R.id.home_wifi_list_layout)
                ?.layoutParams != null) {
            requireView().findViewById<FrameLayout>(R.id.home_wifi_list_layout)
                .layoutParams?.height = DensityUtils.dp2px(context, 60 * wifiListAdapter?.itemCount!!)
            requireView().findViewById<FrameLayout>(R.id.home_wifi_list_layout).requestLayout()
        }
        val foreView = requireView().findViewById<View>(R.id.wifi_recycler_view_foreground)
        ViewUtils.setVisible(foreView,true)
    }

    private fun setupListView() {
        val bannerTip = requireView().findViewById<TextView>(R.id.wifi_near_banner_tip)
        // The banner count is random, from 10 to 39, and is fixed when the view is set up.
        bannerTip.text = "100米内有${random.nextInt(30) + 10}个免费Wi-Fi"
        wifiListAdapter = WifiListAdapter(wifiManager!!, connectivityManager!!)
        // Real networks connect through a saved configuration, a new open configuration, or the
        // password dialog. Every other type goes straight to the connection dialog. Fast repeated
        // clicks are dropped.
        wifiListAdapter?.setOnItemClickListener { _, wifiData ->
            if (ClickUtils.isFastClick()) return@setOnItemClickListener
            StatReporter.getInstance().onEvent("WiFi地图_WiFi_点击", "")
            val result = wifiData.scanResult
            when {
                wifiData.type == WifiData.TYPE_LOCKED ||
                        wifiData.type == WifiData.TYPE_OPEN -> {
                    // A saved configuration for this result means the network is joined without
                    // asking for a password.
                    val existConfig = WifiUtils.getConfiguration(wifiManager, result)
                    if (existConfig != null) {
                        val currentWifiName = WifiUtils.getWifiName(wifiManager)
                        // If the name matches the current network, no attempt is started.
                        if (currentWifiName == result!!.SSID) {
                            ToastUtil.show(context, "当前WiFi已连接")
                        } else {
                            connectState = 0
                            connectingSSID = result.SSID
                            // Set to -1 so the saved configuration is kept on failure, because the
                            // receiver removes only ids this fragment added.
                            netId = -1
                            // The current network is disabled before the chosen one is enabled
                            // with attemptConnect set to true.
                            wifiManager?.disableNetwork(
                                wifiManager?.connectionInfo!!.networkId)
                            wifiManager?.enableNetwork(existConfig.networkId, true)
                            createConnectDialog()
                            connectDialog?.startConnect(wifiData)
                        }
                    } else {
                        // 没有配置过的wifi
                        if (wifiData.type == WifiData.TYPE_OPEN) {
                            // 无密码
                            connectState = 0
                            connectingSSID = result!!.SSID
                            netId = -1
                            // This local netId shadows the field. The field is set from it only
                            // after addNetwork succeeds.
                            val netId = wifiManager?.addNetwork(
                                WifiUtils.createWifiConfig(wifiManager, result.SSID!!, "",
                                    false))
                            // A refused configuration (-1) ends the attempt and leaves the current
                            // network connected.
                            if (netId == -1) {
                                connectState = 2
                                ToastUtil.show(context, "wifi连接失败")
                                return@setOnItemClickListener
                            }
                            wifiManager?.disableNetwork(
                                wifiManager?.connectionInfo!!.networkId)
                            wifiManager?.enableNetwork(netId!!, true)
                            // Stored so that a failed attempt removes this newly added open
                            // configuration.
                            this@WifiNearListFragment.netId = netId ?: -1
                            createConnectDialog()
                            connectDialog?.startConnect(wifiData)
                        } else {
                            // 需要输入密码
                            createPasswordDialog()
                            // Shown only if the dialog could be created, which needs a context.
                            // The connection itself starts from the dialog's callback.
                            passwordDialog?.let {
                                StatReporter.getInstance().onEvent("WiFi地图_密码框_展示", "")
                                it.bindWifiData(wifiData)
                                it.show()
                            }
                        }
                    }
                }
                else -> {
                    // Recommended, POI and other non-network rows are handed to the connection
                    // dialog as they are.
                    createConnectDialog()
                    connectDialog?.startConnect(wifiData)
                }
            }

        }
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,
            false)
        requireView().findViewById<RecyclerView>(R.id.wifi_recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.wifi_recycler_view).adapter = wifiListAdapter
    }

    /**
     * Requires fine location permission plus either the GPS or the network provider. Without the
     * permission, the providers are not checked.
     */
    private fun isLocationEnabled(): Boolean {
        return if (PermissionUtil.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } else false
    }

    private fun isWifiEnabled(): Boolean {
        return WifiUtils.isWifiEnabled(wifiManager)
    }
}
