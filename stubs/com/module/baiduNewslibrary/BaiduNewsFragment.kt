// Stand-in for the news feed module's page (the news feed service is not here). MainActivity adds
// it as the news tab only when the news switch is on; it shows a plain notice in place of the feed.
package com.module.baiduNewslibrary

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class BaiduNewsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = "资讯暂不可用"
        }
}
