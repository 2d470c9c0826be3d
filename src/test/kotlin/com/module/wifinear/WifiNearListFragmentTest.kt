/*
 * Drives WifiNearListFragment with faked Wi-Fi, location and connectivity. setUp grants location
 * and network permissions, turns Wi-Fi and GPS on and empties the scan list, and each test changes
 * one of these to reach another branch. rows() turns every adapter position into a
 * "name:state[:distance]" string by mapping the icon resource, and it can click a row while it is
 * bound; tap() builds on that. Connection flows are checked through the latest dialog, toasts, the
 * WifiManager shadow's configured and last-enabled networks, and NETWORK_STATE_CHANGED broadcasts.
 */
package com.module.wifinear

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cashwallking.cashrewards.utils.PreferenceUtils
import com.elrivel.MainActivity
import com.lanvelia.utils.ClickUtils
import com.module.library.arounter.RouteNavigator
import com.module.wifinear.adapter.WifiListAdapter
import com.module.wifinear.dialog.ConnectProgressDialog
import com.module.wifinear.dialog.WifiPasswordDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiNearListFragmentTest {
    /**
     * A new controller per test instance gives each test a fresh, resumed activity.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    private val wifi = activity.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val location = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private lateinit var fragment: WifiNearListFragment

    @Before
    fun setUp() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE)
        wifi.isWifiEnabled = true
        shadowOf(wifi).setScanResults(emptyList())
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The last click time outlives a test while each test's clock starts over.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /**
     * Open networks carry only "[ESS]", and locked ones also advertise WPA2-PSK.
     */
    private fun scan(ssid: String, locked: Boolean) = ScanResult().apply {
        SSID = ssid
        capabilities = if (locked) "[WPA2-PSK-CCMP][ESS]" else "[ESS]"
    }

    /**
     * Returns the network id from addNetwork. The SSID is wrapped in quotes, which is the form the
     * adapter tests compare configured SSIDs against.
     */
    private fun save(ssid: String) = wifi.addNetwork(WifiConfiguration().apply { SSID = "\"$ssid\"" })

    /**
     * A null type clears the active network, and the connection SSID is set in every case.
     */
    private fun network(type: Int?, ssid: String = "") {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
        })
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
    }

    private fun idle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Scan results are set before the fragment is created so its first load lists them.
     */
    private fun open(vararg scans: ScanResult) {
        shadowOf(wifi).setScanResults(scans.toList())
        fragment = RouteNavigator.navigate("/wifiNearLibrary/WifiNearListFragment") as WifiNearListFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /** Each row as name:icon, plus its distance text when shown; bind() gets the bound row view. */
    private fun rows(bind: ((String) -> Boolean)? = null): List<String> {
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.wifi_recycler_view)
        val adapter = rv.adapter as WifiListAdapter
        return (0 until adapter.itemCount).map { i ->
            val item = adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }.itemView
            val name = item.findViewById<TextView>(R.id.wifi_name).text.toString()
            if (bind?.invoke(name) == true) item.performClick()
            // Any icon other than connected or locked is reported as open.
            val state = when (icon(item.findViewById(R.id.wifi_icon))) {
                R.drawable.ic_wifi_connecting_state -> "connected"
                R.drawable.ic_wifi_connect_lock_state -> "locked"
                else -> "open"
            }
            val distance = item.findViewById<TextView>(R.id.wifi_distance)
            "$name:$state" + if (distance.visibility == View.VISIBLE) ":" + distance.text else ""
        }
    }

    private fun tap(name: String) {
        rows { it == name }
        idle()
    }

    /**
     * Reads from the most recent dialog, so it fails with an exception when no dialog has been
     * shown.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun connectWithPassword(name: String, password: String) {
        tap(name)
        val dialog = ShadowDialog.getLatestDialog() as WifiPasswordDialog
        dialog.findViewById<EditText>(R.id.wifiEdit).setText(password)
        dialog.findViewById<TextView>(R.id.wifiBtnConnect).performClick()
        idle()
    }

    private fun state(state: NetworkInfo.State) {
        // Only the State matters here. The detailed state is left null, and the info is sent as
        // the broadcast's extra.
        val info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state)
        activity.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info))
        idle()
    }

    @Test
    fun headerFollowsTheNetworkOnTheFreeWifiTab() {
        network(null)
        // The fragment is reached through MainActivity's free-Wi-Fi tab here, not through
        // RouteNavigator, and is looked up in that activity's fragment manager.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<RadioButton>(R.id.rb_free_wifi_tab).performClick()
        idle()
        fragment = main.get().supportFragmentManager.fragments.filterIsInstance<WifiNearListFragment>().single()
        assertEquals("当前未连接网络", text(R.id.wifi_top_wifi_title))
        assertEquals(R.drawable.ic_wifi_near_exception, icon(fragment.requireView().findViewById(R.id.wifi_near_state)))
        // Connectivity broadcasts sent through the test activity also reach the fragment hosted by
        // MainActivity, so the header switches to mobile and then to Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertEquals("当前使用移动数据", text(R.id.wifi_top_wifi_title))
        assertEquals(R.drawable.ic_wifi_near_mobile, icon(fragment.requireView().findViewById(R.id.wifi_near_state)))
        network(ConnectivityManager.TYPE_WIFI, "home")
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertEquals("Wi-Fi已连接", text(R.id.wifi_top_wifi_title))
        assertEquals("home", text(R.id.wifi_top_wifi_tip))
        assertEquals(R.drawable.ic_wifi_near_wifi, icon(fragment.requireView().findViewById(R.id.wifi_near_state)))
        // Destroying MainActivity ends the extra activity this test created.
        main.destroy()
    }

    @Test
    fun scanListWithRecommendedAndNearbyPois() {
        network(ConnectivityManager.TYPE_WIFI, "home")
        // Expected trace: "home" comes first as connected. The two "a" entries collapse into one
        // open row. The empty SSID is dropped. The shop and coffee rows follow, and the locked "b"
        // comes last.
        open(scan("b", true), scan("a", false), scan("a", true), scan("", false), scan("home", true))
        assertEquals(listOf("home:connected", "a:open", "shop:open", "coffee:open", "b:locked"), rows())

        // A simulated GPS fix adds nearby-place rows between coffee and "b".
        shadowOf(location).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9087
            longitude = 116.3975
        })
        idle()
        val list = rows()
        assertEquals(listOf("home:connected", "a:open", "shop:open", "coffee:open"), list.take(4))
        assertEquals("b:locked", list.last())
        // Keeps only the rows between the first four and the last one, split into name, state and
        // distance.
        val pois = list.subList(4, list.size - 1).map { it.split(":") }
        // The six nearest food places within 200 m, by pinyin (initials past three characters).
        assertEquals(setOf("baozipu", "kaoyadian", "jjkfg", "lbjzjm", "hanbaodian", "shuanrouguan"),
            pois.map { it[0] }.toSet())
        // Only the digits of each distance text are kept, so the rows must already be in ascending
        // distance order.
        val distances = pois.map { it[2].filter(Char::isDigit).toInt() }
        assertEquals(distances.sorted(), distances)
    }

    @Test
    fun placeholderListWhenWifiOrLocationIsOff() {
        // The fixed list shown when scanning is not possible.
        val placeholder = listOf("shop:open", "coffee:open", "stuck:locked", "office:locked", "food:locked",
            "wifi_2011:locked", "fish_food:locked")
        wifi.isWifiEnabled = false
        open(scan("a", false))
        assertEquals(placeholder, rows())
        // With Wi-Fi off, the placeholder list is expected to have the foreground overlay shown
        // above it.
        assertTrue(fragment.requireView().findViewById<View>(R.id.wifi_recycler_view_foreground).isShown)
        wifi.isWifiEnabled = true
        // Wi-Fi on but GPS off, followed by a fresh scan broadcast, still shows the same
        // placeholder rows.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        activity.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        idle()
        assertEquals(placeholder, rows())
    }

    @Test
    fun fiveLockedNetworksLeaveOnlyScannedRows() {
        // With five locked networks in the scan, the shop and coffee rows are absent and only the
        // scanned rows remain.
        open(scan("a", false), scan("l1", true), scan("l2", true), scan("l3", true), scan("l4", true), scan("l5", true))
        assertEquals(listOf("a:open", "l1:locked", "l2:locked", "l3:locked", "l4:locked", "l5:locked"), rows())
    }

    @Test
    fun keyNearWifiHidesShopAndCoffeeUntilAScanListWasShown() {
        // With the flag stored as false, the shop and coffee rows are left out. Destroying the
        // fragment after a scan list was shown stores the flag as true.
        PreferenceUtils.putBoolean("key_near_wifi", false)
        open(scan("a", false))
        assertEquals(listOf("a:open"), rows())
        controller.pause().stop().destroy()
        assertTrue(PreferenceUtils.getBoolean("key_near_wifi", false))
    }

    @Test
    fun searchButtonStartsASearchOrAsksForSettings() {
        // With GPS off, the dialog asks for location only. With Wi-Fi also off, it asks for both.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        open()
        val search = fragment.requireView().findViewById<TextView>(R.id.wifi_near_search)
        search.performClick()
        assertEquals("连接免费WiFi\n需开启位置权限喔~", dialogText(R.id.permission_message))
        wifi.isWifiEnabled = false
        search.performClick()
        assertEquals("连接免费WiFi\n需开启WiFi和位置权限喔~", dialogText(R.id.permission_message))

        wifi.isWifiEnabled = true
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With both enabled, the search toasts and registers a GPS location request, and
        // destroying the fragment removes that request.
        search.performClick()
        assertEquals("正在搜索附近免费WiFi", ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
        controller.pause().stop().destroy()
        assertTrue(shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
    }

    @Test
    fun tappingRows() {
        network(ConnectivityManager.TYPE_WIFI, "home")
        // Both saved configurations exist before the fragment opens, and the id of "saved" is kept
        // for the comparison below.
        save("home")
        val saved = save("saved")
        open(scan("home", true), scan("saved", true), scan("a", false), scan("b", false), scan("c", true))

        // Tapping the connected network only toasts.
        tap("home")
        assertEquals("当前WiFi已连接", ShadowToast.getTextOfLatestToast())
        // A saved network is enabled with its existing id, and the connect dialog shows its name.
        tap("saved")
        assertEquals(android.util.Pair(saved, true), shadowOf(wifi).lastEnabledNetwork)
        assertEquals("saved", dialogText(R.id.wifiConnectName))
        // An open network is added and enabled directly, without asking for a password.
        tap("a")
        val added = wifi.configuredNetworks.single { it.SSID == "\"a\"" }.networkId
        assertEquals(android.util.Pair(added, true), shadowOf(wifi).lastEnabledNetwork)
        // The shop placeholder row opens the connect progress dialog.
        tap("shop")
        assertTrue(ShadowDialog.getLatestDialog() is ConnectProgressDialog)
        assertEquals("shop", dialogText(R.id.wifiConnectName))

        // Passwords that are empty or shorter than 8 characters are refused with a toast, and no
        // configuration for "c" is added.
        connectWithPassword("c", "")
        assertEquals("wifi密码为空", ShadowToast.getTextOfLatestToast())
        connectWithPassword("c", "1234567")
        assertEquals("wifi密码至少8位", ShadowToast.getTextOfLatestToast())
        assertFalse(wifi.configuredNetworks.any { it.SSID == "\"c\"" })

        // Configurations the system refuses are told, and nothing is enabled.
        shadowOf(wifi).setAddNetworkFailure()
        // After the failed add, the last enabled id is still that of "a".
        connectWithPassword("c", "12345678")
        assertEquals("wifi连接失败", ShadowToast.getTextOfLatestToast())
        assertEquals(added, shadowOf(wifi).lastEnabledNetwork.first)
        // The reset makes sure the next toast assertion cannot match the toast left over from "c".
        ShadowToast.reset()
        tap("b")
        assertEquals("wifi连接失败", ShadowToast.getTextOfLatestToast())
        assertEquals(added, shadowOf(wifi).lastEnabledNetwork.first)
    }

    @Test
    fun stateBroadcastsEndTheConnectDialog() {
        open(scan("c", true))
        connectWithPassword("c", "12345678")
        // A valid password adds the configuration and opens the connect dialog for "c".
        assertEquals("c", dialogText(R.id.wifiConnectName))
        assertTrue(wifi.configuredNetworks.any { it.SSID == "\"c\"" })
        // A disconnect before CONNECTING is not a failure.
        state(NetworkInfo.State.DISCONNECTED)
        assertEquals("正在连接...", dialogText(R.id.wifiConnectState))
        state(NetworkInfo.State.CONNECTING)
        // A CONNECTING followed by DISCONNECTED shows the failure text and removes the added
        // configuration.
        state(NetworkInfo.State.DISCONNECTED)
        assertEquals("连接失败", dialogText(R.id.wifiConnectState))
        assertFalse(wifi.configuredNetworks.any { it.SSID == "\"c\"" })

        // The retry adds the configuration again, and a CONNECTED state shows the success text.
        connectWithPassword("c", "12345678")
        state(NetworkInfo.State.CONNECTING)
        state(NetworkInfo.State.CONNECTED)
        assertEquals("连接成功", dialogText(R.id.wifiConnectState))
    }
}
