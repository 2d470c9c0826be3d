/*
 * Shows a list of boost steps, each row with an icon, a title and a state indicator chosen from
 * the item's numeric state. setItems replaces the whole list and rebinds every row, and
 * onBindViewHolder fills each row from the list by its position.
 */
package com.module.wifilibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.module.wifilibrary.R
import com.module.wifilibrary.data.BoostItem

class WifiBoostListAdapter : RecyclerView.Adapter<WifiBoostListAdapter.WifiBoostListHolder>() {

    /**
     * Keeps the caller's list reference rather than a copy, and starts empty so the count is zero
     * until setItems is called.
     */
    private var items: List<BoostItem> = emptyList()

    fun setItems(value: List<BoostItem>) {
        items = value
        // Every row is rebound, because there is no diffing, so later changes to the same list
        // only show after another setItems call.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiBoostListHolder {
        return WifiBoostListHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_wifi_boost_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holderBoost: WifiBoostListHolder, position: Int) {
        val item = items[position]
        holderBoost.itemView.findViewById<ImageView>(R.id.wifi_icon).setImageResource(item.icon)
        holderBoost.itemView.findViewById<TextView>(R.id.wifi_title).text = item.title
        // State 0: pending, 1: in progress, 2: done
        holderBoost.itemView.findViewById<ImageView>(R.id.wifi_state_image).visibility =
            if (item.state == 2) View.VISIBLE else View.GONE
        holderBoost.itemView.findViewById<ProgressBar>(R.id.wifi_state_progress).visibility =
            if (item.state == 1) View.VISIBLE else View.GONE
        // The icon set above is only visible while pending (state 0). For example, state 1 hides
        // it and shows only the progress bar, and a state other than 0, 1 or 2 hides all three
        // indicators.
        holderBoost.itemView.findViewById<ImageView>(R.id.wifi_icon).visibility =
            if (item.state == 0) View.VISIBLE else View.GONE
    }

    class WifiBoostListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
