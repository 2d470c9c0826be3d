/*
 * Checks whether Wi-Fi is connected, shows the result, then plays a reward video and returns to
 * MainActivity. initData builds the presenter from a GameValueLauncher with an empty
 * RewardListener and schedules startWifiTest. On a connected check, a second delay plays the ad,
 * reports its result through the presenter and closes the screen. A failed check plays no ad, so
 * the screen stays until back is pressed. The bouncing arrow runs only after a successful check
 * and is cancelled in onDestroy.
 */
package com.elrivel

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.gold.shell.AdPosition
import com.gold.shell.AdShell
import com.lanvelia.global.basic.BasicActivity
import com.lanvelia.global.util.LogUtils
import com.lanvelia.task.TaskDialogLauncher
import com.lanvelia.utils.DelayUtils
import com.base.utils.ScreenUtils
import com.module.gamevaluelibrary.GameValueCallback
import com.module.gamevaluelibrary.GameValueLauncher
import com.module.gamevaluelibrary.GameValueView
import com.module.library.utils.NetworkUtils

class TestWifiActivity : BasicActivity() {

    /**
     * Null until initData runs, so the safe call in the ad result skips reporting if that never
     * happened.
     */
    private var presenter: GameValueView? = null
    private var arrowAnimator: ObjectAnimator? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_test_wifi
    }

    override fun initData() {
        presenter = GameValueLauncher(RewardListener())
        // The check starts 4000 ms (1000 * 4) after initData, unless the screen was left by then.
        DelayUtils.postDelayed(1000 * 4) { if (!isFinishing) startWifiTest() }
    }

    override fun onBackClick() {
        finishAndOpenMain()
    }

    /**
     * Both the back button and the end of the ad leave through here, so this screen never stays
     * under MainActivity.
     */
    private fun finishAndOpenMain() {
        finish()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

    /**
     * Without Wi-Fi it shows the failure state and returns before any ad is requested.
     */
    private fun startWifiTest() {
        if (!NetworkUtils.isWifiConnected(this)) {
            showTestResult(false)
            return
        }
        showTestResult(true)
        DelayUtils.postDelayed(1000) {
            // The user may leave during the 1000 ms wait, and no ad is started for a finishing
            // activity.
            if (isFinishing) return@postDelayed
            val adPosition = AdShell.getAdId(AdPosition.WIFI_TEST)
            TaskDialogLauncher().playRewardVideo(this, adPosition) { result ->
                LogUtils.log("TAG", "播放广告完成 $result")
                // The Boolean result is sent as 1 for true and 0 for false, with the literal text
                // "null" as the request.
                presenter?.onGameEvent("null", if (result) 1 else 0, "rvideo")
                finishAndOpenMain()
            }
        }
    }

    private fun startArrowAnimation() {
        // Moves the arrow from 0 to 10 dp down over 450 ms; REVERSE with INFINITE makes it bounce
        // back and forth until cancelled.
        arrowAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.wifi_test_arrow), "translationY", 0f, ScreenUtils.dp2px(this, 10f))
        arrowAnimator?.interpolator = AccelerateInterpolator()
        arrowAnimator?.duration = 450
        arrowAnimator?.repeatMode = ObjectAnimator.REVERSE
        arrowAnimator?.repeatCount = ObjectAnimator.INFINITE
        arrowAnimator?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator repeats forever, so it is stopped here when the screen goes away.
        arrowAnimator?.cancel()
    }

    /**
     * Both outcomes hide the connect hint and loading image and show the result image and second
     * hint. Success also shows the third hint and result layout and starts the arrow. Failure
     * clears the second hint and makes the result layout INVISIBLE, so it keeps its space.
     */
    private fun showTestResult(success: Boolean) {
        findViewById<TextView>(R.id.test_wifi_connect_hint).visibility = View.GONE
        findViewById<ImageView>(R.id.test_wifi_loading).visibility = View.GONE
        findViewById<ImageView>(R.id.test_wifi_success).visibility = View.VISIBLE
        findViewById<TextView>(R.id.test_wifi_hint2).visibility = View.VISIBLE
        if (success) {
            findViewById<TextView>(R.id.test_wifi_hint1).text = "检测完成"
            findViewById<TextView>(R.id.test_wifi_hint2).text = "您当前网速适合"
            findViewById<TextView>(R.id.test_wifi_hint3).visibility = View.VISIBLE
            findViewById<ViewGroup>(R.id.test_wifi_layout_result).visibility = View.VISIBLE
            startArrowAnimation()
        } else {
            findViewById<TextView>(R.id.test_wifi_hint1).text = "检测失败"
            findViewById<TextView>(R.id.test_wifi_hint2).text = ""
            findViewById<ViewGroup>(R.id.test_wifi_layout_result).visibility = View.INVISIBLE
        }
    }

    /**
     * Overrides nothing, so every callback uses the GameValueCallback base behaviour.
     */
    class RewardListener : GameValueCallback() {}

}
