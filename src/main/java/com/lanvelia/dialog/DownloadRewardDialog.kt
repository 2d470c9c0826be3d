/*
 * Built through its Builder, the dialog fills every view in the constructor and logs a stat event
 * each time it is shown. Builder values default to amount 0 and to a null status and type.
 */
package com.lanvelia.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.lanvelia.R
import com.lanvelia.stat.StatEvent
import com.lanvelia.stat.StatReporter

/**
 * Shows the coins awarded for a promoted app that reached its target status (2 installed,
 * 3 activated).
 */
class DownloadRewardDialog private constructor(
    context: Context,
    amount: Int,
    private val targetStatus: Int?,
    private val type: Int?
) : Dialog(context, R.style.activity_dialog_style) {

    init {
        setContentView(R.layout.dialog_download_reward)
        // Only targetStatus 3 gets the activation title; 2, null or any other value gets the
        // install title.
        findViewById<TextView>(R.id.reward_title).text = if (targetStatus == 3) "激活应用奖励" else "安装应用奖励"
        // An amount of 500 shows as "+500金币".
        findViewById<TextView>(R.id.reward_amount).text = "+${amount}金币"
        findViewById<TextView>(R.id.reward_confirm).setOnClickListener { dismiss() }
    }

    override fun show() {
        super.show()
        // The parameter joins type and status, so type 1 with status 3 gives "1_3", and values
        // never set give "null_null".
        StatReporter.getInstance().onEvent("补效果_奖励弹窗_展示", "", StatEvent("type", "${type}_${targetStatus}"))
    }

    class Builder(private val context: Context) {
        private var amount = 0
        private var targetStatus: Int? = null
        private var type: Int? = null

        fun setAmount(amount: Int): Builder {
            this.amount = amount
            return this
        }

        fun setTargetStatus(targetStatus: Int?): Builder {
            this.targetStatus = targetStatus
            return this
        }

        fun setType(type: Int?): Builder {
            this.type = type
            return this
        }

        fun build(): DownloadRewardDialog {
            return DownloadRewardDialog(context, amount, targetStatus, type)
        }
    }
}
