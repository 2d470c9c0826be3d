/*
 * Builds a two-button dialog from a Builder holding one DownloadAppInfo. The dialog keeps the
 * builder itself, so info set after build still reaches the texts on the next show. show rewrites
 * the title and button for the current status before displaying; the action button dismisses
 * first, then starts the app by its package name when the system has a launch intent for it.
 */
package com.lanvelia.view

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.lanvelia.R
import com.lanvelia.data.DownloadAppInfo

/**
 * Asks the user to finish a promoted app: status 2 downloaded but not installed, 3 installed
 * but not opened. The texts follow the builder's current info each time the dialog is shown.
 */
class DownloadDialog private constructor(context: Context, val builder: Builder) :
    Dialog(context, R.style.activity_dialog_style) {

    init {
        setContentView(R.layout.dialog_download_app)
        // The close button only dismisses; no launch is tried.
        findViewById<TextView>(R.id.download_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.download_btn).setOnClickListener {
            dismiss()
            // An installed app is opened; one not installed yet has no launch intent.
            builder.info?.packageName?.let { context.packageManager.getLaunchIntentForPackage(it) }?.let {
                context.startActivity(it)
            }
        }
    }

    override fun show() {
        // Any status other than 3, including a null info, gets the downloaded-but-not-installed
        // texts.
        val installed = builder.info?.currentStatus == 3
        findViewById<TextView>(R.id.download_title).text =
            if (installed) "应用已安装，打开体验即可领取奖励" else "应用已下载，安装后即可领取奖励"
        findViewById<TextView>(R.id.download_btn).text = if (installed) "立即打开" else "我知道了"
        super.show()
    }

    class Builder(private val context: Context) {
        /**
         * Read by the dialog, set only through setDownloadAppInfo; stays null if never set, and
         * then the button only dismisses.
         */
        var info: DownloadAppInfo? = null
            private set

        fun setDownloadAppInfo(info: DownloadAppInfo): Builder {
            this.info = info
            return this
        }

        fun build(): DownloadDialog {
            return DownloadDialog(context, this)
        }
    }
}
