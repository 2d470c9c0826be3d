/*
 * Runs the main screen: a pager of two or three tab fragments that only the bottom radio group can
 * switch, plus overlays for new-user guidance, a Wi-Fi guide card and a floating download badge.
 * setupPages builds the fragment list, picks the starting tab and wires the listeners, and every
 * tab click finds its pager index from that list's order. DownloadAppInfo events on the main
 * thread are kept in downloadAppInfo and drive the badge, the download dialog and, once the target
 * status is reached, a reward request whose result opens a reward dialog. GuidanceStep events set
 * guidanceStep, which runGuidanceStep and the back-press chain in handleGuidanceDismiss then act
 * on.
 */
package com.elrivel

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalnora.OaidHelper
import com.gj.wifi.R
import com.gold.shell.DataUtil
import com.lanvelia.abtest.AbTestKey
import com.lanvelia.abtest.AbTestManager
import com.lanvelia.ad.AdConfig
import com.lanvelia.ad.AdPosition
import com.lanvelia.ad.SDKLib
import com.lanvelia.data.DownloadAppInfo
import com.lanvelia.dialog.DownloadRewardDialog
import com.lanvelia.event.CommonEvent
import com.lanvelia.event.EventType
import com.lanvelia.event.TabCheckEvent
import com.lanvelia.event.TabHintShowEvent
import com.lanvelia.event.WifiGuideEvent
import com.lanvelia.global.GlobalApplication
import com.lanvelia.global.ImageLoader
import com.lanvelia.global.basic.BasicActivity
import com.lanvelia.global.sp.SpStore
import com.lanvelia.global.util.AnimUtil
import com.lanvelia.global.util.DeviceInfo
import com.lanvelia.global.util.LogUtil
import com.lanvelia.main.MainManager
import com.lanvelia.out.MoneyListener
import com.lanvelia.out.MoneySdk
import com.lanvelia.stat.StatEvent
import com.lanvelia.stat.StatReporter
import com.lanvelia.stat.StatTracker
import com.lanvelia.task.ExchangeEvent
import com.lanvelia.task.GuidanceStep
import com.lanvelia.task.IdiomGuidanceEvent
import com.lanvelia.task.LoginEvent
import com.lanvelia.task.MoneyEvent
import com.lanvelia.task.TaskEvent
import com.lanvelia.task.TaskManager
import com.lanvelia.task.TurntableEvent
import com.lanvelia.utils.DelayUtil
import com.lanvelia.utils.DimenUtil
import com.lanvelia.utils.ViewUtils
import com.lanvelia.view.DownloadDialog
import com.igexin.sdk.PushManager
import com.module.baiduNewslibrary.BaiduNewsFragment
import com.module.gamevaluelibrary.GameKeys
import com.module.gamevaluelibrary.GameValueLauncher
import com.module.gamevaluelibrary.GameValueCallback
import com.module.gamevaluelibrary.GameValueView
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.RedPointEvent
import com.module.homelibrary.NewWifiHomeFragment
import com.module.library.adapter.FragmentViewPager2Adapter
import com.module.library.arounter.RouteNavigator
import com.module.library.utils.DrawableUtil
import com.module.library.utils.EventBusHelper
import com.module.library.utils.ToastUtil
import com.module.wifinear.WifiNearListFragment
import com.elrivel.view.GuidanceListener
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Registered under a router path so other modules can open it by route; it serves as the
 * GuidanceListener for main_guidance_view, which is set in setupPages.
 */
