/*
 * Turns a game-value reward flow into one Boolean callback. The constructor passes itself to
 * GameValueLauncher, and setPresenter keeps the view it is given. onGameEnd reports true and
 * onGameFinish reports false, each after the base handling.
 */
package com.elrivel

import com.module.gamevaluelibrary.GameValueCallback
import com.module.gamevaluelibrary.GameValueLauncher
import com.module.gamevaluelibrary.GameValueView

class RewardVideoAdCallback(
    private val callback: (Boolean) -> Unit
) : GameValueCallback() {

    private var presenter: GameValueView? = null

    init {
        GameValueLauncher(this)
    }

    override fun setPresenter(view: GameValueView) {
        super.setPresenter(view)
        this.presenter = view
    }

    override fun onGameFinish(status: String?) {
        super.onGameFinish(status)
        callback(false)
    }

    /**
     * Does nothing until setPresenter has run; a null request is sent as "unknown".
     */
    fun reportRewardResult(request: String?) {
        presenter?.onGameEvent(request ?: "unknown", 1, "rvideo")
    }

    override fun onGameEnd(gameCode: String) {
        super.onGameEnd(gameCode)
        callback(true)
    }
}
