/*
 * A home screen fragment that shows the current connection's name, a signal quality tip and three
 * metrics (ping and two percentages), plus buttons that open other features by route path.
 * Connectivity broadcasts and the first time the fragment becomes visible both call
 * refreshWifiInfo. It debounces networkStatusRunnable on the UI thread, which sets the title and
 * tip and, for WiFi or mobile, queues speedInfoRunnable on a private worker thread. That runnable
 * computes the metrics and posts them back to the UI. A PhoneStateListener keeps signalLevel
 * current; both runnables and updateSignalQualityText read it. initView creates the worker thread,
 * the system services and the receivers, onDestroy removes them, and each onResume may post a
 * guide step over EventBus.
 */
package com.module.homelibrary

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.gold.shell.ShellFeature
import com.gold.shell.ShellManager
import com.gold.shell.ShellStyle
import com.lanvelia.event.WifiGuideEvent
import com.lanvelia.global.basic.BasicFragment
import com.lanvelia.global.sp.SpHelper
import com.lanvelia.global.util.ActivityUtils
import com.lanvelia.global.util.NetInfoUtils
import com.lanvelia.global.util.PermissionUtils
import com.lanvelia.global.util.ToastUtils
import com.lanvelia.notification.NotificationHelper
import com.lanvelia.stat.StatReporter
import com.lanvelia.utils.DisplayUtils
import com.lanvelia.utils.UiHandler
import com.lanvelia.utils.ViewUtils
import com.module.gamevaluelibrary.GameValueLauncher
import com.module.library.arounter.RouteNavigator
import com.module.library.utils.DrawableUtils
import com.module.library.utils.NetworkUtils
import com.module.library.widget.PressTextView
import com.module.library.widget.RoundTextView

import org.greenrobot.eventbus.EventBus

import java.util.Random

/**
 * Registered under this route path, so the fragment can be looked up and created by path through
 * ARouter.
 */
@Route(path = "/homeLibrary/NewWifiHomeFragment")
class NewWifiHomeFragment : BasicFragment(), View.OnClickListener {

    /**
     * System services obtained in initView; wifiManager supplies the network name in the title,
     * and telephonyManager carries signalListener.
     */
    private var wifiManager: WifiManager? = null
    private var connectivityManager: ConnectivityManager? = null
    private var telephonyManager: TelephonyManager? = null

    /**
     * Handler on the worker HandlerThread, so speedInfoRunnable runs off the main thread. Both are
     * created in initView and shut down in onDestroy.
     */
    private var handler: Handler? = null
    private var handlerThread: HandlerThread? = null

    /**
     * Last level set by signalListener: 0 to 4 when read from SignalStrength, or 4 without
     * permission or below API 23. Both runnables and updateSignalQualityText read it;
     * speedInfoRunnable reads it on the worker thread.
     */
    private var signalLevel: Int = 0

    /**
     * Last connected NetworkInfo seen by networkStatusRunnable; it is not cleared when the
     * connection drops.
     */
    private var networkInfo: NetworkInfo? = null

    private var random = Random()

    /**
     * True until the fragment is first shown, so the initial refresh in onUserVisibleChanged
     * happens only once.
     */
    private var firstVisible = true

