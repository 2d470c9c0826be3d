/*
 * Hosts NewWifiHomeFragment in a bare FragmentActivity and fakes its inputs through Robolectric
 * shadows: active network, Wi-Fi SSID, telephony signal strength and granted permissions. Each
 * test then reads back the header texts. The ping target comes from the ping.host and ping.port
 * system properties, which point at a loopback ServerSocket. A listening port yields a measured
 * "Nms", and a closed one yields "-1ms". The figures are measured on a worker thread, so
 * awaitFigures alternates real sleeps with main-looper idling. The test class also registers
 * itself on EventBus to collect WifiGuideEvents, and tearDown undoes both the registration and the
 * properties.
 */
package com.module.homelibrary

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lanvelia.event.WifiGuideEvent
import com.lanvelia.global.sp.SpHelper
import com.module.accountcheck.AccountCheckActivity
import com.module.library.arounter.RouteNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellSignalStrengthGsmBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.SignalStrengthBuilder
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewWifiHomeFragmentTest {
    /**
     * The controller is built during field initialisation, so every test gets a new activity that
     * is already resumed.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    private lateinit var fragment: NewWifiHomeFragment
    /**
     * The list only fills in the test that registers this instance on EventBus. The other tests
     * never subscribe, so their list stays empty.
     */
    private val guides = mutableListOf<WifiGuideEvent>()

    @Subscribe
    fun onGuide(event: WifiGuideEvent) {
        guides += event
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // The ping properties are process-wide, so they are cleared here to keep a later test from
        // measuring against a stale port.
        System.clearProperty("ping.host")
        System.clearProperty("ping.port")
    }

    private fun idle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * A null type makes type?.let return null, which clears the active network. The connection
     * SSID is always set, and it is empty by default.
     */
    private fun network(type: Int?, subtype: Int = 0, ssid: String = "") {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, subtype, true, NetworkInfo.State.CONNECTED)
        })
        val wifi = activity.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
    }

    /**
     * Permissions are granted before the fragment is created so its first checks see them.
     * commitNow attaches the fragment synchronously, and idle() runs the work it posts.
     */
    private fun open(vararg permissions: String) {
        shadowOf(activity.application).grantPermissions(*permissions)
        fragment = RouteNavigator.navigate("/homeLibrary/NewWifiHomeFragment") as NewWifiHomeFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    /** Lets the worker thread finish its measurement and post the figures. */
    private fun awaitFigures(ping: (String) -> Boolean = { it.endsWith("ms") }) {
        // The loop has a 5 s deadline and exits quietly when it runs out, so a missing figure
        // surfaces as a failed assertion afterwards. Each round sleeps 10 ms of real time for the
        // worker thread and idles 10 ms of looper time so the posted update is applied.
        val end = System.currentTimeMillis() + 5000
        while (!ping(text(R.id.wifi_top_info_1)) && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle(10)
        }
    }

    /**
     * Sets a signal strength made of one GSM cell with the given RSSI.
     */
    private fun signal(rssi: Int) {
        val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder()
            .setCellSignalStrengths(listOf(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build())
    }

    @Test
    fun headerFollowsTheNetworkWithTheMeasuredPing() {
        val loopback = InetAddress.getLoopbackAddress()
        // Port 0 picks a free port and the backlog is 1. `use` closes the socket at the end of the
        // block, so the later mobile measurement connects to a closed port.
        ServerSocket(0, 1, loopback).use { server ->
            System.setProperty("ping.host", loopback.hostAddress!!)
            System.setProperty("ping.port", server.localPort.toString())
            network(ConnectivityManager.TYPE_WIFI, ssid = "HomeNet")
            open(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE)
            // The expected tip for -80 is the best quality rating.
            signal(-80)
            awaitFigures()
        }
        assertEquals("WiFi(HomeNet)已连接", text(R.id.wifi_top_wifi_title))
        assertTrue(text(R.id.wifi_top_info_1).matches(Regex("\\d+ms")))
        assertEquals("信号质量：优", text(R.id.wifi_top_wifi_tip))

        // The broadcast makes the fragment re-read the now-mobile LTE network and measure again.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertEquals("4G信号连接中", text(R.id.wifi_top_wifi_title))
        // The mobile step measures again; the port is closed now.
        awaitFigures { it == "-1ms" }
        assertEquals("-1ms", text(R.id.wifi_top_info_1))

        // With no active network, all three figures fall back to "-".
        network(null)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertEquals("网络未连接", text(R.id.wifi_top_wifi_title))
        assertEquals(listOf("-", "-", "-"),
            listOf(R.id.wifi_top_info_1, R.id.wifi_top_info_2, R.id.wifi_top_info_3).map { text(it) })
    }

    @Test
    fun signalLevelSetsQualityAndSignalFigure() {
        val loopback = InetAddress.getLoopbackAddress()
        System.setProperty("ping.host", loopback.hostAddress!!)
        // The socket is closed as soon as its port has been read, so every connect fails and shows
        // -1ms. The default awaitFigures predicate also accepts "-1ms", since it ends with "ms".
        System.setProperty("ping.port", ServerSocket(0, 1, loopback).use { it.localPort }.toString())
        network(ConnectivityManager.TYPE_WIFI, ssid = "HomeNet")
        open(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE)
        awaitFigures()
        // Nothing idles between setting the signal and reading the tip, so the tip must already be
        // updated when the shadow's setter returns. The expected ratings are -105 worst and -100
        // middle.
        signal(-105)
        assertEquals("信号质量：差", text(R.id.wifi_top_wifi_tip))
        signal(-100)
        assertEquals("信号质量：良", text(R.id.wifi_top_wifi_tip))
        // Blanking the first figure makes awaitFigures wait for the new measurement instead of
        // matching the old text.
        fragment.requireView().findViewById<TextView>(R.id.wifi_top_info_1).text = ""
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        awaitFigures()
        // Level 2 gives 20-59 %; a failed connect shows -1.
        assertTrue(text(R.id.wifi_top_info_3).removeSuffix("%").toInt() in 20..59)
        assertEquals("-1ms", text(R.id.wifi_top_info_1))
    }

    @Test
    fun withoutPhoneStatePermissionTheSignalCountsAsBest() {
        // READ_PHONE_STATE is not granted, so a weak -105 signal still rates best.
        network(ConnectivityManager.TYPE_WIFI, ssid = "HomeNet")
        open(Manifest.permission.ACCESS_NETWORK_STATE)
        awaitFigures()
        signal(-105)
        assertEquals("信号质量：优", text(R.id.wifi_top_wifi_tip))
    }

    @Test
    fun withoutNetworkStatePermissionTheTitleIsGeneric() {
        network(ConnectivityManager.TYPE_WIFI, ssid = "HomeNet")
        // With no permission granted at all, the title shows the generic text instead of the SSID.
        open()
        assertEquals("WIFI优化", text(R.id.wifi_top_wifi_title))
    }

    @Test
    fun entriesReportTheirStatAndNavigate() {
        // With no active network, one of the entries is expected to answer with the network-error
        // toast that is checked at the end.
        network(null)
        open(Manifest.permission.ACCESS_NETWORK_STATE)
        // Each entry's view id maps to the stat label its click must log.
        val stats = mapOf(R.id.text_wifi_boost to "首页_一键加速_点击", R.id.safe_check_layout to "首页_安全检测_点击",
            R.id.text_clean_file to "首页_清理垃圾_点击", R.id.text_cool to "首页_手机降温_点击",
            R.id.text_phone_boost to "首页_手机加速_点击", R.id.text_save_power to "首页_立即省电_点击",
            R.id.text_virus_kill to "首页_病毒查杀_点击", R.id.text_privacy to "首页_隐私保护_点击",
            R.id.text_speed_check to "首页_网络测速_点击", R.id.text_account to "首页_账号泄露检测_点击")
        for ((id, stat) in stats) {
            // The log is cleared before each click so a match can only come from that entry. The
            // logged message must start with the label.
            ShadowLog.clear()
            fragment.requireView().findViewById<android.view.View>(id).performClick()
            idle()
            assertTrue(stat, ShadowLog.getLogsForTag("StatReporter").any { it.msg.startsWith(stat) })
        }
        // The account entry is expected to start AccountCheckActivity.
        assertEquals(AccountCheckActivity::class.java.name,
            shadowOf(activity.application).nextStartedActivity.component!!.className)
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun storedStepPostsItsGuideAndTheActionMovesItOn() {
        EventBus.getDefault().register(this)
        // Stores guide step 0 before the fragment opens.
        SpHelper.getInstance().putInt("key_wifi_guide", 0)
        open(Manifest.permission.ACCESS_NETWORK_STATE)
        awaitFigures()
        // The extra 900 ms lets the delayed guide post arrive after the figures.
        idle(900)
        assertEquals(0, guides.single().type)
        assertSame(BoostGuideAction, guides.single().callback)
        // Invoking the guide's callback is what stores the next step; posting the guide alone does
        // not.
        guides.single().callback.invoke()
        assertEquals(1, SpHelper.getInstance().getInt("key_wifi_guide", 0))

        guides.clear()
        // A pause and resume makes the fragment post the guide for the stored step.
        controller.pause().resume()
        idle(900)
        assertEquals(1, guides.single().type)
        assertSame(SafeCheckGuideAction, guides.single().callback)
        guides.single().callback.invoke()
        assertEquals(2, SpHelper.getInstance().getInt("key_wifi_guide", 0))

        guides.clear()
        controller.pause().resume()
        idle(900)
        // Once the stored step reaches 2, no guide is posted.
        assertTrue(guides.isEmpty())
    }
}