@Route(path = "/main/main/MainActivity")
class MainActivity : BasicActivity(), MoneyListener, GuidanceListener {
    /**
     * The three fragment fields stay null until setupPages; newsFragment stays null when the news
     * tab is switched off, and its tab handler then keeps index at -1.
     */
    private var homeFragment: NewWifiHomeFragment? = null
    private var wifiNearFragment: WifiNearListFragment? = null
    private var newsFragment: Fragment? = null
    /**
     * Set only by gameValueCallback.attachView; until then the safe calls in
     * onDownloadAppStatusChanged skip the reward request.
     */
    private var gameValuePresenter: GameValueView? = null
    /**
     * Both guide views are inflated from ViewStubs on first use and then reused, because a
     * ViewStub can be inflated only once.
     */
    private var userGuideView: View? = null
    private var wifiGuideView: View? = null
    /**
     * Created on the first showDownloadDialog call, then reused with fresh info.
     */
    private var downloadDialog: DownloadDialog? = null
    /**
     * The list order sets the pager positions: home at 0, nearby Wi-Fi at 1, and news at 2 only
     * when it is enabled.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Inflates through data binding; the synthetic view properties used throughout resolve against
     * this layout.
     */
    override fun setContentLayout() {
        DataBindingUtil.setContentView<androidx.databinding.ViewDataBinding>(this, R.layout.activity_main)
    }

    override fun setupPages() {
        PushManager.getInstance().initialize(application)
        // Registration happens here, so subscribers receive nothing before setupPages; onDestroy
        // undoes it.
        EventBusHelper.register(this)
        MainManager.instance.setLayerVisible(true)
        view_montmorillonite_layer?.setOnClickListener(null)
        view_montmorillonite_layer?.visibility = View.GONE
        val pageAdapter = FragmentViewPager2Adapter(this)
        main_pager.adapter = pageAdapter
        // Clearing first keeps a repeated setup from adding the same pages twice.
        fragments.clear()
        // The cast throws if the router returns anything other than this fragment type.
        homeFragment = RouteNavigator.navigate("/homeLibrary/NewWifiHomeFragment") as NewWifiHomeFragment
        fragments.add(homeFragment!!)
        wifiNearFragment = RouteNavigator.navigate("/wifiNearLibrary/WifiNearListFragment") as WifiNearListFragment
        fragments.add(wifiNearFragment!!)

        // The news page is added only when the ad config allows it (default false); otherwise its
        // radio button is hidden so that no tab points at a missing page.
        if (AdConfig.isEnabled(AdPosition.NEWS_TAB, false)) {
            newsFragment = BaiduNewsFragment()
            newsFragment?.let { fragments.add(it) }
        } else {
            rb_baidu_news.visibility = View.GONE
        }
        pageAdapter.setFragments(fragments)

        // Keeps every other page alive: a limit of 1 with two pages, or 2 with three.
        main_pager.offscreenPageLimit = fragments.size - 1
        // Swiping is off, so pages change only through the navigation group.
        main_pager.isUserInputEnabled = false
        // Posted so that navigation has been measured; the bottom padding equal to its height
        // keeps page content above the bar.
        main_pager.post {
            main_pager.setPadding(main_pager.paddingLeft, main_pager.paddingTop, main_pager.paddingRight, navigation.height)
        }

        // The navigation listener is not installed yet (reportPageShow installs it below), so
        // these check calls do not move the pager and setCurrentItem is called directly. Key B
        // shows the free-Wi-Fi tab only once, because the flag is written first. If neither branch
        // runs, the pager stays at position 0, which is home.
        if (AbTestManager.isEnabled(AbTestKey.A)) {
            navigation.check(R.id.rb_home_page)
            main_pager.setCurrentItem(fragments.indexOf(homeFragment!!), false)
        } else if (AbTestManager.isEnabled(AbTestKey.B) && !SpStore.get().getBoolean("key_guide_free_wifi", false)) {
            SpStore.get().putBoolean("key_guide_free_wifi", true)
            navigation.check(R.id.rb_free_wifi_tab)
            main_pager.setCurrentItem(fragments.indexOf(wifiNearFragment!!), false)
        }

        onPostInit()
        // The launcher receives the callback, whose attachView hands back the view used later for
        // reward requests.
        GameValueLauncher(gameValueCallback)


        //广告补效果
        circleProgressV.setOnClickListener {
            // Nothing happens until a download event has set downloadAppInfo. Status 1 only shows
            // a toast, 2 and 3 open the download dialog, and the second when reports the click
            // stat for the same status; any other status does nothing.
            downloadAppInfo?.let {
                when (it.currentStatus) {
                    1 -> ToastUtil.show("正在下载...")
                    2, 3 -> {
                        showDownloadDialog(it)
                    }
                }

                when (it.currentStatus) {
                    1 -> StatReporter.instance().report("补效果_正在下载浮窗_点击",
                            "30135")
                    2 -> {
                        StatReporter.instance().report("补效果_未安装浮窗_点击",
                                "30137")
                        StatReporter.instance().report("补效果_浮窗后未安装弹窗_展示",
                                "30138")
                    }
                    3 -> {
                        StatReporter.instance().report("补效果_未激活浮窗_点击",
                                "30141")
                        StatReporter.instance().report("补效果_浮窗后未激活弹窗_未激活状态_展示",
                                "30142")
                    }
                }
            }
        }

        // Also calls setupViews, which installs the navigation listener after the starting tab has
        // been chosen above.
        reportPageShow()
        main_guidance_view.setListener(this)

        reportFontScale()
        // The step service starts 3000 ms after setup.
        DelayUtil.delay(3000) { MoneySdk.startTodayStepService() }
    }

