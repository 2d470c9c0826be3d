/*
 * Binds each wifilibrary list adapter against a bare FrameLayout parent and compares the
 * visibility of each row's state views. rows() calls onCreateViewHolder and onBindViewHolder
 * directly with viewType 0, so no RecyclerView or layout pass is involved. The per-row state
 * number of each item chooses which view is visible.
 */
package com.module.wifilibrary.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.module.wifilibrary.R
import com.module.wifilibrary.data.BoostItem
import com.module.wifilibrary.data.CheckItem
import com.module.wifilibrary.data.ForceItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WifiAdaptersTest {

    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    /**
     * Returns one bound item view per adapter position, in order.
     */
    private fun <H : RecyclerView.ViewHolder> rows(adapter: RecyclerView.Adapter<H>): List<View> =
        (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }.itemView
        }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility

    @Test
    fun boostRowsShowIconSpinnerOrCheckByState() {
        val adapter = WifiBoostListAdapter()
        // Expected mapping of BoostItem state: 0 shows the icon, 1 the spinner and 2 the check
        // image. Exactly one of the three views is visible in each row.
        adapter.setItems(listOf(BoostItem(R.drawable.ic_wifi_btn_safe, "a", 0), BoostItem(R.drawable.ic_wifi_btn_safe, "b", 1), BoostItem(R.drawable.ic_wifi_btn_safe, "c", 2)))
        val shown = rows(adapter).map { listOf(it.shown(R.id.wifi_icon), it.shown(R.id.wifi_state_progress), it.shown(R.id.wifi_state_image)) }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), shown[0])
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), shown[1])
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), shown[2])
    }

    @Test
    fun checkRowsShowSpinnerThenSafeOrExceptionAndHideTheLastDivider() {
        val adapter = WifiCheckAdapter()
        // State 0 shows the spinner and hides the result text. States 1 and 2 are expected to show
        // the safe and the exception text, respectively.
        adapter.setItems(listOf(CheckItem("a", 0), CheckItem("b", 1), CheckItem("c", 2)))
        val rows = rows(adapter)
        assertEquals(View.VISIBLE, rows[0].shown(R.id.wifi_state_progress))
        assertEquals(View.GONE, rows[0].shown(R.id.wifi_state_result))
        val results = rows.map { it.findViewById<android.widget.TextView>(R.id.wifi_state_result).text.toString() }
        assertEquals(listOf("安全", "异常"), results.drop(1))
        // Only the last row's divider is hidden, and it uses INVISIBLE rather than GONE.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE), rows.map { it.shown(R.id.item_line) })
    }

    @Test
    fun forceRowsShowSpinnerWhileRunningAndImageWhenDone() {
        val adapter = WifiForceListAdapter()
        // State 1 is running and shows the spinner, and state 2 is done and shows the image. The
        // second row is also the last one, so its divider is hidden.
        adapter.setItems(listOf(ForceItem("a", 1), ForceItem("b", 2)))
        val rows = rows(adapter)
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.shown(R.id.wifi_state_progress) })
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.shown(R.id.wifi_state_image) })
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), rows.map { it.shown(R.id.item_line) })
    }
}
