/*
 * Lists Wi-Fi networks with the connected one first, showing for each a name, an icon for its
 * category or connection, and a distance or free-to-join tip. setItems marks the item whose SSID
 * matches the active Wi-Fi connection, sorts the list with SortComparator and then rebinds all
 * rows. The flags must be set before sorting because the comparator reads them. Binding resets
 * every variable view on each call since holders are reused, and row clicks go to an optional
 * listener that receives the holder and the item.
 */
package com.module.wifinear.adapter

import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvelia.utils.ViewUtils
import com.module.library.utils.WifiUtils
import com.module.wifinear.R
import com.module.wifinear.data.WifiData
import java.util.Collections

class WifiListAdapter(
    private var wifiManager: WifiManager,
    private var connectivityManager: ConnectivityManager
) : RecyclerView.Adapter<WifiListAdapter.WifiListHolder>() {

    /**
     * Holds the caller's list itself, and setItems sorts that same list in place, so the caller
     * sees the new order too.
     */
    private var items = emptyList<WifiData>()

    private var textColor: Int = Color.parseColor("#FF333333")

    private var lightTextColor = Color.parseColor("#FF999999")

    private var accentColor = Color.parseColor("#FF2AD872")

    private var onItemClickListener: ((WifiListHolder, WifiData) -> Unit)? = null

    fun setItems(list: List<WifiData>) {
        items = list
        updateConnectedFlags()
        Collections.sort(items, SortComparator())
        notifyDataSetChanged()
    }

    fun getOnItemClickListener(): ((WifiListHolder, WifiData) -> Unit)? {
        return onItemClickListener
    }

    /**
     * Only an active network of type Wi-Fi yields an SSID, and otherwise every item is marked not
     * connected. Calling this alone neither re-sorts nor rebinds.
     */
    fun updateConnectedFlags() {
        var connectedSsid: String? = null
        if (connectivityManager != null && wifiManager != null) {
            val info = connectivityManager.activeNetworkInfo
            if (info != null && info.type == ConnectivityManager.TYPE_WIFI) {
                connectedSsid = WifiUtils.getConnectedSsid(wifiManager)
            }
        }

        for (item in items) {
            // An item without a scan result is never connected. Every item whose SSID equals the
            // connected one is flagged, so duplicate SSIDs are all marked.
            item.connected =
                connectedSsid != null && item.scanResult != null && TextUtils.equals(
                    item.scanResult?.SSID,
                    connectedSsid
                )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiListHolder {
        return WifiListHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_wifi_list, parent, false)
        )
    }

    fun setOnItemClickListener(listener: ((WifiListHolder, WifiData) -> Unit)?) {
        this.onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: WifiListHolder, position: Int) {
        val item = items[position]
        val result = item.scanResult
        // Prefers the SSID from the scan result and falls back to the stored name.
        holder.itemView.findViewById<TextView>(R.id.wifi_name).text =
            if (result != null) result.SSID else item.name
        val connected = item.connected
        // Distance, tip and text colours are reset to their defaults before the category branches,
        // since a reused holder may still show what a previous row set.
        ViewUtils.setVisible(holder.itemView.findViewById<TextView>(R.id.wifi_distance), false)
        ViewUtils.setVisible(holder.itemView.findViewById<TextView>(R.id.wifi_tip), false)
        holder.itemView.findViewById<TextView>(R.id.wifi_name).setTextColor(textColor)
        holder.itemView.findViewById<TextView>(R.id.wifi_tip).setTextColor(textColor)
        // These three categories share the unlocked icon, and every other category gets the lock
        // icon.
        if (item.category == WifiData.Category.near() || item.category == WifiData.Category.open() || item.category == WifiData.Category.free()) {
            holder.itemView.findViewById<ImageView>(R.id.wifi_icon)
                .setImageResource(R.drawable.ic_wifi_connect_state)
            if (item.category == WifiData.Category.near()) {
                ViewUtils.setVisible(holder.itemView.findViewById<TextView>(R.id.wifi_distance), true)
                holder.itemView.findViewById<TextView>(R.id.wifi_distance).text =
                    "距离<" + item.distance + "米"
            } else if (item.category == WifiData.Category.open() || item.category == WifiData.Category.free()) {
                ViewUtils.setVisible(holder.itemView.findViewById<TextView>(R.id.wifi_tip), true)
                holder.itemView.findViewById<TextView>(R.id.wifi_name).setTextColor(accentColor)
                holder.itemView.findViewById<TextView>(R.id.wifi_tip).setTextColor(accentColor)
                holder.itemView.findViewById<TextView>(R.id.wifi_tip).text = "免费连接"
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.wifi_icon)
                .setImageResource(R.drawable.ic_wifi_connect_lock_state)
        }

        // Runs after the category branch, so a connected network shows the connecting icon
        // whatever its category.
        if (connected) {
            holder.itemView.findViewById<ImageView>(R.id.wifi_icon)
                .setImageResource(R.drawable.ic_wifi_connecting_state)
        }

        // The listener is looked up at click time, so one set after binding still receives clicks.
        // The item passed is the one bound to this holder at that bind.
        holder.itemView.setOnClickListener {
            getOnItemClickListener()?.invoke(holder, item)
        }
    }

    class WifiListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Connected network first, then ordered by category
    class SortComparator : Comparator<WifiData?> {

        /**
         * Ties between two connected or two unconnected items go by ascending category. For
         * example, categories 3 and 1 give 2, which puts category 1 first. If either item is null,
         * the pair counts as equal.
         */
        override fun compare(o1: WifiData?, o2: WifiData?): Int {
            return if (o1 != null && o2 != null) {
                if (o1.connected && !o2.connected) {
                    -1
                } else if (!o1.connected && o2.connected) {
                    1
                } else {
                    o1.category - o2.category
                }
            } else {
                0
            }
        }

    }


}
