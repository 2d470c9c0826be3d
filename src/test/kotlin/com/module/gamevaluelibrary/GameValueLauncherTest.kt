/*
 * Exercises GameValueLauncher under Robolectric. A Recorder subclass of GameValueCallback turns
 * every callback into a short string: "kind amount" for results and "error game code" for
 * failures. The tests then assert on the exact order of that list. The setup replaces the RxJava
 * io scheduler with trampoline, so each request finishes before the call returns and only the
 * answer waits on the main looper; tearDown resets the plugins so the swap does not reach other
 * test classes. The last two tests go beyond the callback: one queries a GameValueServer endpoint
 * directly, and the other drives MainActivity through an EventBus post.
 */
package com.module.gamevaluelibrary

import android.os.Looper
import com.elrivel.MainActivity
import com.lanvelia.data.DownloadAppInfo
import com.lanvelia.dialog.DownloadRewardDialog
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.server.GameValueServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameValueLauncherTest {

    /**
     * Each entry records only the first award's amount. The !! makes a start, finish or double
     * result that has no awards fail the test with an exception instead of adding an entry.
     */
    private class Recorder : GameValueCallback() {
        val results = ArrayList<String>()
        override fun onStartResult(gameId: String, result: GameValueResult) { results += "start ${amount(result)}" }
        override fun onFinishResult(gameId: String, result: GameValueResult) { results += "finish ${amount(result)}" }
        override fun onDoubleResult(gameId: String, result: GameValueResult) { results += "double ${amount(result)}" }
        override fun onFinishError(gameCode: String, code: Int?, msg: String?) { results += "error $gameCode $code" }
        private fun amount(result: GameValueResult) = result.data?.awards!![0].amount
    }

    /**
     * JUnit builds a new test instance for every test method, so each test starts with an empty
     * results list.
     */
    private val callback = Recorder()
    private lateinit var launcher: GameValueLauncher

    @Before
    fun setUp() {
        // Requests run on the calling thread, so the answers are queued on the main looper at return.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        launcher = GameValueLauncher(callback)
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * The payload carries only eventName. Idling the main looper is required because the launcher
     * delivers its answer there; without it the entry would not yet be in results when the test
     * asserts.
     */
    private fun finish(gameId: String, eventName: String) {
        launcher.onGameFinish(gameId, JSONObject().put("eventName", eventName).toString())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun finishRewardsEachEventNameOnceAndErrorsReachOnFinishError() {
        // Expected trace: "com.a#2" is rewarded 300, "com.a#3" is a different name and is rewarded
        // 300 again, the repeated "com.a#2" reaches onFinishError with 409, and an unknown game id
        // gives 404.
        finish(GameKeys.events, "com.a#2")
        finish(GameKeys.events, "com.a#3")
        finish(GameKeys.events, "com.a#2")
        finish("NoSuchGame", "com.a#2")
        assertEquals(listOf("finish 300", "finish 300", "error ${GameKeys.events} 409", "error NoSuchGame 404"), callback.results)
    }

    @Test
    fun startAndDoubleThroughTheCallback() {
        // Expected trace: start records 100, and finish records 100. Of the three doubles, only
        // the first one after the finish records 100. So a second double for the same finished
        // award also adds nothing to results.
        callback.requestGameState(GameKeys.eventsLh)
        callback.requestDouble(GameKeys.eventsLh)
        finish(GameKeys.eventsLh, "com.b#2")
        callback.requestDouble(GameKeys.eventsLh)
        callback.requestDouble(GameKeys.eventsLh)
        // The requestGameState and requestDouble calls do not idle the looper themselves, so this
        // idle delivers their queued answers before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        // A double without a finished award is refused and only logged.
        assertEquals(listOf("start 100", "finish 100", "double 100"), callback.results)
    }

    @Test
    fun rewardVideoEventReachesTheServer() {
        // The test sends one reward-video event, then reads the server's stat count for that game
        // with a separate synchronous OkHttp call. It expects a count of 2 and no callback
        // entries.
        launcher.onGameEvent("rvideo-game", 1, "rvideo")
        val stat = Request.Builder().url(GameValueServer.start() + "api/v1/stat")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"gameId\":\"rvideo-game\"}")).build()
        // execute() blocks on the test thread, and body()!! fails the test if the response has no
        // body.
        val answer = OkHttpClient().newCall(stat).execute().body()!!.string()
        assertEquals(2, JSONObject(answer).getJSONObject("data").getInt("count"))
        assertTrue(callback.results.isEmpty())
    }

    @Test
    fun downloadReachingItsTargetShowsTheServersReward() {
        // setup() takes the activity through create, start and resume before the EventBus post, so
        // the activity is fully started when the download event arrives.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        EventBus.getDefault().post(DownloadAppInfo(currentStatus = 2, targetStatus = 2, packageName = "com.m2"))
        // Advancing the looper clock by 600 ms lets delayed main-thread work run, including the
        // toast and the DownloadRewardDialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("恭喜成功获得现金奖励", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog() is DownloadRewardDialog)
        // Finishing the activity ends this test's MainActivity.
        activity.finish()
    }
}
