package com.elrivel

import com.module.gamevaluelibrary.GameValueCallback
import com.module.gamevaluelibrary.GameValueLauncher
import com.module.gamevaluelibrary.GameValueView

class RewardVideoAdCallback(
    private val mCallback: (Boolean) -> Unit
) : GameValueCallback() {

    private var presenter: GameValueView? = null

    init {
        GameValueLauncher(this)
    }

    override fun setPresenter(mPresenter: GameValueView) {
        super.setPresenter(mPresenter)
        this.presenter = mPresenter
    }

    /**
     * onGameFinish reports false to the callback, while onGameEnd reports true.
     */
    override fun onGameFinish(s: String?) {
        super.onGameFinish(s)
        mCallback(false)
    }

    fun reportRewardResult(request: String?) {
        // A null request is reported as "unknown".
        presenter?.onGameEvent(request ?: "unknown", 1, "rvideo")
    }

    override fun onGameEnd(gameCode: String) {
        super.onGameEnd(gameCode)
        mCallback(true)
    }
}