    /**
     * Each tab resolves its pager index from the fragments list; if that tab's fragment is null,
     * -1 is passed to the pager.
     */
    private fun setupNavigationListener() {
        navigation.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_home_page -> {
                    var index = -1
                    homeFragment?.let {
                        index = fragments.indexOf(it)
                        // The home tab also broadcasts EventType.HOME, but only when homeFragment
                        // exists.
                        EventBusHelper.post(EventType.HOME)
                    }
                    main_pager.setCurrentItem(index, false)
                    StatReporter.instance().report("底部导航_点击（status=关闭/打开）", "30092")
                }
                R.id.rb_free_wifi_tab -> {
                    var index = -1
                    wifiNearFragment?.let { index = fragments.indexOf(it) }
                    main_pager.setCurrentItem(index, false)
                }
                R.id.rb_baidu_news -> {
                    StatReporter.instance().report("导航栏_头条_点击", "")
                    var index = -1
                    newsFragment?.let { index = fragments.indexOf(it) }
                    main_pager.setCurrentItem(index, false)
                }
            }
        }
    }

    /**
     * Waits 500 ms, then reads mCheckIndex from the intent given at call time; only 0 is handled,
     * which selects home, and other values are ignored.
     */
    private fun checkTabIndexExtra(intent: Intent?) {
        Handler().postDelayed({
            if (intent != null && intent.extras != null && intent.extras!!.containsKey("mCheckIndex")) {
                when (intent.extras?.getInt("mCheckIndex")) {
                    0 -> navigation.check(R.id.rb_home_page)
                }
            }
        }, 500)
    }


    /**
     * The listener is installed before the delayed extra check fires, so a tab selected from the
     * extra also switches the page.
     */
    fun setupViews() {
        setupNavigationListener()
        checkTabIndexExtra(intent)
    }

    /**
     * The oaid is fetched only while the stored flag is false. Screen size is reported as width X
     * height _ density, for example 1080X2340_3.0.
     */
    private fun reportPageShow() {
        StatTracker.instance().trackEvent("main_page_showonce")
        setupViews()
        if (!SpStore.get().getBoolean("key_main_oaid_pageshow_finished_2", false)) {
            Log.d("StatUtil", "主页展示->未上传过oaid->开始获取到oaid")
            OaidHelper.getInstance().fetchOaid(OaidCallback())
        } else {
            Log.d("StatUtil", "主页展示->oaid 上传过了")
        }
        StatTracker.instance().track("screen_value", StatEvent("screen_value", "${DeviceInfo.width()}X${DeviceInfo.height()}_${DeviceInfo.density()}"))
    }

    private fun selectHomeTab() {
        navigation.check(R.id.rb_home_page)
    }

    /**
     * Returns the fixed page type 0 to the base activity.
     */
    override fun getPageType(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    private fun onPostInit() {
    }

    /**
     * Of these overrides, only attachView, onFinishResult and onFinishError do any work.
     */
    private val gameValueCallback = object : GameValueCallback() {
        override fun attachView(valueView: GameValueView) {
            gameValuePresenter = valueView
        }

        override fun requestStat(msg: String?) {

        }

        override fun requestDouble(msg: String?) {

        }

        override fun requestGameFinish(msg: String?) {

        }

        override fun onStartResult(gameCode: String, result: GameValueResult) {

        }

        override fun onFinishResult(gameCode: String, result: GameValueResult) {
            // Expects non-null data, at least one award and a non-null amount; otherwise the !! or
            // the [0] access throws. Only the first award counts.
            val amount = result.data?.awards!![0].amount?.toInt()!!
            LogUtil.log("DownloadApp", "补效果 | 结果返回成功 | 金币=$amount")
            // A finished reward hides the badge until the next download event shows it again.
            circleProgressV.visibility = View.GONE
            downloadImage.visibility = View.GONE
            ToastUtil.show("恭喜成功获得现金奖励")
            // After 500 ms the dialog opens on the current foreground activity, or on this one
            // when there is none, and reads downloadAppInfo as it is at that moment.
            main_pager?.postDelayed({
                val builder = DownloadRewardDialog.Builder(SDKLib.getAppStateManager().currentActivity ?: this@MainActivity)
                builder.setAmount(amount)
                builder.setTargetStatus(downloadAppInfo?.targetStatus)
                builder.setType(downloadAppInfo?.type)
                builder.build().show()
            }, 500)
        }

        override fun onDoubleResult(gameCode: String, result: GameValueResult) {

        }

        override fun onFinishError(gameCode: String, code: Int?, msg: String?) {
            LogUtil.log("DownloadApp", "补效果 | 结果返回失败 | " + msg)
        }

        override fun requestGameState(gameCode: String) {

        }
    }

    /**
     * onRefreshDownloadAppEvent subscribes to the same type, so every posted DownloadAppInfo runs
     * both handlers. A request is sent only when targetStatus is above 1 and currentStatus has
     * reached it; eventName is package#status, for example com.x#3. isAppPull chooses the
     * pull-alive key over the effect key, and each matching event sends its own request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadAppStatusChanged(downloadAppInfo: DownloadAppInfo) {
        this.downloadAppInfo = downloadAppInfo
        if (downloadAppInfo.targetStatus > 1 &&
                downloadAppInfo.targetStatus == downloadAppInfo.currentStatus) {
            val extensions = JSONObject()
            extensions.put("eventName", "${downloadAppInfo.packageName}#${downloadAppInfo.currentStatus}")
            if (downloadAppInfo.isAppPull) {
                gameValuePresenter?.onGameFinish(GameKeys.eventsLh, extensions.toString())
                LogUtil.log("DownloadApp", "拉活 | 请求数值 | extensions=$extensions")
            } else {
                gameValuePresenter?.onGameFinish(GameKeys.events, extensions.toString())
                LogUtil.log("DownloadApp", "补效果 | 请求数值 | extensions=$extensions")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDownloadAppEvent(downloadAppInfo: DownloadAppInfo) {
        // Force-closed type-1 downloads are ignored here, although the other subscriber still
        // stores them.
        if (DataUtil.isForceClose() && downloadAppInfo.type == 1) return
        this.downloadAppInfo = downloadAppInfo
        var progress = downloadAppInfo.progress
        val curStatus = downloadAppInfo.currentStatus
        when (curStatus) {
            // Statuses 1 to 3 show the badge. For 2 and 3 the ring is drawn full and an open
            // dialog is refreshed with the new info; any other status hides the badge and closes
            // the dialog.
            1, 2, 3 -> {
                circleProgressV.visibility = View.VISIBLE
                downloadImage.visibility = View.VISIBLE
                if (curStatus != 1) {
                    progress = 100
                    if (downloadDialog?.isShowing == true) {
                        showDownloadDialog(downloadAppInfo)
                        StatReporter.instance().report("补效果_浮窗后未激活弹窗（文案变化）_未激活状态_展示",
                                "30144")
                    }
                }
            }
            else -> {
                circleProgressV.visibility = View.GONE
                downloadImage.visibility = View.GONE
                if (downloadDialog?.isShowing == true) {
                    downloadDialog?.dismiss()
                }
            }
        }
        val iconUrl = downloadAppInfo.iconUrl
        // Statuses 2 and 3 show a gift image; all other statuses show the app icon from the URL.
        if (curStatus == 2 || curStatus == 3) {
            ImageLoader.with(this).load(R.drawable.ic_download_gift).into(downloadImage)
        } else {
            ImageLoader.with(this).load(iconUrl).into(downloadImage)
        }
        // Progress is drawn out of 100: status 1 with progress 42 shows 42/100, and statuses 2 and
        // 3 show 100/100.
        circleProgressV.updateProgress(progress, 100)
        // Display stats are reported only when the status changes, so a stream of status-1
        // progress events reports once.
        if (lastDownloadStatus != curStatus) {
            lastDownloadStatus = curStatus
            when (curStatus) {
                1 -> StatReporter.instance().report("补效果_正在下载浮窗_展示",
                        "30134")
                2 ->
                    StatReporter.instance().report("补效果_未安装浮窗_展示", "30136")
                3 ->
                    StatReporter.instance().report("补效果_未激活浮窗_展示", "30140")
            }
        }
    }

    /**
     * The first call builds the dialog; later calls update the existing builder's info and show
     * the same dialog again.
     */
    private fun showDownloadDialog(info: DownloadAppInfo) {
        if (downloadDialog == null) {
            val builder = DownloadDialog.Builder(this)
            builder.setDownloadAppInfo(info)
            downloadDialog = builder.build()
        } else {
            downloadDialog?.builder?.setDownloadAppInfo(info)
        }
        downloadDialog?.show()
    }

    /**
     * This subscriber and the others that only read event.value change nothing on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaskEvent) {
        event.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MoneyEvent) {
        event.value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to the home fragment after the base class has handled them.
        homeFragment?.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        event.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommonEvent) {
        event.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabHintShowEvent(tabHintShowEvent: TabHintShowEvent) {
        tabHintShowEvent.value
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPointEvent(redPointEvent: RedPointEvent) {
    }

    /**
     * Holds the latest info from either download subscriber; it stays null until the first event
     * arrives.
     */
    private var downloadAppInfo: DownloadAppInfo? = null

    /**
     * Starts at 0, which is none of the reported statuses, so the first status 1, 2 or 3 always
     * reports.
     */
    private var lastDownloadStatus = 0

    /**
     * Only tab index 0 is handled; other indexes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabCheckEvent(event: TabCheckEvent) {
        if (event.tabIndex == 0)
            navigation.check(R.id.rb_home_page)
    }

    /**
     * setIntent makes later intent reads see the new extras. Unlike setupPages, this marks the
     * layer as not visible.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        checkTabIndexExtra(intent)
        view_montmorillonite_layer.visibility = View.GONE
        MainManager.instance.setLayerVisible(false)
    }

    override fun onResume() {
        super.onResume()

        // Returning to the screen while the task manager reports guidance showing clears the
        // guidance overlay.
        if (TaskManager.instance.isGuidanceShowing()) {
            main_guidance_view.clear()
        }
    }

    /**
     * Highlights the home radio button by its on-screen rectangle and records the HOME step with
     * the task manager.
     */
    private fun showHomeGuidanceSteps() {
        guidanceStep = GuidanceStep.HOME
        ViewUtils.setShown(main_guidance_view, true)
        run {
            val rect = Rect()
            rb_home_page.getGlobalVisibleRect(rect)
            main_guidance_view.setTip(R.drawable.guidance_tips_home)
            main_guidance_view.show(rect, false, true)
            TaskManager.instance.showGuidance(GuidanceStep.HOME)
        }
    }

    /**
     * 成语引导高亮框
     */
    private fun showIdiomGuidanceSteps() {
        // Passes an empty Rect, so the tip is shown without a highlighted target.
        guidanceStep = GuidanceStep.IDIOM
        ViewUtils.setShown(main_guidance_view, true)
        run {
            val rect = Rect()
            main_guidance_view.setTip(R.drawable.guidance_tips_idiom)
            main_guidance_view.show(rect, false, true)
        }
    }

    /**
     * 刮刮卡引导提示
     */
    private fun showScratchGuidanceSteps() {
        // Clears the overlay, then shows the scratch tip 1000 ms later, also with an empty Rect.
        guidanceStep = GuidanceStep.SCRATCH
        main_guidance_view.clear()
        DelayUtil.delay(1000) {
            run {
                val rect = Rect()
                main_guidance_view.setTip(R.drawable.guidance_tips_scratch)
                main_guidance_view.show(rect, false, true)
            }
        }
    }

    /**
     * The current guidance step; while it is null, runGuidanceStep does nothing.
     */
    private var guidanceStep: GuidanceStep? = null
    /**
     * The font scale is scaledDensity divided by density; for example, 3.3 over 3.0 reports 1.1.
     */
    private fun reportFontScale() {
        val dipDen = GlobalApplication.get().resources.displayMetrics.density
        val pxDen = GlobalApplication.get().resources.displayMetrics.scaledDensity
        val fontScale = pxDen / dipDen
        StatReporter.instance().reportWithParam("系统字体缩放比例", "", StatEvent("scale", fontScale))
    }

    /**
     * Runs the action for the stored step, then always reports that step to the task manager, so
     * EXCHANGE is reported twice. The HOME click checks the radio button, and the navigation
     * listener then switches to the home page.
     */
    override fun runGuidanceStep() {
        guidanceStep ?: return
        when (guidanceStep) {
            GuidanceStep.HOME -> {
                rb_home_page.performClick()
                main_guidance_view.clear()
                StatReporter.instance().report("新手引导_点击首页tab", "")
            }
            GuidanceStep.TURNTABLE -> {
                EventBusHelper.post(TurntableEvent())
                StatReporter.instance().report("新手引导_大转盘_主界面列表入口2_点击", "")
            }
            GuidanceStep.EXCHANGE -> {
                TaskManager.instance.showGuidance(GuidanceStep.EXCHANGE)
                EventBusHelper.post(ExchangeEvent())
                StatReporter.instance().report("新手引导_首页右上角提现", "")
            }
            GuidanceStep.IDIOM_PLAY -> {
                StatReporter.instance().report("新手引导_成语_成语页_点击答案", "")
            }
            else -> {
            }
        }

        TaskManager.instance.showGuidance(guidanceStep!!)
    }

    /**
     * Handles back presses in order: a visible guidance overlay is hidden and its step is
     * reported; a visible Wi-Fi guide absorbs the press; a tab other than home returns to home;
     * only on the home tab does the activity finish.
     */
    override fun handleGuidanceDismiss() {
        if (ViewUtils.isShown(main_guidance_view)) {
            ViewUtils.setShown(main_guidance_view, false)
            guidanceStep?.let {
                TaskManager.instance.showGuidance(it)
            }
            return
        }

        wifiGuideView?.let {
            if (ViewUtils.isShown(it))
                return
        }

        if (!navigation.findViewById<RadioButton>(R.id.rb_home_page).isChecked) {
            selectHomeTab()
        } else {
            finish()
        }
    }

    override fun onBackClick() {
        handleGuidanceDismiss()
    }

    /**
     * Highlights the rectangle carried by the event and sets the step to IDIOM_PLAY for the next
     * runGuidanceStep.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IdiomGuidanceEvent) {
        guidanceStep = GuidanceStep.IDIOM_PLAY
        ViewUtils.setShown(main_guidance_view, true)
        main_guidance_view.setTip(R.drawable.guidance_tips_idiom_detail)
        main_guidance_view.show(event.rect, false, true)
    }

    /**
     * HOME and IDIOM clear the overlay and show their step after 1000 ms. SCRATCH shows the start
     * layout for 4000 ms, fades it out and hides it 200 ms later, while showScratchGuidanceSteps
     * adds its own 1000 ms, so the scratch tip appears about 5000 ms after the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GuidanceStep) {
        when (event) {
            GuidanceStep.HOME -> {
                main_guidance_view.clear()
                DelayUtil.delay(1000) { showHomeGuidanceSteps() }
            }
            GuidanceStep.IDIOM -> {
                main_guidance_view.clear()
                DelayUtil.delay(1000) { showIdiomGuidanceSteps() }
            }
            GuidanceStep.SCRATCH -> {
                main_guidance_view.clear()
                StatReporter.instance().report("新手引导弹窗_展示", "")
                ViewUtils.setShown(main_guidance_start_layout, true)
                main_guidance_start_layout.startAnimation(AnimUtil.fadeIn())
                DelayUtil.delay(4000) {
                    main_guidance_start_layout.startAnimation(AnimUtil.fadeOut())
                    DelayUtil.delay(200) { ViewUtils.setShown(main_guidance_start_layout, false) }
                    showScratchGuidanceSteps()
                }
            }
            GuidanceStep.TURNTABLE -> {
                main_guidance_view.clear()
            }
            GuidanceStep.DAILY_TASK_COMPLETE -> {
                LogUtil.log(LOG_TAG, "task complete show")
                // The user guide is inflated once; its confirm button only hides it, and later
                // events make it visible again.
                if (userGuideView == null) {
                    userGuideView = findViewById<ViewStub>(R.id.user_guide_layout).inflate()
                    userGuideView?.run {
                        findViewById<View>(R.id.view_confirm)?.setOnClickListener {
                            userGuideView?.visibility = View.GONE
                        }
                    }
                }
                userGuideView?.visibility = View.VISIBLE
                TaskManager.instance.showGuidance(GuidanceStep.DAILY_TASK_COMPLETE)
            }
            else -> {
            }
        }
    }

    /**
     * wifi引导提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiGuideEvent(event: WifiGuideEvent) {
        // The guide is inflated on the first event and reused. Type 0 shows the boost card, type 1
        // shows the safety card, and any other type only repositions the tip without showing the
        // guide.
        if (wifiGuideView == null) {
            wifiGuideView = findViewById<ViewStub>(R.id.wifi_guide_layout).inflate()
        }

        wifiGuideView?.run {
            val wifiGuideTipLayout = findViewById<View>(R.id.wifi_guide_tip_layout)
            wifiGuideTipLayout.background = DrawableUtil.roundRect(Color.parseColor("#FF245CFF"), DimenUtil.dpToPx(5f))
            val layoutParams = wifiGuideTipLayout.layoutParams
            if (layoutParams != null) {
                // Anchors the tip 35 dp below the boost card for type 0, or 40 dp below the safety
                // card otherwise; this applies only when the params are ConstraintLayout params.
                when (layoutParams) {
                    is ConstraintLayout.LayoutParams -> {
                        if (event.type == 0) {
                            layoutParams.topToBottom = R.id.guide_wifi_boost_layout
                            layoutParams.topMargin = DimenUtil.dp(35)
                        } else {
                            layoutParams.topToBottom = R.id.guide_wifi_safe_layout
                            layoutParams.topMargin = DimenUtil.dp(40)
                        }
                    }
                }
            }
            when (event.type) {
                0 -> {
                    val guideWifiBoostLayout = findViewById<View>(R.id.guide_wifi_boost_layout)
                    val layoutParams0 = guideWifiBoostLayout.layoutParams
                    if (layoutParams0 != null) {
                        when (layoutParams0) {
                            is ConstraintLayout.LayoutParams -> {
                                // event.y is used directly as a margin, so it is taken to be in
                                // pixels.
                                layoutParams0.topMargin = event.y
                            }
                        }
                    }
                    guideWifiBoostLayout.background = DrawableUtil.roundRect(Color.WHITE, DimenUtil.dpToPx(8f))
                    guideWifiBoostLayout.visibility = View.VISIBLE
                    val imageGuideWifiBoostArrow = findViewById<View>(R.id.image_guide_wifi_boost_arrow)
                    imageGuideWifiBoostArrow.visibility = View.VISIBLE
                    val guideWifiSafeLayout = findViewById<View>(R.id.guide_wifi_safe_layout)
                    guideWifiSafeLayout.visibility = View.INVISIBLE
                    val imageGuideWifiSafeArrow = findViewById<View>(R.id.image_guide_wifi_safe_arrow)
                    imageGuideWifiSafeArrow.visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.wifi_guide_tip).text = "您的网络速度可以提升"
                    val wifiGuideBtn = findViewById<TextView>(R.id.wifi_guide_btn)
                    wifiGuideBtn.text = "立即加速"
                    // The callback runs first, then the whole guide is hidden; the boost card
                    // itself does the same.
                    wifiGuideBtn.setOnClickListener {
                        event.callback.invoke()
                        wifiGuideView?.let { ViewUtils.setShown(it, false) }
                    }
                    guideWifiBoostLayout.setOnClickListener {
                        event.callback.invoke()
                        wifiGuideView?.let { ViewUtils.setShown(it, false) }
                    }
                    ViewUtils.setShown(this, true)
                }
                1 -> {
                    val guideWifiSafeLayout = findViewById<View>(R.id.guide_wifi_safe_layout)
                    val layoutParams1 = guideWifiSafeLayout.layoutParams
                    if (layoutParams1 != null) {
                        when (layoutParams1) {
                            is ConstraintLayout.LayoutParams -> {
                                // The card sits 13 dp right of event.x and 5 dp above event.y.
                                // If those convert to 39 and 15 px, then event.x 100 and event.y
                                // 400 give margins of 139 and 385.
                                layoutParams1.leftMargin = event.x + DimenUtil.dp(13)
                                layoutParams1.topMargin = event.y - DimenUtil.dp(5)
                            }
                        }
                    }
                    guideWifiSafeLayout.visibility = View.VISIBLE
                    guideWifiSafeLayout.background = DrawableUtil.roundRect(Color.WHITE, DimenUtil.dpToPx(8f))
                    val guideWifiBoostLayout = findViewById<View>(R.id.guide_wifi_boost_layout)
                    guideWifiBoostLayout.visibility = View.INVISIBLE
                    findViewById<View>(R.id.image_guide_wifi_boost_arrow).visibility = View.INVISIBLE
                    findViewById<View>(R.id.image_guide_wifi_safe_arrow).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.wifi_guide_tip).text = "被监听啦？您的网络安全吗？"
                    val wifiGuideBtn = findViewById<TextView>(R.id.wifi_guide_btn)
                    wifiGuideBtn.text = "立即检测"
                    // In the safety layout only the button gets a listener in this branch.
                    wifiGuideBtn.setOnClickListener {
                        event.callback.invoke()
                        wifiGuideView?.let { ViewUtils.setShown(it, false) }
                    }
                    ViewUtils.setShown(this, true)
                }
            }
        }
    }
}
