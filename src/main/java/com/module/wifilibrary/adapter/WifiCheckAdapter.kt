/*
 * Shows the results of a series of checks, where each row has a title, a spinner while its check
 * runs and then a labelled result with an icon. setItems swaps the list and rebinds all rows, and
 * onBindViewHolder derives every indicator from the item's state and its position, so the holder
 * keeps no state of its own.
 */
package com.module.wifilibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.module.wifilibrary.R
import com.module.wifilibrary.data.CheckItem

class WifiCheckAdapter : RecyclerView.Adapter<WifiCheckAdapter.WifiCheckHolder>() {

    private var items: List<CheckItem> = emptyList()

    fun setItems(value: List<CheckItem>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiCheckHolder {
        return WifiCheckHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_wifi_check_safe_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holderBoost: WifiCheckHolder, position: Int) {
        val item = items[position]
        holderBoost.itemView.findViewById<TextView>(R.id.wifi_title).text = item.title
        // State 0: still checking, 1: safe, anything else: exception
        holderBoost.itemView.findViewById<ProgressBar>(R.id.wifi_state_progress).visibility =
            if (item.state == 0) View.VISIBLE else View.GONE
        // Any non-zero state shows the result text. Only state 1 gets the safe icon and label, so
        // an unknown value such as 3 is shown as the exception result.
        holderBoost.itemView.findViewById<TextView>(R.id.wifi_state_result).visibility =
            if (item.state == 0) View.GONE else View.VISIBLE
        // The drawable and label are set even while state 0 hides the result, so the view is
        // already filled when it becomes visible.
        holderBoost.itemView.findViewById<TextView>(R.id.wifi_state_result)
            .setCompoundDrawablesWithIntrinsicBounds(
                if (item.state == 1) {
                    R.drawable.ic_wifi_btn_safe
                } else {
                    R.drawable.ic_wifi_btn_exception
                }, 0, 0, 0
            )
        holderBoost.itemView.findViewById<TextView>(R.id.wifi_state_result).text =
            if (item.state == 1) "安全" else "异常"
        // INVISIBLE rather than GONE keeps the divider's space on the last row. For example, with
        // 4 items only position 3 hides it.
        holderBoost.itemView.findViewById<View>(R.id.item_line).visibility =
            if (position == items.size - 1) View.INVISIBLE else View.VISIBLE

    }

    class WifiCheckHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
