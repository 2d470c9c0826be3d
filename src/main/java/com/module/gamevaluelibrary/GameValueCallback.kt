/*
 * The presenter half of the game-value pair. GameValueLauncher calls attachView when it is built;
 * from then on the request methods route back into the launcher, which talks to the server and
 * calls the hooks here with the answers. Before that, every request is dropped without error
 * because view is still null.
 */
package com.module.gamevaluelibrary

import com.module.gamevaluelibrary.data.GameValueResult
import org.json.JSONObject

/**
 * Open base of the launcher's callbacks: the results do nothing until a subclass overrides them,
 * and the request methods hand on to the view (the GameValueLauncher) that attached itself.
 */
open class GameValueCallback : GameValuePresenter {

    /**
     * Stays null until a launcher attaches itself.
     */
    private var view: GameValueView? = null

    override fun attachView(valueView: GameValueView) {
        setPresenter(valueView)
    }

    open fun setPresenter(view: GameValueView) {
        this.view = view
    }

    override fun requestGameState(gameId: String) {
        // Sent with no extensions, so the request body carries only the gameId.
        view?.onGameStart(gameId, null)
    }

    override fun requestGameFinish(gameId: String?) {
        view?.onGameFinish(gameId, null)
    }

    /**
     * A null gameId returns before anything is sent, and a view that is not a GameValueLauncher
     * gets nothing.
     */
    override fun requestDouble(gameId: String?) {
        (view as? GameValueLauncher)?.requestDouble(gameId ?: return)
    }

    /**
     * A null gameId leaves the field out, since org.json's put with null removes the key.
     */
    override fun requestStat(gameId: String?) {
        (view as? GameValueLauncher)?.reportStat(JSONObject().put("gameId", gameId))
    }

    /**
     * Null arguments are likewise left out of the JSON.
     */
    override fun reportEvent(type: String?, id: Int?, functionId: String?) {
        (view as? GameValueLauncher)?.reportStat(JSONObject().put("type", type).put("id", id).put("functionId", functionId))
    }

    /**
     * The result hooks are empty; the launcher calls them on the main thread and only for code 0
     * answers.
     */
    override fun onStartResult(gameId: String, result: GameValueResult) {
    }

    override fun onFinishResult(gameId: String, result: GameValueResult) {
    }

    override fun onDoubleResult(gameId: String, result: GameValueResult) {
    }

    /**
     * Gets the server's code and msg, or a null code with the exception message when the request
     * itself failed.
     */
    open fun onFinishError(gameCode: String, code: Int?, msg: String?) {
    }

    open fun onGameFinish(status: String?) {
    }

    open fun onGameEnd(gameCode: String) {
    }
}
