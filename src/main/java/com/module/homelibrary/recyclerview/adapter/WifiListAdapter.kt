/*
 * Renders a list of scan results, marks the network that is currently connected and forwards taps
 * on other rows to one optional callback. setWifiList replaces the list and redraws every row.
 * setConnectedSsid only stores the SSID, so it takes effect at the next bind, for example after
 * the next setWifiList. The connected row shows a connecting icon and ignores taps, and every
 * other row shows a lock or open icon based on its security type.
 */
package com.module.homelibrary.recyclerview.adapter

import android.net.wifi.ScanResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.module.homelibrary.R
import com.module.library.utils.WifiUtils

class WifiListAdapter : RecyclerView.Adapter<WifiListAdapter.WifiListHolder>() {

    /**
     * Replaced as a whole by setWifiList, never merged; an empty list gives zero rows.
     */
    private var wifiList: List<ScanResult> = emptyList()
    private var itemClickListener: ((WifiListHolder, ScanResult) -> Unit?)? = null

    /**
     * Compared with each row's SSID by exact string equality.
     */
    private var connectedSsid: String? = null

    class WifiListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun getItemCount(): Int {
        return wifiList.size
    }

    fun setWifiList(value: List<ScanResult>) {
        wifiList = value
        this.notifyDataSetChanged()
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their old icons until they are
     * bound again.
     */
    fun setConnectedSsid(ssid: String?){
        connectedSsid = ssid
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiListHolder {
        return WifiListHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_wifi_list, parent, false))
    }

    override fun onBindViewHolder(holder: WifiListHolder, position: Int) {
        val wifi = wifiList[position]
        holder.itemView.findViewById<TextView>(R.id.wifi_name).text = wifi.SSID
        // The empty click listener replaces any listener left on a recycled holder, so a reused
        // row cannot keep forwarding another network.
        if(connectedSsid == wifi.SSID){
            holder.itemView.findViewById<ImageView>(R.id.wifi_icon).setImageResource(R.drawable.ic_wifi_connecting_state)
            holder.itemView.setOnClickListener { }
        } else {
            // Any non-zero security type gets the lock icon; only zero is shown as an open
            // network.
            if (WifiUtils.getSecurityType(wifi) != 0) {
                holder.itemView.findViewById<ImageView>(R.id.wifi_icon).setImageResource(R.drawable.ic_wifi_connect_lock_state)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.wifi_icon).setImageResource(R.drawable.ic_wifi_connect_state)
            }
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reads the listener at click time through the getter, so a listener set after
                    // binding is still used, and a null listener makes the tap do nothing.
                    getItemClickListener()?.invoke(holder, wifi)
                }

            })
        }
    }

    fun setItemClickListener(listener: ((WifiListHolder, ScanResult) -> Unit?)?) {
        itemClickListener = listener
    }

    fun getItemClickListener(): ((WifiListHolder, ScanResult) -> Unit?)? {
        return itemClickListener
    }
}
