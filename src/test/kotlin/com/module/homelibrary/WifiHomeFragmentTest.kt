/*
 * Checks WifiHomeFragment's list of scanned networks and two of its dialogs in a bare
 * FragmentActivity. Scan results and the connected SSID are set on the WifiManager shadow before
 * the fragment is created, so its first load sees them. Rows are created and bound directly
 * through the adapter, so every position is checked whatever has been laid out. The dialog tests
 * construct WifiPasswordDialog and InviteCodeDialog themselves and drive them by clicks and text.
 */
package com.module.homelibrary

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.module.homelibrary.dialog.InviteCodeDialog
import com.module.homelibrary.dialog.WifiPasswordDialog
import com.module.library.arounter.RouteNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class WifiHomeFragmentTest {
    /**
     * The WifiManager below comes from this activity, so the fragment and the dialogs share one
     * shadow state.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val wifi = activity.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Every scan result carries WPA2-PSK capabilities, so each network counts as
     * password-protected.
     */
    private fun scan(ssid: String) = ScanResult().apply {
        SSID = ssid
        capabilities = "[WPA2-PSK-CCMP][ESS]"
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun listsScanResultsMarksTheConnectedOneAndOpensThePasswordDialog() {
        shadowOf(wifi).setScanResults(listOf(scan("HomeNet"), scan("Office")))
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("HomeNet") })
        val fragment = RouteNavigator.navigate("/homeLibrary/WifiHomeFragment") as WifiHomeFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.wifi_recycler_view)
        // Builds and binds one view per adapter position. viewType 0 is passed for every row.
        val rows = (0 until rv.adapter!!.itemCount).map { i ->
            rv.adapter!!.createViewHolder(rv, 0).also { rv.adapter!!.bindViewHolder(it, i) }.itemView
        }
        assertEquals(listOf("HomeNet", "Office"), rows.map { it.findViewById<TextView>(R.id.wifi_name).text.toString() })
        // The connected network's row shows the connecting-state icon.
        assertEquals(R.drawable.ic_wifi_connecting_state,
            shadowOf(rows[0].findViewById<ImageView>(R.id.wifi_icon).drawable).createdFromResId)

        // Clicking the row of the connected network opens no dialog. Clicking the other network
        // opens the password dialog titled with that SSID.
        rows[0].performClick()
        assertEquals(null, ShadowDialog.getLatestDialog())
        rows[1].performClick()
        val dialog = ShadowDialog.getLatestDialog() as WifiPasswordDialog
        assertTrue(dialog.isShowing)
        assertEquals("Office", dialog.findViewById<TextView>(R.id.wifiTitle).text.toString())
    }

    @Test
    fun passwordDialogToastsOnEmptyAndAddsAndEnablesTheNetwork() {
        val dialog = WifiPasswordDialog(activity, wifi)
        dialog.setScanResult(scan("Office"))
        dialog.show()
        // An empty password only toasts, and the dialog stays open.
        dialog.findViewById<TextView>(R.id.wifiBtnConnect).performClick()
        assertEquals("wifi密码为空", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<EditText>(R.id.wifiEdit).setText("secret12")
        dialog.findViewById<TextView>(R.id.wifiBtnConnect).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // The dialog adds exactly one configuration, with its SSID wrapped in quotes, and enables
        // that network id with the flag set to true.
        val added = wifi.configuredNetworks.single()
        assertEquals("\"Office\"", added.SSID)
        assertEquals(added.networkId to true, shadowOf(wifi).lastEnabledNetwork.let { it.first to it.second })

        // A configuration the system refuses is told, and nothing is enabled.
        shadowOf(wifi).setAddNetworkFailure()
        // Showing the dialog again reuses the same instance for the failure case.
        dialog.show()
        dialog.findViewById<EditText>(R.id.wifiEdit).setText("secret12")
        dialog.findViewById<TextView>(R.id.wifiBtnConnect).performClick()
        assertEquals("wifi连接失败", ShadowToast.getTextOfLatestToast())
        // The last enabled network is still the first one's id, so the failed add enabled nothing.
        assertEquals(added.networkId, shadowOf(wifi).lastEnabledNetwork.first)
    }

    @Test
    fun inviteCodeDialogSubmitsOnlyWithText() {
        val dialog = InviteCodeDialog(activity)
        var submitted: String? = null
        dialog.setOnInviteCodeClickListener(object : InviteCodeDialog.OnInviteCodeClickListener {
            override fun onSubmitInviteCode(inviteCode: String) {
                submitted = inviteCode
            }

            override fun onCloseClick() {}
        })
        dialog.show()
        val submit = dialog.findViewById<TextView>(R.id.submitInviteCodeTv)
        // Submit stays disabled while the input is empty and becomes enabled as soon as it holds
        // text.
        assertFalse(submit.isEnabled)
        dialog.findViewById<EditText>(R.id.inputInviteCodeEv).setText("AB12")
        assertTrue(submit.isEnabled)
        submit.performClick()
        // Submitting passes the typed code to the listener and closes the dialog.
        assertEquals("AB12", submitted)
        assertFalse(dialog.isShowing)
    }
}
