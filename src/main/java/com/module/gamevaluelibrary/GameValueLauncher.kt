/*
 * Attaches itself as the callback's view when built, so control runs from a callback request to
 * this launcher, then to the server, then back to a callback hook. Every request goes through
 * send, which makes the call on the io scheduler and delivers the outcome on the main looper. The
 * Retrofit API behind all requests is built once, on first use, and shared by every launcher.
 */
package com.module.gamevaluelibrary

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.gj.wifi.R
import com.lanvelia.global.GlobalApplication
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.server.GameValueServer
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client of the game-value server: each call posts its request through GameValueApi and hands
 * the answer to the callback on the main thread. Only finish failures reach onFinishError; the
 * others are logged. The server is the one the string setting game_value_base_url names; while
 * it is empty, the local stand-in is started.
 */
class GameValueLauncher(private val callback: GameValueCallback) : GameValueView {

    init {
        // Must run in init: until attachView, the callback's request methods reach nothing.
        callback.attachView(this)
    }

    override fun onGameStart(gameId: String, status: String?) {
        // Failures use send's default handler and are only logged.
        send(api.startGame(body(gameId, status)), gameId) { callback.onStartResult(gameId, it) }
    }

    /**
     * status carries the extensions JSON (e.g. eventName), sent as the body's extensions.
     */
    override fun onGameFinish(gameId: String, status: String?) {
        // The callback hears of the finish before the request is sent, whatever its outcome.
        callback.onGameFinish(status)
        // Replaces the default logger, so non-zero codes and transport errors both reach
        // onFinishError.
        send(api.finishGame(body(gameId, status)), gameId, { code, msg -> callback.onFinishError(gameId, code, msg) }) {
            callback.onFinishResult(gameId, it)
        }
    }

    override fun onGameEnd(gameId: String) {
        callback.onGameEnd(gameId)
    }

    override fun onGameEvent(gameId: String, type: Int, json: String?) {
        // The event text is sent as a plain string field, not parsed; a null json leaves the field
        // out.
        reportStat(JSONObject().put("gameId", gameId).put("type", type).put("event", json))
    }

    internal fun requestDouble(gameId: String) {
        send(api.doubleGame(body(gameId, null)), gameId) { callback.onDoubleResult(gameId, it) }
    }

    internal fun reportStat(fields: JSONObject) {
        // The result is ignored; failures are only logged, and optString gives an empty id for the
        // log when gameId is missing.
        send(api.reportStat(RequestBody.create(JSON, fields.toString())), fields.optString("gameId")) {}
    }

    private fun body(gameId: String, status: String?): RequestBody {
        val json = JSONObject().put("gameId", gameId)
        // JSONObject(status) throws JSONException for text that is not a JSON object, on the
        // calling thread and before any request is made.
        if (status != null) json.put("extensions", JSONObject(status))
        return RequestBody.create(JSON, json.toString())
    }

    private fun send(request: Observable<GameValueResult>, gameId: String,
                     onError: (Int?, String?) -> Unit = { code, msg -> Log.w(TAG, "$gameId: $code $msg") },
                     onResult: (GameValueResult) -> Unit) {
        // subscribeOn moves the network call off the caller and observeOn brings both outcomes to
        // the main thread. Code 0 goes to onResult; any other code goes to onError with the
        // server's msg; a thrown error gives a null code and the exception's message.
        request.subscribeOn(Schedulers.io())
                .observeOn(MAIN)
                .subscribe({ if (it.code == 0) onResult(it) else onError(it.code, it.msg) }, { onError(null, it.message) })
    }

    companion object {
        private const val TAG = "GameValueLauncher"
        private val JSON = MediaType.parse("application/json; charset=utf-8")
        /**
         * A Scheduler that posts each task through a Handler on the main looper; this is what puts
         * every result on the UI thread.
         */
        private val MAIN = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

        /**
         * Built lazily on the first request and shared by every launcher; GlobalApplication must
         * be set up by then to read the resource.
         */
        private val api: GameValueApi by lazy {
            val baseUrl = GlobalApplication.get().getString(R.string.game_value_base_url)
            // An empty resource makes GameValueServer.start supply the URL; Retrofit rejects a
            // base URL that does not end in a slash.
            Retrofit.Builder()
                    .baseUrl(baseUrl.ifEmpty { GameValueServer.start() })
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(GameValueApi::class.java)
        }
    }
}
