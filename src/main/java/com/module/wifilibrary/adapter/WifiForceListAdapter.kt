/*
 * Shows a list of steps, each a title with a spinner while running and an image once finished,
 * plus a divider between rows. setItems replaces the list and rebinds every row, and binding reads
 * only the item's state and its position.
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
import com.module.wifilibrary.data.ForceItem

class WifiForceListAdapter : RecyclerView.Adapter<WifiForceListAdapter.WifiForceListHolder>() {

    private var items: List<ForceItem> = emptyList()

    fun setItems(value: List<ForceItem>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiForceListHolder {
        return WifiForceListHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_wifi_force_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holderForce: WifiForceListHolder, position: Int) {
        val item = items[position]
        holderForce.itemView.findViewById<TextView>(R.id.wifi_title).text = item.title
        // State 1: in progress, 2: done
        holderForce.itemView.findViewById<ProgressBar>(R.id.wifi_state_progress).visibility =
            if (item.state == 1) View.VISIBLE else View.GONE
        // State 0, or any value other than 1 and 2, hides both indicators and leaves only the
        // title.
        holderForce.itemView.findViewById<ImageView>(R.id.wifi_state_image).visibility =
            if (item.state == 2) View.VISIBLE else View.GONE
        // INVISIBLE keeps the divider's space on the last row. For example, with 3 items only
        // position 2 hides it.
        holderForce.itemView.findViewById<View>(R.id.item_line).visibility =
            if (position == items.size - 1) View.INVISIBLE else View.VISIBLE
    }

    class WifiForceListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
