// Stand-in for the game-value server, which is not here (see the class comment).
package com.module.gamevaluelibrary.server

import com.module.gamevaluelibrary.GameKeys
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stands in for the game-value server, which is not here: a small HTTP server on this machine's
 * loopback that answers GameValueApi's paths. Finishing a game grants the game's award once per
 * eventName, doubling grants the last award of that game once more, stats are counted; an unknown
 * game, a missing gameId, a repeated reward or a body that is not JSON get an error code.
 */
class GameValueServer private constructor() {

    /** Award per game; the games the app finishes (download reward and app pull). */
    private val awards = mapOf(GameKeys.events to 300, GameKeys.eventsLh to 100)
    private val rewarded = HashSet<String>()
    private val toDouble = HashMap<String, Int>()
    private val stats = HashMap<String, Int>()

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            answer(exchange.requestURI.path, JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8)))
        } catch (e: JSONException) {
            error(400, "bad request: ${e.message}")
        }
        val bytes = answer.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(path: String, body: JSONObject): JSONObject {
        val gameId = body.optString("gameId")
        if (path == "/api/v1/stat") {
            stats[gameId] = (stats[gameId] ?: 0) + 1
            return JSONObject().put("code", 0).put("data", JSONObject().put("count", stats[gameId]))
        }
        if (gameId.isEmpty()) return error(400, "bad request: no gameId")
        val award = awards[gameId] ?: return error(404, "unknown game $gameId")
        return when (path) {
            "/api/v1/game/start" -> awarded(award)
            "/api/v1/game/finished" -> {
                val eventName = body.optJSONObject("extensions")?.optString("eventName").orEmpty()
                if (!rewarded.add("$gameId/$eventName")) return error(409, "$gameId $eventName already rewarded")
                toDouble[gameId] = award
                awarded(award)
            }
            "/api/v1/game/doubled" -> awarded(toDouble.remove(gameId) ?: return error(409, "$gameId has no award to double"))
            else -> error(404, "no such path $path")
        }
    }

    private fun awarded(amount: Int) = JSONObject().put("code", 0)
            .put("data", JSONObject().put("awards", JSONArray().put(JSONObject().put("amount", amount))))

    private fun error(code: Int, msg: String) = JSONObject().put("code", code).put("msg", msg)

    companion object {
        private var baseUrl: String? = null

        /** Starts the server once, on a free loopback port, and returns its base URL. */
        @Synchronized
        fun start(): String = baseUrl ?: run {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val game = GameValueServer()
            server.createContext("/") { synchronized(game) { game.handle(it) } }
            server.start()
            "http://127.0.0.1:${server.address.port}/".also { baseUrl = it }
        }
    }
}