    /**
     * Runs on the UI thread after refreshWifiInfo's 500 ms delay. It returns early when the
     * fragment is detached or its view is gone, because every branch below calls requireView,
     * which throws when there is no view.
     */
    private val networkStatusRunnable = Runnable {
        if(activity == null || view?.findViewById<TextView>(R.id.wifi_top_info_1) == null) return@Runnable

        // For connected WiFi or mobile, speedInfoRunnable is re-queued on the worker, and any
        // pending copy is removed first so at most one waits. Other connected types get only a
        // generic title and keep the previous metrics.
        var networkInfo = connectivityManager?.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            this.networkInfo = networkInfo
            when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    requireView().findViewById<TextView>(R.id.wifi_top_wifi_title).text =
                        "WiFi(${NetworkUtils.getWifiName(wifiManager)})已连接"
                    handler?.removeCallbacks(speedInfoRunnable)
                    handler?.post(speedInfoRunnable)
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    requireView().findViewById<TextView>(R.id.wifi_top_wifi_title).text =
                        "${NetInfoUtils.getNetworkTypeName(networkInfo.subtype)}信号连接中"
                    handler?.removeCallbacks(speedInfoRunnable)
                    handler?.post(speedInfoRunnable)
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.wifi_top_wifi_title).text =
                        "未知连接"
                }
            }
            // The tip is made visible and labelled by signalLevel: 3 or 4 gives the first label, 2
            // the second, and 0 or 1 the third.
            if (signalLevel >= 3) {
                ViewUtils.setVisible(requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip), true)
                requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip).text = "信号质量：优"
            } else if (signalLevel == 2) {
                ViewUtils.setVisible(requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip), true)
                requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip).text = "信号质量：良"
            } else if (signalLevel <= 1) {
                ViewUtils.setVisible(requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip), true)
                requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip).text = "信号质量：差"
            } else requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip).visibility = View.INVISIBLE
        } else {
            // With no connected network, all three metrics fall back to a dash and no speed job is
            // queued.
            requireView().findViewById<TextView>(R.id.wifi_top_wifi_title).text = "网络未连接"
            requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip).text = "没信号"
            requireView().findViewById<TextView>(R.id.wifi_top_info_1).text = "-"
            requireView().findViewById<TextView>(R.id.wifi_top_info_2).text = "-"
            requireView().findViewById<TextView>(R.id.wifi_top_info_3).text = "-"
        }
    }

    // Runs on the worker thread; the percentages shown are derived from the signal level
    private val speedInfoRunnable = Runnable {
        // getPing is called here on the worker looper, not on the main thread.
        var ping = NetInfoUtils.getPing()
        var signal = ""
        var internet = ""
        // Ranges by level: 3 or more gives 60 to 79%, 2 gives 20 to 59%, and 1 or less gives 5 to
        // 19%. For example, if nextInt(20) returns 7, level 4 shows 67%.
        if (signalLevel >= 3) {
            signal = "${random.nextInt(20) + 60}%"
        } else if (signalLevel == 2) {
            signal = "${random.nextInt(40) + 20}%"
        } else if (signalLevel <= 1) {
            signal = "${random.nextInt(15) + 5}%"
        }
        // The internet figure does not depend on signal level and always falls between 20 and 39%.
        internet = "${random.nextInt(20) + 20}%"
        // Views may only be touched on the UI thread, so results go through UiHandler. The view
        // check covers the view being destroyed while the worker ran.
        UiHandler.post {
            if (view?.findViewById<TextView>(R.id.wifi_top_info_1) == null) return@post
            requireView().findViewById<TextView>(R.id.wifi_top_info_1).text = "${ping}ms"
            requireView().findViewById<TextView>(R.id.wifi_top_info_2).text = internet
            requireView().findViewById<TextView>(R.id.wifi_top_info_3).text = signal
        }
    }

    /**
     * Registered in initView through registerReceivers and unregistered in onDestroy.
     */
    private var netWorkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The nullable equals returns false for a null action, and
            // NETWORK_STATE_CHANGED_ACTION deliveries also fall through, so only connectivity
            // broadcasts trigger a refresh.
            if (intent?.action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onNetworkChanged()
            }

        }
    }

    /**
     * Updates signalLevel and the tip text directly on each strength change, without waiting for
     * the next network refresh.
     */
    private val signalListener = object : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)
            if (!ActivityUtils.isAlive(activity)) {
                return
            }
            // SignalStrength.level needs API 23. Without it, or without READ_PHONE_STATE, the
            // level is pinned to 4, so the tip shows the best label.
            signalLevel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)
            ) {
                signalStrength.level
            } else {
                4
            }
            updateSignalQualityText()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_new_wifi_home
    }


    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        // Only the first change to visible calls refreshWifiInfo; later refreshes come from
        // connectivity broadcasts.
        if (!isVisibleToUser || !firstVisible) return
        if (isVisibleToUser) {
            firstVisible = false
            refreshWifiInfo()
        }
    }

    override fun initView() {
        super.initView()

        val workerThread = HandlerThread("worker")
        handlerThread = workerThread
        // getLooper returns null for a thread that has not started, so start must come before the
        // Handler is built.
        workerThread.start()

        handler = Handler(workerThread.looper)

        // These casts are non-null, so initView relies on the fragment being attached to a
        // context.
        this.wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
        this.connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        this.telephonyManager =
            context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The callback adds nothing of its own, so gamevaluelibrary's GameValueCallback behaviour applies.
        GameValueLauncher(GameValueCallback())

        // One font from the assets is applied to the three metric values.
        val typeface =
            Typeface.createFromAsset(requireActivity().assets, "fonts/DIN Alternate.ttf")
        requireView().findViewById<TextView>(R.id.wifi_top_info_1).typeface = typeface
        requireView().findViewById<TextView>(R.id.wifi_top_info_2).typeface = typeface
        requireView().findViewById<TextView>(R.id.wifi_top_info_3).typeface = typeface

        // Every listener set below routes to onClick, which picks an action by view id.
        requireView().findViewById<PressTextView>(R.id.text_wifi_boost).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ic_new_wifi_home_safe_check)
            .setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ic_new_wifi_home_speed_check)
            .setOnClickListener(this)
        requireView().findViewById<LottieAnimationView>(R.id.wifi_boost_lottie)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.text_speed_check).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.speed_check_layout)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.text_safe_check).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.safe_check_layout)
            .setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.text_clean_file).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.text_cool).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.text_account).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.text_phone_boost).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.text_virus_kill).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.text_save_power).setOnClickListener(this)
        requireView().findViewById<RoundTextView>(R.id.text_privacy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSetting).setOnClickListener(this)
        // Rounded rectangle with 8 dp corners; the #AARRGGBB colour has alpha 0x1A, about 10%
        // opacity.
        requireView().findViewById<LinearLayout>(R.id.home_wifi_boost_layout)
            .setBackground(DrawableUtils.createRoundRect(Color.parseColor("#1A2E87FC"), DisplayUtils.dp2px(8f)))
        // Receivers are registered last, after telephonyManager is set, because listening for
        // signal strengths needs it.
        registerReceivers()
    }

    // Guide step stored in preferences: 0 points at the boost entry, 1 at the safe check entry
    private fun showWifiGuide() {
        if (!ActivityUtils.isAlive(activity)) {
            return
        }
        // Any other state, such as 2 after SafeCheckGuideAction, shows no guide. Each step's
        // action writes the next state, so the guide runs 0, then 1, then 2.
        val guideState = SpHelper.getInstance().getInt("key_wifi_guide", 0)
        if (guideState == 0) {
            // The window position is read after an 800 ms delay, and isFragmentAlive is checked
            // again because the fragment may be gone by then.
            UiHandler.post(800) {
                if (!isFragmentAlive()) return@post
                val location = intArrayOf(0, 0)
                requireView().findViewById<LinearLayout>(R.id.home_wifi_boost_layout)
                    .getLocationInWindow(location)
                // The event carries the step, the target's window x and y, and the action to run
                // when the guide is used.
                EventBus.getDefault().post(WifiGuideEvent(0, location[0], location[1], BoostGuideAction))
            }
        } else if (guideState == 1) {
            UiHandler.post(800) {
                if (!isFragmentAlive()) return@post
                val location = intArrayOf(0, 0)
                requireView().findViewById<ConstraintLayout>(R.id.safe_check_layout)
                    .getLocationInWindow(location)
                EventBus.getDefault().post(WifiGuideEvent(1, location[0], location[1], SafeCheckGuideAction))
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the current guide step is posted again until its action
        // advances the stored state.
        showWifiGuide()
    }

    private fun onNetworkChanged() {
        refreshWifiInfo()
    }

    /**
     * Called on first visibility and on each connectivity broadcast.
     */
    private fun refreshWifiInfo() {
        NotificationHelper.refresh()
        if (PermissionUtils.hasPermission(
                requireContext(),
                Manifest.permission.ACCESS_NETWORK_STATE
            )
        ) {
            // Removing before posting debounces bursts: three broadcasts within 500 ms give a
            // single networkStatusRunnable run, 500 ms after the last one.
            UiHandler.removeCallbacks(networkStatusRunnable)
            UiHandler.postDelayed(500,networkStatusRunnable)
        } else {
            // Without ACCESS_NETWORK_STATE no status is read, so a generic title is shown and the
            // tip hidden.
            requireView().findViewById<TextView>(R.id.wifi_top_wifi_title).text = "WIFI优化"
            requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip).visibility = View.INVISIBLE
        }

    }


    private fun updateSignalQualityText() {
        // Skips callbacks that arrive after the view is destroyed. Level 0 matches no branch, so
        // the tip keeps its previous text.
        if (view?.findViewById<TextView>(R.id.wifi_top_wifi_tip) == null) return
        if (signalLevel == 4 || signalLevel == 3) {
            requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip).text = "信号质量：优"
        } else if (signalLevel == 2) {
            requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip).text = "信号质量：良"
        } else if (signalLevel == 1) {
            requireView().findViewById<TextView>(R.id.wifi_top_wifi_tip).text = "信号质量：差"
        }
    }


    override fun onClick(v: View?) {
        // Most branches report a statistic and then open a route; the speed check goes through
        // startSpeedTest, and the settings entry reports nothing.
        when (v?.id) {
            R.id.enter_wifi_force -> {
                RouteNavigator.navigate("/wifiLibrary/WifiForceListActivity")
            }
            R.id.wifi_boost_lottie, R.id.text_wifi_boost -> {
                StatReporter.getInstance().onEvent("首页_一键加速_点击", "")
                RouteNavigator.navigate("/wifiLibrary/WifiBoostListActivity")
            }
            R.id.ic_new_wifi_home_safe_check, R.id.text_safe_check, R.id.safe_check_layout -> {
                StatReporter.getInstance().onEvent("首页_安全检测_点击", "")
                RouteNavigator.navigate("/wifiLibrary/WifiSafeCheckActivity")
            }
            R.id.ic_new_wifi_home_speed_check, R.id.text_speed_check, R.id.speed_check_layout -> {
                StatReporter.getInstance().onEvent("首页_网络测速_点击", "")
                this.startSpeedTest()
            }
            R.id.text_clean_file -> {
                StatReporter.getInstance().onEvent("首页_清理垃圾_点击", "")
                RouteNavigator.navigate("/fileclean/GroupFileCleanActivity")
            }
            R.id.text_cool -> {
                StatReporter.getInstance().onEvent("首页_手机降温_点击", "")
                RouteNavigator.navigate("/cool/CoolActivity")
            }
            R.id.text_phone_boost -> {
                StatReporter.getInstance().onEvent("首页_手机加速_点击", "")
                RouteNavigator.navigate("/boost/BoostActivity")
            }
            R.id.text_save_power -> {
                StatReporter.getInstance().onEvent("首页_立即省电_点击", "")
                RouteNavigator.navigate("/powersaving/PowerSavingActivity")
            }
            R.id.text_virus_kill -> {
                StatReporter.getInstance().onEvent("首页_病毒查杀_点击", "")
                RouteNavigator.navigate("/viruskill/VirusKillActivity")
            }
            R.id.text_account -> {
                StatReporter.getInstance().onEvent("首页_账号泄露检测_点击", "")
                RouteNavigator.navigate("/accountcheck/AccountCheckActivity")
            }
            R.id.text_privacy -> {
                StatReporter.getInstance().onEvent("首页_隐私保护_点击", "")
                RouteNavigator.navigate("/privacyCheckLibrary/PrivacyCheckActivity")
            }
            R.id.tvSetting -> {
                RouteNavigator.navigate("/settingLibrary/SettingActivity")
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Mirrors initView: receivers and the signal listener are removed, the pending UI status
        // run is cancelled, and queued worker jobs are cleared. quitSafely then lets a job already
        // running finish before the thread ends.
        unregisterReceivers()
        UiHandler.removeCallbacks(networkStatusRunnable)
        handler?.removeCallbacksAndMessages(null)
        handlerThread?.quitSafely()
    }

    private fun startSpeedTest() {
        // With no network only a toast is shown; otherwise a shell feature is displayed and a web
        // view route opens with url and title extras.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context,"网络异常")
            return
        }
        ShellManager.show(ShellFeature.NETWORKSPEED, ShellStyle.TANKUANG)
        val bundle = Bundle()
        bundle.putString("url", "https://plugin.speedtest.cn/#/")
        bundle.putString("title", "网络测速")
        RouteNavigator.navigateWithExtras("/money_sdk/webview/WebViewActivity", bundle)
    }


    private fun registerReceivers() {
        val netWorkReceiverFilter: IntentFilter = IntentFilter().apply {
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }

        // Registered on the context, so it stays active until unregisterReceivers runs in
        // onDestroy.
        context?.registerReceiver(netWorkReceiver, netWorkReceiverFilter)
        telephonyManager?.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    private fun unregisterReceivers() {
        context?.unregisterReceiver(netWorkReceiver)
        // LISTEN_NONE detaches signalListener, so no strength callbacks reach the fragment after
        // it is destroyed.
        telephonyManager?.listen(signalListener, PhoneStateListener.LISTEN_NONE)
    }
}
