/*
 * Shows a full-screen dialog with the award text from reportReturn, the current coin and cash
 * balance, and the caller's content and online-time text. Everything is built in init, so
 * constructing the dialog already inflates the layout and reads the balances. Showing the dialog
 * and pressing its buttons send statistics events. Get amount dismisses the dialog, launches a
 * task dialog and calls onGetAmountClick only from that launcher's callback. Close dismisses and
 * then calls onCloseClick. Service and privacy only forward to the listener, which must be set
 * through setOnDialogListener first.
 */
package com.lanvelia.newuser

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.gold.shell.ShellKeys
import com.gold.shell.ShellScene
import com.gold.shell.ShellStage
import com.google.android.flexbox.FlexboxLayout
import com.lanvelia.R
import com.lanvelia.balance.BalanceManager
import com.lanvelia.data.PrivacyData
import com.lanvelia.data.ReportReturn
import com.lanvelia.stat.StatReporter
import com.lanvelia.stat.StatTracker
import com.lanvelia.task.TaskDialogLauncher
import com.lanvelia.utils.ViewUtils

class NewUserGiftDialog constructor(
    private val activity: Activity,
    private val reportReturn: ReportReturn,
    private val content: String?,
    private var onlineTime: String
) : Dialog(activity, R.style.activity_dialog_style) {
    /**
     * Only setOnDialogListener assigns this, and while it is null, clicks still dismiss and log
     * but notify nobody.
     */
    var listener: OnDialogListener? = null
        private set

    private val handler = Handler(Looper.getMainLooper())

    interface OnDialogListener {
        fun onGetAmountClick()
        fun onServiceClick()
        fun onPrivacyClick()
        fun onCloseClick()
    }

    init {
        initViews()
    }

    private fun initViews() {
        // Taps outside are ignored, but the back key still closes the dialog through
        // onBackPressed.
        setCanceledOnTouchOutside(false)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_new_user_coin, null, false)
        setContentView(view)
        updateAmountText()

        // The privacy row is shown only when PrivacyData.switch_() returns false.
        ViewUtils.updateVisibility(findViewById<FlexboxLayout>(R.id.privacy_text), !PrivacyData.switch_())

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
        // get amount
        findViewById<LottieAnimationView>(R.id.get_amount).setOnClickListener {
            StatTracker.getInstance().onEvent("newuser_giftdialog_getcilck")
            StatReporter.getInstance().onEvent("新人红包_点击", "")
            // The dialog is dismissed before the task dialog opens, so the two are never on screen
            // together.
            dismiss()
            TaskDialogLauncher().launch(
                activity,
                ShellKeys.instance.getKey(ShellScene.XINRENHONGBAO, ShellStage.TANKUANGQIAN),
                callback = {
                    listener?.onGetAmountClick()
                })
        }

        // close
        findViewById<AppCompatTextView>(R.id.dialog_close).setOnClickListener {
            StatTracker.getInstance().onEvent("newuser_giftdialog_closeclick")
            StatReporter.getInstance().onEvent("新人红包_关闭_点击", "")
            dismiss()
            listener?.onCloseClick()
        }

        findViewById<AppCompatTextView>(R.id.serviceBtn).setOnClickListener {
            listener?.onServiceClick()
        }

        findViewById<AppCompatTextView>(R.id.privacyBtn).setOnClickListener { listener?.onPrivacyClick() }

        // A null content leaves both text views empty.
        view.findViewById<TextView>(R.id.tvContent).text = content
        view.findViewById<TextView>(R.id.tvContentShadow).text = content
        val bottomTvView = view.findViewById<AppCompatTextView>(R.id.imageView3_bottom_tv)
        bottomTvView.text = context.getString(R.string.money_sdk_new_user_dialog_bottom_online, onlineTime)
        // The vertical gradient runs from white at the top to the second color at a height of one
        // text size. CLAMP keeps the end color below that, so any further lines draw in that color
        // alone.
        view.findViewById<TextView>(R.id.tvContent).paint.shader = LinearGradient(0f, 0f, 0f, view.findViewById<TextView>(R.id.tvContent).textSize, Color.WHITE, Color.parseColor("#FCD97E"), Shader.TileMode.CLAMP)
        view.findViewById<TextView>(R.id.tvContentShadow).setShadowLayer(3f, 0f, 6f, Color.parseColor("#4d000000"))
    }

    private fun updateAmountText() {
        val amount = BalanceManager.instance.getCoins()
        val rmbAmount = BalanceManager.instance.getCash()
        // The large figure is the award string from reportReturn, while the line below is built
        // from the live balance: 12000 coins and 1.2 cash give "我的奖励:12000≈1.2元".
        findViewById<TextView>(R.id.tv_amount).text = reportReturn.awardCash
        findViewById<TextView>(R.id.tv_amount_text).text = "我的奖励:$amount" + "≈" + "$rmbAmount" + "元"
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onBackPressed() {
        // The dialog closes before the event is logged, and onCloseClick is not called on this
        // path.
        super.onBackPressed()
        StatTracker.getInstance().onEvent("newuser_giftdialog_sysbackclick")
    }

    override fun show() {
        // The display events are logged only after the dialog is actually shown.
        super.show()
        StatReporter.getInstance().onEvent("新人红包_展示", "")
        StatTracker.getInstance().onEvent("newuser_giftdialog_show")
    }

    fun setOnDialogListener(onDialogListener: OnDialogListener) {
        listener = onDialogListener
    }

    companion object

}
